/*
 * Shows one online evidence record, fetched by the id in its arguments, by binding it to the
 * layout and listing its files in a RecyclerView. initData sends the detail request with the base
 * class's handler. onParseEntry and executeSuccessEntry are the overrides that turn the response
 * into a BaseEvidence and display it. Tapping a file row opens that file, and tapping a child view
 * inside a row copies the file's hash.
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
import com.jalnetec.copyright.android.bean.BaseEvidence;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.databinding.FragmentOnlineEvidenceBinding;
import com.jalnetec.copyright.android.net.ApiFactory;

public class OnlineEvidenceFragment extends BaseEvidenceFragment<BaseEvidence, FragmentOnlineEvidenceBinding>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final String KEY_EVIDENCE_ID = "key_evidence_id";

    public static OnlineEvidenceFragment newInstance(String evidenceId) {
        Bundle args = new Bundle();
        args.putString(KEY_EVIDENCE_ID, evidenceId);
        OnlineEvidenceFragment fragment = new OnlineEvidenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EvidenceFileAdapter mAdapter;
    private String mId;
    /**
     * Holds the last record passed to executeSuccessEntry.
     */
    private BaseEvidence mEntry;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments mId stays null and is sent to the request as it is.
        if (args != null) {
            mId = args.getString(KEY_EVIDENCE_ID);
        }
    }

    @Override
    protected boolean isEnableBinding() {
        // Opts into data binding. executeSuccessEntry relies on mBinding to show the record.
        return true;
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Row clicks and child-view clicks both call back into this fragment.
        mAdapter = new EvidenceFileAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected BaseEvidence onParseEntry(String json) {
        return JSON.parseObject(json, BaseEvidence.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_evidence;
    }

    @Override
    protected void initData() {
        ApiFactory.doGetEvidenceDetailById(mId, getHandler());
    }

    @Override
    protected void executeSuccessEntry(BaseEvidence entry) {
        // Stored before the base call, so the record is already in place while super runs.
        mEntry = entry;
        super.executeSuccessEntry(entry);
        mBinding.setItem(entry);
        // replaceData swaps the whole list for the files of the newly loaded record.
        mAdapter.replaceData(entry.getEvidenceFiles());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EvidenceFile entryFile = (EvidenceFile) adapter.getItem(position);
        // A null item is ignored. Otherwise the row's position and file go to openEvidenceFile.
        if (entryFile != null) {
            openEvidenceFile(position, entryFile);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        EvidenceFile item = (EvidenceFile) adapter.getItem(position);
        if (item != null) {
            // The tapped view is not checked, so any child click in a row copies that row's file
            // hash.
            copyText(item.getFileHash());
        }
    }
}
