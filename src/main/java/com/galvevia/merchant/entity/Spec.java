/*
 * Describes one spec of a product: its ids, name, stock, several price strings in raw and
 * formatted forms, a list of Quantity entries, and per-order state such as buyNum, buyprice and
 * the selection flag. Many amounts are Strings (retail, num, price, activity_storage), while
 * others are numeric (spec_storage, buyNum, real_activity_storage). Callers must parse the string
 * ones before doing arithmetic. The class is Serializable, but serializing succeeds only if the
 * quantity list and each Quantity in it can also be serialized.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class Spec implements Serializable {

	private int spec_id;

	private int product_id;

	private String spec_name;

	private int attach_id;

	private String retail;

	private long spec_storage;

	private String retail_format;

	/**
	 * The setter keeps the caller's list reference, so edits to that list show through
	 * getQuantity.
	 */
	private List<Quantity> quantity;
	private String num;
	private String price;

	private String tourdiy_price_format;

	private String price_format;

	/**
	 * buyNum is a long, while order_product_num and quantity_num are ints. No setter caps or
	 * checks any of them against spec_storage.
	 */
	private long buyNum;

	private String buyprice;

	private int selectType;// 0未选中，1选中

	/**
	 * The field starts with a capital letter, so setLiangCi assigns it without "this.": its
	 * parameter liangCi differs only in case.
	 */
	private String LiangCi;

	private String purchase_rebate_price_format;

	private String purchase_price_format;

	private int order_product_num;

	/**
	 * activity_storage is a String and real_activity_storage is an int. No code here keeps the two
	 * in step.
	 */
	private String activity_storage;

	private int quantity_num;

	private int real_activity_storage;

	private String normal_price_format;


	public String getLiangCi() {
		return LiangCi;
	}

	public void setLiangCi(String liangCi) {
		LiangCi = liangCi;
	}

	public String getTourdiy_price_format() {
		return tourdiy_price_format;
	}

	public void setTourdiy_price_format(String tourdiy_price_format) {
		this.tourdiy_price_format = tourdiy_price_format;
	}

	public String getNormal_price_format() {
		return normal_price_format;
	}

	public void setNormal_price_format(String normal_price_format) {
		this.normal_price_format = normal_price_format;
	}

	public int getReal_activity_storage() {
		return real_activity_storage;
	}

	public void setReal_activity_storage(int real_activity_storage) {
		this.real_activity_storage = real_activity_storage;
	}

	public int getQuantity_num() {
		return quantity_num;
	}

	public void setQuantity_num(int quantity_num) {
		this.quantity_num = quantity_num;
	}

	public String getActivity_storage() {
		return activity_storage;
	}

	public void setActivity_storage(String activity_storage) {
		this.activity_storage = activity_storage;
	}

	public int getOrder_product_num() {
		return order_product_num;
	}

	public void setOrder_product_num(int order_product_num) {
		this.order_product_num = order_product_num;
	}


	public String getPurchase_rebate_price_format() {
		return purchase_rebate_price_format;
	}

	public void setPurchase_rebate_price_format(String purchase_rebate_price_format) {
		this.purchase_rebate_price_format = purchase_rebate_price_format;
	}

	public String getPurchase_price_format() {
		return purchase_price_format;
	}

	public void setPurchase_price_format(String purchase_price_format) {
		this.purchase_price_format = purchase_price_format;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_format() {
		return price_format;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public long getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(long buyNum) {
		this.buyNum = buyNum;
	}

	public String getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(String buyprice) {
		this.buyprice = buyprice;
	}

	public int getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public int getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(int attach_id) {
		this.attach_id = attach_id;
	}

	public String getRetail() {
		return retail;
	}

	public void setRetail(String retail) {
		this.retail = retail;
	}

	public long getSpec_storage() {
		return spec_storage;
	}

	public void setSpec_storage(long spec_storage) {
		this.spec_storage = spec_storage;
	}

	public String getRetail_format() {
		return retail_format;
	}

	public void setRetail_format(String retail_format) {
		this.retail_format = retail_format;
	}

	public List<Quantity> getQuantity() {
		return quantity;
	}

	public void setQuantity(List<Quantity> quantity) {
		this.quantity = quantity;
	}

	/**
	 * Prints 14 of the 23 fields, from spec_id to selectType, skipping tourdiy_price_format.
	 * LiangCi and every field declared after selectType are also left out, so a new field appears
	 * here only if it is added by hand. String fields are wrapped in single quotes, so a null
	 * spec_name prints as spec_name='null'. quantity goes through string concatenation, so a null
	 * list prints as null.
	 */
	@Override
	public String toString() {
		return "Spec{" +
				"spec_id=" + spec_id +
				", product_id=" + product_id +
				", spec_name='" + spec_name + '\'' +
				", attach_id=" + attach_id +
				", retail='" + retail + '\'' +
				", spec_storage=" + spec_storage +
				", retail_format='" + retail_format + '\'' +
				", quantity=" + quantity +
				", num='" + num + '\'' +
				", price='" + price + '\'' +
				", price_format='" + price_format + '\'' +
				", buyNum=" + buyNum +
				", buyprice='" + buyprice + '\'' +
				", selectType=" + selectType +
				'}';
	}
}
