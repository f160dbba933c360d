/*
 * Gives static entry points for device state and platform actions: cellular, Wi-Fi and battery
 * levels, network state, clipboard, dialogs, locale, paths and process exit. A DeviceInfo must be
 * constructed with the activity first. The constructor stores the activity and telephony service
 * in static fields and starts the listeners that keep s_signalLevel, s_wifiSignalLevel and
 * s_batteryLevel current. The static getters only return those cached values. Dialogs pass through
 * static fields and a Handler: showDialog1 and showDialog2 store the text and Lua function handles
 * and post a message. The handler then builds the dialog, and each button later calls back into
 * Lua on the GL thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DeviceInfo {

	/**
	 * Cellular level from 1 to 3 as written by the signal-strength listener; it stays at 1 until
	 * the first callback.
	 */
	private static int s_signalLevel = 1;  //运营商信号强度
	/**
	 * Wi-Fi level from 1 to 3, refreshed every second by the timer task in registerSignalWifi.
	 */
	private static int s_wifiSignalLevel = 1;  //WIFI信号强度
	/**
	 * EXTRA_LEVEL value from the last battery broadcast, as delivered; 0 until one arrives.
	 */
	private static int s_batteryLevel = 0;  //电池
	/**
	 * Set by the constructor; every static method that reads it throws NullPointerException if no
	 * DeviceInfo has been built yet.
	 */
	private static Activity mActivity;
	private static BroadcastReceiver m_batteryLevelRcvr;
	private static DeviceInfo sInstance;
	private static int sBuildVersion = 0;
	private static TelephonyManager m_tm;
	/**
	 * Per-instance guard, so startAutoGC starts at most one thread for this instance.
	 */
	private boolean bStartAutoGc=false;
	/**
	 * The fields are assigned before the register calls because each of those reads mActivity or
	 * m_tm. The dialog Handler binds to the looper of the thread running this constructor, so that
	 * thread must have a looper, as the UI thread does.
	 */
	public DeviceInfo(Activity activity)
	{
		sInstance=this;
		mActivity = activity;
		m_tm = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		registerBatteryReceiver();
		registerDialogHandler();
		registerSignalStrength();
		registerSignalWifi();
	}
	public void setBuildVersion(int build){
		sBuildVersion = build;
	}
	/**
	 * Returns the most recently constructed instance through the static sInstance.
	 */
	public DeviceInfo getInstance()
	{
		return sInstance;
	}
	/**
	 * The background thread sleeps 200000 ms (200 s) between System.gc() requests, and an
	 * interrupt ends its loop. The flag is set on the caller's thread after the thread starts.
	 */
	public void startAutoGC(){
		if(!bStartAutoGc){
			new Thread() {
				public void run() {
					for (boolean running = true;running;) {

						try
						{Thread.sleep(200000);
							System.gc();
							System.out.println("App using GC--");}
						catch (InterruptedException e)
						{
							e.printStackTrace();
							running = false;
						}
					}
				}
			}.start();
			bStartAutoGc=true;
		}
	}
	public static void SetSignalLevel(int iSignalLevel)
	{
		s_signalLevel = iSignalLevel;
	}
	
	public static void SetWifiSignalLevel(int wifiLevel)
	{
		s_wifiSignalLevel = wifiLevel;
	}

	public static void Vibrate(){
	}
	
	/*
	 * 复制文本
	 */
	public static int copyString(final String text) {
		
		// The copy is posted to the UI thread, so this method returns 1 before the clipboard is
		// written, and the result is 1 whatever happens there.
		mActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Before HONEYCOMB only the text-only android.text.ClipboardManager exists;
	            	// later versions store a ClipData holding one plain-text item.
	            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					{
						ClipboardManager clip = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						
						clip.setText(text);
					}
					else
					{
						android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
					}
	            }
		});
		
		return 1;
	}
	
	/*
	* 获取网络状态
	 * 0, 无连接
	 * 1, 可以上网
	 * 2, 可以无线
	*/
	public static int IsNetworkAvailable() {
		// The result is 0 when the manager, the network list or the active network is missing or
		// the active network is unavailable. It is 1 when some network reports CONNECTED, and 2
		// when Wi-Fi is also connected or connecting. For example, active mobile data plus a
		// connected Wi-Fi gives 2, and an active network with nothing CONNECTED gives 0.
		NetworkInfo[] info = null;
		boolean wifiConnected = false;
		int conState = 0;
		
		ConnectivityManager manager = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null)
		{
			Log.d( "111","无网络状态0！！！");
		}
		else
		{
			info =manager.getAllNetworkInfo();
				 if(info == null)
				 {
					 Log.d( "111","无网络状态1！！！");
				 }
				 else
				 {
					NetworkInfo nInfo = manager.getActiveNetworkInfo();
		            if (nInfo == null) 
		            	Log.d( "111","无网络状态2！！！");
		            else if (!nInfo.isAvailable())
		            	Log.d( "111","无网络状态3！！！");
		            else
		            {
		            	//有网络
		            	conState = 0;
	 					for (int i = 0; i< info.length; i++)
	 					{
	 						
	 						if (info[i].getState() == NetworkInfo.State.CONNECTED)
	 						{
	 							Log.d( "111","有网络状态1！！！");
	 							conState = 1;
	 						}
	 					}
	 					// Wi-Fi is checked only after a CONNECTED network is found, so a Wi-Fi
	 					// that is only connecting cannot raise 0 to 2.
	 					if (conState == 1)
	 					{
	 						NetworkInfo mWiFiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	 						wifiConnected = mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnectedOrConnecting();
	 						if (wifiConnected) {
	 							Log.d( "111","有网络状态2！！！");
	 							conState = 2;
	 						}
	 					}
	 				}
	 			}
	 	}
		return conState;
	}
	/*
	 * 获取运营商信号
	 */
	public static int GetSignalLevel()
	{
		// Picks the cached Wi-Fi level while Wi-Fi is connected or connecting, otherwise the
		// cached cellular level; neither is measured here. It uses AppActivity.context, not
		// mActivity.
		int iSignal = s_signalLevel;
		boolean wifiConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)AppActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 
		wifiConnected = mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnectedOrConnecting();
		if (wifiConnected) {
			iSignal = s_wifiSignalLevel;
		}
		
		return iSignal;
	}
	/*
	 * 获取电池信息
	 */
	public static int GetBatteryLevel()
	{
		return s_batteryLevel;
	}
	public static void SetBatteryLevel(int iLevel)
	{
		s_batteryLevel = iLevel;
	}
	
	/*
	 * 退出游戏
	 */
	public static void ExitGame()
	{
		// Kills this process by its own pid; System.exit(0) runs only if the process survives that
		// call.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/*
	 * 是否调试版本
	 */
	public static boolean isDebug(){
		return false;
	}
	/*
	 * 获取手机型号
	 */
	public static String getPhoneName(){
		// Joins Build.PRODUCT and Build.MODEL with a comma; product "p" and model "m" give "p,m".
		StringBuilder sb = new StringBuilder();
		sb.append(Build.PRODUCT).append(",").append(Build.MODEL);
		return sb.toString();
	}

	public static void registerBatteryReceiver()
	{
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// at once and again on each change. A missing EXTRA_LEVEL is stored as 0.
		m_batteryLevelRcvr = new BroadcastReceiver() { 
			
			@Override 
			public void onReceive(Context context, Intent intent) { 
				String action = intent.getAction(); 
				//判断它是否是为电量变化的Broadcast Action 
				if(Intent.ACTION_BATTERY_CHANGED.equals(action)){ 
					//获取当前电量 
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); 
					
					//记录当前电量 
					SetBatteryLevel(level);
					Log.v( "111111","+++ register BATTERY "+s_batteryLevel );
				} 
			} 
		};
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
		mActivity.registerReceiver(m_batteryLevelRcvr,intentFilter); 
	}
	
	/**
	 * Must follow registerBatteryReceiver; Android throws IllegalArgumentException when the
	 * receiver is not registered.
	 */
	public static void unregisterBatteryReceiver()
	{
		mActivity.unregisterReceiver(m_batteryLevelRcvr); 
	}
	public static String getAppName()
	{
		return "app";
	}
	/*计算sd卡的存储路径
	 */
	public static String getSkPath(){
			// Builds <external storage root>/Android/data/<package name> from the platform root
			// and the Cocos2d-x package name.
			return Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+Cocos2dxHelper.getCocos2dxPackageName();
	}
	public static int getBuildVersion(){
		return sBuildVersion;
	}
	
	public static void downloadNewVersion(String urlString){
		// Hands the URL to whatever app handles ACTION_VIEW for it; startActivity throws
		// ActivityNotFoundException when no app does.
		Uri uri = Uri.parse(urlString);
		Intent intent =new Intent(Intent.ACTION_VIEW, uri);
		mActivity.startActivity(intent);
	}
	
	public static String getMachineCode(){
		// Logs the string form of the UUID from DeviceUuidFactory and returns it.
		String uuid = new DeviceUuidFactory(mActivity).getDeviceUuid().toString();
		Log.e("UDID", "udid: " + uuid);
		return uuid;
	}
	public static String getCurrentLanguage(){
		String language=Locale.getDefault().toString();
		// zh_TW, zh_HK_#Hant and zh_TW_#Hant map to "tw", zh_CN_#Hans maps to "zh", and anything
		// else maps to its language code. For example, "en_US" gives "en", and "zh_CN" or "zh_HK"
		// without a script give "zh" through getLanguage.
		return language.equals("zh_TW")||language.equals("zh_HK_#Hant")||language.equals("zh_TW_#Hant")?"tw":(language.equals("zh_CN_#Hans")?"zh":Locale.getDefault().getLanguage());
	
	}
	public static int getChannelId(){	
        return AppActivity.channelId;
    }
    
    public static String getChannelStr(){
        // Decimal text of the same channel id; 12 becomes "12".
        return String.valueOf(AppActivity.channelId);
    }

	/**
	 * Dialog parameters shared between the show methods and the handler. They are read when the
	 * message is handled, not when it is sent.
	 */
	public static String mTitle;
	public static String mContent;  
	public static String mBtn1Str;
	public static String mBtn2Str;
	/**
	 * Lua function handles for the buttons; the dialog's button runnable releases them after the
	 * call.
	 */
	public static int mBtn1Callback;
	public static int mBtn2Callback;
	public static Handler handler;
	/**
	 * Stores the one-button parameters and posts message 1. mBtn2Str and mBtn2Callback keep their
	 * old values, and case 1 does not read them. handler stays null until the constructor has run.
	 */
	public static void showDialog1(String title,String content,String btn1,int btn1CallBack){
		mTitle=title;
		mContent=content;
		mBtn1Str=btn1;
		mBtn1Callback=btn1CallBack;
		Message message=new Message();
		message.what = 1;
        handler.sendMessage(message);
	}
	/**
	 * Same as showDialog1 but with a second button, and it posts message 2.
	 */
	public static void showDialog2(String title,String content,String btn1,String btn2,int btn1CallBack,int btn2CallBack){
		mTitle=title;
		mContent=content;
		mBtn1Str=btn1;
		mBtn2Str=btn2;
		mBtn1Callback=btn1CallBack;
		mBtn2Callback=btn2CallBack;
		Message message=new Message();
		message.what = 2;
        
        handler.sendMessage(message);
	}
	private static void registerDialogHandler(){
		 handler = new Handler(){
	  		   @Override
	  		public void handleMessage(Message msg) { 
			  		   switch (msg.what) { 
			  		   case 1: 
			  			   try {
			  				final int btn1Callback = mBtn1Callback;
			  				AlertDialog.Builder builderNormal = new AlertDialog.Builder(mActivity);
			  				builderNormal.setTitle(mTitle);
			  				builderNormal.setMessage(mContent);
			  				// With cancel off, the button is the only way to close the dialog, so
			  				// its handle is called and then released once.
			  				builderNormal.setCancelable(false);
			  				builderNormal.setPositiveButton(mBtn1Str, new DialogInterface.OnClickListener() {
			  					
			  					@Override
			  					public void onClick(DialogInterface dialog, int which) {
			  						// Lua must be called on the GL thread. Each dialog keeps the
			  						// handles it was shown with, so a later dialog can't replace them.
			  						Cocos2dxHelper.runOnGLThread(new Runnable() {
			  							@Override
			  							public void run() {
			  								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(btn1Callback, "");
			  								Cocos2dxLuaJavaBridge.releaseLuaFunction(btn1Callback);
			  							}
			  						});
			  					}
			  				});
			  				builderNormal.show();
			  			} catch (Exception e) {
			  				e.printStackTrace();
			  			}
			  		   break; 		
			  		   case 2:
			  			 try {
					  			final int btn1Callback = mBtn1Callback, btn2Callback = mBtn2Callback;
					  			AlertDialog.Builder builderNormal = new AlertDialog.Builder(mActivity);
					  			builderNormal.setTitle(mTitle);
					  			builderNormal.setMessage(mContent);
					  			builderNormal.setCancelable(false);
					  			builderNormal.setPositiveButton(mBtn1Str,new DialogInterface.OnClickListener() {

					  				@Override
					  				public void onClick(DialogInterface dialog, int which) {
					  					Cocos2dxHelper.runOnGLThread(new Runnable() {

					  						@Override
					  						public void run() {
					  							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(btn1Callback, "");
					  							// Both handles are released whichever button is
					  							// pressed. The non-cancelable dialog closes after
					  							// one press, so the other handle is never called.
					  							Cocos2dxLuaJavaBridge.releaseLuaFunction(btn1Callback);
					  							Cocos2dxLuaJavaBridge.releaseLuaFunction(btn2Callback);
					  						}
					  					});
					  				}
					  			});
			  			builderNormal.setNeutralButton(mBtn2Str,new DialogInterface.OnClickListener() {

						  				@Override
						  				public void onClick(DialogInterface dialog, int which) {
						  					Cocos2dxHelper.runOnGLThread(new Runnable() {
						  						@Override
						  						public void run() {
						  							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(btn2Callback, "");
						  							Cocos2dxLuaJavaBridge.releaseLuaFunction(btn1Callback);
						  							Cocos2dxLuaJavaBridge.releaseLuaFunction(btn2Callback);
						  						}
						  					});
						  				}
						  			});
					  			builderNormal.show();
					  		} catch (Exception e) {
					  			e.printStackTrace();

				  		}
			  		   break; 
			  		   default:
			  			    // This class posts only what values 1 and 2; any other value shows a
			  			    // long toast instead.
			  			    Toast.makeText(mActivity, "cc", Toast.LENGTH_LONG).show();
			  		   break; 
			  		   }
			  		   } 
	  		};
	}
	
	
	/**
	 * Maps the current signal to a level from 1 to 3 and stores it with SetSignalLevel. The
	 * measure used depends on the network type that m_tm reports at callback time.
	 */
	private static void registerSignalStrength() {
		
		PhoneStateListener listener = new PhoneStateListener() {
        	@Override
        	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        		super.onSignalStrengthsChanged(signalStrength);
        		// Before Android Q the 10th space-separated token of SignalStrength.toString() is
        		// the LTE RSRP in dBm; from Q on that text no longer holds it, so it is read from the
        		// LTE cell. The LTE branch compares it against dBm thresholds.
        		String[] strSg = signalStrength.toString().split(" ");
        		List<CellSignalStrengthLte> lte = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? null : signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
        		int rsrp = lte == null ? Integer.parseInt(strSg[9]) : lte.isEmpty() ? CellInfo.UNAVAILABLE : lte.get(0).getRsrp();
        		int signal = 1;
        		// Converts GSM ASU to dBm as -113 + 2 × ASU; ASU 10 gives -93 dBm.
        		int tmpAsu = signalStrength.getGsmSignalStrength();
        		int dbm = -113+2*tmpAsu;
        		
        		// LTE: an RSRP above -90 gives 3, -90 to -94 gives 2, and anything lower gives 1;
        		// -92 gives 2.
        		if (TelephonyManager.NETWORK_TYPE_LTE == m_tm.getNetworkType()) //4G
	            {
	                if (rsrp > -90) {
	                	signal = 3;
	                } else if (rsrp > -95) {
	                	signal = 2;
	                } else if (rsrp > -100) {
	                	signal = 1;
	                } else {
	                	signal = 1;
	                }
	            }
	            else if (TelephonyManager.NETWORK_TYPE_HSDPA == m_tm.getNetworkType() //3G
	                    || TelephonyManager.NETWORK_TYPE_HSPA == m_tm.getNetworkType() || TelephonyManager.NETWORK_TYPE_HSUPA == m_tm.getNetworkType() || TelephonyManager.NETWORK_TYPE_UMTS == m_tm.getNetworkType()) {
	                // HSDPA, HSPA, HSUPA or UMTS: a derived dBm above -85 gives 3, -85 to -94
	                // gives 2, and lower values give 1; ASU 10 (-93 dBm) gives 2.
	                if (dbm > -85) {
	                	signal = 3;
	                } else if (dbm > -95) {
	                	signal = 2;
	                } else if (dbm > -100) {
	                	signal = 1;
	                } else {
	                	signal = 1;
	                }
	            }
	        	else {
					// Other networks use ASU directly: 8 to 98 gives 3, 4 to 7 gives 2, 0 to 3
					// gives 1, and 99 or any out-of-range value gives 1.
					if (tmpAsu >= 0 && tmpAsu < 99) {
						if (tmpAsu >= 16){
							signal = 3;
						} else if (tmpAsu >= 8) {
							signal = 3;
						} else if (tmpAsu >= 4) {
							signal = 2;
						} else {
							signal = 1;
						}
					} else {
						signal = 1;
					}
	        	}
	        	super.onSignalStrengthsChanged(signalStrength);
	        	SetSignalLevel(signal);
			}

		};
		// Registers the listener for signal-strength changes on the telephony service.
		m_tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	private static WifiManager wifiManager = null; 
	private static void registerSignalWifi() {
		wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);// 取得WifiManager对象 
		if (wifiManager == null) return; // 无WIFI硬件
		// The Timer's own thread runs the task 100 ms after scheduling and then every 1000 ms. The
		// level is computed even while Wi-Fi is off, but GetSignalLevel uses it only when Wi-Fi is
		// connected or connecting.
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() { 
           int signalLevel = 1;
           
            @Override 
            public void run() { 
            	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            	int wifiSignal = wifiInfo.getRssi();
            	// An RSSI from 0 down to -70 gives 3, -71 to -80 gives 2, and -81 or lower or any
            	// positive value gives 1; -75 gives 2.
            	if (wifiSignal <= 0 && wifiSignal >= -50) {
            		signalLevel = 3;
        		} else if (wifiSignal < -50 && wifiSignal >= -70) {
        			signalLevel = 3;
        		} else if (wifiSignal < -70 && wifiSignal >= -80) {
        			signalLevel = 2;
        		} else if (wifiSignal < -80 && wifiSignal >= -100) {
        			signalLevel = 1;
        		} else {
        			signalLevel = 1;
        		}
        		SetWifiSignalLevel(signalLevel);	// WIFI信号强度
            } 

        }, 100, 1000); 
	}
}
