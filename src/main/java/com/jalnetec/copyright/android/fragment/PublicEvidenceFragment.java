/*
 * Shows one public evidence record loaded by id and lets the user share, browse, copy or open its
 * first file. onCreate reads the id from the arguments, and initData requests the record with the
 * base class's handler. onParseEntry maps the JSON onto PublicEvidence, and executeSuccessEntry
 * binds it, shows a type icon and downloads the first file, whose callback sets the final page
 * state. The record and its first file are kept in fields for onClick and open() to use.
 */
package com.jalnetec.copyright.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.PublicEvidence;
import com.jalnetec.copyright.android.databinding.FragmentPublicEvidenceBinding;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.GlideHelper;
import com.jalnetec.copyright.android.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class PublicEvidenceFragment extends BaseEvidenceFragment<PublicEvidence,
        FragmentPublicEvidenceBinding> {

    /**
     * Key under which newInstance stores the evidence id and onCreate reads it back.
     */
    private static final String KEY_EVIDENCE_ID = "key_evidence_id";

    /**
     * Set in executeSuccessEntry and read by the share, browse and copy branches of onClick.
     */
    private PublicEvidence mEntry;
    private String mId;
    /**
     * First file of the record; it drives the icon, the download target, the PDF check and the
     * hash copied by the file-hash click.
     */
    private EvidenceFile mEvidenceFile;
    private List<EvidenceFile> mEvidenceFiles;

    public static PublicEvidenceFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(KEY_EVIDENCE_ID, id);
        PublicEvidenceFragment fragment = new PublicEvidenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mId stays null and that null is what initData sends.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString(KEY_EVIDENCE_ID);
        }
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected boolean isEncryption() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_evidence;
    }

    @Override
    protected void initData() {
        ApiFactory.doGetPublicEvidenceById(mId, getHandler());
    }

    @Override
    protected PublicEvidence onParseEntry(String jsonStr) {
        // fastjson fills PublicEvidence by matching JSON keys to its properties.
        return JSON.parseObject(jsonStr, PublicEvidence.class);
    }

    @Override
    protected void executeSuccessEntry(PublicEvidence entry) {
        mEntry = entry;
        super.executeSuccessEntry(entry);
        mBinding.setItem(entry);
        mBinding.setOnClickListener(this);
        // The formatted creation time is followed by the literal text "(ts)".
        mBinding.tvTime.setText(String.format("%s(ts)",
                TimeUtils.millis2String(entry.getCreateTime())));
        mEvidenceFiles = entry.getEvidenceFiles();
        // With no files, the icon and download steps are skipped and the page shows at once.
        // mEvidenceFile then keeps its previous value, which is null on first load.
        if (mEvidenceFiles == null || mEvidenceFiles.isEmpty()) {
            setState(1);
            return;
        }
        // Only index 0 is shown and downloaded here, and open() also uses index 0.
        mEvidenceFile = mEvidenceFiles.get(0);
        //按照格式加载图片
        int drawable = GlideHelper.createDrawable(
                FileUtils.getFileType(mEvidenceFile.getPathWrapper()));
        mBinding.ivIcon.setImageResource(drawable);
        //本地文件路径
        String evidencePath = EvidenceHelper.createEvidencePath(mEvidenceFile.getPath(),
                mEvidenceFile.getSuffix());
        // No state is set here; the page waits for mDownloadHandler to call setState.
        ApiFactory.doDownloadFile(mEvidenceFile.getPath(), evidencePath,
                mDownloadHandler);
    }

    /**
     * On success a non-PDF download replaces the type icon with the downloaded image, and a PDF
     * keeps the type icon; both cases end in state 1, while failure gives state 2 with the
     * message.
     */
    private BaseHttpCallBack mDownloadHandler = new BaseHttpCallBack() {

        @Override
        public void onSuccess(String filePath) {
            // Lowercasing makes "PDF" and "pdf" both skip image loading; the suffix must be
            // non-null here.
            if (!TextUtils.equals("pdf", mEvidenceFile.getSuffix().toLowerCase())) {
                GlideHelper.loadImage(_mActivity, mBinding.ivIcon, new File(filePath));
            }
            setState(1);
        }

        @Override
        public void onFailure(String message) {
            setState(2, message);
        }
    };


    /**
     * Left empty, so the base behaviour here is replaced, and the final state comes only from the
     * setState calls above.
     */
    @Override
    protected void executeSuccessEntryComplete() {
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class still handles its own clicks.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_share:
                //分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mEntry.getHome());
                shareIntent = Intent.createChooser(shareIntent, mEntry.getTitle());
                startActivity(shareIntent);
                break;
            case R.id.iv_icon:
                open();
                break;
            case R.id.tv_look:
                start(BrowserFragment.newInstance(mEntry.getHome()));
                break;
            case R.id.tv_copy:
                copyText(mEntry.getHome());
                break;
            case R.id.tv_address:
                copyText(mEntry.getAddress());
                break;
            case R.id.tv_file_hash:
                // The record may have no files, so there may be no hash to copy.
                if (mEvidenceFile != null) {
                    copyText(mEvidenceFile.getFileHash());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the first file at index 0 and does nothing when the list is empty or its first item is
     * null.
     */
    private void open() {
        if (mEvidenceFiles == null || mEvidenceFiles.isEmpty()) {
            return;
        }
        EvidenceFile item = mEvidenceFiles.get(0);
        if (item != null) {
            openEvidenceFile(0, item);
        }
    }
}
