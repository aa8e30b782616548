package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavo.natureofdisease.widgets.PointRecyclerView;

/**
 * Binds layout/points.xml (root tag "layout/points_0"): the result text above the list. The layout
 * has no binding expressions, so every view is found by its id and a binding pass only clears the
 * dirty flags.
 */
public class ListContentBindingImpl extends ListContentBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by id, at fixed slots in the bindings array. Slot 0 is the tagged root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.toolbar, 1);
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.textView, 2);
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.recyclerView, 3);
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.empty_view, 4);
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.framelayout, 5);
    }

    /**
     * 0x1 means rebind everything. It is the only bit, as there are no variables.
     */
    private long mDirtyFlags = -1;

    public ListContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array (slots 0 to 5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData or observable fields, so no local field slots.
        super(bindingComponent, root, 0,
                (CoordinatorLayout) bindings[0], (View) bindings[4], (FrameLayout) bindings[5],
                (PointRecyclerView) bindings[3], (TextView) bindings[2], (View) bindings[1]);
        // The root tag was only needed so the mapper could pick this variant.
        coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so no id is taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from expressions; the pass only takes the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
