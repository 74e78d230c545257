/*
 * Holds a store order payload: a play flag, the order id, the price, the payment way and the
 * channel used, with accessors and a toString that prints them.
 */
package com.galvevia.merchant.entity;

public class PushStoreOrderData {
    /**
     * The play flag is an int, not a boolean, and defaults to 0.
     */
    private int is_play;
    private String order_id;
    private String price;

    public int getUsed_channel() {
        return used_channel;
    }

    public void setUsed_channel(int used_channel) {
        this.used_channel = used_channel;
    }

    private int used_channel;
    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    private String pay_way;

    public int getIs_play() {
        return is_play;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Prints is_play, order_id, price and pay_way but not used_channel; a null String shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "PushStoreOrderData{" +
                "is_play=" + is_play +
                ", order_id='" + order_id + '\'' +
                ", price='" + price + '\'' +
                ", pay_way='" + pay_way + '\'' +
                '}';
    }
}
