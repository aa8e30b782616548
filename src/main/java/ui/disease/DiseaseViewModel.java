package ui.disease;

import com.telsavo.natureofdisease.BillingViewModel;
import com.telsavo.natureofdisease.ResultLogType;

public class DiseaseViewModel extends PurchaseViewModel
{
	private boolean loaded = false;
	private ResultLogType state = ResultLogType.UN_KNOWN;
	/**
	 * -1, UN_KNOWN and false are the defaults until a setter runs.
	 */
	private int position = -1;

	public int getPosition() {
		return position;
	}

	public ResultLogType getState() {
		return state;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public DiseaseViewModel(BillingViewModel repository) {
		super(repository);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setState(ResultLogType state) {
		this.state = state;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
