/*
 * Shows an existing mnemonic, passed as a string array, read-only in a three-column grid with
 * dividers. newInstance puts the array in the arguments. initView reads the array back and builds
 * the adapter, and initData then fills that adapter from mArray. initData therefore needs initView
 * to have run first. Since nothing is generated, the loading state is turned off.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.MnemonicAdapter;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.widget.GridItemDecoration;

import java.util.Arrays;

/**
 * 查看助记词
 */
public class MnemonicLookFragment extends BaseFragment{
    private static final String KEY_ARRAY="array";
    private String mnemonicStr;
    private MnemonicAdapter mAdapter;
    private String[] mArray;
    private RecyclerView mRecyclerView;

    /**
     * The words go in as an array, unlike the confirm screen, which takes one space-joined string.
     */
    public static MnemonicLookFragment newInstance(String[] array) {
        Bundle args = new Bundle();
        args.putStringArray(KEY_ARRAY,array);
        MnemonicLookFragment fragment = new MnemonicLookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initTitle(AppToolbar mAppToolbar) {
        ImageView leftView = mAppToolbar.creatLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.selector_arrow_blue));
        leftView.setOnClickListener(view -> pop());
        mTitleView = mAppToolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(20);
        mTitleView.setText(setupTitle());
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mAppToolbar.build(false);
        return true;
    }

    @Override
    protected boolean isShowLoading() {
        // Returns false because the words are already in hand and load at once.
        return false;
    }

    @Override
    protected void initData() {
        // Arrays.asList gives a fixed-size view of mArray, which suits this grid because it only
        // displays the words and never removes any.
        mAdapter.replaceData(Arrays.asList(mArray));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mnemonic_look;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle=getArguments();
        if(bundle!=null){
            // mArray stays unset when there are no arguments.
            mArray=bundle.getStringArray(KEY_ARRAY);
        }
        getStateLayout().setBackgroundResource(R.drawable.shape_mnemonic_bg);
        mRecyclerView=view.findViewById(R.id.recycler_view);
        // Uses the same divider setup as MnemonicFragment so the viewing grid looks like the
        // generation grid.
        GridItemDecoration decoration=new GridItemDecoration.Builder(_mActivity)
                .setHorizontalSpan(1)
                .setVerticalSpan(1)
                .setColorResource(R.color.colorTextSecond)
                .setShowLastLine(false)
                .build();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity,3));
        mAdapter = new MnemonicAdapter(R.layout.recycler_item_mnemonic);
        mRecyclerView.setAdapter(mAdapter);

    }
}
