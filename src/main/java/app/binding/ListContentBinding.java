package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavo.natureofdisease.widgets.PointRecyclerView;

/**
 * Views of the points search screen that PointsActivity reads. The portrait variant is bound by
 * ListContentBindingImpl and the landscape one, with the result text in the app bar, by
 * ListAppBarBindingImpl. The layout declares no variables.
 */
public abstract class ListContentBinding extends ViewDataBinding {

    /**
     * The root, used as the anchor of the snackbar.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * Shown by the list while it has no rows. It holds the frame that the empty-list banner is
     * sized against.
     */
    @NonNull
    public final View emptyView;

    @NonNull
    public final FrameLayout framelayout;

    @NonNull
    public final PointRecyclerView recyclerView;

    /**
     * The result count or the no-result text.
     */
    @NonNull
    public final TextView textView;

    /**
     * Typed as a plain View; the activity casts it to its Toolbar.
     */
    @NonNull
    public final View toolbar;

    protected ListContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 CoordinatorLayout coordinator, View emptyView, FrameLayout framelayout,
                                 PointRecyclerView recyclerView, TextView textView, View toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.coordinator = coordinator;
        this.emptyView = emptyView;
        this.framelayout = framelayout;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.toolbar = toolbar;
    }
}
