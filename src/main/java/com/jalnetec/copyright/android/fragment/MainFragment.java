/*
 * Hosts four tab pages inside fl_container and switches between them from a RadioGroup. The first
 * tab depends on the cached company info: without it the tab is PutEvidenceFragment, and with it
 * the tab is WebObtainFragment. The "public evidence" and "evidence list" tabs are gated by the
 * cached authentication status and key store, and rejected taps are reverted to the last accepted
 * button. After the enter animation it checks MainActivity for shared content and offers to open
 * it in EvidenceEditFragment. Back presses, activity results and fragment results are handled
 * here, and results are passed on to the visible child that implements OnResultListener.
 */
package com.jalnetec.copyright.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalnetec.copyright.android.MainActivity;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.CompanyInfo;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.IndexInfo;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.inter.OnResultListener;
import com.jalnetec.copyright.android.utils.DialogHelper;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.AuthDialogFragment;
import com.jalnetec.copyright.android.widget.SystemShareDialog;
import com.nightlight.app.support.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends SupportFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Key read by onNewBundle to choose which sub-tab of the evidence list to show.
     */
    protected static final String BUNDLE_KEY_POSITION = "bundle_key_position";
    /**
     * Request code used when EvidenceEditFragment is started from the share dialog; its result
     * comes back through onFragmentResult.
     */
    protected static final int REQUEST_CODE_LIST = 100;
    /**
     * FIRST to FOURTH index mFragments in the same order as the radio buttons.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    /**
     * Uptimes of the last two back presses, oldest first. The array is static, so all instances
     * share it.
     */
    private static final long[] mHits = new long[2];
    /**
     * Index into mFragments of the tab now shown; onCheckedChanged hides this one when it switches
     * tabs.
     */
    @IdRes
    private int mPrePosition = 0;
    /**
     * Filled in onActivityCreated, either with new instances or with the children restored by the
     * child fragment manager.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private RadioGroup mRadioGroup;
    /**
     * Id of the last accepted radio button; rejected selections are reverted to it.
     */
    private int mPreId = R.id.radio_put_evidence;
    /**
     * Read in initView, which runs before onActivityCreated, so it already decides the first tab
     * type there. Null means personal mode.
     */
    private CompanyInfo mCompanyInfo;
    /**
     * True only when the cached authentication status equals 1.
     */
    private boolean authFlag;
    /**
     * Built on first use and then reused for every later tip.
     */
    private AuthDialogFragment authDialogFragment;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        return view;
    }

    private void initView(@NonNull final View view) {
        mRadioGroup = view.findViewById(R.id.radio_group);
        // The first radio button is relabelled and given another icon when a company is cached.
        final RadioButton child = (RadioButton) mRadioGroup.getChildAt(0);
        mCompanyInfo = CacheManager.getInstance().getCompanyInfo();
        IndexInfo indexInfo = CacheManager.getInstance().getIndexInfo();
        authFlag = indexInfo.getAuthenticationStatus() == 1;
        if (mCompanyInfo != null) {
            child.setText("网页取证");
            child.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(_mActivity, R.drawable.selector_tab_web), null, null);
            // At startup the tip is shown only in company mode; in personal mode it first appears
            // when a gated tab is tapped.
            if (!authFlag) {
                showTipDialog();
            }
        }
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void showTipDialog() {
        IndexInfo indexInfo = CacheManager.getInstance().getIndexInfo();
        authFlag = indexInfo.getAuthenticationStatus() == 1;
        if (!authFlag) {
            // The auth action starts CertificationFragment on the root fragment, so it opens above
            // this tab host.
            if (authDialogFragment == null) {
                authDialogFragment = AuthDialogFragment.newInstance(_mActivity, "您还没进行实名认证")
                        .setOnAuthListener(() -> getRootFragment().start(CertificationFragment.newInstance()));
            }
            authDialogFragment.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The class looked up here must match the one created below, or a restored first tab would
        // not be found and new fragments would be added.
        Class<? extends SupportFragment> aClass = mCompanyInfo == null ? PutEvidenceFragment.class
                : WebObtainFragment.class;
        final SupportFragment firstFragment = findChildFragment(aClass);
        // Null means a fresh start; otherwise the child manager has restored the children and they
        // are only re-linked.
        if (firstFragment == null) {
            mFragments[FIRST] = mCompanyInfo == null ? PutEvidenceFragment.newInstance()
                    : WebObtainFragment.newInstance();
            mFragments[SECOND] = PutPublicEvidenceFragment.newInstance();
            mFragments[THIRD] = EvidenceTabFragment.newInstance();
            mFragments[FOURTH] = MineFragment.newInstance();

            // Adds all four tabs to fl_container at once and shows index FIRST.
            loadMultipleRootFragment(R.id.fl_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOURTH]);
        } else {
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findChildFragment(PutPublicEvidenceFragment.class);
            mFragments[THIRD] = findChildFragment(EvidenceTabFragment.class);
            mFragments[FOURTH] = findChildFragment(MineFragment.class);
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Waits 300 ms after the enter animation before checking for shared content.
        mRadioGroup.postDelayed(mRunnable, 300);
    }

    private Runnable mRunnable = () -> {
        // The share dialog appears only when MainActivity holds both a non-empty mime type and a
        // uri.
        if (_mActivity instanceof MainActivity) {
            String mimeType = ((MainActivity) _mActivity).mMimeType;
            Uri uri = ((MainActivity) _mActivity).mUri;
            if (!TextUtils.isEmpty(mimeType) && uri != null) {
                showMimeDialog(uri, mimeType);
            }
        }
    };

    private void showMimeDialog(@NonNull final Uri uri, @NonNull final String mimeType) {
        // An empty path from the uri means no dialog is shown.
        String path = FileUtils.getPath(uri);
        if (!TextUtils.isEmpty(path)) {
            final SystemShareDialog fragment = new SystemShareDialog(_mActivity, path);
            fragment.setOnItemClickListener(v -> {
                // The mime type is turned into an evidence type, and the single shared file is
                // wrapped in a list for the editor.
                String type = EvidenceHelper.createEvidenceType(mimeType);
                ArrayList<EvidenceFile> evidenceFiles = new ArrayList<>();
                evidenceFiles.add(new EvidenceFile(path));
                startForResult(EvidenceEditFragment.newInstance(type, evidenceFiles), REQUEST_CODE_LIST);
            });
            fragment.show();
        }
    }

    /**
     * {@link RadioGroup.OnCheckedChangeListener}
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: an unauthenticated user taps the evidence list tab while the first tab is
        // shown. The button is rejected, check(radio_put_evidence) fires this method again, and
        // that id passes.
        int position = 0;
        // Without authentication only the first and "mine" tabs open. Checking mPreId reverts the
        // selection by firing this listener again with an id that was accepted before.
        // showTipDialog re-reads the cached status, so finishing authentication unlocks the tabs.
        if (!authFlag && checkedId != R.id.radio_put_evidence && checkedId != R.id.radio_mine) {
            mRadioGroup.check(mPreId);
            showTipDialog();
        } else {
            switch (checkedId) {
                case R.id.radio_put_evidence:
                    position = FIRST;
                    break;
                case R.id.radio_public_evidence:
                    // These tabs also need a cached key store. Returning early leaves mPrePosition
                    // and mPreId pointing at the tab that is still shown.
                    if (TextUtils.isEmpty(CacheManager.getInstance().getKeyStore())) {
                        DialogHelper.getInstance().showNoteDialog(_mActivity, "您尚未关联企业");
                        mRadioGroup.check(mPreId);
                        return;
                    }
                    position = SECOND;
                    break;
                case R.id.radio_evidence_list:
                    if (TextUtils.isEmpty(CacheManager.getInstance().getKeyStore())) {
                        DialogHelper.getInstance().showNoteDialog(_mActivity, "您尚未关联企业");
                        mRadioGroup.check(mPreId);
                        return;
                    }
                    position = THIRD;
                    break;
                case R.id.radio_mine:
                    position = FOURTH;
                    break;
            }
            // An unknown id keeps position 0. mPreId must only ever hold an id that passed the
            // checks above, because the revert paths re-check it.
            showHideFragment(mFragments[position], mFragments[mPrePosition]);
            mPrePosition = position;
            mPreId = checkedId;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // 一秒内连按两次返回键则退出
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // Shifts the older press into slot 0 before storing the new time. Presses at 5000 and 5600
        // ms give {5000, 5600}, and 5000 >= 5600 - 1000 finishes the activity.
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= SystemClock.uptimeMillis() - 1000) {
            _mActivity.finish();
        } else {
            Toast.makeText(_mActivity, R.string.make_sure_exit, Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the back press, so it never pops this fragment.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first visible child that implements OnResultListener gets the result; the loop
        // then stops.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof OnResultListener) {
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // A bundle without the key yields position 0.
        int position = args.getInt(BUNDLE_KEY_POSITION);
        check(position);
    }

    public void check(int position) {
        // Relies on mFragments[THIRD] holding an EvidenceTabFragment, as onActivityCreated sets
        // it. The sub-tab is set before the radio check goes through the gates in
        // onCheckedChanged.
        EvidenceTabFragment fragment = (EvidenceTabFragment) mFragments[THIRD];
        fragment.setSelectItem(position);
        mRadioGroup.check(R.id.radio_evidence_list);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Same forwarding as onActivityResult, used for results such as REQUEST_CODE_LIST from
        // EvidenceEditFragment.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof OnResultListener) {
                ((SupportFragment) fragment).onFragmentResult(requestCode, resultCode, data);
                break;
            }
        }
    }
}
