/*
 * Shows one web-evidence record fetched by id and lets the user act on its notary custody letter.
 * newInstance stores the id, initData requests the record, and onParseEntry turns the JSON into a
 * WebEvidence. executeSuccessEntry then fills the labels and downloads the first evidence file,
 * whose handler previews it unless it is a PDF. mEntry and mEvidenceFile are set in
 * executeSuccessEntry and read later by the click handlers and the download callback, so those
 * depend on the record having arrived first.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.WebEvidence;
import com.jalnetec.copyright.android.databinding.FragmentWebEvidenceBinding;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.GlideHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;

import java.io.File;
import java.util.List;

public class WebEvidenceFragment extends BaseEvidenceFragment<WebEvidence, FragmentWebEvidenceBinding> {
    private static final String KEY_ID = "key_id";
    private String mId;
    private WebEvidence mEntry;
    private EvidenceFile mEvidenceFile;
    /**
     * Moves the page to state 1 after a successful download, or to state 2 with the message on
     * failure. mEvidenceFile is assigned before the download starts, so it is set when this runs.
     */
    private BaseHttpCallBack mDownloadHandler = new BaseHttpCallBack() {

        @Override
        public void onSuccess(String path) {
            // The suffix is lower-cased first, so "PDF" also counts as a PDF and gets no image
            // preview.
            if (!TextUtils.equals("pdf", mEvidenceFile.getSuffix().toLowerCase())) {
                GlideHelper.loadImage(_mActivity, mBinding.ivPicture, new File(path));
            }
            setState(1);
        }

        @Override
        public void onFailure(String msg) {
            setState(2, msg);
        }
    };

    public static WebEvidenceFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        WebEvidenceFragment fragment = new WebEvidenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString(KEY_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_evidence;
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mBinding.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ApiFactory.doGetWebEvidenceById(mId, getHandler());
    }

    @Override
    protected WebEvidence onParseEntry(String jsonStr) {
        return JSON.parseObject(jsonStr, WebEvidence.class);
    }

    @Override
    protected void executeSuccessEntry(WebEvidence entry) {
        mEntry = entry;
        super.executeSuccessEntry(entry);
        mBinding.tvBizId.setText("业务编号：" + entry.getItemId());
        mBinding.tvBizName.setText("业务名称：" + entry.getName());
        // The label has three cases. A stored letter gives the view-certificate text, no letter
        // with apply equal to "yes" gives the in-progress text, and anything else gives the apply
        // text.
        mBinding.tvApply2.setText(TextUtils.isEmpty(entry.getStoreLetter()) ?
                (TextUtils.equals("yes", entry.getApply()) ? "公证处保管证明申请中" : "申请公证处保管证明") : "查看公证处保管证明");
        List<EvidenceFile> files = entry.getEvidenceFiles();
        // Only the first evidence file is downloaded and previewed. With a null or empty list no
        // download starts and mEvidenceFile keeps its earlier value.
        if (files != null && !files.isEmpty()) {
            mEvidenceFile = files.get(0);
            // The save location comes from the file's server path and suffix, while the download
            // is requested by the file's name.
            String savePath = EvidenceHelper.createEvidencePath(mEvidenceFile.getPath(), mEvidenceFile.getSuffix());
            ApiFactory.doDownloadFile(mEvidenceFile.getName(), savePath, mDownloadHandler);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_download:
            case R.id.tv_apply:
                ToastUtil.showToast("正在开发中...", false);
                break;
            // An existing letter opens in the PDF viewer and apply equal to "no" starts an
            // application. Every other apply value, null included, asks the server whether the
            // letter is ready.
            case R.id.tv_apply_2:
                if (!TextUtils.isEmpty(mEntry.getStoreLetter())) {
                    start(PDFViewFragment.newInstance(mEntry.getStoreLetter(), false));
                } else if (TextUtils.equals("no", mEntry.getApply())) {
                    applyStoreLetter();
                } else {
                    queryStoreLetter();
                }
                break;
            case R.id.iv_picture:
                // Opens the previewed file, which is the first of the record's evidence files, at
                // position 0.
                openEvidenceFile(0, mEvidenceFile);
                break;
        }
    }

    /**
     * Asks the server for this record's letter and stores the "storeLetter" field in mEntry. The
     * label switches to the view text once a letter exists and otherwise stays on the in-progress
     * text. Unlike applyStoreLetter it does not open the viewer, so the user taps again to view.
     */
    private void queryStoreLetter() {
        mBinding.tvApply2.startLoading();
        ApiFactory.doGetStoreLetterById(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                mBinding.tvApply2.stopLoading();
                JSONObject jsonObject = JSON.parseObject(result);
                String storeLetter = jsonObject.getString("storeLetter");
                mEntry.setStoreLetter(storeLetter);
                mBinding.tvApply2.setText(TextUtils.isEmpty(mEntry.getStoreLetter()) ? "公证处保管证明申请中" : "查看公证处保管证明");
            }

            @Override
            public void onFailure(String msg) {
                mBinding.tvApply2.stopLoading();
                ToastUtil.showToast(msg, false);
            }
        });
    }

    private void applyStoreLetter() {
        mBinding.tvApply2.startLoading();
        ApiFactory.doApplyStoreLetter(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                mBinding.tvApply2.stopLoading();
                JSONObject jsonObject = JSON.parseObject(result);
                String storeLetter = jsonObject.getString("storeLetter");
                mEntry.setStoreLetter(storeLetter);
                // Marking the entry as applied makes the next tap query for the letter instead of
                // applying again.
                mEntry.setApply("yes");
                boolean isEmpty = TextUtils.isEmpty(mEntry.getStoreLetter());
                mBinding.tvApply2.setText(isEmpty ? "公证处保管证明申请中" : "查看公证处保管证明");
                // A letter returned straight away opens at once; otherwise a toast says the
                // application is in progress.
                if (!isEmpty) {
                    start(PDFViewFragment.newInstance(mEntry.getStoreLetter(), false));
                } else {
                    ToastUtil.showToast("公证处保管证明申请中", false);
                }
            }

            @Override
            public void onFailure(String msg) {
                mBinding.tvApply2.stopLoading();
                ToastUtil.showToast(msg, false);
            }
        });
    }
}
