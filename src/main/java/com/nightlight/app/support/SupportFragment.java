/*
 * Gives each fragment a stack in its FragmentManager, a visibility state, results between
 * fragments and some UI helpers. start adds the next fragment in the same container, hides this
 * one and records a back-stack entry named by the new fragment's class, and pop and popTo unwind
 * those entries. Visibility follows resume, pause and hide and flows down to child fragments, so a
 * child is visible only while its parent is. A fragment started for a result reports to its target
 * when it is destroyed while being removed.
 */
package com.nightlight.app.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * A fragment of a stack kept by its FragmentManager: start adds a fragment on top in the same
 * container and hides this one, pop removes the top. Each entry is tagged and named by its class.
 */
public class SupportFragment extends Fragment {

    /**
     * These are the same values as Activity's, and a fragment that never calls setFragmentResult
     * reports RESULT_CANCELED.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;
    /** Launch mode: an instance of the same class already in the stack is brought back. */
    public static final int SINGLETASK = 2;

    /**
     * Argument key for the container id, so a fragment started later from this one goes into the
     * same container.
     */
    private static final String ARG_CONTAINER = "support_arg_container";
    private static final String ARG_REQUEST_CODE = "support_arg_request_code";
    private static final int REQUEST_PERMISSION = 0xFF;

    protected FragmentActivity _mActivity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last state sent to the callbacks. dispatchSupportVisible acts only when it changes, and
     * children read it from their parent.
     */
    private boolean mSupportVisible;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;
    /**
     * Bundle handed to an existing fragment by a SINGLETASK start.
     */
    private Bundle mNewBundle;
    private ProgressDialog mProgressDialog;
    /**
     * Held from the request until the result; a later request replaces it.
     */
    private Runnable mOnPermissionGranted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so the callback runs after the current main-thread work, and skipped if the
        // fragment was removed in between.
        mHandler.post(() -> {
            if (isAdded()) {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    /** Runs once the fragment is on screen; there are no transition animations. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    // ---- visibility

    @Override
    public void onResume() {
        super.onResume();
        // Resume alone is not enough: a hidden fragment, or one whose parent is not visible, stays
        // invisible.
        dispatchSupportVisible(shouldBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible(shouldBeVisible());
    }

    private boolean shouldBeVisible() {
        Fragment parent = getParentFragment();
        return isResumed() && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
    }

    private void dispatchSupportVisible(boolean visible) {
        // Repeated calls with the same state are ignored, so the callbacks strictly alternate.
        if (visible == mSupportVisible) {
            return;
        }
        // Set before the loop because each child's shouldBeVisible reads it from this parent.
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // Going invisible turns every added child invisible; going visible shows only the children
        // that should be.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isAdded()) {
                SupportFragment fragment = (SupportFragment) child;
                fragment.dispatchSupportVisible(visible && fragment.shouldBeVisible());
            }
        }
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    // ---- the stack

    public void start(SupportFragment to) {
        start(to, 0);
    }

    public void start(SupportFragment to, int launchMode) {
        FragmentManager fm = getFragmentManager();
        // If a fragment of the same class is found by its class tag, the stack pops back to its
        // entry and leaves it on top, and to is never added. The new bundle of to, if any, goes to
        // the existing fragment's onNewBundle.
        if (launchMode == SINGLETASK) {
            SupportFragment existing = find(fm, to.getClass());
            if (existing != null) {
                fm.popBackStack(existing.getClass().getName(), 0);
                Bundle newBundle = to.mNewBundle;
                to.mNewBundle = null;
                if (newBundle != null) {
                    existing.onNewBundle(newBundle);
                }
                return;
            }
        }
        // The new fragment goes into this fragment's container, and this one is hidden under it.
        push(fm, containerId(), this, to);
    }

    public void startForResult(SupportFragment to, int requestCode) {
        // onDestroy checks for the request code in the arguments before reporting, and the target
        // fragment is the one that gets the result.
        ensureArguments(to).putInt(ARG_REQUEST_CODE, requestCode);
        to.setTargetFragment(this, requestCode);
        start(to);
    }

    public void startWithPop(SupportFragment to) {
        startWithPopTo(to, getClass(), true);
    }

    /** Pops up to target (and target too when includeTarget), then starts to on what is left. */
    public void startWithPopTo(SupportFragment to, Class<?> target, boolean includeTarget) {
        FragmentManager fm = getFragmentManager();
        // The container id is read before popping, since the pop may remove this fragment and its
        // view.
        int containerId = containerId();
        fm.popBackStackImmediate(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        // popBackStackImmediate has already run, so top finds whatever is visible now and hides it
        // under to.
        push(fm, containerId, top(fm), to);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    public void popTo(Class<?> target, boolean includeTarget) {
        getFragmentManager().popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    public void setFragmentResult(int resultCode, Bundle data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void putNewBundle(Bundle newBundle) {
        mNewBundle = newBundle;
    }

    public void onNewBundle(Bundle args) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Fragment target = getTargetFragment();
        // Reports only while this fragment is being removed. With no setFragmentResult call, the
        // target gets RESULT_CANCELED and null data.
        if (target instanceof SupportFragment && getArguments() != null
                && getArguments().containsKey(ARG_REQUEST_CODE) && isRemoving()) {
            int requestCode = getArguments().getInt(ARG_REQUEST_CODE);
            ((SupportFragment) target).onFragmentResult(requestCode, mResultCode, mResultData);
        }
        dismissProgressDialog();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    /** The fragment below this one in its stack. */
    public SupportFragment getPreFragment() {
        // getFragments is in add order, so the nearest SupportFragment before this one is the one
        // below it; the bottom fragment gets null.
        List<Fragment> fragments = getFragmentManager().getFragments();
        int index = fragments.indexOf(this);
        for (int i = index - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    public SupportFragment getRootFragment() {
        Fragment fragment = this;
        while (fragment.getParentFragment() instanceof SupportFragment) {
            fragment = fragment.getParentFragment();
        }
        return (SupportFragment) fragment;
    }

    // ---- child fragments

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment fragment = fragments[i];
            // The container id is stored so that fragments started from each child land in the
            // same container; these adds go to no back stack.
            ensureArguments(fragment).putInt(ARG_CONTAINER, containerId);
            transaction.add(containerId, fragment, fragment.getClass().getName());
            // Only the fragment at showPosition stays shown; an out-of-range position hides them
            // all.
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        getChildFragmentManager().beginTransaction().show(showFragment).hide(hideFragment).commitAllowingStateLoss();
    }

    // ---- helpers

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    protected void hideSoftInput() {
        View view = _mActivity == null ? null : _mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showProgressDialog(String msg) {
        if (_mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        // One dialog is made per fragment and reused, so a second call only changes the message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_mActivity);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Runs onGranted once every permission is granted, asking for those that are not. */
    public void requestPermission(Runnable onGranted, String... permissions) {
        // The first missing permission triggers one request for the whole list, including those
        // already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(_mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                mOnPermissionGranted = onGranted;
                requestPermissions(permissions, REQUEST_PERMISSION);
                return;
            }
        }
        onGranted.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no pending action, are left to other code.
        if (requestCode != REQUEST_PERMISSION || mOnPermissionGranted == null) {
            return;
        }
        for (int result : grantResults) {
            // Any denial returns without running the action, which stays held until a later
            // request replaces it.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        Runnable onGranted = mOnPermissionGranted;
        // Cleared before running, so a repeated result cannot run the action twice.
        mOnPermissionGranted = null;
        onGranted.run();
    }

    private int containerId() {
        Bundle args = getArguments();
        // Fragments added by push or loadMultipleRootFragment carry the id. Otherwise it comes
        // from the parent of this fragment's view, which needs the view to exist.
        if (args != null && args.containsKey(ARG_CONTAINER)) {
            return args.getInt(ARG_CONTAINER);
        }
        return ((View) getView().getParent()).getId();
    }

    private static Bundle ensureArguments(Fragment fragment) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        return fragment.getArguments();
    }

    static void push(FragmentManager fm, int containerId, SupportFragment from, SupportFragment to) {
        ensureArguments(to).putInt(ARG_CONTAINER, containerId);
        // The class name is both the tag that find looks up and the back-stack name that popTo and
        // SINGLETASK pop to. Two instances of one class therefore share a tag, and find returns
        // one of them.
        String tag = to.getClass().getName();
        FragmentTransaction transaction = fm.beginTransaction().add(containerId, to, tag);
        if (from != null) {
            transaction.hide(from);
        }
        transaction.addToBackStack(tag).commitAllowingStateLoss();
    }

    /** The visible fragment on top of a stack. */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // Searches from the last added and skips hidden fragments, which start leaves below the
        // top.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }
}
