package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.ItemAdapter2;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 助记词校验
 */
public class MnemonicConfirmFragment extends BaseSimpleFragment {
    /**
     * Fragment that makes the user rebuild the mnemonic by tapping shuffled words in the original
     * order. Only an exact match moves on to the password step.
     */
    private static final String KEY_MNEMONIC = "mnemonic";
    /**
     * Single space separator. It must match how the words are joined before the comparison on
     * confirm, and how MnemonicFragment joins them.
     */
    private static final String mRegex = " ";
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private Button mBtnConfirm;
    private String mStr;
    private String[] mnemonics;
    private ItemAdapter2 mItemAdapter;
    private ItemAdapter2 mItemAdapter2;

    public static MnemonicConfirmFragment newInstance(String mnemonic) {
        Bundle args = new Bundle();
        args.putString(KEY_MNEMONIC, mnemonic);
        MnemonicConfirmFragment fragment = new MnemonicConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mnemonic_confirm;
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
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStr = bundle.getString(KEY_MNEMONIC);
            if (!TextUtils.isEmpty(mStr)) {
                // For example, "a b c" becomes ["a","b","c"].
                mnemonics = mStr.split(mRegex);
            }
        }
        getStateLayout().setBackgroundResource(R.drawable.shape_mnemonic_bg);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        // The top grid starts empty and collects the words the user picks, in tap order.
        mItemAdapter = new ItemAdapter2(R.layout.recycler_item_confirm, null);
        mRecyclerView.setAdapter(mItemAdapter);
        mItemAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView2 = (RecyclerView) view.findViewById(R.id.recycler_view2);
        // A new ArrayList gives a resizable list, because Arrays.asList alone is fixed-size and
        // the adapters add and remove items.
        List<String> list = new ArrayList<>(Arrays.asList(mnemonics));
        // The pool is shuffled so its order does not give away the sequence.
        Collections.shuffle(list);
        mItemAdapter2 = new ItemAdapter2(R.layout.recycler_item_confirm, list);
        mRecyclerView2.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        mItemAdapter2.setOnItemClickListener(onItemClickListener2);
        mRecyclerView2.setAdapter(mItemAdapter2);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(view12 -> {
            DataStatisticsHelper.onEvent("AL00004");
            List<String> data = mItemAdapter.getData();
            //将list转为string并清掉 最后一个空格
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : data) {
                stringBuilder.append(str).append(" ");
            }
            // If nothing was picked, the click does nothing and shows no toast. Otherwise the
            // trailing space is dropped, so ["a","b"] gives "a b " and then "a b".
            if (stringBuilder.length() != 0) {
                String s2 = stringBuilder.substring(0, stringBuilder.length() - 1);
                // Compared with the original unsplit string, so every word and its position must
                // match.
                if (TextUtils.equals(mStr, s2)) {
                    startWithPop(SafePasswordFragment.newInstance(s2, true));
                } else {
                    ToastUtil.showToast("助记词不对，请重新选择", false);
                    // On a mismatch both grids reset: the picks are cleared and the pool is
                    // refilled, shuffled again.
                    mItemAdapter.replaceData(new ArrayList<>(0));
                    List<String> pool = new ArrayList<>(Arrays.asList(mnemonics));
                    Collections.shuffle(pool);
                    mItemAdapter2.replaceData(pool);
                }
            }
        });
    }

    /**
     * Tapping a picked word sends it back to the end of the pool, so each word is always in
     * exactly one grid.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        String str = (String) adapter.getItem(position);
        adapter.remove(position);
        mItemAdapter2.addData(str);
    };

    /**
     * Tapping a pool word appends it to the end of the picked sequence.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener2 = (adapter, view, position) -> {
        String str = (String) adapter.getItem(position);
        adapter.remove(position);
        mItemAdapter.addData(str);
    };

}
