/*
 * Purchase-aware view model that also hands out the item list returned by ListItem.getItems.
 */
package ui.disease;

import java.util.List;

import app.disease.images.ListItem;

import com.telsavo.natureofdisease.BillingViewModel;

public class ItemListViewModel extends PurchaseViewModel {
	public ItemListViewModel(BillingViewModel repository) {
		super(repository);
	}
	public List<Object> getItems() {
		return ListItem.getItems();
	}
}
