/*
 * Hosts the evidence tabs under a toolbar with a title and a search icon that opens
 * EvidenceSearchFragment. initView binds the TabLayout to the ViewPager, but the TabAdapter is
 * attached only in onEnterAnimationEnd, so the tabs fill in after the enter animation. The adapter
 * builds one EvidenceListFragment per position. Personal accounts get four titled tabs, and
 * accounts where CacheManager holds company info get three.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

public class EvidenceTabFragment extends BaseSimpleFragment {
    private ViewPager mViewPager;

    public static EvidenceTabFragment newInstance() {

        Bundle args = new Bundle();

        EvidenceTabFragment fragment = new EvidenceTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evidence_tab;
    }


    @Override
    public boolean initTitle(AppToolbar toolbar) {
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(18f);
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mTitleView.setText(setupTitle());


        ImageView view = toolbar.creatRightView(ImageView.class);
        view.setImageResource(R.drawable.ic_search_evidence);
        view.setOnClickListener(v -> getRootFragment().start(EvidenceSearchFragment.newInstance()));

        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        return true;
    }

    @Override
    protected String setupTitle() {
        return "我的证据";
    }

    @Override
    protected void initView(View view) {


        TabLayout mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);

        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Because the adapter is attached here, the list pages and their requests are created only
        // after the enter animation.
        mViewPager.setAdapter(new TabAdapter(getChildFragmentManager()));
    }

    /**
     * Positions follow the tab order of TabAdapter's titles; mViewPager must already have been
     * bound by initView.
     */
    public void setSelectItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    static class TabAdapter extends FragmentPagerAdapter {

        private static final String[] sTitles = {"版权存证", "公开证明", "网页取证", "现场取证"};
        private static final String[] sCompanyTitles = {"企业存证", "公开证明", "网页取证"};

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return EvidenceListFragment.newInstance(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Title and count both check the cached company info on each call, so they agree as
            // long as it stays unchanged; e.g. with company info present, position 0 is titled
            // from sCompanyTitles and there are three pages.
            return CacheManager.getInstance().getCompanyInfo() == null ? sTitles[position] : sCompanyTitles[position];
        }

        @Override
        public int getCount() {
            return CacheManager.getInstance().getCompanyInfo() == null ? sTitles.length : sCompanyTitles.length;
        }
    }
}
