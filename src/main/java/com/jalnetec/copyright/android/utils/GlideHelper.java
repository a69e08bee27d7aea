/*
 * Loads images with Glide into views, callbacks and locally saved copies. checkUrl completes a
 * relative path by prefixing ApiManager.mFileDomainUrl; the String overloads run through it, while
 * the Object overloads pass their model to Glide unchanged. Bitmap requests into a SimpleTarget
 * deliver the decoded image to onResourceReady. There the view is set, the bitmap is saved with
 * FileUtils.saveBitmap, and the local path is handed to a PDFComposeImage or a callback. Loads are
 * asynchronous, so these effects happen after the method has returned.
 */
package com.jalnetec.copyright.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnetec.copyright.android.AppContext;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.FileTypeEnum;
import com.jalnetec.copyright.android.bean.PDFComposeImage;
import com.jalnetec.copyright.android.inter.OnCallback;
import com.jalnetec.copyright.android.inter.OnBitmapCallback;
import com.jalnetec.copyright.android.net.ApiManager;

/**
 * Glide 图片加载辅助类
 */
public class GlideHelper {

    /**
     * Sizes the request to exactly width by height and centre-crops, so the image fills that box
     * and the overflow is cut; url skips checkUrl.
     */
    public static void loadImage(Context context, int width, int height, ImageView imageView, Object url) {
        Glide.with(context)
                .load(url)
                .override(width, height)
                .priority(Priority.HIGH)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {

        // A relative path is completed with the file domain, and an empty one becomes null.
        String urls = checkUrl(url);

        Glide.with(context)
                .load(urls)
                .fitCenter()
                .into(imageView);
    }

    /**
     * Same as above, but the placeholder drawable shows until the image arrives.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeHolder) {

        String urls = checkUrl(url);

        Glide.with(context)
                .load(urls)
                .fitCenter()
                .placeholder(placeHolder)
                .into(imageView);
    }


    public static void loadImage(Context context, ImageView imageView, Object url) {
        Glide.with(context)
                .load(url)
                .fitCenter()
                .into(imageView);
    }

    /**
     * The bitmap is set directly from the target instead of through Glide's view handling.
     * SimpleTarget's no-argument form requests the original size, so large images are decoded in
     * full.
     */
    public static void loadStreaming(Context context, ImageView imageView, Object url) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }
                });
    }


    /**
     * Same as the next overload, but with no completion callback.
     */
    public static void loadSignImage(Context context, String url, ImageView imageView, PDFComposeImage composeImage) {
        loadSignImage(context, url, imageView, composeImage, null);
    }

    public static void loadSignImage(Context context, String url, ImageView imageView, PDFComposeImage composeImage, OnCallback onCallback) {
        String urls = checkUrl(url);

        Glide.with(context)
                .load(urls)
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 更新图片
                        imageView.setImageBitmap(resource);
                        // 保存图片到本地
                        if (resource != null) {
                            // Saving runs only for a non-null bitmap. The resolved URL and local
                            // path are stored on composeImage, which therefore must not be null,
                            // and are then passed to the optional callback.
                            String localPath = FileUtils.saveBitmap(context, resource);
                            composeImage.setUrl(urls);
                            composeImage.setFilePath(localPath);
                            if (onCallback != null) {
                                onCallback.onCallback(localPath);
                            }
                        }
                    }
                });
    }


    /**
     * Decodes without touching any view; the callback receives both the saved file path and the
     * bitmap, and is skipped when null.
     */
    public static void loadBitmap(Context context, String url, OnBitmapCallback onCallback) {
        String urls = checkUrl(url);
        Glide.with(context)
                .load(urls)
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 保存图片到本地
                        if (resource != null) {
                            String localPath = FileUtils.saveBitmap(context, resource);
                            if (onCallback != null) {
                                onCallback.onCallback(localPath, resource);
                            }
                        }
                    }
                });
    }

    public static String checkUrl(String url) {
        String urls;
        if (TextUtils.isEmpty(url)) {
            urls = null;
        } else {
            // "http" also matches "https". For example, "img/a.png" becomes mFileDomainUrl +
            // "img/a.png", with no slash added between the two.
            if (url.startsWith("http")) {
                urls = url;
            } else {
                urls = ApiManager.mFileDomainUrl.concat(url);
            }
        }
        return urls;
    }

    /**
     * Glide 加载圆形图片
     */
    public static void loadRoundImage(ImageView imageView, Object url) {
        // Uses the application context, so the request is not tied to any activity's lifecycle.
        Glide.with(AppContext.getInstance())
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_user_default)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the cropped bitmap in a drawable set to circular, which clips the
                        // image to a circle before it is shown.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(AppContext.getInstance().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static int createDrawable(FileTypeEnum typeEnum) {
        // The value stays 0 for any enum value not listed, and a null typeEnum throws
        // NullPointerException at the switch.
        int resource = 0;
        switch (typeEnum) {
            case IMAGE:
                resource = R.drawable.ic_type_image;
                break;
            case VIDEO:
                resource = R.drawable.ic_type_video;
                break;
            case AUDIO:
                resource = R.drawable.ic_type_audio;
                break;
            case FILE:
                resource = R.drawable.ic_type_file;
                break;
        }
        return resource;
    }
}
