/*
 * Binds the fragment_cr_evidence layout to a CrEvidence item and a click listener, and keeps four
 * views from it as public fields. setItem marks the item dirty and requests a rebind;
 * executeBindings later reads location and resource from the item and puts them into two text
 * views. The static inflate and bind methods all end in the constructor, which maps the views into
 * fixed slots and schedules the first full pass.
 */
package com.jalnetec.copyright.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.CrEvidence;

/**
 * Binds the fragment_cr_evidence layout to a CrEvidence item and writes its location and
 * resource into tv_location and tv_resource. Dirty bits: 0x1 is the item and 0x4 means rebind
 * everything.
 */
@SuppressWarnings("unchecked")
public class FragmentCrEvidenceBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the root carries a binding tag. Every other view is found by its id and stored in
        // the slot given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_location, 1);
        sViewsWithIds.put(R.id.tv_resource, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.tv_download, 4);
    }

    /**
     * The layout's root, kept only so its binding tag can be cleared.
     */
    @NonNull
    private final ViewGroup mboundView0;

    /**
     * Read only inside executeBindings, so a change made to it through setItem shows up only after
     * the rebind runs.
     */
    @Nullable
    private CrEvidence mItem;

    /**
     * setOnClickListener only stores the listener; it sets no dirty bit and requests no rebind.
     */
    @Nullable
    private View.OnClickListener mOnClickListener;

    /**
     * Each public view is taken from the slot that sViewsWithIds gives its id, so the order here
     * does not matter.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvDownload;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvResource;

    /**
     * Starts at -1 so the binding counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentCrEvidenceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observed fields. None are tracked, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);

        // Five slots: 0 for the root and 1 to 4 for the views with ids.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        mboundView0 = (ViewGroup) bindings[0];
        // Clears the layout tag that bind checked, so binding the same root a second time throws.
        this.mboundView0.setTag(null);

        // The casts hold only while these ids stay on views of these types in the layout.
        tvLocation = (TextView) bindings[1];
        tvResource = (TextView) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        tvDownload = (TextView) bindings[4];
        this.setRootTag(root);

        // Replaces the starting -1 with the full-rebind bit, so the first pass fills every text
        // view.
        invalidateAll();

    }

    /**
     * {@inheritDoc}.
     *
     * <p>
     * After this method is called, the UI will be scheduled to be redrawn.
     */
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x4 alone already passes every test in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }

        requestRebind();
    }

    /**
     * Stays true from any setter or invalidateAll until executeBindings clears the flags.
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

        // Id 1 selects the item and id 2 the click listener. Any other id returns false, and a
        // value of the wrong type fails the cast.
        if (1 == variableId) {
            setItem((CrEvidence) variable);

        } else if (2 == variableId) {

            setOnClickListener((View.OnClickListener) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable CrEvidence item) {
        // The field is set before the dirty bit, so a pass triggered by the bit always reads the
        // new item.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies the property id 1, the same id setVariable uses for the item.
        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Nullable
    public CrEvidence getItem() {
        return mItem;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock. A setter that runs during this pass
            // sets a fresh bit and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both start as null, so a missing item empties the two text views when they are set
        // below.
        java.lang.String itemLocation = null;
        java.lang.String itemResource = null;
        com.jalnetec.copyright.android.bean.CrEvidence item = mItem;

        // 0x5 means the item changed or a full rebind is due. For example, after invalidateAll,
        // 0x4 & 0x5 = 4, so the texts are set.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null item leaves both strings null, and those nulls are still passed to the text
            // views below.
            if (item != null) {
                // read item.location
                itemLocation = item.getLocation();
                // read item.resource
                itemResource = item.getResource();
            }
        }
        // The same mask as above; both texts are written together, or neither is.
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // repeated passes with the same item do not reset the view.
            TextViewBindingAdapter.setText(this.tvLocation, itemLocation);
            TextViewBindingAdapter.setText(this.tvResource, itemResource);
        }
    }

    @NonNull
    public static FragmentCrEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set for the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCrEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with the given parent lets the root take that parent's layout params.
        return DataBindingUtil.<FragmentCrEvidenceBinding>inflate(inflater, R.layout.fragment_cr_evidence, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCrEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCrEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied.
        return bind(inflater.inflate(R.layout.fragment_cr_evidence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCrEvidenceBinding bind(@NonNull View view) {
        // Uses the default binding component set for the app.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCrEvidenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only the root of this layout carries this tag; any other view throws.
        if (!"layout/fragment_cr_evidence_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The view passed the tag check, so its ids can be mapped into the slots.
        return new FragmentCrEvidenceBinding(bindingComponent, view);
    }

}
