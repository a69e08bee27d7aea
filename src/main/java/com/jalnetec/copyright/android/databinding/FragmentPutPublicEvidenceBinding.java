/*
 * Wraps the inflated fragment_put_public_evidence tree, exposes six views as fields and routes one
 * click listener to all six. The static inflate and bind methods create an instance; bind first
 * checks that the view is this layout's root. The constructor fills the fields from mapped slots,
 * clears the root's tag and marks a full rebind through invalidateAll. Changing the listener sets
 * dirty bit 0x1 under the lock and requests a rebind. executeBindings then clears the bits and
 * sets the stored listener on every view.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;

/**
 * Binds fragment_put_public_evidence. One click listener serves the submit button, the add and
 * delete images and the look, content and name views. Dirty bits: 0x1 is the listener and 0x2 a
 * full rebind.
 */
@SuppressWarnings("unchecked")
public class FragmentPutPublicEvidenceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the root carries a binding tag. Every other view is found by its id and stored in
        // the slot given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
        sViewsWithIds.put(R.id.iv_add, 4);
        sViewsWithIds.put(R.id.iv_delete, 5);
        sViewsWithIds.put(R.id.tv_look, 6);
    }

    @NonNull
    private final ViewGroup mboundView0;

    /**
     * Kept until executeBindings applies it; because all six views share it, the listener has to
     * tell the views apart itself.
     */
    @Nullable
    private View.OnClickListener mOnClickListener;

    /**
     * Mapped as a plain View, so only View methods such as setOnClickListener are available
     * through this field.
     */
    @NonNull
    public final View btnSubmit;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final View tvLook;

    @NonNull
    public final TextView tvName;

    /**
     * Begins as all ones; invalidateAll in the constructor then sets it to exactly 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentPutPublicEvidenceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are registered with the base class, matching onFieldChange, which
        // always returns false.
        super(bindingComponent, root, 0);

        // Seven slots: the root in slot 0 and the six ids in sViewsWithIds in slots 1 to 6, so
        // every number in the static block must stay below 7.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        mboundView0 = (ViewGroup) bindings[0];
        // The root's layout tag is removed after mapping, so a later bind() from this class on the
        // same root throws.
        this.mboundView0.setTag(null);

        tvName = (TextView) bindings[1];
        tvContent = (TextView) bindings[2];
        btnSubmit = (View) bindings[3];
        ivAdd = (ImageView) bindings[4];
        ivDelete = (ImageView) bindings[5];
        tvLook = (View) bindings[6];
        // Links the root view back to this binding so the base class can find it from the view.
        this.setRootTag(root);

        invalidateAll();
    }

    /**
     * Overwrites any bits already pending with 0x2; since executeBindings tests 0x3, a pending
     * listener change is still applied.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    /**
     * Returns true whenever any bit is set, including before the first pass and after each setter
     * until executeBindings clears them.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only id 2, the listener, is accepted. This layout has no item.
        if (2 == variableId) {

            // The cast throws a ClassCastException if the value is not a View.OnClickListener;
            // null passes.
            setOnClickListener((View.OnClickListener) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);

        // Only requests a rebind; the views keep their old listener until executeBindings runs.
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: after construction the flags are 0x2, so 0x2 & 0x3 is nonzero and all six views
     * receive the stored listener, null if setOnClickListener was never called.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and reset under the lock, so a setter racing with this pass
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // 0x3 means the listener changed or a full rebind is due. All these views share the one
        // listener, which tells them apart by id.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnSubmit.setOnClickListener(onClickListener);
            this.ivAdd.setOnClickListener(onClickListener);
            this.ivDelete.setOnClickListener(onClickListener);
            this.tvLook.setOnClickListener(onClickListener);
            this.tvContent.setOnClickListener(onClickListener);
            this.tvName.setOnClickListener(onClickListener);
        }
    }

    /**
     * Supplies DataBindingUtil's default component and defers to the four-argument overload.
     */
    @NonNull
    public static FragmentPutPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the layout id to DataBindingUtil, which inflates it, attaches it to root only if
     * attachToRoot is true, and returns the matching binding.
     */
    @NonNull
    public static FragmentPutPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentPutPublicEvidenceBinding>inflate(inflater, R.layout.fragment_put_public_evidence, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPutPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflated without a parent, so the root's layout params are not resolved against one, then
     * checked by bind().
     */
    @NonNull
    public static FragmentPutPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_put_public_evidence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPutPublicEvidenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPutPublicEvidenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only the root of this layout carries this tag; any other view throws.
        if (!"layout/fragment_put_public_evidence_0".equals(view.getTag())) {
            // The text of the exception names the tag actually found, which is null for an
            // untagged view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPutPublicEvidenceBinding(bindingComponent, view);
    }

}
