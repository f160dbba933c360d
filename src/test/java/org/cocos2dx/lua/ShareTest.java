/*
 * Drives the SDK's share plugin with raw image bytes and records each callback in results. Without
 * a Facebook access token the share fails and shows the network-error toast. With a token,
 * undecodable bytes fail at once, while a decodable PNG opens Facebook's dialog. The dialog's
 * answer, canceled or posted, then becomes fail or success. Activity results must reach both
 * callbacks registered with the SDK and Facebook's manager, which is seen through its log tag.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.velbedor.bzrjy.R;
import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.ShareParams;
import com.zaltedor.opensdk.plugin.YXShare;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private CKActivity activity;
    /**
     * Callbacks are appended in arrival order, so each assertion checks both how many results
     * arrived and their sequence.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        activity = LuaConsole.start();
    }

    private void share(byte[] image) throws Exception {
        ShareParams params = new ShareParams();
        params.setImageByte(image);
        YXShare.getInstance().share(params, new YXShare.ShareCallback() {
            @Override
            public void onShareSuccess() {
                results.add("success");
            }

            @Override
            public void onShareFail() {
                results.add("fail");
            }
        });
        LuaConsole.settle();
    }

    @Test
    public void whereFacebooksDialogCannotShowTheShareFailsWithTheNetErrorToast() throws Exception {
        share(new byte[] {1, 2, 3});
        assertEquals(List.of("fail"), results);
        assertEquals(activity.getString(R.string.cksdk_fb_net_error), ShadowToast.getTextOfLatestToast());
    }

    /** Facebook's dialog answers as its activity does: the request intent back, with results or an error. */
    private void dialogAnswers(Bundle values, FacebookException error) {
        // Takes the activity started for a result, which is the share dialog. It returns that
        // dialog's request code through onActivityResult with RESULT_OK and a result intent that
        // the Facebook SDK builds from the request intent.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(dialog.requestCode, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog.intent, values, error));
    }

    @Test
    public void whereTheDialogCanShowAPhotoIsSharedAndAnUndecodableImageIsNotAndTheDialogsAnswerIsReported() throws Exception {
        // With invalid image data disallowed, Robolectric's bitmap decoding fails on the three
        // bytes instead of producing a placeholder bitmap, so only the real PNG decodes.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The access token is set only for this test and cleared in finally, so other tests run
        // with no current token.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "1234567890", "user", null, null, null, null, null, null));
        try {
            share(new byte[] {1, 2, 3});
            assertEquals(List.of("fail"), results);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // ImageIO encodes a 4 by 4 ARGB image as PNG bytes that the bitmap decoder accepts.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
            share(png.toByteArray());
            // Still one fail: the decodable PNG opened the dialog, and no callback comes until the
            // dialog answers.
            assertEquals(List.of("fail"), results);
            // A cancellation returned as the dialog's error becomes the second fail.
            dialogAnswers(null, new FacebookOperationCanceledException());
            assertEquals(List.of("fail", "fail"), results);
            share(png.toByteArray());
            Bundle posted = new Bundle();
            posted.putString("postId", "1_2");
            // A result bundle holding a post id and no error becomes success.
            dialogAnswers(posted, null);
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
        assertEquals(List.of("fail", "fail", "success"), results);
    }

    @Test
    public void activityResultsReachTheRegisteredCallbacksAndFacebooksManager() throws Exception {
        YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(requestCode + ":" + resultCode);
            }
        });
        // RESULT_CANCELED is 0, so the registered callback records "64207:0". The Facebook share
        // log must also show that the result reached its onActivityResult.
        activity.onActivityResult(64207, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("64207:0"), results);
        assertTrue(ShadowLog.getLogsForTag("FBSDKShare").stream().anyMatch(l -> l.msg.contains("onActivityResult")));
    }
}
