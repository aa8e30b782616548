package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds layout/streams.xml: the root (slot 0, found by its layout tag) and the
 * list (slot 1, found by id). The layout has no variables and no expressions, so a binding pass
 * only clears the dirty bit.
 */
public class RecyclerViewBindingImpl extends RecyclerViewBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have an id but no binding expression, at fixed slots in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.recyclerView, 1);
    }

    /**
     * 0x1 means rebind everything; it is the only bit, since nothing is observed or set.
     */
    private long mDirtyFlags = -1;

    public RecyclerViewBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 2 is the size of the bindings array: the root at 0 and the list at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerViewBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // No LiveData is observed, so there are no local field slots.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (View) bindings[0]);

        // The root tag was only needed so the mapper could pick this variant.
        rootLayout.setTag(null);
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

    /**
     * Nothing is observed, so no field change asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them in one locked step; there is no expression to
        // evaluate.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
