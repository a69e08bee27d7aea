/*
 * Lighter fragment base that puts the subclass layout and a toolbar into a plain RelativeLayout,
 * with no loading, error or empty states. The content is added first and the toolbar after it, so
 * the toolbar draws on top. A vertical toolbar pushes the content below it. Otherwise the toolbar
 * is transparent and overlays the content. initView runs at the end of onCreateView, with no
 * data-loading hook.
 */
package com.jalnetec.copyright.android.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.nightlight.app.support.SupportFragment;

public abstract class BaseSimpleFragment<V extends ViewDataBinding> extends SupportFragment {

    private RelativeLayout mRootLayout;
    protected TextView mTitleView;
    private AppToolbar mToolbar;
    protected V mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootLayout = new RelativeLayout(_mActivity);
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.colorWindowBackground));
        View iLayout;
        if (isEnableBinding()) {
            mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), mRootLayout, false);
            iLayout = mBinding.getRoot();
        } else {
            iLayout = inflater.inflate(getLayoutId(), mRootLayout, false);
        }
        // Content goes in before the toolbar, so in the RelativeLayout the toolbar is drawn over
        // it.
        mRootLayout.addView(iLayout);

        mToolbar = new AppToolbar(getContext());
        // Returning false from initTitle leaves the toolbar out of the layout entirely, and the
        // content fills the root.
        if (initTitle(mToolbar)) {
            // The toolbar height comes from the tool_bar_height dimension and is truncated to
            // whole pixels.
            float barHeight = getResources().getDimension(R.dimen.tool_bar_height);
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) barHeight);
            mRootLayout.addView(mToolbar, layoutParams);
            if (mToolbar.isVertical()) {
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) iLayout.getLayoutParams();
                // The params object is the one already on the content view, so adding the BELOW
                // rule places the content under the sibling with id title_id.
                contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_id);
                iLayout.setLayoutParams(contentLayoutParams);
            }else {
                // In the non-vertical case the toolbar starts fully transparent and the content
                // keeps no BELOW rule, so it extends under the toolbar.
                mToolbar.setAlpha(0f);
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) iLayout.getLayoutParams();
                contentLayoutParams.removeRule(RelativeLayout.BELOW);
            }
        }

        // initView runs after the toolbar is set up, so subclasses can use getToolbar and
        // mTitleView there.
        initView(iLayout);

        return mRootLayout;
    }

    protected boolean isEnableBinding() {
        return false;
    }


    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    /**
     * Returns the plain root layout; unlike BaseFragment there is no state switching behind it.
     */
    protected View getStateLayout() {
        return mRootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected String setupTitle() {
        return null;
    }

    public AppToolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Same toolbar setup as BaseFragment, but without changing the status bar style.
     */
    public boolean initTitle(AppToolbar toolbar) {
        ImageView leftView = toolbar.creatLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.selector_arrow_blue));
        leftView.setOnClickListener(v -> onBackEvent());
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mTitleView.setText(setupTitle());
        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        return true;
    }


    protected void onBackEvent() {
        pop();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        post(this::hideSoftInput);
    }
}
