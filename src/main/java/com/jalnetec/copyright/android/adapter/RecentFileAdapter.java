/*
 * Binds recent FileItem rows with a status label over the file image, plus the file name, sender
 * and send time.
 */
package com.jalnetec.copyright.android.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.FileItem;
import com.jalnetec.copyright.android.utils.TimeUtils;
import com.lid.lib.LabelImageView;

import java.util.List;

/**
 * 最近文件
 */
public class RecentFileAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

    private static final String[] mStatusText = new String[]{"待我签", "待他签", "草稿"};
    /**
     * Parallel to mStatusText: status 1, 2 and 3 map to index 0, 1 and 2 of both arrays.
     */
    private static final int[] mStatusColor = new int[]{R.color.colorRed, R.color.colorGreen, R.color.colorOverlay};

    public RecentFileAdapter(int layoutResId, @Nullable List<FileItem> data) {
        super(layoutResId, data);
    }

    public RecentFileAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        LabelImageView labelImageView = helper.getView(R.id.iv_file);
        // Status 2 picks index 1, which gives the second text and colorGreen. A status outside
        // 1..3 throws ArrayIndexOutOfBoundsException.
        labelImageView.setLabelText(mStatusText[item.getStatus() - 1]);
        labelImageView.setLabelBackgroundColor(ContextCompat.getColor(mContext, mStatusColor[item.getStatus() - 1]));
        helper.setText(R.id.tv_file_name, item.getFileName());
        helper.setText(R.id.tv_username, item.getSendUser());
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getSendTime()));
    }
}
