package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the natureofdisease layout. Both variants (layout and layout-land) have a
 * CoordinatorLayout at the root, which the activity uses as the Snackbar anchor.
 */
public abstract class DiseaseCoordinatorBinding extends ViewDataBinding {

    @NonNull
    public final CoordinatorLayout coordinator;

    protected DiseaseCoordinatorBinding(DataBindingComponent bindingComponent, View root,
                                        int localFieldCount, CoordinatorLayout coordinator) {
        super(bindingComponent, root, localFieldCount);
        this.coordinator = coordinator;
    }
}
