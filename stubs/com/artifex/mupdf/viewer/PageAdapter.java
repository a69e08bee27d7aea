// Stand-in for the MuPDF viewer, which no registry serves: only the members the app calls.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One view per page of the document; a page that cannot be drawn shows as a blank page of its
 * size. A null document has no pages.
 */
public class PageAdapter extends BaseAdapter {

    private final Context mContext;
    private final MuPDFCore mCore;

    public PageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore == null ? 0 : mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setAdjustViewBounds(true);
        view.setBackgroundColor(Color.WHITE);
        view.setContentDescription(String.valueOf(position + 1));
        int width = parent.getWidth() > 0 ? parent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        PointF size = mCore.getPageSize(position);
        // This adapter draws the page synchronously, in every getView call and with no cache.
        // MuPDF's adapter returns a PageView that renders in the background.
        Bitmap bitmap = mCore.drawPage(position, width);
        view.setImageBitmap(bitmap);
        view.setMinimumHeight(bitmap == null && size.x > 0 ? (int) (width * size.y / size.x) : 0);
        return view;
    }
}
