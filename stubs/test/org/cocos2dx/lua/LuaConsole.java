// Stand-in for the Cocos2d-x host and its Lua VM, which are not rebuilt here. It starts the SDK
// server stand-in, boots the app under Robolectric as a device does, and makes the game's Lua calls
// from a file: mvn test -Dtest=LuaConsole -Dcalls=FILE (see README). The tests start the app through
// start() and settle() too.
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedor.opensdk.SplashActivity;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.server.SdkServer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuaConsole {

    static SdkServer server;
    private int logsShown;
    private int requestsShown;
    private Toast toastShown;

    /** Starts the SDK server stand-in (once), then GlobalApplication, SplashActivity and the activity it starts. */
    static CKActivity start() throws Exception {
        if (server == null) {
            server = new SdkServer();
        }
        server.received.clear();
        server.paid = false;
        // A device grants the manifest's normal permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(CKActivity.class, next).setup();
        settle();
        return CKActivity.activity;
    }

    /** Lets the main thread and the SDK's server calls finish. */
    static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            YXSDK.getInstance().runInBackground(() -> { }).get(20, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached Lua or the native stand-in, oldest first. */
    static List<String> lua() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The texts and buttons of the dialog that is showing; none where none shows. */
    static List<TextView> dialogViews() {
        List<TextView> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), views);
        }
        return views;
    }

    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (TextView view : dialogViews()) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Presses the button with this text on the dialog that is showing. */
    static void press(String text) {
        for (TextView view : dialogViews()) {
            if (view instanceof Button && view.getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    private static void texts(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void run() throws Exception {
        start();
        System.out.println("> start: GlobalApplication, SplashActivity, CKActivity");
        report();
        Pattern word = Pattern.compile("\"([^\"]*)\"|(\\S+)");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.replaceFirst("^\\s*#.*|\\s+#[^\"]*$", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = new ArrayList<>();
            for (Matcher m = word.matcher(line); m.find(); ) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            try {
                if (words.get(0).equals("press")) {
                    press(line.substring(5).trim().replace("\"", ""));
                } else {
                    call(words);
                }
            } catch (Exception e) {
                System.out.println("  error: " + e);
            }
            settle();
            report();
        }
    }

    /**
     * Methods are found by class name under org.cocos2dx.lua, method name and argument count only,
     * and each argument becomes an int, a boolean or else a String. The Cocos2d-x luaj bridge
     * instead takes the class's full path and picks the static method by its JNI signature, and it
     * can also pass floats and Lua functions, which arrive as int handles.
     */
    private static void call(List<String> words) throws Exception {
        String[] name = words.get(0).split("\\.");
        for (Method method : Class.forName("org.cocos2dx.lua." + name[0]).getDeclaredMethods()) {
            if (method.getName().equals(name[1]) && method.getParameterCount() == words.size() - 1) {
                Object[] args = new Object[words.size() - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    String arg = words.get(i + 1);
                    args[i] = type == int.class ? Integer.parseInt(arg) : type == boolean.class ? Boolean.parseBoolean(arg) : arg;
                }
                method.setAccessible(true);
                Object result = method.invoke(null, args);
                System.out.println("  = " + (method.getReturnType() == void.class ? "(void)" : result));
                return;
            }
        }
        throw new NoSuchMethodException(words.get(0) + " with " + (words.size() - 1) + " arguments");
    }

    private void report() {
        List<String> calls = lua();
        for (; logsShown < calls.size(); logsShown++) {
            System.out.println("  lua/native: " + calls.get(logsShown));
        }
        for (; requestsShown < server.received.size(); requestsShown++) {
            System.out.println("  server got: " + server.received.get(requestsShown));
        }
        List<TextView> views = dialogViews();
        if (!views.isEmpty()) {
            StringBuilder shown = new StringBuilder("  dialog:");
            for (TextView view : views) {
                shown.append(view instanceof Button ? " [" + view.getText() + "]" : " " + view.getText());
            }
            System.out.println(shown);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toastShown) {
            toastShown = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getComponent());
        }
    }
}
