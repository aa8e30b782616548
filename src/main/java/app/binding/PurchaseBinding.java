/*
 * Keeps the purchase screen's views in step with its variables and with the LiveData those
 * variables expose, and sends button clicks to PBLPurchaseActivity. Setters and the onChange
 * handlers only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits, re-reads each LiveData, and registers it in one of 13 slots so its next
 * change returns through onFieldChange. It then writes only the views whose inputs changed. Three
 * item states, buyItem, priceItem and detailItem, each feed a price view, a description view and a
 * button enabled by activity.isPurchasable, and ClickHandler listeners call handleClick, which
 * passes the matching productId to the activity.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.handler.ClickHandler;

import com.telsavo.natureofdisease.ResizableImageView;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;

import ui.disease.PurchaseViewModel;

/**
 * The private constructor fills 22 view slots from the root layout and casts each to a fixed
 * class, so the layout's views must match those indices and types.
 */
public class PurchaseBinding extends PblPurchaseBinding implements ClickHandler.ClickCallback {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have an id but no binding expression are placed at array indices 19 to 21, after
     * the 19 bound views at 0 to 18.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.toolbar, 19);
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.imageView, 20);
        sViewsWithIds.put(com.telsavo.natureofdisease.R.id.cc, 21);
    }

    /**
     * Bit layout. 0x1 to 0x1000 are the LiveData slots 0 to 12 (bit = 1 << slot). 0x2000 to
     * 0x200000 are the variables set through the setters. 0x400000 means rebind everything. Higher
     * bits are only ever set on the local copy inside executeBindings, to choose branches. The
     * value starts with every bit set, and the constructor narrows it to 0x400000 through
     * invalidateAll.
     */
    private long mDirtyFlags = -1;
    /**
     * There are six click listeners, one per button. Each ClickHandler is built with the id that
     * handleClick switches on, so listener N runs case N. They are final and created once, which
     * is why the consume buttons only receive theirs on a full rebind.
     */
    private final View.OnClickListener mClickListener2;
    private final View.OnClickListener mClickListener1;
    private final View.OnClickListener mClickListener6;
    private final View.OnClickListener mClickListener5;
    private final View.OnClickListener mClickListener4;
    private final View.OnClickListener mClickListener3;

    public PurchaseBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks root and returns the 22 views as an array, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private PurchaseBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // 13 is the number of LiveData slots, matching slots 0 to 12 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 13,
                (FrameLayout) bindings[18], (Button) bindings[8], (Button) bindings[12], (Button) bindings[4]
                , (Button) bindings[16], (Button) bindings[17], (Button) bindings[15], (LinearLayout) bindings[21]
                , (TextView) bindings[6], (TextView) bindings[10], (TextView) bindings[2], (Button) bindings[14]
                , (Button) bindings[13], (ResizableImageView) bindings[20], (RelativeLayout) bindings[0]
                , (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[3], (TextView) bindings[5]
                , (TextView) bindings[9], (TextView) bindings[1], (View) bindings[19]
        );

        // mapBindings located these views by their binding tags; clearing the tags leaves them
        // with no tag once bound.
        purchaseFrame.setTag(null);
        priceItemButton.setTag(null);
        detailItemButton.setTag(null);
        buyItemButton.setTag(null);
        consumePriceItemButton.setTag(null);
        consumeDetailItemButton.setTag(null);
        consumeBuyItemButton.setTag(null);

        priceItemDescriptionView.setTag(null);
        detailItemDescriptionView.setTag(null);
        buyItemDescriptionView.setTag(null);
        debugButton.setTag(null);
        otherDebugButton.setTag(null);
        rootLayout.setTag(null);
        priceItemPriceView.setTag(null);

        detailItemPriceView.setTag(null);
        buyItemPriceView.setTag(null);
        priceTextTitleView.setTag(null);
        descriptionTextTitleView.setTag(null);
        titleTextTitleView.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);

        // Ids 1 to 3 serve the buy, price and detail buttons and ids 4 to 6 the matching consume
        // buttons, as wired at the end of executeBindings.
        mClickListener2 = new ClickHandler(this, 2);
        mClickListener1 = new ClickHandler(this, 1);
        mClickListener6 = new ClickHandler(this, 6);
        mClickListener5 = new ClickHandler(this, 5);
        mClickListener4 = new ClickHandler(this, 4);
        mClickListener3 = new ClickHandler(this, 3);

        // Schedules the first executeBindings with only the rebind-everything bit, so that pass
        // writes every view and registers every LiveData slot.
        invalidateAll();
    }

    /**
     * Handles slot 1, which executeBindings fills with item.isOwned(title). Bit 0x2 makes the next
     * pass recompute purchaseFrame's visibility.
     */
    private boolean onChangeSelectedData(LiveData<Boolean> selectedData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the one used when a LiveData value changes; any other id returns
            // false, so no rebind is scheduled.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, which holds activity.isPurchasable for priceItem's productId. Bit 0x4
     * refreshes priceItemButton's enabled and clickable state.
     */
    private boolean onChangeEnabledData(LiveData<Boolean> isPurchased, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 7, which holds activity.isPurchasable for buyItem's productId. Bit 0x80
     * refreshes buyItemButton.
     */
    private boolean onChangeBuyPurchasedData(LiveData<Boolean> isPurchased, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 11, which holds activity.isPurchasable for detailItem's productId. Bit 0x800
     * refreshes detailItemButton.
     */
    private boolean onChangeVisibleData(LiveData<Boolean> isOwned, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 6, which holds activity.getCombinedTitle(priceText). Bit 0x40 rewrites
     * priceTextTitleView and also descriptionTextTitleView, whose text choice depends on this
     * lookup.
     */
    private boolean onChangePriceData(LiveData<CharSequence> price, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 9, which holds activity.getCombinedTitle(descriptionText). Bit 0x200 rewrites
     * descriptionTextTitleView.
     */
    private boolean onChangeDescriptionData(LiveData<CharSequence> cc2, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 8, which holds activity.getCombinedTitle(title). Bit 0x100 rewrites
     * titleTextTitleView.
     */
    private boolean onChangeSubtitleData(LiveData<CharSequence> title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 10, which holds priceItem.description. Bit 0x400 rewrites
     * priceItemDescriptionView.
     */
    private boolean onChangeCaptionData(LiveData<String> description, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 3, which holds priceItem.price. Bit 0x8 rewrites priceItemPriceView.
     */
    private boolean onChangeLabelData(LiveData<String> caption, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 12, which holds buyItem.description. Bit 0x1000 rewrites
     * buyItemDescriptionView.
     */
    private boolean onChangeHeaderData(LiveData<String> actionLabel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 0, which holds buyItem.price. Bit 0x1 rewrites buyItemPriceView.
     */
    private boolean onChangeTitleData(LiveData<String> header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 4, which holds detailItem.description. Bit 0x10 rewrites
     * detailItemDescriptionView.
     */
    private boolean onChangeNameData(LiveData<String> label, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 5, which holds detailItem.price. Bit 0x20 rewrites detailItemPriceView.
     */
    private boolean onChangeActionData(LiveData<String> name, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPriceText(String priceText) {
        this.priceText = priceText;
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean selected) {
        this.isSelected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setItem(PurchaseViewModel item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setActivity(PBLPurchaseActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPriceItem(PurchaseViewModel.ItemState priceItem) {
        this.priceItem = priceItem;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setBuyItem(PurchaseViewModel.ItemState buyItem) {
        this.buyItem = buyItem;
        synchronized (this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setDetailItem(PurchaseViewModel.ItemState detailItem) {
        this.detailItem = detailItem;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Assigning rather than OR-ing works because every input mask tested in executeBindings
     * includes 0x400000, so this one bit alone recomputes and rewrites everything.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    @Override
    public final void handleClick(int id, View view) {
        boolean flag = false;
        final PurchaseViewModel.ItemState item;
        final PBLPurchaseActivity activity;
        switch (id) {
            // Case 1 is buyItemButton, which passes buyItem's productId to buyNoAd.
            case 1:
                item = buyItem;
                activity = this.activity;
                if (activity != null) {
                    flag = true;
                }
                if (flag && item != null) {
                    activity.buyNoAd(item.productId);
                }
                break;
            // Case 2 is priceItemButton, which passes priceItem's productId to buyEditNature.
            case 2:
                item = priceItem;
                activity = this.activity;
                if (activity != null) {
                    flag = true;
                }
                if (flag && item != null) {
                    activity.buyEditNature(item.productId);
                }
                break;
            // Case 3 is detailItemButton, which passes detailItem's productId to buyEditPoint.
            case 3:
                item = detailItem;
                activity = this.activity;
                if (activity != null) {
                    flag = true;
                }
                if (flag && item != null) {
                    activity.buyEditPoint(item.productId);
                }
                break;
            // Cases 4 to 6 are the consume buttons for the buy, price and detail rows. Each passes
            // its row's productId to consumeProduct.
            case 4:
                item = buyItem;
                activity = this.activity;
                if (activity != null) {
                    flag = true;
                }
                if (flag && item != null) {
                    activity.consumeProduct(item.productId);
                }
                break;
            case 5:
                item = priceItem;
                activity = this.activity;
                if (activity != null) {
                    flag = true;
                }
                if (flag && item != null) {
                    activity.consumeProduct(item.productId);
                }
                break;
            case 6:
                item = detailItem;
                activity = this.activity;
                if (activity != null) {
                    flag = true;
                }
                if (flag && item != null) {
                    activity.consumeProduct(item.productId);
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter or LiveData change that arrives
            // during this pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Fields are read once into locals, so every branch below sees one consistent set of
        // inputs.
        PurchaseViewModel.ItemState priceItem = this.priceItem;
        Boolean selected = this.isSelected;
        PurchaseViewModel.ItemState detailItem = this.detailItem;
        PBLPurchaseActivity activity = this.activity;
        String descriptionText = this.descriptionText;
        String priceText = this.priceText;
        String title = this.title;
        PurchaseViewModel item = this.item;
        PurchaseViewModel.ItemState buyItem = this.buyItem;
        CharSequence noText = null;

        String priceItemPrice;
        String priceItemProductId;
        boolean priceItemDescriptionMissing;
        boolean priceItemPriceMissing;
        String priceItemDescription;
        // The priceItem row mask covers the priceItem variable, its price (slot 3) and description
        // (slot 10), and also activity and slot 2, because productId is needed whenever the row's
        // enabled state is fetched again.
        if ((dirtyFlags & 0x41240cL) != 0L) {
            long priceFlags = dirtyFlags & 0x402008L;
            if (priceFlags != 0L) {
                LiveData<String> priceData;
                if (priceItem != null) {
                    priceData = priceItem.price;
                } else {
                    priceData = null;
                }
                // Registering replaces whatever slot 3 observed before, so switching priceItem
                // stops updates from the old item; passing null just empties the slot.
                updateLiveDataRegistration(3, priceData);
                if (priceData != null) {
                    priceItemPrice = priceData.getValue();
                } else {
                    priceItemPrice = null;
                }
                // A null price counts as missing, whether it comes from a null priceItem or from a
                // LiveData with no value yet, and is later shown as the debug_price_not_found
                // string.
                priceItemPriceMissing = priceItemPrice == null;
                if (priceFlags != 0L) {
                    dirtyFlags |= priceItemPriceMissing ? 274877906944L : 137438953472L;
                }
            } else {
                priceItemPrice = null;
                priceItemPriceMissing = false;
            }
            long descriptionFlags = dirtyFlags & 0x402400L;
            if (descriptionFlags != 0L) {
                LiveData<String> descriptionData;
                if (priceItem != null) {
                    descriptionData = priceItem.description;
                } else {
                    descriptionData = null;
                }
                updateLiveDataRegistration(10, descriptionData);
                if (descriptionData != null) {
                    priceItemDescription = descriptionData.getValue();
                } else {
                    priceItemDescription = null;
                }
                priceItemDescriptionMissing = priceItemDescription == null;
                if (descriptionFlags != 0L) {
                    dirtyFlags |= priceItemDescriptionMissing ? 4294967296L : 2147483648L;
                }
            } else {
                priceItemDescription = null;
                priceItemDescriptionMissing = false;
            }
            // productId is needed only when this row's isPurchasable lookup runs, under mask
            // 0x412004, which covers rebind, activity, priceItem and slot 2.
            if ((dirtyFlags & 0x412004L) != 0L && priceItem != null) {
                priceItemProductId = priceItem.productId;
            } else {
                priceItemProductId = null;
            }
        } else {
            priceItemProductId = null;
            priceItemDescription = null;
            priceItemPrice = null;
            priceItemPriceMissing = false;
            priceItemDescriptionMissing = false;
        }

        // The debug buttons are only shown while isSelected is true
        long selectedFlags = dirtyFlags & 0x404000L;
        int debugVisibility;
        if (selectedFlags != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset isSelected yields GONE.
            boolean selectedValue = safeUnbox(selected);
            if (selectedFlags != 0L) {
                dirtyFlags |= selectedValue ? 1073741824L : 536870912L;
            }
            if (!selectedValue) {
                debugVisibility = View.GONE;
            } else {
                debugVisibility = View.VISIBLE;
            }
        } else {
            debugVisibility = View.VISIBLE;
        }

        boolean detailItemDescriptionMissing;
        boolean detailItemPriceMissing;
        String detailItemProductId;
        String detailItemDescription;
        String detailItemPrice;
        // The detailItem row follows the same pattern as the priceItem row, using slots 4 and 5
        // for description and price and slot 11 for the enabled lookup.
        if ((dirtyFlags & 0x418830L) != 0L) {
            long descriptionFlags = dirtyFlags & 0x408010L;
            if (descriptionFlags != 0L) {
                LiveData<String> descriptionData;
                if (detailItem != null) {
                    descriptionData = detailItem.description;
                } else {
                    descriptionData = null;
                }
                updateLiveDataRegistration(4, descriptionData);
                if (descriptionData != null) {
                    detailItemDescription = descriptionData.getValue();
                } else {
                    detailItemDescription = null;
                }
                detailItemDescriptionMissing = detailItemDescription == null;
                if (descriptionFlags != 0L) {
                    dirtyFlags |= detailItemDescriptionMissing ? 17179869184L : 8589934592L;
                }
            } else {
                detailItemDescription = null;
                detailItemDescriptionMissing = false;
            }
            long priceFlags = dirtyFlags & 0x408020L;
            if (priceFlags != 0L) {
                LiveData<String> priceData;
                if (detailItem != null) {
                    priceData = detailItem.price;
                } else {
                    priceData = null;
                }
                updateLiveDataRegistration(5, priceData);
                if (priceData != null) {
                    detailItemPrice = priceData.getValue();
                } else {
                    detailItemPrice = null;
                }
                detailItemPriceMissing = detailItemPrice == null;
                if (priceFlags != 0L) {
                    dirtyFlags |= detailItemPriceMissing ? 4398046511104L : 2199023255552L;
                }
            } else {
                detailItemPrice = null;
                detailItemPriceMissing = false;
            }
            // Mask 0x418800, covering rebind, activity, detailItem and slot 11, matches the detail
            // button's enabled lookup, the only user of this productId.
            if ((dirtyFlags & 0x418800L) != 0L && detailItem != null) {
                detailItemProductId = detailItem.productId;
            } else {
                detailItemProductId = null;
            }
        } else {
            detailItemDescription = null;
            detailItemPrice = null;
            detailItemProductId = null;
            detailItemPriceMissing = false;
            detailItemDescriptionMissing = false;
        }

        boolean priceItemEnabled;
        boolean detailItemEnabled;
        if ((dirtyFlags & 0x6fabc4L) != 0L) {
            if ((dirtyFlags & 0x412004L) != 0L) {
                LiveData<Boolean> enabledData;
                if (activity != null) {
                    // isPurchasable is asked again on each such pass with the current productId. A
                    // null activity leaves slot 2 empty and the button disabled.
                    enabledData = activity.isPurchasable(priceItemProductId);
                } else {
                    enabledData = null;
                }
                updateLiveDataRegistration(2, enabledData);
                // A missing value or missing LiveData unboxes to false, so the button stays
                // disabled until the activity reports the product as purchasable.
                priceItemEnabled = safeUnbox(enabledData != null ? enabledData.getValue() : null);
            } else {
                priceItemEnabled = false;
            }
            if ((dirtyFlags & 0x418800L) != 0L) {
                LiveData<Boolean> enabledData;
                if (activity != null) {
                    enabledData = activity.isPurchasable(detailItemProductId);
                } else {
                    enabledData = null;
                }
                updateLiveDataRegistration(11, enabledData);
                detailItemEnabled = safeUnbox(enabledData != null ? enabledData.getValue() : null);
            } else {
                detailItemEnabled = false;
            }
        } else {
            priceItemEnabled = false;
            detailItemEnabled = false;
        }

        // Mask 0x470240 covers priceText, descriptionText, activity and slots 6 and 9, because the
        // descriptionText title further down is chosen by whether this lookup found a title.
        long priceTextTitleFlags = dirtyFlags & 0x470240L;
        CharSequence priceTextTitle;
        boolean priceTextTitleMissing;
        if (priceTextTitleFlags != 0L) {
            LiveData<CharSequence> titleData;
            if (activity != null) {
                titleData = activity.getCombinedTitle(priceText);
            } else {
                titleData = null;
            }
            updateLiveDataRegistration(6, titleData);
            if (titleData != null) {
                priceTextTitle = titleData.getValue();
            } else {
                priceTextTitle = null;
            }
            priceTextTitleMissing = priceTextTitle == null;
            if (priceTextTitleFlags != 0L) {
                // Branch bit 0x1000000 (missing) or 0x800000 (found) later decides whether
                // descriptionText gets the not-found message or a lookup of its own title.
                dirtyFlags |= priceTextTitleMissing ? 16777216L : 8388608L;
            }
            // This narrower mask leaves out descriptionText and slot 9. Only then is the priceText
            // view itself rewritten, and bit 0x10000000000 or 0x8000000000 picks its not-found
            // message or its shortened title.
            if ((dirtyFlags & 0x450040L) != 0L) {
                if (priceTextTitleMissing) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
        } else {
            priceTextTitle = null;
            priceTextTitleMissing = false;
        }

        long titleTitleFlags;
        CharSequence titleTitle;
        boolean titleTitleMissing;
        // Only title, activity or slot 8 (mask 0x490100) fetch the title. A change to item or slot
        // 1 alone passes the outer test but leaves titleTitle null, and the view is then not
        // written.
        if ((dirtyFlags & 0x590102L) != 0L && (titleTitleFlags = dirtyFlags & 0x490100L) != 0L) {
            LiveData<CharSequence> titleData;
            if (activity != null) {
                titleData = activity.getCombinedTitle(title);
            } else {
                titleData = null;
            }
            updateLiveDataRegistration(8, titleData);
            if (titleData != null) {
                titleTitle = titleData.getValue();
            } else {
                titleTitle = null;
            }
            titleTitleMissing = titleTitle == null;
            if (titleTitleFlags != 0L) {
                // Bit 0x10000000 selects the not-found message and bit 0x8000000 the shortened
                // title further down.
                dirtyFlags |= titleTitleMissing ? 268435456L : 134217728L;
            }
        } else {
            titleTitle = null;
            titleTitleMissing = false;
        }

        // isOwned is looked up with the title key, so a change to item, title or slot 1 refreshes
        // it.
        long ownedFlags = dirtyFlags & 0x580002L;
        int frameVisibility;
        if (ownedFlags != 0L) {
            LiveData<Boolean> ownedData;
            if (item != null) {
                ownedData = item.isOwned(title);
            } else {
                ownedData = null;
            }
            updateLiveDataRegistration(1, ownedData);
            boolean owned = safeUnbox(ownedData != null ? ownedData.getValue() : null);
            if (ownedFlags != 0L) {
                dirtyFlags |= owned ? 67108864L : 33554432L;
            }
            // The purchase frame is hidden once the item is owned. A null item, a null LiveData or
            // an unset value counts as not owned and keeps it visible.
            frameVisibility = owned ? View.GONE : View.VISIBLE;
        } else {
            frameVisibility = View.VISIBLE;
        }

        String buyItemPrice;
        boolean buyItemPriceMissing;
        boolean buyItemDescriptionMissing;
        boolean buyItemEnabled;
        String buyItemDescription;
        // The buyItem row uses slot 0 for the price, slot 12 for the description and slot 7 for
        // the enabled lookup.
        if ((dirtyFlags & 0x611081L) != 0L) {
            long priceFlags = dirtyFlags & 0x600001L;
            if (priceFlags != 0L) {
                LiveData<String> priceData;
                if (buyItem != null) {
                    priceData = buyItem.price;
                } else {
                    priceData = null;
                }
                updateLiveDataRegistration(0, priceData);
                if (priceData != null) {
                    buyItemPrice = priceData.getValue();
                } else {
                    buyItemPrice = null;
                }
                buyItemPriceMissing = buyItemPrice == null;
                if (priceFlags != 0L) {
                    dirtyFlags |= buyItemPriceMissing ? 17592186044416L : 8796093022208L;
                }
            } else {
                buyItemPrice = null;
                buyItemPriceMissing = false;
            }
            long descriptionFlags = dirtyFlags & 0x601000L;
            if (descriptionFlags != 0L) {
                LiveData<String> descriptionData;
                if (buyItem != null) {
                    descriptionData = buyItem.description;
                } else {
                    descriptionData = null;
                }
                updateLiveDataRegistration(12, descriptionData);
                if (descriptionData != null) {
                    buyItemDescription = descriptionData.getValue();
                } else {
                    buyItemDescription = null;
                }
                buyItemDescriptionMissing = buyItemDescription == null;
                if (descriptionFlags != 0L) {
                    dirtyFlags |= buyItemDescriptionMissing ? 68719476736L : 34359738368L;
                }
            } else {
                buyItemDescription = null;
                buyItemDescriptionMissing = false;
            }
            if ((dirtyFlags & 0x610080L) != 0L) {
                // productId is read inline here because its only use is the isPurchasable lookup.
                String buyItemProductId = buyItem != null ? buyItem.productId : null;
                LiveData<Boolean> enabledData;
                if (activity != null) {
                    enabledData = activity.isPurchasable(buyItemProductId);
                } else {
                    enabledData = null;
                }
                updateLiveDataRegistration(7, enabledData);
                buyItemEnabled = safeUnbox(enabledData != null ? enabledData.getValue() : null);
            } else {
                buyItemEnabled = false;
            }
        } else {
            buyItemDescription = null;
            buyItemPrice = null;
            buyItemEnabled = false;
            buyItemDescriptionMissing = false;
            buyItemPriceMissing = false;
        }

        // Title cut off where " (" starts
        CharSequence priceTextShortTitle;
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            String priceTextTitleString;
            if (priceTextTitle != null) {
                priceTextTitleString = priceTextTitle.toString();
            } else {
                priceTextTitleString = null;
            }
            // For example, a combined title "Flu (seasonal)" gives indexOf 3, so subSequence(0, 3)
            // shows "Flu".
            int suffixStart = priceTextTitleString != null ? priceTextTitleString.indexOf(" (") : 0;
            if (priceTextTitle != null) {
                priceTextShortTitle = priceTextTitle.subSequence(0, suffixStart);
            } else {
                priceTextShortTitle = null;
            }
        } else {
            priceTextShortTitle = null;
        }

        String priceTextNotFound;
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            // priceText is passed as the format argument of the not-found string. This runs only
            // when the lookup returned no value.
            priceTextNotFound = priceTextTitleView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_title_not_found, priceText);
        } else {
            priceTextNotFound = null;
        }

        long priceItemDescriptionDirty = dirtyFlags & 0x402400L;
        // The text is null when the slot is not dirty; the same mask guards the setText below, so
        // that null is never written.
        String priceItemDescriptionText = priceItemDescriptionDirty != 0L
                ? priceItemDescriptionMissing ? priceItemDescriptionView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_description_not_found)
                : priceItemDescription : null;

        long detailItemDescriptionDirty = dirtyFlags & 0x408010L;
        String detailItemDescriptionText;
        if (detailItemDescriptionDirty != 0L) {
            detailItemDescriptionText = detailItemDescriptionMissing ? detailItemDescriptionView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_description_not_found)
                    : detailItemDescription;
        } else {
            detailItemDescriptionText = null;
        }

        String titleNotFound;
        // Built only when getCombinedTitle(title) came back empty, marked by branch bit
        // 0x10000000.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            titleNotFound = titleTextTitleView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_title_not_found, title);
        } else {
            titleNotFound = null;
        }

        String descriptionTextNotFound;
        CharSequence descriptionTextShortTitle;
        // 0x1800000 is the union of the two branch bits set in the priceText block, so nothing
        // here runs unless that block ran.
        if ((dirtyFlags & 0x1800000L) != 0L) {
            // When the priceText title was missing, descriptionText gets the not-found message
            // instead of its own lookup.
            if ((dirtyFlags & 0x1000000L) != 0L) {
                descriptionTextNotFound = descriptionTextTitleView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_title_not_found, descriptionText);
            } else {
                descriptionTextNotFound = null;
            }
            // When the priceText title was found, descriptionText's combined title is fetched into
            // slot 9 and cut at " (" in the same way.
            if ((dirtyFlags & 0x800000L) != 0L) {
                LiveData<CharSequence> titleData;
                if (activity != null) {
                    titleData = activity.getCombinedTitle(descriptionText);
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(9, titleData);
                CharSequence descriptionTextTitle;
                if (titleData != null) {
                    descriptionTextTitle = titleData.getValue();
                } else {
                    descriptionTextTitle = null;
                }
                String descriptionTextTitleString;
                if (descriptionTextTitle != null) {
                    descriptionTextTitleString = descriptionTextTitle.toString();
                } else {
                    descriptionTextTitleString = null;
                }
                int suffixStart = descriptionTextTitleString != null ? descriptionTextTitleString.indexOf(" (") : 0;
                if (descriptionTextTitle != null) {
                    descriptionTextShortTitle = descriptionTextTitle.subSequence(0, suffixStart);
                } else {
                    descriptionTextShortTitle = null;
                }
            } else {
                descriptionTextShortTitle = null;
            }
        } else {
            descriptionTextNotFound = null;
            descriptionTextShortTitle = null;
        }

        long buyItemDescriptionDirty = dirtyFlags & 0x601000L;
        String buyItemDescriptionText = buyItemDescriptionDirty != 0L
                ? buyItemDescriptionMissing ? buyItemDescriptionView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_description_not_found)
                : buyItemDescription : null;

        long priceItemPriceDirty = dirtyFlags & 0x402008L;
        String priceItemPriceText = priceItemPriceDirty != 0L
                ? priceItemPriceMissing ? priceItemPriceView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_price_not_found) : priceItemPrice
                : null;

        // detailItemPrice is reused. It keeps the LiveData value when present, becomes the
        // not-found string when missing, and is set to null when the row is not dirty, matching
        // the setText guard below.
        long detailItemPriceDirty = dirtyFlags & 0x408020L;
        if (detailItemPriceDirty != 0L) {
            if (detailItemPriceMissing) {
                detailItemPrice = detailItemPriceView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_price_not_found);
            }
        } else {
            detailItemPrice = null;
        }

        long buyItemPriceDirty = dirtyFlags & 0x600001L;
        CharSequence descriptionTextFallback;
        String buyItemPriceText;
        if (buyItemPriceDirty != 0L) {
            // descriptionTextFallback is the not-found message in both branches; only the buy
            // price text depends on the dirty test.
            descriptionTextFallback = descriptionTextNotFound;
            buyItemPriceText = buyItemPriceMissing ? buyItemPriceView.getResources().getString(com.telsavo.natureofdisease.R.string.debug_price_not_found) : buyItemPrice;
        } else {
            descriptionTextFallback = descriptionTextNotFound;
            buyItemPriceText = null;
        }

        CharSequence titleShortTitle;
        // The shortened title for titleTextTitleView is built only when getCombinedTitle(title)
        // returned a value.
        if ((dirtyFlags & 0x8000000L) != 0L) {
            String titleTitleString;
            if (titleTitle != null) {
                titleTitleString = titleTitle.toString();
            } else {
                titleTitleString = null;
            }
            int suffixStart = titleTitleString != null ? titleTitleString.indexOf(" (") : 0;
            if (titleTitle != null) {
                titleShortTitle = titleTitle.subSequence(0, suffixStart);
            } else {
                titleShortTitle = null;
            }
        } else {
            titleShortTitle = null;
        }

        long descriptionTextTitleDirty = dirtyFlags & 0x470240L;
        // Uses descriptionText's shortened title when the priceText title was found, and its
        // not-found message otherwise, following the branch bits set earlier.
        CharSequence descriptionTextTitleText = descriptionTextTitleDirty != 0L
                ? !priceTextTitleMissing ? descriptionTextShortTitle : descriptionTextFallback : null;

        long titleTitleDirty = dirtyFlags & 0x490100L;
        // titleShortTitle already holds the shortened title; it is swapped for the not-found
        // message only when the lookup was empty.
        if (titleTitleDirty != 0L) {
            if (titleTitleMissing) {
                titleShortTitle = titleNotFound;
            }
        } else {
            titleShortTitle = null;
        }

        long priceTextTitleDirty = dirtyFlags & 0x450040L;
        // noText is null, so a priceText view that is not dirty gets no value, and the guarded
        // setText below skips it.
        CharSequence priceTextTitleText = priceTextTitleDirty != 0L
                ? priceTextTitleMissing ? priceTextNotFound : priceTextShortTitle : noText;

        // Views are written only after every value is ready, and each one only under the same mask
        // that produced its value.
        if ((dirtyFlags & 0x580002L) != 0L) {
            purchaseFrame.setVisibility(frameVisibility);
        }
        if ((dirtyFlags & 0x412004L) != 0L) {
            priceItemButton.setEnabled(priceItemEnabled);
            // setOnClick installs the listener and sets clickable to the same flag as enabled, so
            // a button for a product that is not purchasable neither looks active nor takes
            // clicks.
            ViewBindingAdapter.setOnClick(priceItemButton, mClickListener2, priceItemEnabled);
        }
        if ((dirtyFlags & 0x418800L) != 0L) {
            detailItemButton.setEnabled(detailItemEnabled);
            ViewBindingAdapter.setOnClick(detailItemButton, mClickListener3, detailItemEnabled);
        }
        if ((dirtyFlags & 0x610080L) != 0L) {
            buyItemButton.setEnabled(buyItemEnabled);
            ViewBindingAdapter.setOnClick(buyItemButton, mClickListener1, buyItemEnabled);
        }
        if ((dirtyFlags & 0x404000L) != 0L) {
            // All five debug controls share one visibility value, taken from isSelected.
            consumePriceItemButton.setVisibility(debugVisibility);
            consumeDetailItemButton.setVisibility(debugVisibility);
            consumeBuyItemButton.setVisibility(debugVisibility);
            debugButton.setVisibility(debugVisibility);
            otherDebugButton.setVisibility(debugVisibility);
        }
        if ((dirtyFlags & 0x400000L) != 0L) {
            // The consume listeners never change, so they are attached only on a full rebind.
            // These buttons have no enabled state, and the null checks in handleClick guard their
            // clicks.
            consumePriceItemButton.setOnClickListener(mClickListener5);
            consumeDetailItemButton.setOnClickListener(mClickListener6);
            consumeBuyItemButton.setOnClickListener(mClickListener4);
        }
        // Each text view is set only under its own dirty mask, so the null texts computed for rows
        // that are not dirty never reach the screen.
        if (priceItemDescriptionDirty != 0L) {
            TextViewBindingAdapter.setText(priceItemDescriptionView, priceItemDescriptionText);
        }
        if (detailItemDescriptionDirty != 0L) {
            TextViewBindingAdapter.setText(detailItemDescriptionView, detailItemDescriptionText);
        }
        if (buyItemDescriptionDirty != 0L) {
            TextViewBindingAdapter.setText(buyItemDescriptionView, buyItemDescriptionText);
        }
        if (priceItemPriceDirty != 0L) {
            TextViewBindingAdapter.setText(priceItemPriceView, priceItemPriceText);
        }
        if (detailItemPriceDirty != 0L) {
            TextViewBindingAdapter.setText(detailItemPriceView, detailItemPrice);
        }
        if (buyItemPriceDirty != 0L) {
            TextViewBindingAdapter.setText(buyItemPriceView, buyItemPriceText);
        }
        if (priceTextTitleDirty != 0L) {
            TextViewBindingAdapter.setText(priceTextTitleView, priceTextTitleText);
        }
        if (descriptionTextTitleDirty != 0L) {
            TextViewBindingAdapter.setText(descriptionTextTitleView, descriptionTextTitleText);
        }
        if (titleTitleDirty != 0L) {
            TextViewBindingAdapter.setText(titleTextTitleView, titleShortTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including the 0x400000 set by invalidateAll before
        // the first pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleData((LiveData<String>) object, fieldId);
            case 1:
                return onChangeSelectedData((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeEnabledData((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeLabelData((LiveData<String>) object, fieldId);
            case 4:
                return onChangeNameData((LiveData<String>) object, fieldId);
            case 5:
                return onChangeActionData((LiveData<String>) object, fieldId);
            case 6:
                return onChangePriceData((LiveData<CharSequence>) object, fieldId);
            case 7:
                return onChangeBuyPurchasedData((LiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeSubtitleData((LiveData<CharSequence>) object, fieldId);
            case 9:
                return onChangeDescriptionData((LiveData<CharSequence>) object, fieldId);
            case 10:
                return onChangeCaptionData((LiveData<String>) object, fieldId);
            case 11:
                return onChangeVisibleData((LiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeHeaderData((LiveData<String>) object, fieldId);
        }
        // An unknown slot reports no change, so nothing is rebound.
        return false;
    }
}
