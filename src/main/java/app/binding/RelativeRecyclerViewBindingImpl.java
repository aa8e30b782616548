package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binds layout-sw720dp-land/streams.xml: the root RelativeLayout and the list, in the same slots
 * as the phone variant.
 */
public class RelativeRecyclerViewBindingImpl extends RecyclerViewBindingImpl {

    public RelativeRecyclerViewBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root);
    }
}
