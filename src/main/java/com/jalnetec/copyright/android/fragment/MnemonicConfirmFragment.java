/*
 * Lets the user prove they have the mnemonic phrase by tapping its words back into order. The
 * phrase from the arguments is split into words and shuffled into a pool grid. Tapping a pool word
 * moves it to the end of the picked grid, and tapping a picked word sends it back to the pool, so
 * the two adapters between them hold the phrase's words. Confirm rejoins the picked words and
 * compares the result with the original string. A match replaces this screen with
 * SafePasswordFragment; a mismatch resets both grids.
 */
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
import com.jalnetec.copyright.android.adapter.MnemonicConfirmAdapter;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 助记词校验
 */
public class MnemonicConfirmFragment extends BaseSimpleFragment {
    private static final String KEY_MNEMONIC = "mnemonic";
    /**
     * Splitting on a single space means two adjacent spaces yield an empty word, e.g. "a  b" gives
     * ["a", "", "b"].
     */
    private static final String mRegex = " ";
    private RecyclerView mPickedRecyclerView;
    private RecyclerView mPoolRecyclerView;
    private Button mBtnConfirm;
    private String mMnemonic;
    /**
     * Words of mMnemonic, kept so that a failed confirm can rebuild the pool from them.
     */
    private String[] mnemonics;
    private MnemonicConfirmAdapter mPickedAdapter;
    private MnemonicConfirmAdapter mPoolAdapter;

    /**
     * The phrase travels in the arguments under KEY_MNEMONIC, and initView reads it back from
     * there.
     */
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
            // mnemonics is filled only when the argument holds a non-empty phrase.
            mMnemonic = bundle.getString(KEY_MNEMONIC);
            if (!TextUtils.isEmpty(mMnemonic)) {
                mnemonics = mMnemonic.split(mRegex);
            }
        }
        getStateLayout().setBackgroundResource(R.drawable.shape_mnemonic_bg);
        mPickedRecyclerView = view.findViewById(R.id.recycler_view);
        mPickedRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        // The picked grid starts without data and grows only through the pool grid's click
        // listener.
        mPickedAdapter = new MnemonicConfirmAdapter(R.layout.recycler_item_confirm, null);
        mPickedRecyclerView.setAdapter(mPickedAdapter);
        mPickedAdapter.setOnItemClickListener(onPickedItemClickListener);
        mPoolRecyclerView = view.findViewById(R.id.recycler_view2);
        // The words are copied into an ArrayList because Arrays.asList is fixed-size, and the
        // adapters remove items from their lists on every tap.
        List<String> list = new ArrayList<>(Arrays.asList(mnemonics));
        Collections.shuffle(list);
        mPoolAdapter = new MnemonicConfirmAdapter(R.layout.recycler_item_confirm, list);
        mPoolRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        mPoolAdapter.setOnItemClickListener(onPoolItemClickListener);
        mPoolRecyclerView.setAdapter(mPoolAdapter);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(v -> {
            DataStatisticsHelper.onEvent(EventId.AL00004);
            List<String> data = mPickedAdapter.getData();
            //将list转为string并清掉 最后一个空格
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : data) {
                stringBuilder.append(str).append(" ");
            }
            // With nothing picked, a tap on confirm does nothing: no toast and no reset.
            if (stringBuilder.length() != 0) {
                // Each word was followed by a space, so dropping the last character gives the
                // phrase, e.g. "a b " becomes "a b".
                String picked = stringBuilder.substring(0, stringBuilder.length() - 1);
                // The check is an exact string match, so the same words in a different order fail.
                if (TextUtils.equals(mMnemonic, picked)) {
                    startWithPop(SafePasswordFragment.newInstance(picked, true));
                } else {
                    ToastUtil.showToast("助记词不对，请重新选择", false);
                    // On a mismatch both grids reset: the picks are cleared and the pool is
                    // refilled, shuffled again.
                    mPickedAdapter.replaceData(new ArrayList<>(0));
                    List<String> pool = new ArrayList<>(Arrays.asList(mnemonics));
                    Collections.shuffle(pool);
                    mPoolAdapter.replaceData(pool);
                }
            }
        });
    }

    /**
     * Moves a tapped word out of the picked grid and back to the end of the pool.
     */
    private BaseQuickAdapter.OnItemClickListener onPickedItemClickListener = (adapter, view, position) -> {
        String str = (String) adapter.getItem(position);
        adapter.remove(position);
        mPoolAdapter.addData(str);
    };

    /**
     * Moves a tapped pool word to the end of the picked grid, which fixes its position in the
     * rebuilt phrase.
     */
    private BaseQuickAdapter.OnItemClickListener onPoolItemClickListener = (adapter, view, position) -> {
        String str = (String) adapter.getItem(position);
        adapter.remove(position);
        mPickedAdapter.addData(str);
    };

}
