// Stand-in for the data binding runtime, which no registry serves: only the members the bindings call.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    private final View mRoot;
    private boolean mRebindPending;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = () -> {
        mRebindPending = false;
        executePendingBindings();
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Empty in this stub, so property callbacks are never notified, unlike the library.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /** Runs the bindings at once on the main thread, else posts them there. */
    protected void requestRebind() {
        // On the main thread this stub binds at once; the library always defers a rebind to a
        // later frame or message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executePendingBindings();
        } else if (!mRebindPending) {
            mRebindPending = true;
            mHandler.post(mRebindRunnable);
        }
    }

    protected void setRootTag(View root) {
        root.setTag(this);
    }

    /**
     * Slot 0 is the root tagged "layout/..._0", slot N a view tagged "binding_N", and a view whose id
     * is a key of viewsWithIds goes to the slot given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes is ignored here, so views of included layouts are not mapped, unlike the
        // library.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            bindings[0] = view;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = view;
        } else if (viewsWithIds != null && view.getId() != View.NO_ID && viewsWithIds.indexOfKey(view.getId()) >= 0) {
            bindings[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    public static class IncludedLayouts {
    }
}
