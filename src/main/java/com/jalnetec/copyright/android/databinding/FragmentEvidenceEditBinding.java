/*
 * Wraps the inflated fragment_evidence_edit view tree so callers can reach ten of its views as
 * fields and set one click listener that reaches four of them. The static inflate and bind methods
 * build an instance. The constructor maps the views into slots, clears the root's layout tag and
 * marks a full rebind. setOnClickListener and invalidateAll set bits in mDirtyFlags under the
 * instance lock and ask for a rebind. executeBindings later takes and clears those bits and hands
 * the stored listener to the views.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;

/**
 * Binds fragment_evidence_edit. One click listener serves tv_fix, tv_name, tv_note and tv_remark.
 * Dirty bits: 0x1 is the listener and 0x2 a full rebind.
 */
@SuppressWarnings("unchecked")
public class FragmentEvidenceEditBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the root carries a binding tag. Every other view is found by its id and stored in
        // the slot given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 1);
        sViewsWithIds.put(R.id.tv_size, 2);
        sViewsWithIds.put(R.id.tv_location, 3);
        sViewsWithIds.put(R.id.tv_device, 4);
        sViewsWithIds.put(R.id.ll_location, 5);
        sViewsWithIds.put(R.id.ll_device, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.tv_fix, 8);
        sViewsWithIds.put(R.id.tv_remark, 9);
        sViewsWithIds.put(R.id.tv_note, 10);
    }

    @NonNull
    private final ViewGroup mboundView0;

    /**
     * Held here until executeBindings copies it onto the views; null is allowed and is passed on
     * as it is.
     */
    @Nullable
    private View.OnClickListener mOnClickListener;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final LinearLayout llDevice;

    @NonNull
    public final LinearLayout llLocation;

    @NonNull
    public final TextView tvDevice;

    @NonNull
    public final TextView tvFix;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View tvNote;

    @NonNull
    public final TextView tvRemark;

    @NonNull
    public final TextView tvSize;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces that with 0x2
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentEvidenceEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding watches no observable fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);

        // The 11 is the slot count: slot 0 for the root and slots 1 to 10 from sViewsWithIds. A
        // new id needs a slot below this count, and the count must be raised to match, or the
        // array has no room for it.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        mboundView0 = (ViewGroup) bindings[0];
        // bindings[0] is the root whose layout tag bind() checked; once it is cleared here, a
        // second call to this class's bind() on the same view throws.
        this.mboundView0.setTag(null);

        checkbox = (CheckBox) bindings[1];
        tvSize = (TextView) bindings[2];
        tvLocation = (TextView) bindings[3];
        tvDevice = (TextView) bindings[4];
        llLocation = (LinearLayout) bindings[5];
        llDevice = (LinearLayout) bindings[6];
        tvName = (TextView) bindings[7];
        tvFix = (TextView) bindings[8];
        tvRemark = (TextView) bindings[9];
        tvNote = (View) bindings[10];
        this.setRootTag(root);

        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so a pending 0x1 is folded into 0x2; executeBindings tests 0x3 and
     * so treats both the same way.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only id 2, the listener, is accepted. This layout has no item.
        if (2 == variableId) {

            // Any non-null object that is not a View.OnClickListener fails this cast with a
            // ClassCastException.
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

        // Asks the base class to schedule executeBindings rather than running it here, so several
        // setter calls before the pass lead to a single pass.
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
     * Example: right after construction mDirtyFlags is 0x2, so 0x2 & 0x3 is 0x2 and the four views
     * get whatever listener is stored, null if none was set yet. A later setOnClickListener turns
     * 0 into 0x1, and the test passes again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the bits in one locked step means a setter that runs during this
            // pass sets its bit again and is picked up by the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // 0x3 means the listener changed or a full rebind is due. All these views share the one
        // listener, which tells them apart by id.
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvFix.setOnClickListener(onClickListener);
            this.tvName.setOnClickListener(onClickListener);
            this.tvNote.setOnClickListener(onClickListener);
            this.tvRemark.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    public static FragmentEvidenceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEvidenceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentEvidenceEditBinding>inflate(inflater, R.layout.fragment_evidence_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEvidenceEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root's layout params are not resolved against one, then goes
     * through bind() and its tag check.
     */
    @NonNull
    public static FragmentEvidenceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_evidence_edit, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEvidenceEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEvidenceEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only the root of this layout carries this tag; any other view throws.
        if (!"layout/fragment_evidence_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEvidenceEditBinding(bindingComponent, view);
    }

}
