/*
 * Creates a fresh mnemonic and shows its words in a three-column grid with thin dividers.
 * Generation runs through SingleThreadExecutor. The completion callback joins the words into
 * mnemonicStr, fills the adapter and calls setState(1). The backup button opens the confirm
 * screen, while the later link skips confirmation and goes straight to SafePasswordFragment. Both
 * pass mnemonicStr, which is set only in the completion callback.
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
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;
import com.jalnetec.copyright.android.widget.GridItemDecoration;

import java.util.List;

/**
 * 助记词主页面
 */
public class MnemonicFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The space-joined phrase built in onCompleted; both navigation paths hand it on.
     */
    private String mnemonicStr;
    private MnemonicAdapter mAdapter;

    public static MnemonicFragment newInstance() {
        Bundle args = new Bundle();
        MnemonicFragment fragment = new MnemonicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initTitle(AppToolbar mAppToolbar) {
        ImageView leftView = mAppToolbar.creatLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_white));
        leftView.setOnClickListener(view -> pop());
        mTitleView = mAppToolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(20);
        mTitleView.setText(setupTitle());
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mAppToolbar.build(false);
        TextView rightView = mAppToolbar.creatRightView(TextView.class);
        rightView.setText("帮助");
        rightView.setTextSize(16);
        rightView.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorWhite));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help label opens a fixed web page inside BrowserFragment, pushed on top of
                // this screen.
                start(BrowserFragment.newInstance("https://www.company.example/help.html#header-n40"));
            }
        });
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mnemonic;
    }

    @Override
    protected void initView(View view) {
        getStateLayout().setBackgroundResource(R.drawable.shape_mnemonic_bg);
        RecyclerView recyclerView=view.findViewById(R.id.recycler_view);
        // Draws dividers of span 1 in colorTextSecond between cells, without a line after the last
        // row.
        GridItemDecoration decoration=new GridItemDecoration.Builder(_mActivity)
                .setHorizontalSpan(1)
                .setVerticalSpan(1)
                .setColorResource(R.color.colorTextSecond)
                .setShowLastLine(false)
                .build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity,3));
        // The adapter starts empty; its words arrive only when generation completes.
        mAdapter = new MnemonicAdapter(R.layout.recycler_item_mnemonic);
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.btn_backup).setOnClickListener(this);
        view.findViewById(R.id.tv_later).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<List<String>>(){
            @Override
            public List<String> runInBackground() {
                // BlockChainHelper produces the word list; the task returns it for onCompleted.
                return BlockChainHelper.generateMnemonics();
            }

            @Override
            public void onCompleted(List<String> list) {
                // Appending a space after every word and then cutting the final character joins
                // them, e.g. ["w1", "w2"] gives "w1 w2".
                StringBuilder stringBuilder=new StringBuilder();
                for(String str:list){
                    stringBuilder.append(str).append(" ");
                }
                mnemonicStr=stringBuilder.substring(0,stringBuilder.length()-1);
                // The grid gets the list itself, while the joined string is what later screens
                // receive.
                mAdapter.replaceData(list);
                setState(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_backup and tv_later have this listener, so the else branch handles tv_later.
        // startWithPop on both paths removes this screen, so going back does not show the same
        // phrase again.
        if(v.getId()==R.id.btn_backup){
            DataStatisticsHelper.onEvent(EventId.AL00002);
            startWithPop(MnemonicConfirmFragment.newInstance(mnemonicStr));
        }else{
            DataStatisticsHelper.onEvent(EventId.AL00003);
            startWithPop(SafePasswordFragment.newInstance(mnemonicStr,true));

        }
    }
}
