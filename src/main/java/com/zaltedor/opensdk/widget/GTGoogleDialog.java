package com.zaltedor.opensdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zaltedor.opensdk.utils.UniR;

/**
 * Offers this app's page on Google Play. Its view is built in code.
 */
public class GTGoogleDialog extends Dialog {

	public GTGoogleDialog(final Activity activity) {
		super(activity);
		Button button = new Button(activity);
		button.setText("Google Play");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, so it is gone whether or not the link opens.
				dismiss();
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, UniR.getStringId("google_service_err_tip"), Toast.LENGTH_LONG).show();
				}
			}
		});
		setContentView(button);
	}
}
