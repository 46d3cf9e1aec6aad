package com.example.item;

/**
 * One station: its id, name, stream address and image address.
 */
public class RadioItem {

	/**
	 * No equals is defined, so two items with one id are different objects to a collection;
	 * compare getRadioId.
	 */
	private String radioId, radioName, radiourl, radioImageurl;

	/**
	 * These constructors leave the other fields null. An id alone is enough for RemoveFav and
	 * getFavRow, which read only the id.
	 */
	public RadioItem() {
	}

	public RadioItem(String radioId) {
		this.radioId = radioId;
	}

	public RadioItem(String radioId, String radioName, String radiourl, String radioImageurl) {
		this.radioId = radioId;
		this.radioName = radioName;
		this.radiourl = radiourl;
		this.radioImageurl = radioImageurl;
	}

	public String getRadioId() {
		return radioId;
	}

	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	public String getRadioName() {
		return radioName;
	}

	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}

	public String getRadiourl() {
		return radiourl;
	}

	public void setRadiourl(String radiourl) {
		this.radiourl = radiourl;
	}

	public String getRadioImageurl() {
		return radioImageurl;
	}

	public void setRadioImageurl(String radioImageurl) {
		this.radioImageurl = radioImageurl;
	}
}
