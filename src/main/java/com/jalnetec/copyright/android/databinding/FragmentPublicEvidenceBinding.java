/*
 * Binds the fragment_public_evidence layout to a PublicEvidence item and a single click listener.
 * The item's name, content, evidence hash and transaction hash fill four text views. The listener
 * is attached to the icon and five text views. Each setter ORs its own bit into mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits under the lock, then uses separate
 * masks so that a listener-only change skips the text and an item-only change skips the listeners.
 * Static inflate and bind methods create instances, and bind checks the root tag first.
 */
package com.jalnetec.copyright.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.PublicEvidence;
import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings("unchecked")
public class FragmentPublicEvidenceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only tv_time is found by id, at slot 10. Slots 0–9 come from binding tags, giving the 11
        // slots requested from mapBindings.
        sViewsWithIds.put(R.id.tv_time, 10);
    }

    @NonNull
    private final FrameLayout mboundView0;

    @NonNull
    private final LinearLayout mboundView1;

    @NonNull
    private final TextView mboundView3;

    @NonNull
    private final TextView mboundView4;

    @Nullable
    private PublicEvidence mItem;

    @Nullable
    private View.OnClickListener mOnClickListener;

    @NonNull
    public final RoundedImageView ivIcon;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvFileHash;

    @NonNull
    public final TextView tvLook;

    @NonNull
    public final TextView tvShare;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTxHash;

    /**
     * Bits: 0x1 is the item, 0x2 is the click listener and 0x4 is a full rebind. The value -1
     * marks everything pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentPublicEvidenceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        ivIcon = (RoundedImageView) bindings[2];
        ivIcon.setTag(null);

        mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);

        mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);

        mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);

        tvCopy = (TextView) bindings[9];
        tvCopy.setTag(null);

        tvFileHash = (TextView) bindings[5];
        tvFileHash.setTag(null);

        tvLook = (TextView) bindings[7];
        tvLook.setTag(null);

        tvShare = (TextView) bindings[8];
        tvShare.setTag(null);

        // tv_time carries no binding tag to clear, and executeBindings never writes to it.
        tvTime = (TextView) bindings[10];
        tvTxHash = (TextView) bindings[6];
        tvTxHash.setTag(null);

        this.setRootTag(root);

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
            // 0x4 satisfies both the 0x5 text mask and the 0x6 listener mask, so one pass
            // refreshes the text and the listeners together.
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
        // Id 1 is the item and id 2 is the listener. Unknown ids return false, and an object of
        // the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;

        if (1 == variableId) {
            setItem((PublicEvidence) variable);

        } else if (2 == variableId) {

            setOnClickListener((View.OnClickListener) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable PublicEvidence item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable maps to the item.
        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Nullable
    public PublicEvidence getItem() {
        return mItem;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            // Sets only bit 0x2, so the next pass reattaches listeners without calling the item's
            // getters again.
            mDirtyFlags |= 0x2L;
        }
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags as one step. Bits set by a setter during the pass are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTxHash = null;
        java.lang.String itemEvidenceHash = null;
        java.lang.String itemContent = null;
        com.jalnetec.copyright.android.bean.PublicEvidence item = mItem;
        java.lang.String itemName = null;
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // 0x5 is the item bit (0x1) or the full-rebind bit (0x4). A listener-only change (0x2)
        // skips these four getter calls.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null item all four strings stay null, which clears the text views.
            if (item != null) {
                // read item.txHash
                itemTxHash = item.getTxHash();
                // read item.evidenceHash
                itemEvidenceHash = item.getEvidenceHash();
                // read item.content
                itemContent = item.getContent();
                // read item.name
                itemName = item.getName();
            }
        }
        // 0x6 is the listener bit (0x2) or the full-rebind bit (0x4). Example: after setItem and
        // setOnClickListener the flags are 0x3, which matches both masks, so everything is rebound
        // in one pass. The one listener serves six views, so its handler has to tell them apart by
        // the clicked view.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivIcon.setOnClickListener(onClickListener);
            this.tvCopy.setOnClickListener(onClickListener);
            this.tvFileHash.setOnClickListener(onClickListener);
            this.tvLook.setOnClickListener(onClickListener);
            this.tvShare.setOnClickListener(onClickListener);
            this.tvTxHash.setOnClickListener(onClickListener);
        }
        // tvFileHash and tvTxHash both show text and take clicks, so they are written under both
        // masks.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, itemName);
            TextViewBindingAdapter.setText(this.mboundView4, itemContent);
            TextViewBindingAdapter.setText(this.tvFileHash, itemEvidenceHash);
            TextViewBindingAdapter.setText(this.tvTxHash, itemTxHash);
        }
    }

    @NonNull
    public static FragmentPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class from the layout id and attaches the view to
        // root when attachToRoot is true.
        return DataBindingUtil.<FragmentPublicEvidenceBinding>inflate(inflater, R.layout.fragment_public_evidence, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned view is detached from any container.
        return bind(inflater.inflate(R.layout.fragment_public_evidence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPublicEvidenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicEvidenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // A view from another layout, or one with no tag, fails here and its tag is shown in the
        // message.
        if (!"layout/fragment_public_evidence_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPublicEvidenceBinding(bindingComponent, view);
    }

}
