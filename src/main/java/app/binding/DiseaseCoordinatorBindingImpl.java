package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/natureofdisease: the portrait screen, where the list and the ad container
 * share one frame. The layout has no variables and no expressions, so only the root is bound.
 */
public class DiseaseCoordinatorBindingImpl extends DiseaseCoordinatorBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view besides the root (slot 0, found by its layout tag) is bound.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * 0x1 means "rebind everything". The value starts with every bit set, and the constructor
     * narrows it to 0x1 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public DiseaseCoordinatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the size of the bindings array: the root alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DiseaseCoordinatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData or observable is registered, so the local field count is 0.
        super(bindingComponent, root, 0, (CoordinatorLayout) bindings[0]);
        // The layout tag was only needed so mapBindings could find the root.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound by expression; a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
