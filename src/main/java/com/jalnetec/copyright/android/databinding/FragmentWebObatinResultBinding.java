/*
 * Binds a WebObtainResult and a click listener to the views of the fragment_web_obatin_result
 * layout. The static inflate and bind methods build an instance from a view hierarchy, and the
 * constructor caches the views by index and marks everything dirty. setItem and setOnClickListener
 * store a value, set a bit in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits and updates only the views tied to the bits that were set. Six TextViews show
 * the item's fields, while the picture and the fix text share the one listener.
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

public class FragmentWebObatinResultBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that carry an id but no binding expression; tv_time maps to slot 9 of the
     * bindings array, so it is cached but never touched by executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 9);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivPicture;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView tvFix;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvReason;
    @NonNull
    public final android.widget.TextView tvTime;
    // variables
    @Nullable
    private com.jalnetec.copyright.android.bean.WebObtainResult mItem;
    /**
     * Shared by ivPicture and tvFix; changing it sets dirty bit 0x2.
     */
    @Nullable
    private android.view.View.OnClickListener mOnClickListener;

    public FragmentWebObatinResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills an array of 10 slots, one per view index used below: indices 0 to 8
        // are the views with bindings, and 9 is tv_time from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivPicture = (android.widget.ImageView) bindings[1];
        // Clearing the tag drops the marker the layout used to locate this view; the same is done
        // for each bound view below.
        this.ivPicture.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvFix = (android.widget.TextView) bindings[8];
        this.tvFix.setTag(null);
        this.tvName = (android.widget.TextView) bindings[6];
        this.tvName.setTag(null);
        this.tvReason = (android.widget.TextView) bindings[7];
        this.tvReason.setTag(null);
        // tv_time has no binding expression, so its tag is left as the layout set it.
        this.tvTime = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Marks the full-rebind bit so the first executeBindings fills every view, even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: bit 0x4 alone matches both the 0x5 and 0x6
                // masks in executeBindings, so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is item and id 2 is onClickListener; any other id returns false and
        // changes nothing. A value of the wrong type throws ClassCastException from the cast.
        if (1 == variableId) {
            setItem((com.jalnetec.copyright.android.bean.WebObtainResult) variable);
        }
        else if (2 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.jalnetec.copyright.android.bean.WebObtainResult item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x1 selects the text updates in executeBindings; the lock keeps this from racing
            // the read-and-clear there.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.jalnetec.copyright.android.bean.WebObtainResult getItem() {
        return mItem;
    }
    public void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized(this) {
            // Bit 0x2 selects only the listener updates, so swapping the listener leaves the text
            // views alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so there are no field changes to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the dirty bits and clears them under the lock, so a setter running during this
        // pass sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemAuthor = null;
        java.lang.String itemItemId = null;
        com.jalnetec.copyright.android.bean.WebObtainResult item = mItem;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        java.lang.String itemContact = null;
        java.lang.String itemConsist = null;
        java.lang.String itemUrl = null;
        java.lang.String itemName = null;

        // Mask 0x5 means item or full rebind. With a null item every string stays null, and the
        // six TextViews receive null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.author
                    itemAuthor = item.getAuthor();
                    // read item.itemId
                    itemItemId = item.getItemId();
                    // read item.contact
                    itemContact = item.getContact();
                    // read item.consist
                    itemConsist = item.getConsist();
                    // read item.url
                    itemUrl = item.getUrl();
                    // read item.name
                    itemName = item.getName();
                }
        }
        // Mask 0x6 means listener or full rebind. For example, after only setItem the flags are
        // 0x1; 0x1 & 0x6 is 0, so the listeners are not reset.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivPicture.setOnClickListener(onClickListener);
            this.tvFix.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemAuthor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemContact);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemItemId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvReason, itemConsist);
        }
    }

    @NonNull
    public static FragmentWebObatinResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebObatinResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentWebObatinResultBinding>inflate(inflater, R.layout.fragment_web_obatin_result, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentWebObatinResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebObatinResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result, so the caller must attach the root view
        // itself.
        return bind(inflater.inflate(R.layout.fragment_web_obatin_result, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentWebObatinResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebObatinResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view tagged by this layout is accepted; any other view, including one with
        // no tag, throws.
        if (!"layout/fragment_web_obatin_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWebObatinResultBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
