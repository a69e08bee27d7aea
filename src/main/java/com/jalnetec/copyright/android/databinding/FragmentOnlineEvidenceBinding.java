/*
 * Binds the fragment_online_evidence layout to a BaseEvidence item by copying the item's location
 * and resource strings into two text views. The constructor locates the views once through
 * mapBindings: slots 0–3 come from binding tags in the layout, and the recycler view and download
 * text come from the id table. setItem records the change as a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock and rewrites the
 * text only when the bits call for it. Static inflate and bind methods create instances, and bind
 * accepts only a root view tagged for this layout.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.BaseEvidence;

@SuppressWarnings("unchecked")
public class FragmentOnlineEvidenceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to binding-array slots for views that carry no binding tag. Slots 4 and 5
        // follow the four tagged views, which is why mapBindings asks for 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.tv_download, 5);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    private final LinearLayout mboundView1;

    @NonNull
    private final TextView mboundView2;

    @NonNull
    private final TextView mboundView3;

    @Nullable
    private BaseEvidence mItem;

    @Nullable
    private View.OnClickListener mOnClickListener;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvDownload;

    /**
     * Pending-change bits: 0x1 is the item and 0x4 is a full rebind. Starting at -1 sets every
     * bit, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentOnlineEvidenceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // The slot count must exceed the highest index cast below (5). Adding bound views means
        // updating this count and the casts together.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        mboundView0 = (FrameLayout) bindings[0];
        // Clears the binding marker that mapBindings used to find this view.
        this.mboundView0.setTag(null);

        mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);

        mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);

        mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);

        recyclerView = (RecyclerView) bindings[4];
        tvDownload = (TextView) bindings[5];
        this.setRootTag(root);

        // Schedules a first pass so the text views are filled even if setItem is never called.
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
            // Overwrites instead of ORing, because 0x4 on its own already passes the 0x5 check in
            // executeBindings.
            mDirtyFlags = 0x4L;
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

        if (1 == variableId) {
            setItem((BaseEvidence) variable);

        } else if (2 == variableId) {

            setOnClickListener((View.OnClickListener) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable BaseEvidence item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches the id that setVariable maps to the item.
        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Nullable
    public BaseEvidence getItem() {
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
            // Reads and clears the flags as one step. A setter running during this pass sets fresh
            // bits that survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemLocation = null;
        java.lang.String itemResource = null;
        com.jalnetec.copyright.android.bean.BaseEvidence item = mItem;

        // 0x5 covers the item bit (0x1) and the full-rebind bit (0x4). Example: after setItem the
        // flags are 0x1, and 0x1 & 0x5 = 1, so both strings are reread.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null item leaves both strings null, which clears the two text views.
            if (item != null) {
                // read item.location
                itemLocation = item.getLocation();
                // read item.resource
                itemResource = item.getResource();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, itemLocation);
            TextViewBindingAdapter.setText(this.mboundView3, itemResource);
        }
    }

    @NonNull
    public static FragmentOnlineEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOnlineEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentOnlineEvidenceBinding>inflate(inflater, R.layout.fragment_online_evidence, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentOnlineEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOnlineEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned view is detached from any container.
        return bind(inflater.inflate(R.layout.fragment_online_evidence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentOnlineEvidenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOnlineEvidenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // The layout's root tag identifies it. Any other view, including one with no tag, is
        // rejected and its tag is shown in the message.
        if (!"layout/fragment_online_evidence_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOnlineEvidenceBinding(bindingComponent, view);
    }

}
