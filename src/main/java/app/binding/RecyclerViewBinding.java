package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the streams layout. The phone variant (RecyclerViewBindingImpl) and the tablet
 * landscape variant (RelativeRecyclerViewBindingImpl) both hand over the list and the root view,
 * which also anchors the snackbar.
 */
public abstract class RecyclerViewBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The root of whichever variant was inflated; its class differs between the variants.
     */
    @NonNull
    public final View rootLayout;

    protected RecyclerViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  RecyclerView recyclerView, View rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }
}
