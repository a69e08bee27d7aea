/*
 * Binds the fragment_put_evidence layout, which has no data item, only one click listener. That
 * listener is shared by seven FrameLayout tiles. setOnClickListener sets dirty bit 0x1 and
 * requests a rebind. executeBindings then attaches the current listener to every tile whenever
 * that bit or the full-rebind bit 0x2 is set. Static inflate and bind methods create instances
 * after checking the layout's root tag.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalnetec.copyright.android.R;

@SuppressWarnings("unchecked")
public class FragmentPutEvidenceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id table, all eight slots come from binding tags in the layout.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;

    @Nullable
    private View.OnClickListener mOnClickListener;

    @NonNull
    public final FrameLayout flAudio;

    @NonNull
    public final FrameLayout flFile;

    @NonNull
    public final FrameLayout flOnline;

    @NonNull
    public final FrameLayout flPicture;

    @NonNull
    public final FrameLayout flRecord;

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final FrameLayout flWeb;

    /**
     * Bits: 0x1 is the click listener and 0x2 is a full rebind. The value -1 marks everything
     * pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentPutEvidenceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Slot 0 is the root LinearLayout and slots 1–7 are the seven tiles, so 8 slots are
        // needed.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        flAudio = (FrameLayout) bindings[3];
        flAudio.setTag(null);

        flFile = (FrameLayout) bindings[4];
        flFile.setTag(null);

        flOnline = (FrameLayout) bindings[7];
        flOnline.setTag(null);

        flPicture = (FrameLayout) bindings[1];
        flPicture.setTag(null);

        flRecord = (FrameLayout) bindings[6];
        flRecord.setTag(null);

        flVideo = (FrameLayout) bindings[2];
        flVideo.setTag(null);

        flWeb = (FrameLayout) bindings[5];
        flWeb.setTag(null);

        mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.setRootTag(root);

        // Schedules a first pass so every tile receives the listener state, even a null one.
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
            // Here 0x2 means a full rebind because this class uses only one variable bit.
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

        // Only id 2, the click listener, is known here, so id 1 and any other id return false.
        if (2 == variableId) {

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
        // Notifies with variable id 2 even though the local dirty bit is 0x1. Dirty bits are
        // private to this class, while the notify id is the shared variable id.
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
            // Reads and clears the flags as one step. A listener set during the pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Example: after setOnClickListener the flags are 0x1, and 0x1 & 0x3 != 0, so all seven
        // tiles get the listener. A null listener detaches the handlers from every tile.
        if ((dirtyFlags & 0x3L) != 0) {

            this.flAudio.setOnClickListener(onClickListener);
            this.flFile.setOnClickListener(onClickListener);
            this.flOnline.setOnClickListener(onClickListener);
            this.flPicture.setOnClickListener(onClickListener);
            this.flRecord.setOnClickListener(onClickListener);
            this.flVideo.setOnClickListener(onClickListener);
            this.flWeb.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    public static FragmentPutEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPutEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentPutEvidenceBinding>inflate(inflater, R.layout.fragment_put_evidence, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPutEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPutEvidenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned view is detached from any container.
        return bind(inflater.inflate(R.layout.fragment_put_evidence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPutEvidenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPutEvidenceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // A view from another layout, or one with no tag, is rejected and its tag is shown in the
        // message.
        if (!"layout/fragment_put_evidence_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPutEvidenceBinding(bindingComponent, view);
    }

}
