/*
 * Shows the app's dialogs through one shared instance. They are a date-time picker limited to
 * future times, a confirm dialog that runs a callback only on the positive button, a one-button
 * notice, and an update prompt that opens a download URL. Each method builds its dialog fresh from
 * the Activity passed in, so no dialog or activity is kept between calls. The only state held is
 * the two duration constants used by the picker.
 */
package com.jalnetec.copyright.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalnetec.copyright.android.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

/**
 * 对话框辅助类
 */

public class DialogHelper {

    private static DialogHelper instance = null;

    /**
     * Created on the first call and reused for every later call.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Ten 365-day years with leap days ignored: 315,360,000,000 ms.
     */
    long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
    /**
     * One day, 86,400,000 ms, used as both the earliest allowed offset and the default selection.
     */
    long day = 24L * 60 * 60 * 1000;

    /**
     * 创建时间选择对话框
     *
     * @param fragmentActivity 当前Activity视图
     * @param type             当前时间选择类型(年/月/日/时/分)
     * @param dateSetListener  时间选择时的回调
     * @return 时间选择对话框
     */
    @SuppressLint("ResourceAsColor")
    public TimePickerDialog createTimeDialog(FragmentActivity fragmentActivity, Type
            type, OnDateSetListener dateSetListener) {

        // The range runs from now plus one day to now plus ten years, so today and past dates
        // can't be picked. Each currentTimeMillis call is separate, so the bounds come from
        // slightly different instants. Colours are resolved from resources through the given
        // activity.
        return new TimePickerDialog.Builder()
                .setCallBack(dateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(true)
                .setMinMillseconds(System.currentTimeMillis() + day)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis() + day)
                .setThemeColor(ContextCompat.getColor(fragmentActivity, R.color.colorAccent))
                .setType(type)
                .setWheelItemTextNormalColor(ContextCompat.getColor(fragmentActivity, R.color.colorTextSecond))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(fragmentActivity, R.color.colorAccent))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * 显示确认对话框
     *
     * @param activity 当前Activity视图
     * @param content  dialog内容
     * @param callback 确认时回调
     */
    public void showConfirmDialog(Activity activity, String content, OnConfirmCallback callback) {
        new MaterialDialog.Builder(activity)
                .content(content)
                .negativeText("取消")
                .positiveText("确定")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    // Every button dismisses the dialog first; the callback runs only for the
                    // positive button and only when it is non-null.
                    if (which == DialogAction.POSITIVE && callback != null) {
                        callback.onCallback();
                    }
                }).show();
    }

    /**
     * 显示提示对话框
     *
     * @param activity 当前Activity视图
     * @param content  dialog内容
     */
    public void showNoteDialog(Activity activity, String content) {
        // The single button just dismisses; no callback is run.
        new MaterialDialog.Builder(activity)
                .content(content)
                .positiveText("确定")
                .onAny((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Asks whether to update, and on the positive button hands the URL to whatever app can view
     * it.
     */
    public void showDownloadDialog(Activity activity, String downloadUrl) {
        new MaterialDialog.Builder(activity)
                .content("发现有新版本，是否更新？")
                .negativeText("取消")
                .positiveText("立即更新")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogAction.POSITIVE) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // An ACTION_VIEW intent with the URL as its data lets the system pick the
                        // app that handles it.
                        intent.setData(Uri.parse(downloadUrl));
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Implemented by callers of showConfirmDialog, and run only after a positive confirmation.
     */
    public interface OnConfirmCallback {
        void onCallback();
    }
}
