/*
 * Game activity that links the game's Lua code to the YX SDK. onCreate registers the SDK listener
 * and a currency listener, starts the SDK and publishes the instance in the static activity field,
 * which the static entry points below read. Login, payment and logout results come back through
 * iYXSDKListener, which stores login data in instance fields and calls Lua globals on the GL
 * thread. The lifecycle overrides pass each activity event on to YXSDK after the superclass has
 * handled it.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.IYXSDKListener;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.PayResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.CurrencyListener;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.UniR;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class CKActivity extends AppActivity {

    /**
     * Set in onCreate; the static getters, doLogin, exit, onStartIap and submitExtraData
     * dereference it, so they throw a NullPointerException if called before that.
     */
    public static CKActivity activity = null;

    // 初始化是否成功
    private boolean mInit = false;
    /**
     * These four are filled from the LoginResult in onLoginResult, stay null until the first
     * successful login, and are read back through the static getters.
     */
    private String userId = null;
    private String token = null;
    private String gameId = null;
    private String realChannelId = null;
    /**
     * JSON text from the currency listener, handed unchanged to the Lua global
     * g_getPurchaseLocalized at login; still null if the currency reply has not arrived by then.
     */
    private String currency = null;
    /**
     * Lua function id stored by doLogin and invoked once on login success; 0 means no callback,
     * which callLuaFuncWithStr ignores.
     */
    private int loginSucFuncId = 0;
    private static final String TAG = "CKActivity";

    /**
     * obb文件相对于sd卡的相对路径
     */
    private static final String EXP_PATH = "/Android/obb/";

    @Override
    protected void initOther() {
    	// Both values are set before super.initOther() runs, so that call already sees them.
    	BUILD_VERSION = 1;
    	channelId = 206;
        super.initOther();
    }

    /**
     * sdk接口监听
     */
    IYXSDKListener iYXSDKListener = new IYXSDKListener() {
        @Override
        public void onInitResult(InitResult initResult) {
            // Only this callback sets mInit; until it runs, doLogin will not start a login.
            mInit = true;
            Log.d(TAG, "Init finish && Succ ");
        }

        @Override
        public void onLoginResult(LoginResult loginResult) {
            Log.d(TAG, "login finish && Succ ");
            //这里写上在登录成功获得到的uid，token
            userId = loginResult.getUid();
            token = loginResult.getToken();
            gameId = loginResult.getGameId();
            realChannelId = loginResult.getChannel();
            Log.d(TAG, "userId=" + userId + "GameId=" + gameId + "channelId=" + channelId);
            //执行lua函数
            callLuaFuncWithStr(loginSucFuncId, "");
            //设置游戏币信息到lua代码中
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Lua receives the JSON text captured by the currency listener; like every Lua
                    // call in this class it is queued on the GL thread.
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_getPurchaseLocalized", currency);
                }
            });
            Log.d(TAG, "loginSucFuncId:" + loginSucFuncId);
        }

        @Override
        public void onPayResult(PayResult payResult) {
            Log.d(TAG, "SDK pay succ, msg : " + payResult);
            // Success reaches Lua only as the paySuccess global with an empty string; the
            // PayResult details are just logged.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("paySuccess", "");
                }
            });
        }

        // The bind, auth and account-switch callbacks are empty, so those SDK events reach no game
        // code.
        @Override
        public void onBindResult(long msg) {
        }

        @Override
        public void onAuthResult(boolean result, int code, String msg, String extra) {

        }

        @Override
        public void onSwitchAccount() {
        }

        @Override
        public void onSwitchAccount(LoginResult loginResult) {
        }

        @Override
        public void onLogout() {
            Log.d(TAG, "SDK onLogout succ, msg : 退出登录 ");
            // An SDK-side logout and a failed login (code 5 below) both end in the same Lua
            // global, logoutFromSdk.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("logoutFromSdk", "");
                }
            });
        }

        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                //code为2，初始化失败
                case 2:
                    // An init failure is only logged; mInit stays false, so later doLogin calls
                    // only log.
                    Log.e(TAG, "SDK Init failed, msg : " + msg);
                    break;
                // code为5，登录失败
                case 5:
                    Log.e(TAG, "login falied code  " + code + " msg " + msg);
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("logoutFromSdk", "");
                        }
                    });
                    break;
                // code为11，支付失败
                case 11:
                    Log.e(TAG, "pay falied code  " + code + "msg " + msg);
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failed payments reach Lua as payFailed with an empty string; the
                            // code and message stay in the log.
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("payFailed", "");
                        }
                    });
                    break;
                // Any code other than 2, 5 or 11 is only logged and does not reach Lua.
                default:
                    Log.e(TAG, "code  " + code + "msg " + msg);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set game type
        YXUser.getInstance().setGameType(Constants.GAME_ONLINE, this);
        //初始化监听
        YXSDK.getInstance().setSDKListener(iYXSDKListener);
        //set currency listener
        YXPay.getInstance().setCurrencyListener(new CurrencyListener() {

            @Override
            public void onCurrencySuccess(JSONObject obj) {
                Log.d("这边啥数据啊", obj.toString());
                // The whole currency reply is stored as text; onLoginResult forwards whatever is
                // here at that moment, so which of the two callbacks comes first decides what Lua
                // receives.
                currency = obj.toString();
            }
        });
        //初始化SDK
        YXSDK.getInstance().init(this);
        // activity is published only after init has been called, so static entry points reached
        // before this line see null.
        activity = this;
        // From Android P on, the window may draw into the display cutout on the short edges
        // instead of being kept below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each lifecycle and result override calls super first and then forwards the same
        // arguments to YXSDK.
        YXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YXSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YXSDK.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YXSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YXSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YXSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YXSDK.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 获取apkExpansion文件路径，不存在时返回空字符串
     */
    static String getAPKExpansionFilePath() {
        String packageName;
        PackageInfo packageInfo;
        try {
            // Any failure looking up the package info returns an empty string instead of throwing.
            packageName = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return "";
        }
        // A path is returned only when external storage is mounted and the package's obb directory
        // exists; the .obb file itself is not checked.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File rootPath = Environment.getExternalStorageDirectory();
            File path = new File(rootPath.toString() + EXP_PATH + packageName);
            if (path.exists()) {
                // Pattern main.<versionCode>.<package>.obb: package p.q at versionCode 3 gives
                // <external storage>/Android/obb/p.q/main.3.p.q.obb.
                return path + File.separator + "main." + packageInfo.versionCode + "." + packageName + ".obb";
            }
        }
        return "";
    }

    public static String getChannelId() {
        // Returns the channel string from the login result, not the numeric channelId set in
        // initOther.
        return activity.realChannelId;
    }

    public static String getGameId() {
        return activity.gameId;
    }

    public static String getToken() {
        return activity.token;
    }

    public static String getUid() {
        return activity.userId;
    }

    /**
     * 调用登录
     */
    public static void doLogin(int loginSucFuncId) {
        // The callback id is stored before the init check, so it is replaced even when no login is
        // started.
        activity.loginSucFuncId = loginSucFuncId;
        Log.d(TAG, "调用登录");
        if (activity.mInit) {
            Log.d(TAG, "初始化成功，调用登录");
            // login() is posted to the UI thread; its outcome arrives later through the listener's
            // onLoginResult or onResult.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YXUser.getInstance().login();
                }
            });
        } else {
            // Without a finished init this only logs; no login starts and the Lua callback is not
            // invoked.
            Log.d(TAG, "初始化失败，请检查网络或重启游戏");
        }
    }

    /**
     * 退出游戏，退出完成后回调lua函数
     *
     * @param functionId lua函数id
     */
    public static void exit(final int functionId) {
        // onFinish releases the SDK, finishes the activity, queues the Lua callback on the GL
        // thread and ends the process behind it there. showExit uses a local confirm dialog whose
        // confirm button does the same without any Lua callback. "返回" only closes it.
        YXSDK.getInstance().exitGame(new ExitIAPListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onFinish() {
                YXSDK.getInstance().release();
                activity.finish();
                activity.callLuaFuncWithStr(functionId, "");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                });
            }

            @Override
            public void showExit() {
                new AlertDialog.Builder(activity).setMessage("退出游戏")
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                YXSDK.getInstance().release();
                                activity.finish();
                                System.exit(0);
                            }
                        }).create().show();
            }
        });
    }

    /**
     * @param productId   商品id
     * @param money       价格
     * @param productDesc 商品描述
     * @param productName 商品名称
     * @param extra       透传参数
     * @param reserve1    未使用
     * @param callUrl     回调URL地址
     * @param currency    货币类型 如USD
     */
    public static void onStartIap(final int productId, final int money, final String productDesc, final String productName, final String extra, final String reserve1, final String callUrl, final String currency) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "use SDK pay function " + money + " " + currency);
                PayParams payParams = new PayParams();
                // The numeric product id is sent as its decimal string, reserve1 is accepted but
                // not used, and the whole PayParams is built on the UI thread.
                payParams.setProductId(productId + "");//设置自己的商品id
                payParams.setPrice(money);//设置自己的商品价格
                payParams.setCurrency(currency);//设置使用的货币 例如"USD"
                payParams.setProductName(productName);//设置商品名称
                payParams.setProductDesc(productDesc);//设置商品描述
                payParams.setExtension(extra);//设置自定义透传参数
                payParams.setPayNotifyUrl(callUrl);//设置cp通知地址
                YXPay.getInstance().pay(payParams);
            }
        });
    }

    /**
     * 这里支持退出登录功能
     */
    public static void logout() {
        Log.d(TAG, "调用登出");
        YXUser.getInstance().logout();
    }

    /**
     * 是否支持退出功能
     *
     * @return true为支持，false为不支持
     */
    public static boolean isSupportLogout() {
        return YXUser.getInstance().isSupportLogout();
    }

    /**
     * 是否支持实名认证功能（固定返回false）
     */
    public static boolean isSupportRealName() {
        return false;
    }

    /**
     * 是否支持CP登录功能（对应doCPLogin接口）
     */
    public static boolean isSupportCPLogin() {
        // Support is taken from the SDK's account-center flag, and doCPLogin opens that same
        // account center.
        return YXUser.getInstance().isSupportAccountCenter();
    }

    /**
     * 展示账号中心
     */
    public static void showRealName() {
        YXUser.getInstance().showAccountCenter();
    }

    /**
     * 展示账号中心（对应isSupportCPLogin接口）
     */
    public static void doCPLogin() {
        YXUser.getInstance().showAccountCenter();
    }

    /**
     * 提交游戏角色数据
     *
     * @param roleType        事件类型
     * @param roleId          角色id
     * @param roleName        角色昵称
     * @param reserved1       未使用
     * @param roleLevel       角色等级
     * @param zoneId          角色所在游戏区服编号ID
     * @param zoneName        角色所在游戏区服编号name
     * @param serverId        角色所在游戏服务器编号ID
     * @param serverName      角色所在游戏服务器编号name
     * @param roleCreateTime  角色创建时间
     * @param eventExtra      事件额外信息，字符串"null"按null处理
     * @param vip             Vip等级
     * @param remainingSum    帐号余额
     * @param partyId         公会ID
     * @param partyName       公会名称
     * @param partyFriendNums 亲友数量
     * @param power           玩家战力
     */
    public static void submitExtraData(int roleType, String roleId, String roleName, String reserved1, String roleLevel, String zoneId,
                                       String zoneName, String serverId, String serverName, int roleCreateTime, String eventExtra,
                                       int vip, int remainingSum, int partyId, String partyName, int partyFriendNums, int power) {
        Log.d(TAG, "游戏角色");
        UserExtraData extraData = new UserExtraData();
        // The game name is the app_name string resource, looked up by name through UniR.
        extraData.setGameName(activity.getString(UniR.getStringId("app_name")));//设置游戏名
        extraData.setRoleID(roleId);//设置角色id
        extraData.setRoleName(roleName);//设置角色名
        extraData.setRoleCTime(roleCreateTime);//设置角色创建时间
        extraData.setRoleLevel(roleLevel);//设置角色等级
        extraData.setVip(vip);//设置角色Vip等级
        extraData.setRemainingSum(remainingSum);//设置帐号余额
        extraData.setPartyid(partyId);//设置公会ID
        extraData.setPartyname(partyName);//设置公会名
        extraData.setFriendCount(partyFriendNums);//设置亲友数量
        extraData.setPower(power);//设置评估玩家战力
        extraData.setZoneId(zoneId);//设置角色所在游戏区服编号ID
        extraData.setZoneName(zoneName);//设置角色所在游戏区服编号Name
        extraData.setServerID(serverId);//设置角色所在游戏服务器编号ID
        extraData.setServerName(serverName);//设置角色所在游戏服务器编号name
        if (eventExtra.equals("null")) {
            eventExtra = null;
        }
        Log.d(TAG, extraData.toString());
        YXUser.getInstance().setEvent(roleType, eventExtra, extraData);
    }


    /**
     * 前往应用商店
     */
    public static void goToAppMarket() {
        // This entry point delegates to YXUser, unlike the CommonUtil method of the same name,
        // which shows a dialog.
        YXUser.getInstance().goToAppMarket();
    }

    /**
     * 是否支持论坛系统
     */
    public static boolean isSupportForum() {
        return YXUser.getInstance().isSupportForum();
    }

    /**
     * 设置应用统计自定义事件（空实现）
     *
     * @param key        自定义事件key
     * @param flagsValue 自定义事件value
     */
    public static void postUserDefinedEvent(int key, String flagsValue) {
    }

    /**
     * 打开应用统计的渠道监测界面（空实现）
     */
    public static void toOLStore() {
    }


    /**
     * 设置支付回调网址（仅打印日志）
     *
     * @param sUrl 支付回调网址
     */
    public static void SetPayCompleteCallBackUrl(String sUrl) {
        // Only logs; the URL is not stored anywhere.
        Log.d("IAP", "set pay complete call back url : " + sUrl);
    }

    /**
     * 查询未处理的订单（仅打印日志）
     */
    public static void CheckInventory() {
        Log.d("IAP", "Call CheckInventory.");
    }


    /**
     * 执行代码中的lua函数 参数为字符串类型，执行后释放该函数
     */
    public void callLuaFuncWithStr(final int funcId, final String str) {
        // An id of 0 means no Lua function was supplied, so nothing is queued.
        if (funcId != 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, str);
                    // Releasing right after the call makes each id single-use; the same id must
                    // not be passed here again.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
                }
            });
        }
    }


    /**
     * 进行运营活动接入
     *
     * @param jsonStr json字符串
     */
    public static void operatingActivities(String jsonStr) {
        // Only the JSON string is forwarded; the other three arguments are null.
        YXUser.getInstance().operatingActivities(jsonStr, null, null, null);
    }


}
