/*
 * Wraps each screen's layout in a state layout that switches between loading, content, error and
 * empty views under a toolbar with a back arrow and title. Subclasses supply the layout, bind
 * views in initView and load data in initData. Loading starts only after the enter animation ends
 * and starts again from a tap on the state view. setState and error change the visible state from
 * request callbacks, and resume/pause report page start and end to analytics.
 */
package com.jalnetec.copyright.android.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.utils.StatusBarUtils;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.base.widget.RootLayout;
import com.jalnetec.copyright.android.utils.Log;
import com.nightlight.app.support.SupportFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment<T extends ViewDataBinding> extends SupportFragment {

    private RootLayout mStateLayout;
    protected TextView mTitleView;
    private AppToolbar mToolbar;
    protected T mBinding;

    private RootLayout.OnStateLayoutClickListener mStateLayoutClickListener
            = new RootLayout.OnStateLayoutClickListener() {
        @Override
        public void onClick() {
            onStateClick();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The state layout is created here and owns the content view; every later state change
        // goes through it.
        mStateLayout = new RootLayout(container.getContext());
        mStateLayout.setBackgroundColor(getResources().getColor(R.color.colorWindowBackground));
        View realContentView;
        if (isEnableBinding()) {
            // Inflating with attachToRoot false gives the view the parent's layout params without
            // adding it; setStateLayout then registers it as the content state.
            mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), mStateLayout, false);
            realContentView = mBinding.getRoot();
        } else {
            realContentView = inflater.inflate(getLayoutId(), mStateLayout, false);
        }
        // states: 0 loading, 1 content, 2 error, 3 empty
        mStateLayout.setStateLayout(1, realContentView);
        mToolbar = new AppToolbar(getContext());
        // The boolean returned by initTitle is passed to the state layout together with the
        // toolbar.
        mStateLayout.addTitle(mToolbar, initTitle(mToolbar));
        // initView receives the content view back from the state layout, so subclasses can look up
        // their views in it.
        initView(mStateLayout.getStateView(1));
        mStateLayout.setOnStateLayoutClickListener(mStateLayoutClickListener);
        // Starting in the loading state hides the content until a subclass calls setState(1),
        // usually after its request returns.
        if (isShowLoading()) {
            mStateLayout.setState(0);
        } else {
            mStateLayout.setState(1);
        }
        return mStateLayout;
    }

    protected boolean isEnableBinding() {
        return false;
    }

    public AppToolbar getToolbar() {
        return mToolbar;
    }

    public RootLayout getStateLayout() {
        return mStateLayout;
    }


    @Override
    public SupportFragment getRootFragment() {
        // Climbs parent fragments until one has no parent, so nested fragments resolve to the
        // outermost one; each parent is assumed to be a SupportFragment.
        SupportFragment parentFragment = this;
        while (parentFragment.getParentFragment() != null) {
            parentFragment = (SupportFragment) parentFragment.getParentFragment();

        }
        return parentFragment;
    }

    protected boolean isShowLoading() {
        return true;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView(View contentView);

    public boolean initTitle(AppToolbar toolbar) {
        ImageView leftView = toolbar.creatLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.selector_arrow_blue));
        // The back arrow calls onBackEvent, so overriding that method changes both this arrow and
        // any other back handling routed through it.
        leftView.setOnClickListener(v -> onBackEvent());
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(18);
        mTitleView.setText(setupTitle());
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        // Switches the status bar to its light style so dark icons stay visible over the white
        // toolbar.
        StatusBarUtils.setLightStatusBar(_mActivity,true);
        return true;
    }

    protected TextView getTitleView() {
        return mTitleView;
    }

    protected String setupTitle() {
        return null;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Data loading waits for the enter animation to finish, so network work and state changes
        // do not run during the transition.
        initData();
    }

    protected void onBackEvent() {
        pop();
    }

    protected void setState(int state) {
        Log.d("devlog", "" + state);
        setState(state, null);
    }

    protected void setState(int state, String msg) {
        // An empty or null message keeps whatever error text the layout already shows.
        if (!TextUtils.isEmpty(msg)) {
            mStateLayout.getTvError().setText(msg);
        }
        mStateLayout.setState(state);
    }

    /**
     * Unlike setState(2, msg), this always sets the text, including an empty one.
     */
    protected void error(String msg) {
        mStateLayout.setState(2);
        mStateLayout.getTvError().setText(msg);
    }

    protected int getState() {
        return mStateLayout.getState();
    }


    /**
     * Tapping the error or empty view resets to loading (or content when loading is disabled) and
     * runs initData again.
     */
    protected void onStateClick() {
        setState(isShowLoading() ? 0 : 1);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, keyed by the concrete fragment's simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hiding the keyboard is posted so it runs after the fragment finishes becoming invisible.
        post(this::hideSoftInput);
    }
}
