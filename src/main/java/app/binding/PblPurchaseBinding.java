package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavo.natureofdisease.ResizableImageView;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;

import ui.disease.PurchaseViewModel;

/**
 * Binding of activity_pbl_purchase. Both variants (PurchaseBinding for layout-v21,
 * PointPurchaseBinding for layout) hold the same views: three product rows (the buy, price and
 * detail rows, each with title, description, price and button), the consume and debug buttons and
 * the frame that is hidden once the product named by title is owned. Each variant fills these
 * fields and implements the setters below with its own dirty bits.
 */
public abstract class PblPurchaseBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout purchaseFrame;
    @NonNull
    public final Button priceItemButton;
    @NonNull
    public final Button detailItemButton;
    @NonNull
    public final Button buyItemButton;
    @NonNull
    public final Button consumePriceItemButton;
    @NonNull
    public final Button consumeDetailItemButton;
    @NonNull
    public final Button consumeBuyItemButton;
    @NonNull
    public final TextView priceItemDescriptionView;
    @NonNull
    public final TextView detailItemDescriptionView;
    @NonNull
    public final TextView buyItemDescriptionView;
    @NonNull
    public final Button debugButton;
    @NonNull
    public final Button otherDebugButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView priceItemPriceView;
    @NonNull
    public final TextView detailItemPriceView;
    @NonNull
    public final TextView buyItemPriceView;
    @NonNull
    public final TextView priceTextTitleView;
    @NonNull
    public final TextView descriptionTextTitleView;
    @NonNull
    public final TextView titleTextTitleView;

    /**
     * The layout variables. Each is null until its setter runs; the property id of each setter is
     * the one setVariable takes.
     */
    @Nullable
    protected String priceText;
    @Nullable
    protected String descriptionText;
    @Nullable
    protected Boolean isSelected;
    @Nullable
    protected PurchaseViewModel item;
    @Nullable
    protected String title;
    @Nullable
    protected PBLPurchaseActivity activity;
    @Nullable
    protected PurchaseViewModel.ItemState priceItem;
    @Nullable
    protected PurchaseViewModel.ItemState buyItem;
    @Nullable
    protected PurchaseViewModel.ItemState detailItem;

    /**
     * The container (cc), the description image and the toolbar have ids but no expression; the
     * activity finds them by id, so they are taken here without a field.
     */
    protected PblPurchaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 FrameLayout purchaseFrame, Button priceItemButton, Button detailItemButton,
                                 Button buyItemButton, Button consumePriceItemButton, Button consumeDetailItemButton,
                                 Button consumeBuyItemButton, LinearLayout cc, TextView priceItemDescriptionView,
                                 TextView detailItemDescriptionView, TextView buyItemDescriptionView,
                                 Button debugButton, Button otherDebugButton, ResizableImageView imageView,
                                 RelativeLayout rootLayout, TextView priceItemPriceView, TextView detailItemPriceView,
                                 TextView buyItemPriceView, TextView priceTextTitleView,
                                 TextView descriptionTextTitleView, TextView titleTextTitleView, View toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.purchaseFrame = purchaseFrame;
        this.priceItemButton = priceItemButton;
        this.detailItemButton = detailItemButton;
        this.buyItemButton = buyItemButton;
        this.consumePriceItemButton = consumePriceItemButton;
        this.consumeDetailItemButton = consumeDetailItemButton;
        this.consumeBuyItemButton = consumeBuyItemButton;
        this.priceItemDescriptionView = priceItemDescriptionView;
        this.detailItemDescriptionView = detailItemDescriptionView;
        this.buyItemDescriptionView = buyItemDescriptionView;
        this.debugButton = debugButton;
        this.otherDebugButton = otherDebugButton;
        this.rootLayout = rootLayout;
        this.priceItemPriceView = priceItemPriceView;
        this.detailItemPriceView = detailItemPriceView;
        this.buyItemPriceView = buyItemPriceView;
        this.priceTextTitleView = priceTextTitleView;
        this.descriptionTextTitleView = descriptionTextTitleView;
        this.titleTextTitleView = titleTextTitleView;
    }

    /**
     * Product id whose title heads the price row.
     */
    public abstract void setPriceText(@Nullable String priceText);

    /**
     * Product id whose title heads the detail row.
     */
    public abstract void setDescriptionText(@Nullable String descriptionText);

    /**
     * True shows the consume and debug buttons.
     */
    public abstract void setSelected(@Nullable Boolean selected);

    public abstract void setItem(@Nullable PurchaseViewModel item);

    /**
     * Product id whose title heads the buy row; owning it hides purchaseFrame.
     */
    public abstract void setTitle(@Nullable String title);

    public abstract void setActivity(@Nullable PBLPurchaseActivity activity);

    public abstract void setPriceItem(@Nullable PurchaseViewModel.ItemState priceItem);

    public abstract void setBuyItem(@Nullable PurchaseViewModel.ItemState buyItem);

    public abstract void setDetailItem(@Nullable PurchaseViewModel.ItemState detailItem);

    /**
     * Sets a variable by the property id its setter notifies with (1 to 9). An unknown id is not
     * taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 1:
                setPriceText((String) variable);
                return true;
            case 2:
                setDescriptionText((String) variable);
                return true;
            case 3:
                setSelected((Boolean) variable);
                return true;
            case 4:
                setItem((PurchaseViewModel) variable);
                return true;
            case 5:
                setTitle((String) variable);
                return true;
            case 6:
                setActivity((PBLPurchaseActivity) variable);
                return true;
            case 7:
                setPriceItem((PurchaseViewModel.ItemState) variable);
                return true;
            case 8:
                setBuyItem((PurchaseViewModel.ItemState) variable);
                return true;
            case 9:
                setDetailItem((PurchaseViewModel.ItemState) variable);
                return true;
        }
        return false;
    }
}
