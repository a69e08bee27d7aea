/*
 * Supplies theme images and colours to the face screens and fetches theme files to local storage.
 * setImageBitmap resolves an image through a fixed fallback order: a packaged asset, a built-in
 * drawable, a per-theme packaged asset, and then an entry in themeConfig that is shown from disk
 * or downloaded on demand. downloadTheme fills the shared downloadQueue and starts FileDownloader
 * chains, each of which polls the next file after its previous one succeeds. The public context
 * field must be set before any method that reads assets or the files directory, and changeTheme
 * sets the currentTheme and themeConfig that later image lookups read.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.service.util.FileUtil;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeManager {
    private static final String    TAG                   = "ALBiometricsTheme";
    public static String           THEME_ORANGE          = "ic_orange";
    public static String           THEME_BLUE            = "ic_blue";
    /**
     * THEME_BLUE is a mutable public field, so DEFAULT_THEME keeps whatever value THEME_BLUE had
     * when the class was initialised.
     */
    public static final String     DEFAULT_THEME         = THEME_BLUE;             //默认为蓝色

    /**
     * The single shared instance, created lazily by getInstance and cleared by release.
     */
    public static ThemeManager     instance;

    //图标Key
    public static String           navButtonKey          = "identity_face_nav_button";
    public static String           topBackKey            = "face_top_back";
    public static String           topSoundOffKey        = "face_top_sound_off";
    public static String           topSoundOnKey         = "face_top_sound_on";
    public static String           resultFailBgKey       = "face_result_icon_fail_bg";
    public static String           resultOkBgKey         = "face_result_icon_ok_bg";
    public static String           resultFailIconKey     = "face_result_icon_fail";
    public static String           resultOkIconKey       = "face_result_icon_ok";
    public static String           waitingKey            = "face_waiting";

    //颜色Key
    public static String           promptTextColorKey    = "color_prompt_text";
    public static String           tipTextColorKey       = "color_tip_text";


    /**
     * Loaded once by readCustomizeConfig from a packaged theme.json, and it stays null if that
     * asset is absent or cannot be parsed.
     */
    public JSONObject              customConfig;

    /**
     * Holds the parsed config of currentTheme, which changeTheme sets only for non-default themes.
     * setImageBitmap reads its "files" array, and when this is null the lookup failure is caught
     * and the download step is skipped.
     */
    public JSONObject              themeConfig;
    public String                  currentTheme          = DEFAULT_THEME;

    public ALBiometricsConfig      config;

    public Context                 context;
    /**
     * Holds the files still to be fetched and is shared by every download chain that downloadTheme
     * starts. The concurrent queue lets several callbacks poll it.
     */
    public ConcurrentLinkedQueue<Bundle> downloadQueue;

    /**
     * Shows a downloaded image in its view once the file arrives. The view is held weakly so that
     * a pending download does not keep it alive, and a failure leaves the view as it was.
     */
    class ImageLoadCallback implements Callback {
        private WeakReference<View> insView;

        public ImageLoadCallback(View view){
            this.insView = new WeakReference<View>(view);
        }

        @Override
        public void onSuccess(String path, int fileSize) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            setViewBitmap(insView.get(), bitmap);
        }

        @Override
        public void onFailure(int errorCode) {

        }
    }

    /**
     * Keeps one downloader busy by pulling the next file from the shared queue after each success.
     * A chain ends when the queue empties or a download fails, and files left in the queue stay
     * there for other chains.
     */
    class DownloadCallback implements Callback {
        private FileDownloader downloader;
        public DownloadCallback(FileDownloader downloader){
            this.downloader = downloader;
        }

        @Override
        public void onSuccess(String path, int fileSize) {
            if(!downloadQueue.isEmpty()){
                doDownload(downloader);
            }
        }

        @Override
        public void onFailure(int errorCode) {

        }
    }

    /**
     * Creates the instance on first use. After release, the next call builds a new instance whose
     * public fields, context included, start empty again.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static void release() {
        Logger.debug(TAG, "release", "start ...");
        instance = null;
        Logger.debug(TAG, "release", "... end");
    }

    /**
     * Builds "<filesDir>/<theme>/" and adds a separator only when one is needed; for example,
     * filesDir "/data/app/files" and theme "x" give "/data/app/files/x/". Needs context to be set.
     */
    public final String getThemeDir(String theme) {
        StringBuilder sb = new StringBuilder();
        String appDir = this.context.getFilesDir().getAbsolutePath();
        if (!appDir.endsWith(File.separator)) {
            sb.append(appDir).append(File.separator);
        } else {
            sb.append(appDir);
        }
        sb.append(theme).append(File.separator);
        return sb.toString();
    }

    /**
     * Maps each of the two known themes to its asset file and parses it. Any other theme name
     * returns null at once, and a read or parse failure is logged and also returns null.
     */
    public final JSONObject readThemeConfig(String theme){
        Logger.debug(TAG, "readConfigFromAsset", "start ... --theme: "+theme);
        JSONObject rs = null;

        String fileName = null;
        if(THEME_BLUE.equals(theme)){
            fileName = "theme_blue.json";
        }else if(THEME_ORANGE.equals(theme)){
            fileName = "theme_orange.json";
        }else{
            Logger.debug(TAG, "readConfigFromAsset", "... UnknownTheme:"+theme);
            return rs;
        }
        try {
            String json = new String(FileUtil.getAssetsData(this.context, fileName));
            rs = new JSONObject(json);
        } catch (Throwable t) {
            Logger.exception(TAG, t);
            Logger.debug(TAG, "readConfigFromAsset", "... end");
        }

        return rs;
    }

    /**
     * currentTheme is updated on every call, but themeConfig is reloaded only for non-default
     * themes, so switching back to the default keeps the previous theme's config object.
     */
    public void changeTheme(String theme) {
        Logger.debug(TAG, "changeTheme", "start ... --mCurrentTheme: "+theme);
        this.currentTheme = theme;
        if(!DEFAULT_THEME.equals(theme)) {
            themeConfig = readThemeConfig(theme);
            if(themeConfig==null){
                Logger.error(TAG, "changeTheme", "mConfig == null");
            }
        }
        Logger.debug(TAG, "changeTheme", "... end");
    }

    /**
     * Returns a new queue of file bundles that are not yet ready on disk. Blue, orange and a null
     * config give an empty queue, and an error partway through returns the files queued so far
     * instead of throwing.
     */
    public ConcurrentLinkedQueue<Bundle> getDownloadQueue(String theme) {    //获取下载队列
        Logger.debug(TAG, "getDownloadQueue", "start ... --theme: "+theme);
        ConcurrentLinkedQueue<Bundle> downloadQueue = new ConcurrentLinkedQueue<Bundle>();
        if(DEFAULT_THEME.equals(theme) || THEME_ORANGE.equals(theme)){
            return downloadQueue;
        }

        try {
            JSONObject obj = readThemeConfig(theme);
            if(obj==null){
                Logger.debug(TAG, "getDownloadQueue", "... mConfig == null, "+obj);
                return downloadQueue;
            }

            JSONArray files = obj.getJSONArray("files");
            if (files != null) {
                for (int i = 0; i < files.length(); i++) {
                    Bundle file = buildFileBundle(files.getJSONObject(i));
                    // Each bundle gets a "path" entry under the theme's directory; for example,
                    // name "bg" with the default type "png" becomes "<themeDir>bg.png". doDownload
                    // later reads this key.
                    String fileName = file.getString("name") + "." + file.getString("type");
                    String filePath = getThemeDir(theme) + fileName;
                    file.putString("path", filePath);

                    // Files that checkFile reports as FILE_READY are skipped, so a repeated call
                    // queues only what is not yet ready.
                    if(FileDownloader.checkFile(filePath, file.getInt("size", -1)) != FileDownloader.FILE_READY)
                        downloadQueue.add(file);
                }
            }
        } catch (Throwable tx) {
            Logger.exception(TAG, tx);
        }
        Logger.debug(TAG, "getDownloadQueue", "... end");
        return downloadQueue;
    }

    /**
     * Returns a built-in drawable for a key, or -1 when none applies. The waiting and result icons
     * resolve in every theme, while the nav, result-background and top-bar icons resolve only when
     * currentTheme is the default; for example, topBackKey under "ic_orange" gives -1.
     */
    public final int getIconResId(String key) { //获取人脸主题图标缺省偏色兜底策略
        int resId = -1;
        if (waitingKey.equals(key)) {
            resId = R.drawable.face_waiting;

        }else if (resultOkIconKey.equals(key)) {
            resId = R.drawable.face_result_icon_ok;
        }else if (resultFailIconKey.equals(key)) {
            resId = R.drawable.face_result_icon_fail;
        }
        else if (DEFAULT_THEME.equals(currentTheme)) {
            if (navButtonKey.equals(key)) {
                resId = R.drawable.face_nav_button;
            } else if (resultOkBgKey.equals(key)) {
                resId = R.drawable.face_result_icon_ok_bg;
            } else if (resultFailBgKey.equals(key)) {
                resId = R.drawable.face_result_icon_fail_bg;
            } else if (topBackKey.equals(key)) {
                resId = R.drawable.face_top_back;
            } else if (topSoundOffKey.equals(key)) {
                resId = R.drawable.face_top_sound_off;
            } else if (topSoundOnKey.equals(key)) {
                resId = R.drawable.face_top_sound_on;
            }
        }
        return resId;
    }
    //下载主题文件到本地
    public void downloadTheme(String theme, int concurrentCount) {
        // Starts as many chains as the smaller of concurrentCount and the queue size, each with
        // its own FileDownloader. For example, a count of 2 with 5 queued files starts two chains
        // that share the other three through DownloadCallback, and a count of 0 or less starts
        // none.
        Logger.debug(TAG, "downloadTheme", "start ... --theme: "+theme+" concurrentCount: "+concurrentCount);
        try{
            // Replaces the shared queue, so any chain still running from an earlier call goes on
            // to poll the new queue.
            this.downloadQueue = getDownloadQueue(theme);
            Logger.log(TAG, "... downloadQueue="+this.downloadQueue);
            int size = this.downloadQueue.size();
            int i=0;
            while(i<concurrentCount && i<size){
                FileDownloader downloader = new FileDownloader(this.context);
                doDownload(downloader);
                ++i;
            }
        }catch(Throwable tx){
            Logger.exception(TAG, tx);
        }
        Logger.debug(TAG, "downloadTheme", "... end");
    }
    /**
     * Reads theme.json only while customConfig is null, so the first successful load wins and
     * later calls, even with a different outer flag, do nothing. A failed load leaves customConfig
     * null, so the next call tries again.
     */
    public void readCustomizeConfig(boolean outer) {
        if (customConfig == null) {
            String pathName = outer ? "outerfacetheme/" : "facetheme/";
            try {
                byte[] data = FileUtil.getAssetsData(this.context, pathName + "theme.json");
                if (data != null) {
                    String json = new String(data);
                    customConfig = new JSONObject(json);
                }
            } catch (Throwable t) {
                Logger.warn(TAG, "readCustomizeConfig is not found theme");
            }
        }
    }

    public void setTextColorByKey(View view, String colorKey) {
        if (!TextUtils.isEmpty(colorKey)) {
            // A resolved value of 0 is taken as no colour, and views that are not TextViews are
            // ignored.
            int colorValue = ColorResolver.getColor(colorKey);
            if (colorValue != 0 && view instanceof TextView) {
                ((TextView) view).setTextColor(colorValue);
            }
        }
    }

    public void setImageBitmap(View view, boolean outer, String key) {
        Logger.debug(TAG, "setImageBitmap", "start ... --key: "+key);
        // outer picks the asset folder; for example, outer=false with key "face_top_back" first
        // tries "facetheme/face_top_back.png".
        String path = outer ? "outerfacetheme/" : "facetheme/";
        try {
            //1.在本地读取是否有内置图片
            byte[] data = FileUtil.getAssetsData(this.context, path + key + ".png");
            if (data != null) {
                Logger.debug(TAG, "setImageBitmap", "setImageBitmap assets/facetheme/" + key + ".png exist");
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    setViewBitmap(view, bitmap);
                    return;
                }
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "setImageBitmap is not found theme");
        }

        try {
            //1.1 设置系统icon
            int iconResId = getIconResId(key);
            if (iconResId > 0) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(iconResId);
                } else {
                    view.setBackgroundResource(iconResId);
                }
                return;
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "setImageBitmap is not found theme");
            Logger.debug(TAG, "setImageBitmap", "... end");
            return;
        }

        try {
            //1.2 尝试读取当前主题资源
            byte[] data = FileUtil.getAssetsData(this.context, path + currentTheme + "/" + key + ".png");
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    setViewBitmap(view, bitmap);
                    return;
                }
            }
        } catch (Throwable t) {
            Logger.exception(TAG, t);
        }

        Bundle file = null;
        try {
            //2. 本地是否存在图片
            JSONArray files = themeConfig.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject obj = files.getJSONObject(i);
                if (obj.optString("name", "").equals(key)) {
                    file = buildFileBundle(obj);
                    break;
                }
            }
        } catch (Throwable tx) {
            Logger.exception(TAG, tx);
        }

        if (file != null) {
            try {
                //显示
                String fileName = file.getString("name") + "." + file.getString("type");
                String url = file.getString("url");
                String filePath = getThemeDir(currentTheme) + fileName;
                int size = file.getInt("size", -1);

                // A file already on disk is decoded and shown at once. Otherwise it is downloaded
                // to the same path and shown later by ImageLoadCallback, which leaves it on disk
                // for this check on a later call.
                if (FileDownloader.checkFile(filePath, size) == FileDownloader.FILE_READY) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    setViewBitmap(view, bitmap);
                } else {
                    FileDownloader downloader = new FileDownloader(this.context);
                    downloader.download(url, filePath, size, null, new ImageLoadCallback(view));
                }
            } catch (Throwable tx) {
                Logger.warn(TAG, "setImageBitmap is not found theme");
            }
        }
        Logger.debug(TAG, "setImageBitmap", "... end");
    }

    /**
     * Copies one config entry into a Bundle and fills missing keys with defaults: type "png", size
     * -1, an empty md5 and url, and an empty name when that key is absent.
     */
    public final Bundle buildFileBundle(JSONObject obj) {
        Bundle file = new Bundle();
        file.putString("name", obj.optString("name"));
        file.putString("type", obj.optString("type", "png"));
        file.putInt("size", obj.optInt("size", -1));
        file.putString("md5", obj.optString("md5", ""));
        file.putString("url", obj.optString("url", ""));
        return file;
    }


    /**
     * Takes one file from the shared queue, and an empty queue ends the chain. A file that is
     * already ready is skipped by recursing straight to the next one, so a run of ready files is
     * used up within a single call.
     */
    public final void doDownload(final FileDownloader downloader) {
        Logger.debug(TAG, "doDownload", "start ...");
        try {
            Bundle file = downloadQueue.poll();
            if(file!=null){
                String fileName = file.getString("name") + "." + file.getString("type");
                String url = file.getString("url");
                String filePath = file.getString("path");
                int size = file.getInt("size", -1);

                if(FileDownloader.checkFile(filePath, size) == FileDownloader.FILE_READY){
                    doDownload(downloader);
                    return;
                }else{
                    // On success the callback calls doDownload again, which continues this
                    // downloader's chain.
                    downloader.download(url, filePath, size, null, new DownloadCallback(downloader));
                }
            }
        } catch (Throwable tx) {
            Logger.exception(TAG, tx);
        }
        Logger.debug(TAG, "doDownload", "... end");
    }

    /**
     * An ImageView gets the bitmap as its image; any other view gets it as a background only on
     * Jelly Bean or later, and on older devices the view is left unchanged. Errors are printed,
     * not rethrown.
     */
    public final void setViewBitmap(View view, Bitmap bitmap) {
        try {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(bitmap));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Builds a default config from an empty builder, only when no config has been assigned.
     */
    public ALBiometricsConfig getConfig() {
        if (config == null) {
            ALBiometricsConfig.Builder builder = new ALBiometricsConfig.Builder();
            config = builder.build();
        }
        return config;
    }

}
