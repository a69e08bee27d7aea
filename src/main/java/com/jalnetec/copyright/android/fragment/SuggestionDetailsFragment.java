/*
 * Shows a single feedback entry taken from the arguments: its description, its contact and a
 * five-column grid of its images. The item is unpacked in onCreate and then used in initView. When
 * the item has no images, the picture section is hidden instead of building the grid.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.PhotoItemAdapter;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.bean.SuggestionItem;
import com.jalnetec.copyright.android.utils.ConvertUtils;
import com.jalnetec.copyright.android.utils.DisplayUtils;

import java.util.List;

/**
 * 反馈详情
 */
public class SuggestionDetailsFragment extends BaseSimpleFragment implements BaseQuickAdapter.OnItemClickListener{

    private static final String BUNDLE_KEY_ITEM = "bundle_key_item";

    private TextView mTvContent;
    private TextView mTvContact;
    private View mPictureView;

    private SuggestionItem mItem;

    public static SuggestionDetailsFragment newInstance(SuggestionItem item){
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_ITEM, item);
        SuggestionDetailsFragment fragment = new SuggestionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Holds the entry passed to newInstance; initView reads from it directly.
            mItem = bundle.getParcelable(BUNDLE_KEY_ITEM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggestion_details;
    }

    @Override
    protected String setupTitle() {
        return "反馈详情";
    }

    @Override
    protected void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvContent.setText(mItem.getDescribe());

        mTvContact = view.findViewById(R.id.tv_contact);
        mTvContact.setText(mItem.getContact());

        mPictureView = view.findViewById(R.id.ll_picture);
        List<String> images = mItem.getImages();
        // A null or empty image list hides the whole picture section rather than showing an empty
        // grid.
        if (images != null && !images.isEmpty()){
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 5));

            int screenWidth = DisplayUtils.getScreenWidth(_mActivity);
            int horSpace = ConvertUtils.dp2px(80);

            // Each cell is a fifth of the screen width less 80dp of margins; on a 1080 px screen
            // where dp2px(80) gives 240 px, (1080 − 240) / 5 = 168 px.
            PhotoItemAdapter adapter = new PhotoItemAdapter(images, (screenWidth - horSpace) / 5);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }else{
            mPictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
