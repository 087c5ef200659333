/*
 * Device, screen and storage queries that the Unity game calls, each returning a plain string or
 * JSON built with fastjson. Most methods reach Android through UnityPlayer.currentActivity, so the
 * Unity activity must already exist. Screen insets are computed once into the shared screenInsets
 * field: the cutout API is used on P and later, and vendor probes below it. sendMessage sends
 * events back to the game. Small key-value data is kept in SharedPreferences files.
 */
package com.zalrira.wdcsj.android.ohayoo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class Util {
	/**
	 * Tries the public DCIM directory, then Pictures, and returns "" when neither exists.
	 */
	public String getAlbumPath(){
		File albumFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);   
		if (albumFile != null && albumFile.exists())
		{
			return albumFile.getAbsolutePath();
		}
		//DIRECTORY_DCIM不可用时改用DIRECTORY_PICTURES
		albumFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (albumFile != null && albumFile.exists())
		{
			return albumFile.getAbsolutePath();
		}
		return "";
	}
	public void setClipboard(final String text) {
        // The clipboard is written on the UI thread, so this method returns before the clip is
        // actually set.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "data" is only the clip's label; readers of the clip get just the text.
                cmb.setPrimaryClip(ClipData.newPlainText("data", text));
            }
        });
    }
    public String getClipboard() {
		// Unlike setClipboard, this reads on the calling thread.
		ClipboardManager clipboardManager = (ClipboardManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip() ||
                clipboardManager.getPrimaryClip().getItemCount() <= 0) {
            return "";
        }
        // Only the first item is read. An item without text, such as a URI, gives "".
        CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
    public String getScreenFrameSize() {
		ScreenFrameSize screenFrameSize = new ScreenFrameSize();
        // Uses the default display size as reported to the app, for example
        // {"height":1920,"width":1080} once serialized.
        screenFrameSize.width = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getWidth();
        screenFrameSize.height = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getHeight();
        return JSON.toJSONString(screenFrameSize);
    }
	/**
	 * Starts at all zeros and is filled by initSafeAreaParams; getScreenInsets returns these
	 * values.
	 */
	public ScreenInsets screenInsets = new ScreenInsets();
	@TargetApi(Build.VERSION_CODES.P)
    public void initSafeAreaParams() {
        // On P and later the platform cutout API is the only source; the vendor checks below run
        // only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
            // The decor view or its root insets can be null, for instance before the window is
            // attached, and then every inset is 0.
            if (null == decorView) {
                setScreenInsets(0, 0, 0, 0);
                return ;
            }

            WindowInsets insets = decorView.getRootWindowInsets();
            if (null == insets) {
                setScreenInsets(0, 0, 0, 0);
                return ;
            }

            DisplayCutout cutout = insets.getDisplayCutout();
            if (null != cutout) {
                setScreenInsets(
                    cutout.getSafeInsetTop(),
                    cutout.getSafeInsetBottom(),
                    cutout.getSafeInsetLeft(),
                    cutout.getSafeInsetRight());
            } else {
                setScreenInsets(0, 0, 0, 0);
            }
		} else if (hasNotchInHuawei(UnityPlayer.currentActivity)) {
			setScreenInsets(getNotchSizeAtHuawei(UnityPlayer.currentActivity)[1], 0, 0, 0);
        } else if (hasNotchInVivo(UnityPlayer.currentActivity)) {
            setScreenInsets(getNotchSizeAtVivo(UnityPlayer.currentActivity)[1], 0, 0, 0);
        } else if (hasNotchInOppo(UnityPlayer.currentActivity)) {
            setScreenInsets(getNotchSizeAtOppo(UnityPlayer.currentActivity)[1], 0, 0, 0);
        } else if (hasNotchInMi(UnityPlayer.currentActivity)) {
            setScreenInsets(getNotchSizeAtMi(UnityPlayer.currentActivity)[1], 0, 0, 0);
        } else {
            setScreenInsets(0, 0, 0, 0);
		}
	}
	/**
	 * Set after the first computation, so later calls reuse the cached insets even if the window
	 * changes afterwards.
	 */
	public boolean hasInitInsets = false;
	public String getScreenInsets() {
		if (!hasInitInsets) {
			this.initSafeAreaParams();
			hasInitInsets = true;
		}
		return JSON.toJSONString(screenInsets);
	}
    public void setScreenInsets(int top, int bottom, int left, int right) {
        screenInsets.top = top;
        screenInsets.bottom = bottom;
        screenInsets.left = left;
        screenInsets.right = right;
    } 
	public void exit() {
		System.exit(0);
	}
	public void sendMessage(int type, String value) {
		// The event is wrapped twice: the payload becomes a JSON string inside the envelope. For
		// example, sendMessage(1, "x") sends {"type":0,"value":"{\"type\":1,\"value\":\"x\"}"}.
		NotifyParam param = new NotifyParam();
		param.type = type;
		param.value = value;
		NotifyMsg msg = new NotifyMsg();
		msg.type = 0;
		msg.value = JSON.toJSONString(param);
        // UnitySendMessage calls method OnSDKCallback on the Unity GameObject named SDKManager,
        // passing the string.
        UnityPlayer.UnitySendMessage("SDKManager", "OnSDKCallback", JSON.toJSONString(msg));
    } 
    public String getIMEI(){
    	Context context =  UnityPlayer.currentActivity.getApplicationContext();
        String imeiSmall = getDeviceId(context);
        // When the platform gives no identifier (null or ""), a value derived from build fields is
        // used instead.
        if (TextUtils.isEmpty(imeiSmall))imeiSmall=forgeIMEI();
        return imeiSmall;
    }

    private String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (tm != null) {
            try {
                // Up to O the old getDeviceId call is used. Later versions try getImei(0), then
                // getMeid(0), then getDeviceId, each only while the result is still empty.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    imei = tm.getDeviceId();
                } else {
                    Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
                    Method getImei = clazz.getMethod("getImei", int.class);
                    imei = (String) getImei.invoke(tm, 0);
                    if (TextUtils.isEmpty(imei)) {
                        Method getMeid = clazz.getMethod("getMeid", int.class);
                        imei = (String) getMeid.invoke(tm, 0);
                        if (TextUtils.isEmpty(imei)) {
                            imei = tm.getDeviceId();
                        }
                    }
                }
            }catch (Throwable ex){}

        }
        return imei;
    }

    private String forgeIMEI(){
        // Gives "35" plus thirteen digits, 15 characters in all. Each digit is the length of a
        // Build string modulo 10; for example, a MODEL of "Pixel 7" has length 7 and adds "7". The
        // result depends only on the build, so it stays the same from call to call.
        String imei = "35";

        imei+= Build.BOARD.length()%10;
        imei+= Build.BRAND.length()%10;
        imei+= Build.CPU_ABI.length()%10;
        imei+= Build.DEVICE.length()%10;
        imei+= Build.DISPLAY.length()%10;
        imei+= Build.HOST.length()%10;
        imei+= Build.ID.length()%10;
        imei+= Build.MANUFACTURER.length()%10;
        imei+= Build.MODEL.length()%10;
        imei+= Build.PRODUCT.length()%10;
        imei+= Build.TAGS.length()%10;
        imei+= Build.TYPE.length()%10;
        imei+= Build.USER.length()%10;
        return imei;
    }
	public String getAppPackageName(){
		Context context =  UnityPlayer.currentActivity.getApplicationContext();
		try {
			// Looks up the app's own package; any exception gives "".
			PackageInfo packinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packinfo.packageName;
		} catch (Exception e) {
			return "";
		}
	} 
    
	public String getUUID() {
        String uuidstr = UUID.randomUUID().toString();
        // Removing the four hyphens leaves 32 hexadecimal characters.
        uuidstr = uuidstr.replaceAll("-", "");
		
		return uuidstr;
    }
	public String getDeviceModel() {
        return Build.MODEL;
    }
	public String getDeviceSystemVersion() {
		return Build.VERSION.RELEASE;
    } 
	// Keychain
	public void setKeychain(String data, String account, String service) {
		// The service name picks the SharedPreferences file and the account is the key inside it;
		// MODE_PRIVATE keeps the file to this app.
		SharedPreferences sharedPref = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(service, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(account, data);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}
	public String getKeychain(String account, String service) {
		SharedPreferences sharedPref = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(service, Context.MODE_PRIVATE);		
		// Returns "" when the account has never been stored or has been cleared.
		return sharedPref.getString(account, "");
	}
	public void clearKeychain(String account, String service) {
		SharedPreferences sharedPref = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(service, Context.MODE_PRIVATE);
		// Removes only the given account's key from the service's file.
		sharedPref.edit().remove(account).commit();
    }
  
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    /**
     * Loads the class through the app's class loader, finds the first declared method named
     * isFeatureSupport (case ignored) and calls it statically with the flag. Any exception,
     * including a missing class, gives false.
     */
    private static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
						ret = (boolean) method.invoke(FtFeature, 0x00000020);
						break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

	public static boolean hasNotchInHuawei(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// Static call through reflection; on any exception the result stays false.
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
    /**
     * 通过系统属性 ro.miui.notch 判断小米设备是否有刘海屏
     */
    public static boolean hasNotchInMi(Context context) {
        // sysProGet returns "" when the property is unset, which counts as no notch; only the
        // value 1 means a notch.
        String notchValue = sysProGet("ro.miui.notch");
        if (notchValue.isEmpty())
            return false;
        return Integer.parseInt(notchValue) == 1;
    }
    /**
     * 通过华为的工具类获取刘海尺寸，失败时返回 {0, 0}
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The return sits in finally, so any Throwable, such as a missing class, still returns
            // the {0, 0} set above.
            ret = (int[]) get.invoke(HwNotchSizeUtil);

        } catch (Throwable e) {
        } finally {
            return ret;
        }
    }
    
    public static int[] getNotchSizeAtVivo(Context context) {
        // Uses the status bar height as the notch height; width stays 0.
        return getStatusBarHeight(context);
    }
    
    public static int[] getNotchSizeAtOppo(Context context) {
        // The property is split on both ',' and ':' into four numbers. For example, "0,0:100,80"
        // becomes [0,0,100,80], so the width is 100-0=100 and the height is 80-0=80.
        // initSafeAreaParams uses index [1], the height.
        String notchValue = sysProGet("ro.oppo.screen.heteromorphism");
        String[] sizes = notchValue.replace(',', ':').split(":");
        int[] notchSize = new int[2];
        notchSize[0] = Integer.parseInt(sizes[2]) - Integer.parseInt(sizes[0]);
        notchSize[1] = Integer.parseInt(sizes[3]) - Integer.parseInt(sizes[1]);
        return notchSize;
    }
    
    public static int[] getNotchSizeAtMi(Context context) {
        // getIdentifier returns 0 when the resource is missing, and then the height stays 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen",
                "android");
        int h = 0;
        int w = 0;
        if (resourceId > 0) {
			h = context.getResources().getDimensionPixelSize(resourceId);
        }
		// The order is {width, height}, to match the other getNotchSize methods; the width is
		// always 0.
		int ret[] = {w, h};
        return ret;
    }
    
    public static int[] getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension; a missing resource gives {0, 0}.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int h = 0;
        int w = 0;
        if (resourceId > 0) {
            h = context.getResources().getDimensionPixelSize(resourceId);
        }
		int ret[] = {w, h};
        return ret;
    }

    @SuppressLint("PrivateApi")
    private static Class<?> getSystemPropertiesClass() {
        // Returns null when the hidden SystemProperties class cannot be loaded.
        Class<?> c = null;
        try {
            c = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return c;
    }

    public static String sysProGet(String key) {
        Class<?> systemPropertiesClass = getSystemPropertiesClass();
        String value = null;
        try {
			// SystemProperties.get is static, so invoke gets a null receiver. If a reflection
			// exception is caught, the method returns null instead of a string.
			Method get = systemPropertiesClass.getMethod("get", String.class);
            value = (String) get.invoke(null, key);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }
}
