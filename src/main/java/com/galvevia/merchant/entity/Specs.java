/*
 * Pairs an OriginalSpec with a PurchaseSpec and adds an isLight flag and a LiangCi string. The
 * accessors only store and return them.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class Specs implements Serializable{


	private OriginalSpec original_spec;

	private PurchaseSpec purchase_spec;
	/**
	 * With the getter isLight() and the setter setLight, this boolean is exposed as a property
	 * named light, not isLight.
	 */
	private boolean isLight;
	private String LiangCi;

	public boolean isLight() {
		return isLight;
	}

	public void setLight(boolean light) {
		isLight = light;
	}

	public String getLiangCi() {
		return LiangCi;
	}

	public void setLiangCi(String liangCi) {
		LiangCi = liangCi;
	}

	public OriginalSpec getOriginal_spec() {
		return original_spec;
	}

	public void setOriginal_spec(OriginalSpec original_spec) {
		this.original_spec = original_spec;
	}

	public PurchaseSpec getPurchase_spec() {
		return purchase_spec;
	}

	public void setPurchase_spec(PurchaseSpec purchase_spec) {
		this.purchase_spec = purchase_spec;
	}
}
