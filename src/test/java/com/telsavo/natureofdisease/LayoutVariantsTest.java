/*
 * Robolectric tests that bind two layout variants the activities never inflate themselves at the
 * test's SDK level. The purchase test reads the older purchase layout straight from the package's
 * compiled XML and binds it with DataBindingUtil. It then feeds it the activity's
 * PurchaseViewModel item states and checks the bound texts and visibility after the main looper
 * runs. The landscape test starts the list activity under the "land" qualifier and checks which
 * generated binding sits on the content root.
 */
package com.telsavo.natureofdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.telsavo.natureofdisease.activity.NatureOfDiseaseActivity;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.binding.DiseaseAppBarBindingImpl;
import app.binding.PointPurchaseBinding;
import ui.disease.PurchaseViewModel;

/**
 * The layout variants DataBinderMapperImpl names that the other tests do not start: the purchase
 * layout of devices before SDK 21, and the prescription list in landscape.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutVariantsTest {

    @Test
    public void purchaseLayoutBeforeSdk21BindsItsRows() throws Exception {
        // setup() runs create through resume, so the activity is a live lifecycle owner for the
        // ViewModelProvider and setLifecycleOwner calls below.
        PBLPurchaseActivity activity = Robolectric.buildActivity(PBLPurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PBLPurchaseActivity.class)).setup().get();
        // DataBindingUtil picks the generated binding class from the tag the inflated root
        // carries.
        PointPurchaseBinding binding = DataBindingUtil.bind(preLollipopPurchaseLayout(activity));
        // Scoped to the same activity, so this is the model instance the activity's own screen
        // would use.
        PurchaseViewModel model = new ViewModelProvider(activity).get(PurchaseViewModel.class);
        // These product ids serve both as keys for getItemState and as plain strings for the text
        // variables.
        String noAd = "com.telsavo.natureofdisease.inapp.noad";
        String editNature = "com.telsavo.natureofdisease.inapp.editnature";
        String editPoint = "com.telsavo.natureofdisease.inapp.editpoint";
        binding.setSelected(false);
        binding.setItem(model);
        binding.setBuyItem(model.getItemState(noAd));
        binding.setPriceItem(model.getItemState(editNature));
        binding.setDetailItem(model.getItemState(editPoint));
        binding.setTitle(noAd);
        binding.setPriceText(editNature);
        binding.setDescriptionText(editPoint);
        binding.setActivity(activity);
        binding.setLifecycleOwner(activity);
        // executePendingBindings applies the variables at once; idling the main looper afterwards
        // lets updates posted to the main thread land before the assertions.
        binding.executePendingBindings();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.debug_title_not_found, noAd),
                binding.titleTextTitleView.getText().toString());
        assertEquals(activity.getString(R.string.debug_price_not_found),
                binding.buyItemPriceView.getText().toString());
        assertEquals(View.GONE, binding.debugButton.getVisibility());

        // A second inflation is retagged with the landscape tag; binding it with that tag must
        // throw IllegalArgumentException.
        View other = preLollipopPurchaseLayout(activity);
        other.setTag("layout-land/activity_pbl_purchase_0");
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(other));
    }

    /** At SDK 35 the activity inflates layout-v21; the older variant is read from the package. */
    private static View preLollipopPurchaseLayout(PBLPurchaseActivity activity) throws Exception {
        // Opening the XML by its package path skips qualifier selection, which at this SDK would
        // pick layout-v21.
        XmlResourceParser parser = activity.getAssets().openXmlResourceParser("res/layout/activity_pbl_purchase.xml");
        // No parent is given, so the root keeps no layout params and stays detached.
        return LayoutInflater.from(activity).inflate(parser, null);
    }

    @Test
    @Config(qualifiers = "land")
    public void prescriptionListInLandscapeBindsTheAppBarVariant() {
        NatureOfDiseaseActivity activity = Robolectric.buildActivity(NatureOfDiseaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NatureOfDiseaseActivity.class)).setup().get();
        // The content frame's first child is the inflated layout root, the view DataBindingUtil
        // keeps the binding on.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertTrue(DataBindingUtil.getBinding(root) instanceof DiseaseAppBarBindingImpl);
    }
}
