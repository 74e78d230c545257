/*
 * Holds one page of auction-goods data as three independent lists: goods entries, categories, and
 * order-type options that pair a type key with a title. The getters return the stored list
 * references, so changes made through them alter this object.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.io.Serializable;
import java.util.List;

public class ModelAuctionGoodsManage extends SociaxItem {

	private List<AuctionGoodsBean> goods_list;
	private List<CatBean> category;
	private List<OrderType> order_type;

	public List<AuctionGoodsBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<AuctionGoodsBean> goods_list) {
		this.goods_list = goods_list;
	}

	public List<CatBean> getCategory() {
		return category;
	}

	public void setCategory(List<CatBean> category) {
		this.category = category;
	}

	public List<OrderType> getOrder_type() {
		return order_type;
	}

	public void setOrder_type(List<OrderType> order_type) {
		this.order_type = order_type;
	}

	@Override
	public boolean checkValid() {
		return false;
	}

	@Override
	public String getUserface() {
		return null;
	}

	/**
	 * Static nested class, so an OrderType can be built and serialized without an enclosing
	 * ModelAuctionGoodsManage; type and title are set independently and nothing checks them.
	 */
	public static class OrderType implements Serializable {
		private String type;
		private String title;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
