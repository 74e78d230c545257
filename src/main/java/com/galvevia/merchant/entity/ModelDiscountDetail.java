/*
 * Bundles one ModelDiscount with the list of ModelDiscountGoods under it; both are stored and
 * returned as the same references, so a caller changing the returned list changes this object.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelDiscountDetail implements Serializable {
	private ModelDiscount discount;
	private List<ModelDiscountGoods> goods_common;

	public ModelDiscount getDiscount() {
		return discount;
	}

	public void setDiscount(ModelDiscount discount) {
		this.discount = discount;
	}

	public List<ModelDiscountGoods> getGoods_common() {
		return goods_common;
	}

	public void setGoods_common(List<ModelDiscountGoods> goods_common) {
		this.goods_common = goods_common;
	}
}
