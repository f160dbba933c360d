/*
 * Shows a full-screen, untitled splash image when a drawable named ck_splash exists, then starts
 * org.cocos2dx.lua.CKActivity, looked up by name, and finishes itself. With the image the launch
 * waits 2000 ms; without it the launch is posted at once. Back presses are ignored, so the splash
 * cannot be left early.
 */
package com.zaltedor.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends Activity {
	private String activityName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings come before any content view is set, which requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		appendAnimation();
	}

	@Override
	protected void onResume() {  
		super.onResume();   
	}

	@Override
	public void onBackPressed() {//不让有返回键的方法
	}
	
	private void appendAnimation() {

		ImageView view = new ImageView(this);
		Handler handler = new Handler(getMainLooper());
		
		// getIdentifier returns 0 when the package has no such drawable, and that selects the
		// immediate-launch path below.
		int idSplash = getResources().getIdentifier("ck_splash", "drawable", getPackageName());
		setContentView(view, idSplash);
		
		activityName = "org.cocos2dx.lua.CKActivity";
		if (idSplash == 0)
		{
			// no splash
			handler.post(runnable);
		} else {
			// use splash
			handler.postDelayed(runnable, 2000L); // wait 2 seconds
		}
				
	}
	
	//show splash image
    private void setContentView(ImageView view, int idSplash) {
        // With id 0 no content view is set, so the window stays blank until the next activity
        // starts.
        if (idSplash != 0) {
            Drawable drawable = getResources().getDrawable(idSplash);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageDrawable(drawable);
            setContentView(view);
        }
    }
	
	Runnable runnable = new Runnable() { //start next activity
		@Override
		public void run() {
			startNextActivity();
		}
	};
	
	private void startNextActivity() {
		try {
			Class<?> activityClass = Class.forName(activityName);
			Intent intent = new Intent(this, activityClass);
			startActivity(intent);
			// finish takes the splash off the back stack; if the class lookup or start throws, the
			// exception is only printed and the splash remains.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
