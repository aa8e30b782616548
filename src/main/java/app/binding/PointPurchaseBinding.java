/*
 * Binds a purchase screen's views to three PurchaseViewModel.ItemState entries, a
 * PurchaseViewModel, a PBLPurchaseActivity, a Boolean and three strings through Android data
 * binding. Each setter and each observed LiveData ORs one bit into dirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the lock, and it recomputes and
 * writes only the view groups whose masks match. LiveData read during a pass are registered under
 * local field ids 0–10, so their later changes return through onFieldChange. Clicks go through
 * five ClickHandler listeners into handleClick, which reads the current fields and calls the
 * activity.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.handler.ClickHandler;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.ResizableImageView;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import ui.disease.PurchaseViewModel;

/**
 * Fills the view fields declared by PblPurchaseBinding and acts as the ClickCallback for its own
 * listeners.
 */
public class PointPurchaseBinding extends PblPurchaseBinding implements ClickHandler.ClickCallback {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Views located by resource id rather than by layout tag go into binding slots 18–21,
        // which the private constructor casts to the toolbar, image, buyEditPointButton and cc
        // fields.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 18);
        viewsWithIds.put(R.id.imageView, 19);
        viewsWithIds.put(R.id.buyEditPointButton, 20);
        viewsWithIds.put(R.id.cc, 21);
    }

    /**
     * Pending-change bits. 0x1–0x400 are the eleven observed LiveData, for local field ids 0–10.
     * 0x800–0x80000 are the nine setters, and 0x100000 is invalidateAll. The -1 start value is
     * replaced when the constructor calls invalidateAll. Every read and write goes through
     * synchronized(this).
     */
    private long dirtyFlags = -1;

    /**
     * The five listeners are built once in the constructor. They are attached to their buttons
     * only during a full pass in executeBindings.
     */
    private final View.OnClickListener pointPurchaseListener;

    private final View.OnClickListener pointMinusListener;

    private final View.OnClickListener pointPlusListener;

    private final View.OnClickListener refundListener;

    private final View.OnClickListener restoreListener;

    /**
     * mapBindings collects 22 views from root into an array indexed by binding slot, and the
     * private constructor casts and hands them on.
     */
    public PointPurchaseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includes, viewsWithIds));
    }

    private PointPurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 passed to super is the number of local observable field slots, matching cases
        // 0–10 in onFieldChange. Slot 0 is the root RelativeLayout.
        super(bindingComponent, root, 11, (FrameLayout) bindings[17], (Button) bindings[8], (Button) bindings[20], (Button) bindings[4],
                (Button) bindings[15], (Button) bindings[16], (Button) bindings[14], (LinearLayout) bindings[21],
                (TextView) bindings[6], (TextView) bindings[10], (TextView) bindings[2], (Button) bindings[13], (Button) bindings[12],
                (ResizableImageView) bindings[19], (RelativeLayout) bindings[0], (TextView) bindings[7], (TextView) bindings[11],
                (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[9], (TextView) bindings[1], (View) bindings[18]);
        // Clears the tags these views carried in the inflated layout. setRootTag below then ties
        // this binding to root.
        this.purchaseFrame.setTag(null);
        this.priceItemButton.setTag(null);
        this.buyItemButton.setTag(null);
        this.consumePriceItemButton.setTag(null);
        this.consumeDetailItemButton.setTag(null);
        this.consumeBuyItemButton.setTag(null);
        this.priceItemDescriptionView.setTag(null);
        this.detailItemDescriptionView.setTag(null);
        this.buyItemDescriptionView.setTag(null);
        this.debugButton.setTag(null);
        this.otherDebugButton.setTag(null);
        this.rootLayout.setTag(null);
        this.priceItemPriceView.setTag(null);
        this.detailItemPriceView.setTag(null);
        this.buyItemPriceView.setTag(null);
        this.priceTextTitleView.setTag(null);
        this.descriptionTextTitleView.setTag(null);
        this.titleTextTitleView.setTag(null);
        setRootTag(root);
        // listeners
        pointPurchaseListener = new ClickHandler(this, 3);
        // Each ClickHandler gets this binding and a number from 1 to 5. handleClick switches on
        // the same numbers: 1 and 2 start purchases, and 3, 4 and 5 consume an item.
        pointMinusListener = new ClickHandler(this, 2);
        pointPlusListener = new ClickHandler(this, 1);
        refundListener = new ClickHandler(this, 5);
        restoreListener = new ClickHandler(this, 4);
        // Sets only the 0x100000 bit, so the first executeBindings pass fills every view and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * Handles local field 1, the LiveData from product.isOwned(currency). Bit 0x2 reruns the
     * purchaseFrame visibility group. Only fieldId 0, a change of the whole value, marks the bit
     * and returns true to request a rebind; any other id returns false.
     */
    private boolean onChangeIsLoading(LiveData<Boolean> IsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 6, the activity.isPurchased LiveData for buyItem. Bit 0x40 reruns the
     * enabled/clickable state of buyItemButton.
     */
    private boolean onChangeCanPurchase(LiveData<Boolean> CanPurchase, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 5, the title LiveData built from priceText. Bit 0x20 rewrites
     * priceTextTitleView.
     */
    private boolean onChangeSubtitle(LiveData<CharSequence> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 8, the title LiveData built from descriptionText. Bit 0x100 rewrites
     * descriptionTextTitleView.
     */
    private boolean onChangeDescription(LiveData<CharSequence> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 7, the title LiveData built from title. Bit 0x80 rewrites
     * titleTextTitleView.
     */
    private boolean onChangeHeader(LiveData<CharSequence> Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 9, priceItem.description. Bit 0x200 rewrites priceItemDescriptionView.
     */
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 2, priceItem.price. Bit 0x4 rewrites priceItemPriceView.
     */
    private boolean onChangeFirstLabel(LiveData<String> FirstLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 10, buyItem.description. Bit 0x400 rewrites buyItemDescriptionView.
     */
    private boolean onChangeSecondLabel(LiveData<String> SecondLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 0, buyItem.price. Bit 0x1 rewrites buyItemPriceView.
     */
    private boolean onChangeThirdLabel(LiveData<String> ThirdLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 3, detailItem.description. Bit 0x8 rewrites detailItemDescriptionView.
     */
    private boolean onChangeFourthLabel(LiveData<String> FourthLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 4, detailItem.price. Bit 0x10 rewrites detailItemPriceView.
     */
    private boolean onChangeFifthLabel(LiveData<String> FifthLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Like every setter here, it stores the value, ORs its bit, notifies its property id and
     * requests a rebind. Bit 0x10000 falls only in mask 0x114020, so only the priceTextTitleView
     * title is recomputed.
     */
    @Override
    public void setPriceText(@Nullable String productName) {
        this.priceText = productName;
        synchronized (this) {
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDescriptionText(@Nullable String productCode) {
        this.descriptionText = productCode;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean loading) {
        this.isSelected = loading;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable PurchaseViewModel product) {
        this.item = product;
        synchronized (this) {
            dirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String currency) {
        this.title = currency;
        synchronized (this) {
            dirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable PBLPurchaseActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPriceItem(@Nullable PurchaseViewModel.ItemState PrimaryDetail) {
        this.priceItem = PrimaryDetail;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setBuyItem(@Nullable PurchaseViewModel.ItemState SecondaryDetail) {
        this.buyItem = SecondaryDetail;
        synchronized (this) {
            dirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setDetailItem(@Nullable PurchaseViewModel.ItemState TertiaryDetail) {
        this.detailItem = TertiaryDetail;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        PurchaseViewModel.ItemState detail;
        PBLPurchaseActivity activity;
        switch (sourceId) {
            // Cases 1 and 2 call purchase methods and return directly. Cases 3–5 only pick an item
            // and break to the shared consumeProduct call below.
            case 1:
                detail = this.buyItem;
                activity = this.activity;
                if (activity != null && detail != null) {
                    activity.buyNoAd(detail.productId);
                }
                return;
            case 2:
                detail = this.priceItem;
                activity = this.activity;
                if (activity != null && detail != null) {
                    activity.buyEditNature(detail.productId);
                }
                return;
            case 3:
                detail = this.buyItem;
                break;
            case 4:
                detail = this.priceItem;
                break;
            case 5:
                detail = this.detailItem;
                break;
            default:
                return;
        }
        activity = this.activity;
        if (activity != null && detail != null) {
            activity.consumeProduct(detail.productId);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock. A change that arrives during the pass sets a fresh
        // bit in the field and triggers the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each field is read once into a local so the whole pass works on one consistent set of
        // values.
        PurchaseViewModel.ItemState primaryDetail = this.priceItem;
        Boolean loading = this.isSelected;
        PurchaseViewModel.ItemState tertiaryDetail = this.detailItem;
        PBLPurchaseActivity activity = this.activity;
        String productCode = this.descriptionText;
        String productName = this.priceText;
        String currency = this.title;
        PurchaseViewModel product = this.item;
        PurchaseViewModel.ItemState secondaryDetail = this.buyItem;

        boolean primaryPriceMissing;
        String primaryPriceValue;
        boolean primaryDescriptionMissing;
        String primaryDescriptionValue;
        // The outer mask is the union of the two inner ones. Example: setPriceItem sets 0x800,
        // which matches both inner masks, so fields 2 and 9 are re-registered to the new item's
        // LiveData, or to null when priceItem is null.
        if ((dirtyFlags & 0x100a04L) != 0L) {
            if ((dirtyFlags & 0x100804L) != 0L) {
                LiveData<String> primaryPriceData = primaryDetail != null ? primaryDetail.price : null;
                updateLiveDataRegistration(2, primaryPriceData);
                primaryPriceValue = primaryPriceData != null ? primaryPriceData.getValue() : null;
                primaryPriceMissing = primaryPriceValue == null;
                // Branch bits above 0x100000 are ORed only into the local copy, never into the
                // field.
                dirtyFlags |= primaryPriceMissing ? 0x4000000000L : 0x2000000000L;
            } else {
                primaryPriceValue = null;
                primaryPriceMissing = false;
            }
            if ((dirtyFlags & 0x100a00L) != 0L) {
                LiveData<String> primaryDescriptionData = primaryDetail != null ? primaryDetail.description : null;
                updateLiveDataRegistration(9, primaryDescriptionData);
                primaryDescriptionValue = primaryDescriptionData != null ? primaryDescriptionData.getValue() : null;
                primaryDescriptionMissing = primaryDescriptionValue == null;
                dirtyFlags |= primaryDescriptionMissing ? 0x100000000L : 0x80000000L;
            } else {
                primaryDescriptionValue = null;
                primaryDescriptionMissing = false;
            }
        } else {
            primaryDescriptionValue = null;
            primaryPriceValue = null;
            primaryDescriptionMissing = false;
            primaryPriceMissing = false;
        }

        int loadingVisibility;
        if ((dirtyFlags & 0x101000L) != 0L) {
            // safeUnbox turns a null isSelected into false.
            boolean loadingValue = ViewDataBinding.safeUnbox(loading);
            dirtyFlags |= loadingValue ? 0x40000000L : 0x20000000L;
            loadingVisibility = loadingValue ? View.VISIBLE : View.GONE;
        } else {
            loadingVisibility = 0;
        }

        boolean tertiaryDescriptionMissing;
        String tertiaryDescriptionValue;
        boolean tertiaryPriceMissing;
        String tertiaryPriceValue;
        // Same steps for detailItem. Description uses local field 3 and price uses field 4.
        if ((dirtyFlags & 0x102018L) != 0L) {
            if ((dirtyFlags & 0x102008L) != 0L) {
                LiveData<String> tertiaryDescriptionData = tertiaryDetail != null ? tertiaryDetail.description : null;
                updateLiveDataRegistration(3, tertiaryDescriptionData);
                tertiaryDescriptionValue = tertiaryDescriptionData != null ? tertiaryDescriptionData.getValue() : null;
                tertiaryDescriptionMissing = tertiaryDescriptionValue == null;
                dirtyFlags |= tertiaryDescriptionMissing ? 0x400000000L : 0x200000000L;
            } else {
                tertiaryDescriptionValue = null;
                tertiaryDescriptionMissing = false;
            }
            if ((dirtyFlags & 0x102010L) != 0L) {
                LiveData<String> tertiaryPriceData = tertiaryDetail != null ? tertiaryDetail.price : null;
                updateLiveDataRegistration(4, tertiaryPriceData);
                tertiaryPriceValue = tertiaryPriceData != null ? tertiaryPriceData.getValue() : null;
                tertiaryPriceMissing = tertiaryPriceValue == null;
                dirtyFlags |= tertiaryPriceMissing ? 0x10000000000L : 0x8000000000L;
            } else {
                tertiaryPriceValue = null;
                tertiaryPriceMissing = false;
            }
        } else {
            tertiaryPriceValue = null;
            tertiaryDescriptionValue = null;
            tertiaryPriceMissing = false;
            tertiaryDescriptionMissing = false;
        }

        boolean headerTitleMissing;
        CharSequence headerTitleValue;
        if ((dirtyFlags & 0x10c100L) != 0L) {
            // descriptionText is passed to getCombinedTitle, so a new text or activity fetches a
            // new LiveData and field 8 is re-registered to it.
            LiveData<CharSequence> headerTitleData = activity != null ? activity.getCombinedTitle(productCode) : null;
            updateLiveDataRegistration(8, headerTitleData);
            headerTitleValue = headerTitleData != null ? headerTitleData.getValue() : null;
            headerTitleMissing = headerTitleValue == null;
            if (headerTitleMissing) {
                // 0x4000000 marks a missing header title. It is tested again when
                // headerTitleFallback is built.
                dirtyFlags |= 0x4000000L;
            } else {
                dirtyFlags |= 0x2000000L;
            }
        } else {
            headerTitleValue = null;
            headerTitleMissing = false;
        }

        boolean productTitleMissing;
        CharSequence productTitleValue;
        if ((dirtyFlags & 0x114020L) != 0L) {
            // priceText goes through the same getCombinedTitle call, registered as field 5.
            // 0x400000 marks a missing value for productTitleFallback.
            LiveData<CharSequence> productTitleData = activity != null ? activity.getCombinedTitle(productName) : null;
            updateLiveDataRegistration(5, productTitleData);
            productTitleValue = productTitleData != null ? productTitleData.getValue() : null;
            productTitleMissing = productTitleValue == null;
            if (productTitleMissing) {
                dirtyFlags |= 0x400000L;
            } else {
                dirtyFlags |= 0x200000L;
            }
        } else {
            productTitleValue = null;
            productTitleMissing = false;
        }

        boolean combinedTitleMissing;
        CharSequence combinedTitleValue;
        // 0x124080 is a subset of 0x164082, so this test reduces to invalidate, title, activity or
        // field 7 being dirty.
        if ((dirtyFlags & 0x164082L) != 0L && (dirtyFlags & 0x124080L) != 0L) {
            LiveData<CharSequence> combinedTitleData = activity != null ? activity.getCombinedTitle(currency) : null;
            updateLiveDataRegistration(7, combinedTitleData);
            combinedTitleValue = combinedTitleData != null ? combinedTitleData.getValue() : null;
            combinedTitleMissing = combinedTitleValue == null;
            dirtyFlags |= combinedTitleMissing ? 0x10000000L : 0x8000000L;
        } else {
            combinedTitleValue = null;
            combinedTitleMissing = false;
        }

        int ownedVisibility;
        if ((dirtyFlags & 0x160002L) != 0L) {
            // A null product or a null value counts as not owned, so purchaseFrame stays VISIBLE.
            // When owned is true, the frame is set to GONE.
            LiveData<Boolean> ownedData = product != null ? product.isOwned(currency) : null;
            updateLiveDataRegistration(1, ownedData);
            boolean owned = ViewDataBinding.safeUnbox(ownedData != null ? ownedData.getValue() : null);
            dirtyFlags |= owned ? 0x1000000L : 0x800000L;
            ownedVisibility = owned ? View.GONE : View.VISIBLE;
        } else {
            ownedVisibility = 0;
        }

        String secondaryPriceValue;
        boolean secondaryPriceMissing;
        boolean secondaryDescriptionMissing;
        String secondaryDescriptionValue;
        boolean purchased;
        // The outer mask is the union of the three inner buyItem masks for price, description and
        // purchased.
        if ((dirtyFlags & 0x184441L) != 0L) {
            if ((dirtyFlags & 0x180001L) != 0L) {
                LiveData<String> secondaryPriceData = secondaryDetail != null ? secondaryDetail.price : null;
                updateLiveDataRegistration(0, secondaryPriceData);
                secondaryPriceValue = secondaryPriceData != null ? secondaryPriceData.getValue() : null;
                secondaryPriceMissing = secondaryPriceValue == null;
                dirtyFlags |= secondaryPriceMissing ? 0x40000000000L : 0x20000000000L;
            } else {
                secondaryPriceValue = null;
                secondaryPriceMissing = false;
            }
            if ((dirtyFlags & 0x180400L) != 0L) {
                LiveData<String> secondaryDescriptionData = secondaryDetail != null ? secondaryDetail.description : null;
                updateLiveDataRegistration(10, secondaryDescriptionData);
                secondaryDescriptionValue = secondaryDescriptionData != null ? secondaryDescriptionData.getValue() : null;
                secondaryDescriptionMissing = secondaryDescriptionValue == null;
                dirtyFlags |= secondaryDescriptionMissing ? 0x1000000000L : 0x800000000L;
            } else {
                secondaryDescriptionValue = null;
                secondaryDescriptionMissing = false;
            }
            if ((dirtyFlags & 0x184040L) != 0L) {
                String secondaryProductId = secondaryDetail != null ? secondaryDetail.productId : null;
                // A null buyItem passes a null productId, and a null activity or value yields
                // false. buyItemButton is then disabled.
                LiveData<Boolean> purchasedData = activity != null ? activity.isPurchased(secondaryProductId) : null;
                updateLiveDataRegistration(6, purchasedData);
                purchased = ViewDataBinding.safeUnbox(purchasedData != null ? purchasedData.getValue() : null);
            } else {
                purchased = false;
            }
        } else {
            secondaryDescriptionValue = null;
            secondaryPriceValue = null;
            secondaryDescriptionMissing = false;
            purchased = false;
            secondaryPriceMissing = false;
        }

        // fallback texts shown while a value is not available
        String productTitleFallback = (dirtyFlags & 0x400000L) != 0L
                ? priceTextTitleView.getResources().getString(R.string.debug_title_not_found, productName) : null;
        long primaryDescriptionMask = dirtyFlags & 0x100a00L;
        String primaryDescriptionText = primaryDescriptionMask != 0L
                ? primaryDescriptionMissing ? priceItemDescriptionView.getResources().getString(R.string.debug_description_not_found)
                : primaryDescriptionValue : null;
        long tertiaryDescriptionMask = dirtyFlags & 0x102008L;
        String tertiaryDescriptionText = tertiaryDescriptionMask != 0L
                ? tertiaryDescriptionMissing ? detailItemDescriptionView.getResources().getString(R.string.debug_description_not_found)
                : tertiaryDescriptionValue : null;
        // The title fallbacks format debug_title_not_found with the source string as argument.
        // They are built only when that title's missing bit was set earlier in this pass.
        String combinedTitleFallback = (dirtyFlags & 0x10000000L) != 0L
                ? titleTextTitleView.getResources().getString(R.string.debug_title_not_found, currency) : null;
        String headerTitleFallback = (dirtyFlags & 0x4000000L) != 0L
                ? descriptionTextTitleView.getResources().getString(R.string.debug_title_not_found, productCode) : null;
        long secondaryDescriptionMask = dirtyFlags & 0x180400L;
        String secondaryDescriptionText = secondaryDescriptionMask != 0L
                ? secondaryDescriptionMissing ? buyItemDescriptionView.getResources().getString(R.string.debug_description_not_found)
                : secondaryDescriptionValue : null;
        long primaryPriceMask = dirtyFlags & 0x100804L;
        String primaryPriceText = primaryPriceMask != 0L
                ? primaryPriceMissing ? priceItemPriceView.getResources().getString(R.string.debug_price_not_found) : primaryPriceValue
                : null;
        long tertiaryPriceMask = dirtyFlags & 0x102010L;
        String tertiaryPriceText = tertiaryPriceMask != 0L
                ? tertiaryPriceMissing ? detailItemPriceView.getResources().getString(R.string.debug_price_not_found) : tertiaryPriceValue
                : null;
        long secondaryPriceMask = dirtyFlags & 0x180001L;
        String secondaryPriceText = secondaryPriceMask != 0L
                ? secondaryPriceMissing ? buyItemPriceView.getResources().getString(R.string.debug_price_not_found) : secondaryPriceValue
                : null;
        long productTitleMask = dirtyFlags & 0x114020L;
        // Titles keep the CharSequence from the LiveData, so any styling in it reaches the view.
        CharSequence productTitleText = productTitleMask != 0L
                ? productTitleMissing ? productTitleFallback : productTitleValue : null;
        long headerTitleMask = dirtyFlags & 0x10c100L;
        CharSequence headerTitleText = headerTitleMask != 0L
                ? headerTitleMissing ? headerTitleFallback : headerTitleValue : null;
        long combinedTitleMask = dirtyFlags & 0x124080L;
        CharSequence combinedTitleText = combinedTitleMask != 0L
                ? combinedTitleMissing ? combinedTitleFallback : combinedTitleValue : null;

        // Views are written only when their mask matched, which leaves untouched views as they
        // were.
        if ((dirtyFlags & 0x160002L) != 0L) {
            purchaseFrame.setVisibility(ownedVisibility);
        }
        // Listeners are attached only on a full pass. They read the current fields when clicked,
        // so later setter calls need no reattachment.
        if ((dirtyFlags & 0x100000L) != 0L) {
            priceItemButton.setOnClickListener(pointMinusListener);
            consumePriceItemButton.setOnClickListener(restoreListener);
            consumeDetailItemButton.setOnClickListener(refundListener);
            consumeBuyItemButton.setOnClickListener(pointPurchaseListener);
        }
        if ((dirtyFlags & 0x184040L) != 0L) {
            buyItemButton.setEnabled(purchased);
            // setOnClick attaches the listener and also sets clickable to purchased, matching the
            // enabled state above.
            ViewBindingAdapter.setOnClick(buyItemButton, pointPlusListener, purchased);
        }
        if ((dirtyFlags & 0x101000L) != 0L) {
            // The same visibility is shared by the three consume buttons and both debug buttons.
            consumePriceItemButton.setVisibility(loadingVisibility);
            consumeDetailItemButton.setVisibility(loadingVisibility);
            consumeBuyItemButton.setVisibility(loadingVisibility);
            debugButton.setVisibility(loadingVisibility);
            otherDebugButton.setVisibility(loadingVisibility);
        }
        // Each text view is written only under the same mask that built its text, so a skipped
        // group never writes a null text.
        if (primaryDescriptionMask != 0L) {
            TextViewBindingAdapter.setText(priceItemDescriptionView, primaryDescriptionText);
        }
        if (tertiaryDescriptionMask != 0L) {
            TextViewBindingAdapter.setText(detailItemDescriptionView, tertiaryDescriptionText);
        }
        if (secondaryDescriptionMask != 0L) {
            TextViewBindingAdapter.setText(buyItemDescriptionView, secondaryDescriptionText);
        }
        if (primaryPriceMask != 0L) {
            TextViewBindingAdapter.setText(priceItemPriceView, primaryPriceText);
        }
        if (tertiaryPriceMask != 0L) {
            TextViewBindingAdapter.setText(detailItemPriceView, tertiaryPriceText);
        }
        if (secondaryPriceMask != 0L) {
            TextViewBindingAdapter.setText(buyItemPriceView, secondaryPriceText);
        }
        if (productTitleMask != 0L) {
            TextViewBindingAdapter.setText(priceTextTitleView, productTitleText);
        }
        if (headerTitleMask != 0L) {
            TextViewBindingAdapter.setText(descriptionTextTitleView, headerTitleText);
        }
        if (combinedTitleMask != 0L) {
            TextViewBindingAdapter.setText(titleTextTitleView, combinedTitleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeThirdLabel((LiveData<String>) object, fieldId);
            case 1:
                return onChangeIsLoading((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeFirstLabel((LiveData<String>) object, fieldId);
            case 3:
                return onChangeFourthLabel((LiveData<String>) object, fieldId);
            case 4:
                return onChangeFifthLabel((LiveData<String>) object, fieldId);
            case 5:
                return onChangeSubtitle((LiveData<CharSequence>) object, fieldId);
            case 6:
                return onChangeCanPurchase((LiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeHeader((LiveData<CharSequence>) object, fieldId);
            case 8:
                return onChangeDescription((LiveData<CharSequence>) object, fieldId);
            case 9:
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 10:
                return onChangeSecondLabel((LiveData<String>) object, fieldId);
        }
        return false;
    }

}
