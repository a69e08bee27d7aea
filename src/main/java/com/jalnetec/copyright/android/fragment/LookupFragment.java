/*
 * Shows a PDF contract read from a file path passed in the arguments, with its display name as a
 * label. The file is opened into a MuPDFCore, whose pages a PageAdapter feeds to the ReaderView. A
 * "current/total" page label is set when the file opens and refreshed on every scroll. If opening
 * fails, a toast is shown and no adapter or scroll listener is attached.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.artifex.mupdf.viewer.MuPDFCore;
import com.artifex.mupdf.viewer.PageAdapter;
import com.artifex.mupdf.viewer.ReaderView;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.utils.ToastUtil;

public class LookupFragment extends BaseSimpleFragment implements ReaderView.OnScrollListener {

    private ReaderView mDocView;
    private TextView mTvPage;
    private MuPDFCore core;

    /**
     * Stores the path and display name under the keys initView reads back.
     */
    public static LookupFragment newInstance(String path, String fileName) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("fileName", fileName);
        LookupFragment fragment = new LookupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lookup;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        String path = bundle.getString("path");
        String fileName = bundle.getString("fileName");
        TextView tvName = view.findViewById(R.id.tv_file_name);
        tvName.setText(fileName);
        mDocView = view.findViewById(R.id.reader_view);
        mTvPage = view.findViewById(R.id.tv_page);
        openPDF(path);
    }

    @Override
    protected String setupTitle() {
        return "查看合同";
    }

    private void openPDF(String filePath) {
        core = openFile(filePath);
        if (core == null) {
            ToastUtil.showToast("文件打开失败", false);
            return;
        }
        mDocView.setAdapter(new PageAdapter(_mActivity, core));
        mDocView.setOnScrollListener(this);
    }

    private MuPDFCore openFile(String path) {
        MuPDFCore core = null;
        try {
            // The field is set before the page count is read; on failure the method returns its
            // still-null local, which openPDF treats as an open failure.
            this.core = new MuPDFCore(path);
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it is caught as well
            return core;
        }
        // Starts the label on page one, e.g. "1/12" for a twelve-page file.
        mTvPage.setText("1/" + this.core.countPages());
        core = this.core;
        return core;
    }

    @Override
    public void onScrollChange(int position) {
        // The displayed index is zero-based, so index 2 of a 10-page file shows "3/10".
        mTvPage.setText((mDocView.getDisplayedViewIndex() + 1) + "/" + core.countPages());
    }
}
