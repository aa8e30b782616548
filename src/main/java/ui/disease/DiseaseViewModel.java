/*
 * Purchase-aware view model that also keeps three pieces of screen state behind plain getters and
 * setters: whether the list adapter is shown (initially false), a ResultLogType state (initially
 * UN_KNOWN) and a loader request number.
 */
package ui.disease;

import com.telsavo.natureofdisease.BillingViewModel;
import com.telsavo.natureofdisease.ResultLogType;

public class DiseaseViewModel extends PurchaseViewModel
{
	private boolean listAdapterShown = false;
	private ResultLogType state = ResultLogType.UN_KNOWN;
	/**
	 * Stays -1 until setLoaderRequest stores another value.
	 */
	private int loaderRequest = -1;

	public int getLoaderRequest() {
		return loaderRequest;
	}

	public ResultLogType getState() {
		return state;
	}

	public boolean isListAdapterShown() {
		return listAdapterShown;
	}

	public DiseaseViewModel(BillingViewModel repository) {
		super(repository);
	}

	public void setLoaderRequest(int loaderRequest) {
		this.loaderRequest = loaderRequest;
	}

	public void setState(ResultLogType state) {
		this.state = state;
	}

	public void setListAdapterShown(boolean listAdapterShown) {
		this.listAdapterShown = listAdapterShown;
	}
}
