/*
 * Collects feedback text, a contact and up to nine photos, then submits them. The two text fields
 * are edited on a separate InputFragment opened for a result. onFragmentResult writes the returned
 * text back, which fires the shared watcher that tracks the values, the character counter and the
 * submit button. The photo grid ends with an add cell until nine photos are chosen; picks arrive
 * in onActivityResult and removals in onItemChildClick, and both keep the n/9 label in step. When
 * photos are attached, submitting first uploads them, then mUploadHandler passes the returned ids
 * to the feedback request handled by mHandler.
 */
package com.jalnetec.copyright.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.PhotoAdapter;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.FileMultiItem;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.ConvertUtils;
import com.jalnetec.copyright.android.utils.DisplayUtils;
import com.jalnetec.copyright.android.utils.PickImageHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.nightlight.app.widget.DrawableCenterLoadingText;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈
 */

public class SuggestionFragment extends BaseSimpleFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {


    /**
     * Request codes that tell onFragmentResult which field the InputFragment text belongs to.
     */
    private static final int REQUEST_CODE_CONTENT = 100;

    private static final int REQUEST_CODE_CONTACT = 101;

    private TextView mTvContent;
    private TextView mTvContact;
    private TextView mTvCount;
    private TextView mTvPictureSize;

    private DrawableCenterLoadingText mBtnSubmit;

    private RecyclerView mRecyclerView;

    private PhotoAdapter mPhotoAdapter;

    private String mContent;
    private String mContact;

    private TextWatcherAdapter mTextWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // mContent is trimmed but the counter uses the untrimmed length, so "  ab" shows
            // 4/300.
            mContent = mTvContent.getText().toString().trim();
            mTvCount.setText(mTvContent.length() + "/300");

            mContact = mTvContact.getText().toString().trim();

            // Submit is enabled only when both trimmed values are non-blank.
            mBtnSubmit.setEnabled(!TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mContact));
        }
    };

    /**
     * First stage of a submit with photos: parses the "ids" array from the upload reply and sends
     * the feedback with those ids, while the spinner keeps running into the second request.
     */
    private BaseHttpCallBack mUploadHandler = new BaseHttpCallBack(){
        @Override
        public void onSuccess(String json) {
            List<String> ids = JSON.parseArray(JSON.parseObject(json).getString("ids"), String.class);
            ApiFactory.doSubmitSuggest(mContent, mContact, ids, mHandler);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
            mBtnSubmit.stopLoading();
        }
    };

    /**
     * Final stage of either submit path: success shows a toast and closes the page, while failure
     * keeps the form open for another try.
     */
    public BaseHttpCallBack mHandler = new BaseHttpCallBack(){
        @Override
        public void onSuccess(String json) {
            mBtnSubmit.stopLoading();
            ToastUtil.showToast("提交成功", true);
            pop();
        }

        @Override
        public void onFailure(String message) {
            mBtnSubmit.stopLoading();
            ToastUtil.showToast(message, false);
        }
    };

    public static SuggestionFragment newInstance(){
        Bundle args = new Bundle();
        SuggestionFragment fragment = new SuggestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "问题反馈";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggestion;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        TextView rightView = toolbar.creatRightView(TextView.class);
        rightView.setText("反馈记录");
        rightView.setTextSize(16);
        rightView.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorTextPrimary));
        rightView.setOnClickListener(v -> {
            start(SuggestionListFragment.newInstance());
        });
        return super.initTitle(toolbar);
    }

    @Override
    protected void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvContent.addTextChangedListener(mTextWatcher);
        mTvContent.setOnClickListener(this);

        mTvContact = view.findViewById(R.id.tv_contact);
        mTvContact.addTextChangedListener(mTextWatcher);
        mTvContact.setOnClickListener(this);

        mTvCount = view.findViewById(R.id.tv_count);

        mTvPictureSize = view.findViewById(R.id.tv_picture_size);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 5));

        int screenWidth = DisplayUtils.getScreenWidth(_mActivity);
        List<FileMultiItem> files = new ArrayList<>();
        // The list starts with one empty FileMultiItem, which acts as the add cell (view type 1)
        // at the end of the grid.
        files.add(new FileMultiItem());

        int horSpace = ConvertUtils.dp2px(80);
        // Same cell width as on the details page: a fifth of the screen width less 80dp.
        mPhotoAdapter = new PhotoAdapter(files, (screenWidth - horSpace) / 5);
        mPhotoAdapter.setOnItemChildClickListener(this);
        mPhotoAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mPhotoAdapter);

        mBtnSubmit = view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_submit){
            submit();
        }else if (viewId == R.id.tv_content){
            // The current value is passed in so the input page opens with it.
            startForResult(InputFragment.newInstance("问题和建议", mContent), REQUEST_CODE_CONTENT);
        }else if (viewId == R.id.tv_contact){
            startForResult(InputFragment.newInstance("联系方式", mContact), REQUEST_CODE_CONTACT);
        }
    }

    private void submit(){
        List<FileMultiItem> data = mPhotoAdapter.getData();
        // More than one item means at least one photo, since even a full grid of nine has no add
        // cell; with only the add cell the feedback is sent with null ids and no upload.
        if (data.size() > 1){
            mBtnSubmit.startLoading();
            ApiFactory.doUploadFileItems(data, mUploadHandler);
        }else{
            mBtnSubmit.startLoading();
            ApiFactory.doSubmitSuggest(mContent, mContact, null, mHandler);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code that onItemClick passes to PickImageHelper.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK){
            List<String> paths = Matisse.obtainPathResult(data);

            List<FileMultiItem> files = new ArrayList<>();
            for (String path : paths){
                FileMultiItem item = new FileMultiItem();
                item.setFile(new File(path));
                files.add(item);
            }

            int itemCount = mPhotoAdapter.getItemCount();

            // New photos are inserted before the add cell, which sits at the last index.
            mPhotoAdapter.addData(itemCount - 1, files);
            itemCount = mPhotoAdapter.getItemCount();
            int count;
            // 列表末尾为添加按钮，照片已满 9 张时移除该按钮
            if (itemCount > 9){
                mPhotoAdapter.remove(itemCount - 1);
                count = 9;
            }else{
                count = itemCount - 1;
            }
            mTvPictureSize.setText(String.format("%d/9", count));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FileMultiItem item = (FileMultiItem) adapter.getItem(position);
        // Only photo cells (type 0) react to the child click; the add cell is left alone.
        if (item != null && item.getItemType() == 0){
            adapter.remove(position);

            int itemCount = adapter.getItemCount();
            int lastType = adapter.getItemViewType(itemCount - 1);
            // A full grid had no add cell, so removing a photo appends one, and itemCount already
            // equals the photo count; otherwise the add cell is subtracted. Example: 9 photos,
            // remove one, 8 photos plus a new add cell, label 8/9; 3 photos plus the add cell,
            // remove one, label 2/9.
            if (lastType != 1){
                adapter.addData(new FileMultiItem());
            }else{
                --itemCount;
            }
            mTvPictureSize.setText(String.format("%d/9", itemCount));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 1){
            // 10 minus the item count (photos plus the add cell) is the number of free slots, e.g.
            // 3 photos give 4 items and allow 6 more.
            PickImageHelper.pickImage(this, 1000, 10 - adapter.getItemCount());
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // setText fires mTextWatcher, which updates mContent or mContact and the submit button;
        // data is read without a null check, so an OK result is expected to carry a Bundle.
        if (resultCode == Activity.RESULT_OK){
            String content = data.getString(InputFragment.KEY_INPUT);
            switch (requestCode){
                case REQUEST_CODE_CONTENT:
                    mTvContent.setText(content);
                    break;
                case REQUEST_CODE_CONTACT:
                    mTvContact.setText(content);
                    break;
            }
        }
    }
}
