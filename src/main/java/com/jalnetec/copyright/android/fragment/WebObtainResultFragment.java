/*
 * Shows the result of a web capture fetched from the server and lets the user fix it as evidence.
 * initData queries the capture and, by its status, shows state 3 for "doing", state 2 for "fail",
 * or binds the entry, builds a one-item list for the image viewer and shows state 1. Clicking the
 * picture opens the pager; any other click first downloads the captured file into the evidence
 * directory once, caches it in mFiles, then fixEvidence builds EvidenceParams and passes them to
 * putEvidence. A non-picture click needs mEntry loaded, because onClick reads its file URL.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceEnum;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.EvidenceParams;
import com.jalnetec.copyright.android.bean.WebObtainResult;
import com.jalnetec.copyright.android.databinding.FragmentWebObatinResultBinding;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.AppUtils;
import com.jalnetec.copyright.android.utils.GlideHelper;
import com.jalnetec.copyright.android.utils.TimeUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class WebObtainResultFragment extends BasePutEvidenceFragment<FragmentWebObatinResultBinding> implements View.OnClickListener {

    //取证内容
    private WebObtainResult mEntry;
    /**
     * Remote file URL wrapped for the image pager; it is only set when the capture has finished,
     * and stays null while the status is "doing" or "fail".
     */
    private ArrayList<EvidenceFile> mEvidenceFiles;

    //本地下载缓存
    private List<EvidenceFile> mFiles;
    //保存参数
    private EvidenceParams mEvidenceParams;


    public static WebObtainResultFragment newInstance() {
        return new WebObtainResultFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_obatin_result;
    }

    @Override
    protected String setupTitle() {
        return "详情";
    }

    @Override
    protected void initData() {

        ApiFactory.doQueryWebObtain(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                mEntry = JSON.parseObject(result, WebObtainResult.class);
                // State 3 uses the dedicated layout installed in initView, so an unfinished
                // capture gets its own view rather than an error.
                if(TextUtils.equals("doing", mEntry.getStatus())) {
                    setState(3);
                } else if(TextUtils.equals("fail", mEntry.getStatus())) {
                    setState(2, "网页取证失败，请退出重试！");
                } else {
                    mBinding.setItem(mEntry);
                    mBinding.tvTime.setText(TimeUtils.millis2String(mEntry.getCreateTime()));

                    GlideHelper.loadImage(_mActivity, mBinding.ivPicture, mEntry.getFileUrl());
                    EvidenceFile file = new EvidenceFile();
                    file.setPath(mEntry.getFileUrl());
                    mEvidenceFiles = new ArrayList<>();
                    mEvidenceFiles.add(file);

                    setState(1);
                }
            }

            @Override
            public void onFailure(String msg) {
                setState(2, msg);
            }
        });
    }

    @Override
    protected boolean isEncryption() {
        return false;
    }

    @Override
    public boolean initTitle(AppToolbar appToolbar) {
        ImageView iv = appToolbar.creatRightView(ImageView.class);
        iv.setImageResource(R.drawable.ic_note);
        iv.setOnClickListener(v -> {
        });
        return super.initTitle(appToolbar);
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }


    @Override
    protected void initView(View v) {
        mBinding.setOnClickListener(this);

        // Swaps state 3's layout before any data arrives, so initData's "doing" branch shows this
        // layout.
        getStateLayout().setStateLayout(3, R.layout.layout_empty_web_obtain_result);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_picture) {
            start(ImagePagerFragment.newInstance(0, mEvidenceFiles));
        } else {
            // Download happens only while mFiles is null; after a failure it stays null, so the
            // next click tries again.
            if(mFiles == null) {
                //缓存文件
                String fileUrl = mEntry.getFileUrl();
                // The URL is split at every dot and only the first two pieces are used, e.g.
                // "abc.png" gives fileId "abc" and suffix "png". A piece from this split never
                // contains a dot, so createEvidencePath always appends the suffix; a URL with no
                // dot has no split[1] and throws.
                String[] split = fileUrl.split("\\.");
                String evidencePath = EvidenceHelper.createEvidencePath(split[0], split[1]);
                showProgressDialog("加载中...");
                ApiFactory.doDownloadFile(fileUrl, evidencePath, new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // The callback's result string builds the single EvidenceFile that becomes
                        // the cached list.
                        EvidenceFile file = new EvidenceFile(result);
                        mFiles = new ArrayList<>(1);
                        mFiles.add(file);
                        fixEvidence();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg, false);
                        dismissProgressDialog();
                    }
                });
            } else {
                fixEvidence();
            }
        }
    }

    private void fixEvidence() {
        mEvidenceParams = new EvidenceParams();
        mEvidenceParams.setName(mEntry.getName());
        mEvidenceParams.setAddress(CacheManager.getInstance().getAddress());
        mEvidenceParams.setCategory(EvidenceEnum.WEB.name);
        mEvidenceParams.setItemId(mEntry.getWebEvidenceId());
        // Size comes from the first and only cached file, so mFiles must be non-empty here.
        mEvidenceParams.setSize(mFiles.get(0).getSize());
        mEvidenceParams.setCompanyId(CacheManager.getInstance().getCompanyId());
        mEvidenceParams.setStore("cloud");

        // Same "OS branch|device id" format as EvidenceHelper.sDevice, built here from the
        // activity instead.
        mEvidenceParams.setResource(AppUtils.getOsBranch()+"|"+AppUtils.getUniqueDeviceId(_mActivity));

        // Hands the params and the cached one-file list to the base class's upload.
        putEvidence(mEvidenceParams, mFiles);
    }

    @Override
    protected void putEvidenceComplete() {
        ToastUtil.showToast("固证成功", true);
        Bundle bundle = new Bundle();
        // Position 2 is passed as a new bundle to the existing MainFragment, which SINGLETASK
        // brings back rather than creating a new instance.
        bundle.putInt(MainFragment.BUNDLE_KEY_POSITION, 2);
        MainFragment mainFragment = findFragment(MainFragment.class);
        mainFragment.putNewBundle(bundle);
        start(mainFragment, SINGLETASK);
    }
}
