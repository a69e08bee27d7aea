/*
 * Wraps the inflated fragment_web_evidence tree, exposes six views as fields and sets a single
 * click listener on four of them. Static inflate and bind methods produce an instance after
 * checking the root's layout tag. The constructor maps views by id into slots, clears that tag and
 * schedules a full rebind. setOnClickListener and invalidateAll update mDirtyFlags under the lock.
 * executeBindings swaps the flags out and applies the listener to the download, apply and picture
 * views. The two biz text views get no binding; they are only exposed as fields.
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
import com.nightlight.app.widget.DrawableCenterLoadingText;

/**
 * Binds fragment_web_evidence. One click listener serves tv_download, tv_apply, tv_apply_2 and
 * iv_picture. Dirty bits: 0x1 is the listener and 0x2 a full rebind.
 */
@SuppressWarnings("unchecked")
public class FragmentWebEvidenceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the root carries a binding tag. Every other view is found by its id and stored in
        // the slot given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_picture, 1);
        sViewsWithIds.put(R.id.tv_biz_id, 2);
        sViewsWithIds.put(R.id.tv_biz_name, 3);
        sViewsWithIds.put(R.id.tv_apply_2, 4);
        sViewsWithIds.put(R.id.tv_download, 5);
        sViewsWithIds.put(R.id.tv_apply, 6);
    }

    @NonNull
    private final ViewGroup mboundView0;

    /**
     * Saved for the next binding pass; null is passed to the four views as it is.
     */
    @Nullable
    private View.OnClickListener mOnClickListener;

    @NonNull
    public final ImageView ivPicture;

    /**
     * Held as a plain View, so through this field only View methods apply; tvDownload is handled
     * the same way.
     */
    @NonNull
    public final View tvApply;

    @NonNull
    public final DrawableCenterLoadingText tvApply2;

    @NonNull
    public final TextView tvBizId;

    @NonNull
    public final TextView tvBizName;

    @NonNull
    public final View tvDownload;

    /**
     * All bits set at first; the constructor's invalidateAll call leaves only 0x2 pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentWebEvidenceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are registered, so onFieldChange never has a change to report.
        super(bindingComponent, root, 0);

        // The 7 covers slot 0 for the root plus slots 1 to 6 from sViewsWithIds; an added id needs
        // its slot and this count kept in step.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        mboundView0 = (ViewGroup) bindings[0];
        // With the layout tag cleared from the root, handing this same root to this class's bind()
        // again throws.
        this.mboundView0.setTag(null);

        ivPicture = (ImageView) bindings[1];
        tvBizId = (TextView) bindings[2];
        tvBizName = (TextView) bindings[3];
        tvApply2 = (DrawableCenterLoadingText) bindings[4];
        tvDownload = (View) bindings[5];
        tvApply = (View) bindings[6];
        // Records this binding on the root so the base class can get back to it from the view.
        this.setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

        // Only schedules the pass; the views change when executeBindings runs.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 2, leaving the caller to handle that id elsewhere.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only id 2, the listener, is accepted. This layout has no item.
        if (2 == variableId) {

            // A value that is not a View.OnClickListener throws a ClassCastException here.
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
        // Notifies callbacks registered on this binding that id 2 changed; that is the id
        // setVariable maps to this setter.
        notifyPropertyChanged(2);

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
     * Example: flags 0x3, with the listener changed and a full rebind both pending, give 0x3 & 0x3
     * = 0x3, and the four views are set once, not twice.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits in the same locked step as reading them means a change made during
            // this pass is kept for the next one.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // 0x3 means the listener changed or a full rebind is due. All these views share the one
        // listener, which tells them apart by id.
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvDownload.setOnClickListener(onClickListener);
            this.tvApply.setOnClickListener(onClickListener);
            this.tvApply2.setOnClickListener(onClickListener);
            this.ivPicture.setOnClickListener(onClickListener);
        }
    }

    /**
     * Fills in DataBindingUtil's default component and defers to the four-argument overload.
     */
    @NonNull
    public static FragmentWebEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWebEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout id under root, attaching only if attachToRoot is
        // true, and builds the binding for it.
        return DataBindingUtil.<FragmentWebEvidenceBinding>inflate(inflater, R.layout.fragment_web_evidence, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentWebEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWebEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so root layout params are not resolved against one; bind() then
        // applies the tag check.
        return bind(inflater.inflate(R.layout.fragment_web_evidence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentWebEvidenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWebEvidenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only the root of this layout carries this tag; any other view throws.
        if (!"layout/fragment_web_evidence_0".equals(view.getTag())) {
            // The tag found is placed in the message, so an untagged view reports null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWebEvidenceBinding(bindingComponent, view);
    }

}
