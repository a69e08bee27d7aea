/*
 * Shows the details of one registration certificate. onCreate reads the evidence id from the
 * arguments, and initData fetches the detail through the base class handler. onParseEntry turns
 * the JSON into a CrEvidence, and executeSuccessEntry binds it to the data-binding layout and
 * fills the file list. Tapping a file row opens that file, and tapping a clickable child view in a
 * row copies the file's hash.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.EvidenceFileAdapter;
import com.jalnetec.copyright.android.bean.CrEvidence;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.databinding.FragmentCrEvidenceBinding;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.utils.ToastUtil;

/**
 * 功能： 登记证书 预览
 */
public class CrEvidenceFragment extends BaseEvidenceFragment<CrEvidence, FragmentCrEvidenceBinding> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final String KEY_ID = "key_id";

    private EvidenceFileAdapter mAdapter;


    public static CrEvidenceFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        CrEvidenceFragment fragment = new CrEvidenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set only from the arguments in onCreate; it stays null if the fragment is created without
     * arguments instead of through newInstance.
     */
    private String mEvidenceId;
    private CrEvidence mEntry;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEvidenceId = bundle.getString(KEY_ID);
        }
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cr_evidence;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new EvidenceFileAdapter();
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        ApiFactory.doGetEvidenceDetailById(mEvidenceId, getHandler());
    }

    @Override
    protected CrEvidence onParseEntry(String json) {
        return JSON.parseObject(json, CrEvidence.class);
    }


    @Override
    protected void executeSuccessEntry(CrEvidence entry) {
        mEntry = entry;
        super.executeSuccessEntry(entry);
        mBinding.setItem(entry);
        // replaceData swaps the whole list, so fetching again does not append duplicate files.
        mAdapter.replaceData(entry.getEvidenceFiles());
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class click handling still applies; tv_download
        // here only shows a toast.
        super.onClick(v);
        if (v.getId() == R.id.tv_download) {
            ToastUtil.showToast("正在开发中...", false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EvidenceFile item = (EvidenceFile) adapter.getItem(position);
        // The null check skips positions for which the adapter returns no item.
        if (item != null) {
            openEvidenceFile(position, item);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        EvidenceFile item = (EvidenceFile) adapter.getItem(position);
        if (item != null) {
            copyText(item.getFileHash());
        }
    }

}
