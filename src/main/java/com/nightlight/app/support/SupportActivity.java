/*
 * Routes navigation and Back for the fragment stack in this activity's FragmentManager.
 * loadRootFragment pushes the first fragment, and start delegates to whichever SupportFragment is
 * on top. onBackPressed offers Back to the deepest visible fragments before it pops the stack or
 * finishes.
 */
package com.nightlight.app.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Hosts a stack of SupportFragments in one container: each started fragment is added on top and
 * hides the one below, and Back goes to the top fragment's onBackPressedSupport before popping.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        // With no fragment to hide, the root is added and recorded on the back stack like any
        // other fragment.
        SupportFragment.push(getSupportFragmentManager(), containerId, null, fragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    public void start(SupportFragment to, int launchMode) {
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        // With no visible SupportFragment yet, start does nothing.
        if (top != null) {
            top.start(to, launchMode);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = SupportFragment.top(fm);
        if (top != null && dispatchBack(top)) {
            return;
        }
        // The root is on the back stack too, so with one entry left Back finishes the activity
        // instead of popping to an empty container.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /** The visible children first, then the fragment itself. */
    private boolean dispatchBack(SupportFragment fragment) {
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        // Children are tried from the last added, so the fragment shown on top answers first.
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child instanceof SupportFragment && child.isAdded() && !child.isHidden()
                    && dispatchBack((SupportFragment) child)) {
                return true;
            }
        }
        if (fragment.onBackPressedSupport()) {
            return true;
        }
        // a stack started inside this fragment pops first
        FragmentManager childManager = fragment.getChildFragmentManager();
        if (childManager.getBackStackEntryCount() > 0) {
            childManager.popBackStack();
            return true;
        }
        return false;
    }
}
