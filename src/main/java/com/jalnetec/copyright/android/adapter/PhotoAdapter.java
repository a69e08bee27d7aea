/*
 * Lays out FileMultiItem entries as square tiles of one fixed size. Item type 0 is drawn as a
 * photo and type 1 as a footer layout.
 */
package com.jalnetec.copyright.android.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.FileMultiItem;
import com.jalnetec.copyright.android.utils.GlideHelper;

import java.util.List;

/**
 * 照片的adapter
 */
public class PhotoAdapter extends BaseMultiItemQuickAdapter<FileMultiItem, BaseViewHolder> {

    private int size;

    public PhotoAdapter(List<FileMultiItem> data, int size) {
        super(data);
        this.size = size;
        addItemType(0, R.layout.recycler_item_photo);
        addItemType(1, R.layout.footer_recycler_item_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileMultiItem item) {
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Every tile, footer included, is forced to size by size before the type-specific binding.
        layoutParams.width = size;
        layoutParams.height = size;
        if (helper.getItemViewType() == 0) {
            GlideHelper.loadImage(mContext, (ImageView) helper.getView(R.id.iv_photo), item.getFile());
            // Delete taps go to the adapter's item-child click listener; footer rows register no
            // listener.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
