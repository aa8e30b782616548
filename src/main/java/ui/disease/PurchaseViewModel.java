/*
 * Base view model for the purchase screens. Each operation forwards to the BillingViewModel given
 * at construction. The nested factory builds this class or one of its three subclasses around that
 * same repository. ItemState bundles a product id with the price, title and description LiveData
 * that the repository returns for it. A static table maps the known product ids to an icon
 * drawable.
 */
package ui.disease;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleObserver;

import com.telsavo.natureofdisease.BillingViewModel;
import com.telsavo.natureofdisease.R;

import java.util.HashMap;
import java.util.Map;

public class PurchaseViewModel extends ViewModel {

	/**
	 * All three entries map to the same drawable.
	 */
	private static final Map<String, Integer> productIcons = new HashMap<>();

	static {
		productIcons.put("com.telsavo.natureofdisease.inapp.noad", R.drawable.buy_gas);
		productIcons.put("com.telsavo.natureofdisease.inapp.editnature", R.drawable.buy_gas);
		productIcons.put("com.telsavo.natureofdisease.inapp.editpoint", R.drawable.buy_gas);
	}

	public static class ItemState
	{
		public final String productId;
		public final LiveData<String> price;
		public final LiveData<String> title;
		public final LiveData<String> description;

		ItemState(String productId, BillingViewModel repository) {
			this.productId = productId;
			this.price = repository.getSkuPrice(productId);
			this.title = repository.getSkuTitle(productId);
			this.description =  repository.getSkuDescription(productId);
			// Unboxing the lookup throws NullPointerException for any product id missing from
			// productIcons, so ItemState can be built only for the three ids listed above.
			int iconId = productIcons.get(productId);
		}
	}
	public static class PurchaseViewModelFactory implements ViewModelProvider.Factory {

		private final BillingViewModel repository;

		public PurchaseViewModelFactory(BillingViewModel repository) {
			this.repository = repository;
		}

		@Override
		public <T extends ViewModel > T create(Class<T> modelClass) {
			// isAssignableFrom asks whether modelClass is PurchaseViewModel or one of its
			// supertypes. Requesting ViewModel.class or PurchaseViewModel.class therefore yields
			// the base class. DiseaseViewModel.class fails this test and the next one, and matches
			// the third.
			if( modelClass.isAssignableFrom(PurchaseViewModel.class) ) {
				return (T) new PurchaseViewModel(repository);
			}
			else if( modelClass.isAssignableFrom(ItemListViewModel.class) ) {
				return (T) new ItemListViewModel(repository);
			}
			else if( modelClass.isAssignableFrom(DiseaseViewModel.class) ) {
				return (T) new DiseaseViewModel(repository);
			}
			else if( modelClass.isAssignableFrom(StateViewModel.class) ) {
				return (T) new StateViewModel(repository);
			}
			throw new IllegalArgumentException("Unknown ViewModel class");
		}
	}

	private final BillingViewModel repository;

	public PurchaseViewModel(BillingViewModel repository) {
		this.repository = repository;
	}
	public void purchase(Activity activity, String productId) {
		repository.launchPurchaseFlow(activity, productId);
	}
	public LiveData<Boolean> isPurchased(String productId) {
		return repository.isPurchased(productId);
	}
	public void consume(String productId) {
		repository.consumePurchase(productId);
	}
	public LifecycleObserver getLifecycleObserver() {
		return repository.getLifecycleObserver();
	}
	public LiveData<Integer> getMessages() {
		return repository.getMessages();
	}
	public ItemState getItemState(String productId) {
		return new ItemState(productId, repository);
	}
	/**
	 * Ownership here is the repository's subscription state, not the isPurchased result.
	 */
	public LiveData<Boolean> isOwned(String productId) {
		return repository.isSubscribed(productId);
	}
}
