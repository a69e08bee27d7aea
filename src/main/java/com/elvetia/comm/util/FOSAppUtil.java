/*
 * Static helpers around an Android context: manifest metadata, version code and name, resources,
 * device identifiers, window and service state, and packing request entities into an in-memory
 * zip. The private constructor throws, so no instance can be made, even through reflection. Most
 * helpers catch their exceptions, log them and return a fallback such as an empty string or a
 * fixed number instead of throwing.
 */
package com.elvetia.comm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.elvetia.comm.net.mode.FOSReqEntity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 应用程序工具类.
 * <p>
 */
public class FOSAppUtil {

    /**
     * constructor
     *
     * @throws IllegalAccessException constructor
     */
    private FOSAppUtil() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 获取AndroidMainfest中的数据
     *
     * @param context 上下文
     */
    public static String getAppMetaDataByKey(Context context, String key) {
        // Returns "" for a null context, a missing metadata bundle, a missing key or a failed
        // package lookup. Any other value goes through String.valueOf, so integer metadata comes
        // back as its decimal text.
        try {
            if (context == null) {
                return "";
            }
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return "";
            }
            Object result = metaData.get(key);
            if (result == null) {
                return "";
            }
            return String.valueOf(result);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            FOSAWLogger.e("Exception:" + e.getMessage());
        }
        return "";
    }

    public static int getColorById(Application appcontext, int resid) {
        return ContextCompat.getColor(appcontext, resid);
    }

    public static Drawable getDrawableById(Application appcontext, int resid) {
        return ContextCompat.getDrawable(appcontext, resid);
    }

    /**
     * 获取IMEI号
     *
     * @param context 上下文
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            // getDeviceId needs the READ_PHONE_STATE permission. Without it the SecurityException
            // is caught and "" is returned, as it is when the call yields null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId(); // 取出IMEI
            if (imei == null) {
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getMachineId() {
        // Builds brand, model and release as "B-M_R_1", where the trailing 1 is constant.
        return String.format(Locale.getDefault(), "%s-%s_%s_%s", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, 1);
    }

    public static String getStringById(Application appcontext, int resid) {
        return appcontext.getString(resid);
    }

    /**
     * 获取当前应用版本号
     *
     */
    public static int getVersionCode(Context context) {
        // A null context gives -1, but a failed lookup gives 1.
        FOSAWLogger.d(" getVersionNO() ");
        try {
            if (context == null) {
                return -1;
            }
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            FOSAWLogger.d(" Exception:" + e.getMessage());
        }
        return 1;
    }

    /**
     * 获取当前应用版本名称
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) {
        FOSAWLogger.d(" getVersionName() ");

        try {
            if (context == null) {
                return "";
            }
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            FOSAWLogger.d(" Exception:" + e.getMessage());
        }
        return "";
    }

    /**
     * Writes each entity's fileData as one zip entry named by its fileName, with the whole archive
     * held in memory. Each entity must carry in-memory data, because buffer.length on a null array
     * throws NullPointerException, which is not caught. A repeated file name makes ZipOutputStream
     * throw ZipException, an IOException, so the method returns null.
     */
    public static byte[] getZipBytes(List<FOSReqEntity> fosReqEntityList) {
        FOSAWLogger.d("getZip");
        byte[] data = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Adler32 is updated over the compressed bytes as they pass into the array stream.
            CheckedOutputStream cos = new CheckedOutputStream(bos, new Adler32());
            ZipOutputStream zos = new ZipOutputStream(cos);
            BufferedOutputStream out = new BufferedOutputStream(zos);
            int count = fosReqEntityList.size();
            for (int i = 0; i < count; i++) {
                zos.putNextEntry(new ZipEntry(fosReqEntityList.get(i).getFileName()));
                byte buffer[] = fosReqEntityList.get(i).getFileData();
                zos.write(buffer, 0, buffer.length);
            }
            out.flush();
            bos.flush();
            zos.closeEntry();
            // Closing the zip stream writes the closing directory records, so the bytes must be
            // taken after this call, or the archive would be incomplete.
            zos.close();
            data = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            FOSAWLogger.e(e.getMessage());
        }
        return data;
    }

    /**
     * 判断当前页面是否全屏
     *
     * @param activity 页面上下文
     */
    public static boolean isFullScreen(Activity activity) {
        // Tests the FLAG_FULLSCREEN bit in the window's own layout flags only.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        // A null or empty name returns false before any system call.
        if ("".equals(className) || null == className) {
            return isRunning;
        }
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 30 running services and compares each fully qualified class name for an
        // exact match.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static void saveOld(Application appcontext) {
        try {
            // Only reads and logs the brightness mode and level; nothing is stored or returned. If
            // the first setting is missing, the second read is skipped.
            int mode = Settings.System.getInt(appcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            FOSAWLogger.d("screenMode = " + mode);
            int brightness = Settings.System.getInt(appcontext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            FOSAWLogger.d("screenBrightness = " + brightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
