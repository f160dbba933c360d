/*
 * Static helpers used around the SDK: screen-orientation and repeat-click checks, copying a JSON
 * object into a string map, a blocking form-encoded POST that parses a JSON reply, showing the
 * store dialog, and passing an intent's last URI path segment to YXUser. Only the click check
 * keeps state, a process-wide timestamp shared by all callers.
 */
package com.zaltedor.opensdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.widget.GTGoogleDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Time in ms of the last click accepted as a single click; it starts at 0, so the first call
     * sees a huge interval and is not a double click.
     */
    private static long lastClickTime;
    
    /**
     *  判断是否横屏，true为横屏
     *
     * @param context Activity上下文
     *
     * @return true:is landscape;false: is not landscape 
     */
    public static boolean isLandscape(Activity context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Any value other than portrait or landscape, such as undefined, counts as landscape.
        if (orientation != Configuration.ORIENTATION_PORTRAIT && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return a or not is double click
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis(); // 当前系统时间
        long timeInterval = currentTime - lastClickTime; // 两次按钮点击的时间间隔
        boolean isDoubleClick = false;
        // A double click leaves lastClickTime alone, so the window runs from the last single
        // click: clicks at 5000, 5600 and 6200 ms give false, true, false, because 6200 is 1200 ms
        // after 5000.
        if (0 < timeInterval && timeInterval < 1000) { // 判断是否在1秒中内点击两次
            isDoubleClick = true;
        } else {
            lastClickTime = currentTime;
        }
        return isDoubleClick;
    }

    /**
     *  将jsonObject的键值以字符串形式放入传入的Map
     *
     * @param paramJObj   参数jsonObject
     * @param hashmapHead 存放结果的Map
     *
     * @return 传入的Map
     */
    public static HashMap<String, String> parseJSON2Map(JSONObject paramJObj, HashMap<String, String> hashmapHead) {
        Iterator<String> it = paramJObj.keys();
        while (it.hasNext()) {
            String key = it.next();
            // optString turns numbers, booleans and nested objects into their string form, and a
            // key already in the map is overwritten.
            String value = paramJObj.optString(key);
            hashmapHead.put(key, value);
        }
        return hashmapHead;
    }
    
    /**
     * POSTs the params form-encoded to url and reads the answer as JSON; null values are left out.
     * Call it off the main thread.
     */
    public static JSONObject httpPost(String url, Map<String, String> params) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped, and '&' goes in only once the body is non-empty, so {a=1,
            // b=null, c=x y} becomes a=1&c=x+y.
            if (param.getValue() != null) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 10 seconds with an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes next() return the whole reply as one token; an empty reply makes
        // next() throw NoSuchElementException.
        Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        try {
            return new JSONObject(answer.next());
        } finally {
            answer.close();
        }
    }

    public static void  goToAppMarket() {
        final Activity context = YXSDK.getInstance().getContext();
        // The dialog is created and shown on the UI thread, so this can be called from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTGoogleDialog gtGoogleDialog = new GTGoogleDialog(context);
                gtGoogleDialog.show();
            }
        });
    }
    
    /**
     * 初始化intent
     */
    public static void initIntent(Intent intent){
        Uri localLink = intent.getData();
        String localPathSegment = null;
        if (localLink != null) {
            localPathSegment = localLink.getLastPathSegment();
            LogUtil.iT("CommonUtil", "data:" + localLink);
            if (TextUtils.isEmpty(localPathSegment)) {
                return;
            }else {
                //传递字符串到对应的方法
                YXUser.getInstance().onInitIntent(localPathSegment);
            }
        }
    }
}
