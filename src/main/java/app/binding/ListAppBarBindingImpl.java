package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binds layout-land/points.xml (root tag "layout-land/points_0"): the result text sits in the app
 * bar under the toolbar, leaving the height to the list. It binds the same views by the same ids
 * as the portrait variant.
 */
public class ListAppBarBindingImpl extends ListContentBindingImpl {

    public ListAppBarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
