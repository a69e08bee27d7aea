/*
 * Lays each file out as a square cell, using the width set through setItemWidth and the spacing as
 * a right margin. Image files get a thumbnail loaded by Glide from their local path.
 */
package com.jalnetec.copyright.android.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.FileTypeEnum;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.GlideHelper;

import java.io.File;
import java.util.List;

/**
 * The files of a new evidence in a horizontal strip: pictures as thumbnails, other files by name.
 */
public class EvidenceItemAdapter extends BaseQuickAdapter<EvidenceFile, BaseViewHolder> {

    private int mItemWidth;
    private int mSpacing;

    public EvidenceItemAdapter(int layoutResId, List<EvidenceFile> data) {
        super(layoutResId, data);
    }

    /**
     * Call this before items are bound; until then width and spacing are 0, which gives zero-size
     * cells.
     */
    public void setItemWidth(int itemWidth, int spacing) {
        mItemWidth = itemWidth;
        mSpacing = spacing;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvidenceFile item) {
        // The cast needs margin-capable params, which RecyclerView.LayoutParams provides because
        // it extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemWidth;
        params.rightMargin = mSpacing;
        helper.itemView.setLayoutParams(params);
        ImageView image = helper.getView(R.id.iv_image);
        // The type is judged from the wrapped path, and only images get a Glide load from the
        // local file.
        if (FileUtils.getFileType(item.getPathWrapper()) == FileTypeEnum.IMAGE) {
            GlideHelper.loadImage(mContext, image, new File(item.getPathWrapper()));
        }
    }
}
