/*
 * Shows a list of image path strings as square tiles, each loaded into its row by GlideHelper.
 */
package com.jalnetec.copyright.android.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.utils.GlideHelper;

import java.util.List;

/**
 * 照片的adapter
 */
public class PhotoItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int size;

    public PhotoItemAdapter(@Nullable List<String> data, int size) {
        super(R.layout.recycler_item_photo_simple, data);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        // The row's root view is cast to ImageView, so recycler_item_photo_simple must have an
        // ImageView as its root. The width and height set above make it size by size.
        GlideHelper.loadImage(mContext, (ImageView) helper.itemView, item);
    }
}
