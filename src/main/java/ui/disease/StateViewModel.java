/*
 * Purchase-aware view model that holds list-screen state: a saved Parcelable, enabled and
 * refreshing flags, and the scroll-to-top flag. All start as false or null and change only through
 * their setters.
 */
package ui.disease;

import android.os.Parcelable;

import com.telsavo.natureofdisease.BillingViewModel;

public class StateViewModel extends PurchaseViewModel
{
	/**
	 * Null until setSavedState is called; this class keeps it only in memory.
	 */
	private Parcelable savedState;
	private boolean enabled = false;
	private boolean refreshing = false;
	/**
	 * False asks the next finished load to jump to the first row once.
	 */
	private boolean scrolledToTop = false;

	public StateViewModel(BillingViewModel repository) {
		super(repository);
	}

	public Parcelable getSavedState() {
		return savedState;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isScrolledToTop() {
		return scrolledToTop;
	}

	public void setFlag(boolean refreshFlag) {
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setSavedState(Parcelable savedState) {
		this.savedState = savedState;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setScrolledToTop(boolean scrolledToTop) {
		this.scrolledToTop = scrolledToTop;
	}
}
