/*
 * Finds whether the screen has a display cutout and how tall it is in pixels. The answer is kept
 * in hasNotchInScreen and notchHeight for getIsNotch and getNotchHeight. The constructor tries the
 * platform cutout API first, then four vendor-specific reflective or system-property checks in
 * order, and stops at the first that reports a cutout. On Android P and later it also lets the
 * window draw into short-edge cutouts. On every insets pass it re-runs the platform check and
 * sends the current values to JavaCallCPlusPlusHelper.SetNotchInfo. Each check catches and logs
 * its own failures.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏机型适配
 */
public class NotchHelper {
    
    private Activity context = null;
    private int notchHeight = 0;      // 刘海屏高度
    private boolean hasNotchInScreen = false;  // 有无刘海屏 

    /**
     * Factor applied to each measured height. The int *= double step truncates, so 81 with a
     * factor of 1.5 becomes 121; at 1, heights pass through unchanged. hasNotchInScreenVIVO does
     * not apply it.
     */
    private double scale = 1;   // 刘海高度缩放比例
    
    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008; // 是否有圆角
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;   // 是否有凹槽
    
    public NotchHelper(Activity ctx){
    	this.context = ctx;
		// Reset, so a chain where no check succeeds reports no cutout with height 0.
		this.hasNotchInScreen = false;
		this.notchHeight = 0;
    	Log.d("devlog","1");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){ // Android P
            // SHORT_EDGES lets the window extend into a cutout on the short edges of the screen
            // instead of being letterboxed below it.
            this.context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = this.context.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.context.getWindow().setAttributes(lp);

            View decorView = this.context.getWindow().getDecorView();
            if(decorView!= null){
                // getRootWindowInsets is null until the view is attached, so the constructor's own
                // check can miss the cutout. This listener repeats the check once insets exist and
                // returns the insets unchanged.
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        Log.d("devlog","onApplyWindowInsets:"+(windowInsets != null));
                        hasNotchInScreenAndroidP();
                        JavaCallCPlusPlusHelper.SetNotchInfo(getIsNotch(), getNotchHeight());
                    Log.d("devlog","2");
                        return windowInsets;
                    }
                });
            }
        }

        Log.d("devlog","3");
        Log.d("devlog","build.brand:" + Build.BRAND);
        Log.d("devlog","build.model:" + Build.MODEL);

        // 依次尝试各厂商的检测方式，直到检测到刘海
        hasNotchInScreenAndroidP();
        if(this.hasNotchInScreen==false)
        {
            hasNotchInScreenHuaWei();
            if(this.hasNotchInScreen==false)
            {
                hasNotchInScreenXiaomi();
                if(this.hasNotchInScreen==false)
                {
                    hasNotchInScreenOPPO();
                    if(this.hasNotchInScreen==false)
                    {
                        hasNotchInScreenVIVO();
                    }
                }
            }
        }
    }
    public boolean getIsNotch()
    {
        return this.hasNotchInScreen;
    }
    public int getNotchHeight()
    {
        return this.notchHeight;
    }
    // Android P官方支持判断是否有刘海屏
    public void hasNotchInScreenAndroidP()
    {
        // Any non-null DisplayCutout counts as a notch, and its top safe inset in pixels becomes
        // the height. Before P, with no root insets, or on an exception, the fields keep their
        // values.
        View decorView = this.context.getWindow().getDecorView();
        if ( decorView != null) {
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            this.hasNotchInScreen = true;
                            // getSafeInsetTop()即为刘海屏高度

                            this.notchHeight = displayCutout.getSafeInsetTop();

                            

                            this.notchHeight *= scale;
                        }
                    }
                }
            } catch (Exception e) {}
        }
        Log.d("devlog","hasNotchInScreenAndroidP");
        Log.d("devlog","SDK_INT = " + Build.VERSION.SDK_INT);
        Log.d("devlog","hasNotchInScreen = " + this.hasNotchInScreen);
        Log.d("devlog","notchHeight = " + this.notchHeight);
        Log.d("devlog","decorView = " + (decorView != null));
    }
    // 华为判断是否有刘海屏
    public void hasNotchInScreenHuaWei()
    {
        try{
            ClassLoader classLoader = this.context.getClassLoader();
            // Loads the vendor utility by name through the activity's class loader and calls its
            // static hasNotchInScreen; the class object passed as receiver is ignored for a static
            // method. Where the class is absent, the lookup throws and the flag is left unchanged.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
        
            this.hasNotchInScreen = (boolean)get.invoke(HwNotchSizeUtil);
        }catch (ClassNotFoundException e){
            Log.e("Notch HuaWei", "hasNotchInScreen ClassNotFoundException");
        }catch (NoSuchMethodException e){
            Log.e("Notch HuaWei", "hasNotchInScreen NoSuchMethodException");
        }catch (Exception e){
            Log.e("Notch HuaWei", "hasNotchInScreen Exception");
        }
        if(this.hasNotchInScreen)
        {
            // 如果要获取刘海高度
            try{
                ClassLoader classLoader = this.context.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            
                int[] ret = (int[])get.invoke(HwNotchSizeUtil);

                this.notchHeight = ret[1];

                
                this.notchHeight *= scale;
            } catch (ClassNotFoundException e) {
                Log.e("Notch HuaWei", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Notch HuaWei", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Notch HuaWei", "getNotchSize Exception");
            }
        }

        Log.d("devlog","hasNotchInScreenHuaWei");
        Log.d("devlog","hasNotchInScreen = " + this.hasNotchInScreen);
        Log.d("devlog","notchHeight = " + this.notchHeight);
    }
    
    /**
     * 小米设备判断是否有刘海屏
     */
    public void hasNotchInScreenXiaomi()
    {
        try {
            ClassLoader classLoader = this.context.getClassLoader();
            // Reads a hidden system property by reflection with a default of 0. Only the value 1
            // marks a notch, so a missing property gives false.
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            paramTypes[1]= int.class;
            Method getInt = SystemProperties.getMethod("getInt",paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            Integer hasNotch = (Integer)getInt.invoke(SystemProperties,params);
            this.hasNotchInScreen = hasNotch == 1;

            if(this.hasNotchInScreen)
            {
                // 获取刘海高度
                int resourceId = this.context.getResources().getIdentifier("notch_height","dimen","android");
                if(resourceId>0){
                    this.notchHeight = this.context.getResources().getDimensionPixelSize(resourceId);
                    this.notchHeight *= scale;
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e("Notch XiaoMi", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch XiaoMi", "hasNotchInScreen NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e("Notch XiaoMi", "hasNotchInScreen IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Log.e("Notch XiaoMi", "hasNotchInScreen IllegalArgumentException");
        } catch (InvocationTargetException e) {
            Log.e("Notch XiaoMi", "hasNotchInScreen InvocationTargetException");
        }

        Log.d("devlog","hasNotchInScreenXiaomi");
        Log.d("devlog","hasNotchInScreen = " + this.hasNotchInScreen);
        Log.d("devlog","notchHeight = " + this.notchHeight);
    }

    // OPPO判断是否有刘海屏
    public void hasNotchInScreenOPPO()
    {
        try {
            // A system feature flag decides whether there is a notch. The height is parsed from a
            // property: the text after the last ']' is split on commas, and the last field is read
            // as an integer, so "x]1,2,80" gives 80.
            this.hasNotchInScreen = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if(this.hasNotchInScreen)
            {
                // 获取刘海高度
                String result = SystemProperties.get("ro.oppo.screen.heteromorphism"); 
                String[] sourceStrArray = result.split("]");
                String params = sourceStrArray[sourceStrArray.length-1];
                String[] par = params.split(",");
                this.notchHeight = Integer.parseInt(par[par.length-1]);
                this.notchHeight *= scale;
            }
        } catch (Exception e) {
            Log.e("Notch OPPO", "Error error.");
        }
        Log.d("devlog","hasNotchInScreenOPPO");
        Log.d("devlog","hasNotchInScreen = " + this.hasNotchInScreen);
        Log.d("devlog","notchHeight = " + this.notchHeight);
    }

    // VIVO判断是否有刘海屏
    public void hasNotchInScreenVIVO()
    {
        try {
            ClassLoader classLoader = this.context.getClassLoader();
            Class FtFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport",int.class);
            // The flag comes from the vendor class's static isFeatureSupport, called with
            // NOTCH_IN_SCREEN_VIVO. The height is a fixed 32 dp converted to pixels, not a
            // measured value.
            this.hasNotchInScreen = (boolean)get.invoke(FtFeature,NOTCH_IN_SCREEN_VIVO);
            if(this.hasNotchInScreen)
            {
                this.notchHeight = dp2px(context, 32);
            }
        } catch (ClassNotFoundException e) {
            Log.e("Notch VIVO", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch VIVO", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch VIVO", "hasNotchInScreen Exception");
        }
        Log.d("devlog","hasNotchInScreenVIVO");
        Log.d("devlog","hasNotchInScreen = " + this.hasNotchInScreen);
        Log.d("devlog","notchHeight = " + this.notchHeight);
    }

    // 通过反射读取系统属性
    public static class SystemProperties{
        /**
         * Returns "" whenever the reflective lookup fails. get is static, so it is invoked with no
         * instance.
         */
        public static String get(String key) {
            String ret="";
            try {
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                //参数类型
                Class<?>[] paramTypes = { String.class };
                Method get = SystemProperties.getMethod("get", paramTypes);
                //参数
                Object[] params = { key };
                ret = (String) get.invoke(null, params);
            } catch (ClassNotFoundException e) {
                Log.e("Error SystemProperties", "get error() ClassNotFoundException",e);
                
            } catch (NoSuchMethodException e) {
                Log.e("Error SystemProperties", "get error() NoSuchMethodException",e);
            } catch (IllegalAccessException e) {
                Log.e("Error SystemProperties", "get error() IllegalAccessException",e);
            } catch (IllegalArgumentException e) {
                Log.e("Error SystemProperties", "get error() IllegalArgumentException",e);
            } catch (InvocationTargetException e) {
                Log.e("Error SystemProperties", "get error() InvocationTargetException",e);
            }
    
            return ret;
        }
    }
    /**
     * applyDimension multiplies dp by the display density, and the cast truncates; 32 dp at
     * density 2.75 gives 88 px.
     */
    private static int dp2px(Context context, int dp) { 
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                            context.getResources().getDisplayMetrics());
    }
}
