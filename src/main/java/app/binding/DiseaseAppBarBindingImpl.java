package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-land/natureofdisease: the landscape screen, with an AppBarLayout above the
 * list and the ad container beside it. It binds the same root as the portrait variant.
 */
public class DiseaseAppBarBindingImpl extends DiseaseCoordinatorBindingImpl {

    public DiseaseAppBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
