/*
 * Serializable holder for a URL plus two PriceModel values, one under "appoint" and one under
 * "noappoint"; it only stores what its setters receive.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

public class PriceObjModel implements Serializable{
	private static final long serialVersionUID = 1L;
	PriceModel model_noappoint;
	String url;
	PriceModel model_appoint;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public PriceModel getModel_noappoint() {
		return model_noappoint;
	}
	public void setModel_noappoint(PriceModel model_noappoint) {
		this.model_noappoint = model_noappoint;
	}
	public PriceModel getModel_appoint() {
		return model_appoint;
	}
	public void setModel_appoint(PriceModel model_appoint) {
		this.model_appoint = model_appoint;
	}
	
	
}
