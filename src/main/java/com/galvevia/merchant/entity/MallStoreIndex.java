/*
 * Bundles four separately typed parts (an order summary, a purse, a store and an auction goods
 * item) into one container with plain getters and setters. None of them is created here, so each
 * getter returns null until its setter has been called.
 */
package com.galvevia.merchant.entity;

public class MallStoreIndex {

    private MallStoreOrder order;
    private MallStorePurse purse;
    private FishMallStore store;
    private AuctionGoodsBean auction_goods;

    public AuctionGoodsBean getAuction_goods() {
        return auction_goods;
    }

    public void setAuction_goods(AuctionGoodsBean auction_goods) {
        this.auction_goods = auction_goods;
    }

    public MallStoreOrder getOrder() {
        return order;
    }

    public void setOrder(MallStoreOrder order) {
        this.order = order;
    }

    public MallStorePurse getPurse() {
        return purse;
    }

    public void setPurse(MallStorePurse purse) {
        this.purse = purse;
    }

    public FishMallStore getStore() {
        return store;
    }

    public void setStore(FishMallStore store) {
        this.store = store;
    }

}
