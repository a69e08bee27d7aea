/*
 * Connects the fragment_apply_notarization layout to data binding for a layout that has no
 * variables, no observed fields and no views with ids. The constructor maps only the root and
 * marks it dirty; executeBindings then just clears the flag, because there is nothing to write.
 * The static inflate and bind methods all end in the constructor, and bind throws unless it is
 * given the layout's own root.
 */
package com.jalnetec.copyright.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetec.copyright.android.R;

/**
 * Binds fragment_apply_notarization, static content with no variables and no views but the root.
 */
@SuppressWarnings("unchecked")
public class FragmentApplyNotarizationBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Null because no view besides the root is kept as a field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ViewGroup mboundView0;

    /**
     * Starts at -1 so the binding counts as pending even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentApplyNotarizationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // One slot, for the root view only.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        mboundView0 = (ViewGroup) bindings[0];
        // Clears the layout tag that bind checked, so the root no longer carries it once it is
        // bound.
        this.mboundView0.setTag(null);

        this.setRootTag(root);

        // Sets the single dirty bit and requests the first pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this layout uses.
            mDirtyFlags = 0x1L;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock; there are no views to update, so this is
        // all the pass does.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentApplyNotarizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set for the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentApplyNotarizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with the given parent lets the root take that parent's layout params.
        return DataBindingUtil.<FragmentApplyNotarizationBinding>inflate(inflater, R.layout.fragment_apply_notarization, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentApplyNotarizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentApplyNotarizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, and the result is never
        // attached.
        return bind(inflater.inflate(R.layout.fragment_apply_notarization, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentApplyNotarizationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentApplyNotarizationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only the root of this layout carries this tag; any other view throws.
        if (!"layout/fragment_apply_notarization_0".equals(view.getTag())) {
            // A view from another layout, or one whose tag was already cleared by an earlier bind,
            // ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentApplyNotarizationBinding(bindingComponent, view);
    }

}
