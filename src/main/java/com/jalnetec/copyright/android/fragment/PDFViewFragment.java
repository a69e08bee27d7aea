/*
 * Displays a PDF with MuPDF in a ReaderView, either from a local path given as the file id or
 * after downloading the remote file the id names. In both cases openFile builds a MuPDFCore and
 * keeps it in core. Only a non-null result attaches a PageAdapter and sets state 1; a failed open
 * or download sets state 2 with a message. The file id also serves as the page title.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.artifex.mupdf.viewer.MuPDFCore;
import com.artifex.mupdf.viewer.PageAdapter;
import com.artifex.mupdf.viewer.ReaderView;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;

/**
 * PDF 查看界面
 */
public class PDFViewFragment extends BaseFragment {
    private static final String TAG = PDFViewFragment.class.getSimpleName();
    private static final String KEY_FILE_ID = "file_id";
    private static final String KEY_LOCAL_FLAG = "local_flag";

    public static PDFViewFragment newInstance(String fileId, boolean localFlag) {
        Bundle args = new Bundle();
        args.putString(KEY_FILE_ID, fileId);
        args.putBoolean(KEY_LOCAL_FLAG, localFlag);
        PDFViewFragment fragment = new PDFViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String mFileId;
    /**
     * False unless the arguments set it, which selects the download branch in initData.
     */
    private boolean mLocalFlag;
    private MuPDFCore core;
    private ReaderView mDocView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mFileId = args.getString(KEY_FILE_ID);
            mLocalFlag = args.getBoolean(KEY_LOCAL_FLAG);
        }
    }

    @Override
    protected String setupTitle() {
        // Whatever id was passed, whether a path or a file name, is shown as the title.
        return mFileId;
    }

    @Override
    protected void initView(View rootView) {
        mDocView = rootView.findViewById(R.id.reader_view);
    }

    @Override
    protected void initData() {
        if (mLocalFlag) {//直接读文件打开
            // A file that does not open shows the error state.
            if (openFile(mFileId) == null) {
                setState(2, "文件打开失败");
                return;
            }
            // The adapter reads its pages from the core that openFile just stored.
            mDocView.setAdapter(new PageAdapter(_mActivity, core));
            setState(1);
        } else {//查看网络文件
            // Splits on a literal dot, e.g. "abc123.pdf" gives hash "abc123" and suffix "pdf". Any
            // id without exactly one dot sends no request and leaves the state unchanged.
            String[] strings = mFileId.split("\\.");
            if (strings.length == 2) {
                String fileHash = strings[0];
                String suffix = strings[1];
                // The download target path is built from the hash and suffix, while the full id is
                // what gets requested.
                String destPath = EvidenceHelper.createEvidencePath(fileHash, suffix);
                ApiFactory.doDownloadFile(mFileId, destPath, new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The string handed to onSuccess is opened as the file's path.
                        if (openFile(json) == null) {
                            setState(2, "文件打开失败");
                            return;
                        }
                        mDocView.setAdapter(new PageAdapter(_mActivity, core));
                        setState(1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed download shows the callback's message in the error state.
                        setState(2, message);
                    }
                });
            }
        }
    }

    /**
     * Returns null on any Exception or OutOfMemoryError so callers can show state 2. On success
     * the new core replaces the field that PageAdapter is built from.
     */
    private MuPDFCore openFile(String path) {
        try {
            this.core = new MuPDFCore(path);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
        return this.core;
    }
}
