/*
 * Models the detail of one market order as a container of five parts: the order, the market store,
 * the product list, the delivery address and a site service contact. Site_service and MarketOrder
 * are declared inside the class as non-static inner classes, so each of their instances is tied to
 * an enclosing MarketOrderDetail. All members are plain fields with direct getters and setters; no
 * value is computed, validated or copied, and unset references stay null.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class MarketOrderDetail {

    private MarketOrder order;
    private MarketStore market_store;
    /**
     * The list reference is stored as given and getProducts returns that same list, so changes
     * made through either reference show in both; the field is null until set.
     */
    private List<MyProducts> products;
    private OrderDetailsAddress address;
    private Site_service site_service;

    public Site_service getSite_service() {
        return site_service;
    }

    public void setSite_service(Site_service site_service) {
        this.site_service = site_service;
    }

    /**
     * As a non-static inner class, creating one with new needs an enclosing MarketOrderDetail
     * instance, written detail.new Site_service(), and each instance keeps a reference to that
     * outer object.
     */
    public class Site_service {

        /**
         * This contact is separate from the service_uid and service_phone fields of MarketStore,
         * and nothing here copies or compares the two.
         */
        private int service_uid;
        private String service_phone;

        public int getService_uid() {
            return service_uid;
        }

        public void setService_uid(int service_uid) {
            this.service_uid = service_uid;
        }

        public String getService_phone() {
            return service_phone;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }
    }

    public MarketOrder getOrder() {
        return order;
    }

    public void setOrder(MarketOrder order) {
        this.order = order;
    }

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    public List<MyProducts> getProducts() {
        return products;
    }

    public void setProducts(List<MyProducts> products) {
        this.products = products;
    }

    public OrderDetailsAddress getAddress() {
        return address;
    }

    public void setAddress(OrderDetailsAddress address) {
        this.address = address;
    }

    /**
     * This is also a non-static inner class, yet other entity classes hold it by type as
     * MarketOrderDetail.MarketOrder. Code that constructs one directly needs an outer instance, as
     * in detail.new MarketOrder().
     */
    public class MarketOrder {
        /**
         * current_time and expired_time are both raw long values and no remaining time is derived
         * from them. A caller that needs it subtracts them itself; for example, expired 1500 minus
         * current 1200 gives 300 in the same unit.
         */
        private long current_time;
        private long expired_time;
        private int order_id;
        private String order_sn;
        /**
         * combined_sn is a second string identifier beside order_sn, and both are kept as given
         * with no link between them.
         */
        private String combined_sn;
        private int market_store_id;
        /**
         * order_state, order_type and is_aftersale are raw int codes; any int is accepted and no
         * meaning is assigned to them here.
         */
        private int order_state;
        private int order_type;
        private int product_num;
        private int product_kind;
        private int package_num;
        private int is_aftersale;
        private String buyer_message;
        private long dateline;
        private long pay_time;
        private long shipping_time;
        private long get_time;
        /**
         * The *_format fields are strings with no numeric twin, except freight, which has both
         * freight_price as an int and freight_price_format as text. Those two are not kept in
         * step.
         */
        private String product_price_format;
        private String real_price_format;
        private String order_price_format;
        private String freight_price_format;
        private int freight_price;
        private String purchase_price_format;
        /**
         * is_2pay is an int flag while is_can_continue_pay is a boolean. Following the is-getter
         * pattern for booleans, the getter for the boolean is named isIs_can_continue_pay.
         */
        private int is_2pay;
        private String pay_order_desc;
        private boolean is_can_continue_pay;
        /**
         * purchase_price is a String like the formatted fields, not a number.
         */
        private String purchase_price;

        /**
         * These are the accessors for purchase_rebate_price_format, whose field is declared just
         * below them; where a field sits inside the class has no effect on behavior.
         */
        public String getPurchase_rebate_price_format() {
            return purchase_rebate_price_format;
        }

        public void setPurchase_rebate_price_format(String purchase_rebate_price_format) {
            this.purchase_rebate_price_format = purchase_rebate_price_format;
        }

        private String purchase_rebate_price_format;

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public boolean isIs_can_continue_pay() {
            return is_can_continue_pay;
        }

        public void setIs_can_continue_pay(boolean is_can_continue_pay) {
            this.is_can_continue_pay = is_can_continue_pay;
        }

        public String getPay_order_desc() {
            return pay_order_desc;
        }

        public void setPay_order_desc(String pay_order_desc) {
            this.pay_order_desc = pay_order_desc;
        }

        public int getIs_2pay() {
            return is_2pay;
        }

        public void setIs_2pay(int is_2pay) {
            this.is_2pay = is_2pay;
        }

        public String getPurchase_price_format() {
            return purchase_price_format;
        }

        public void setPurchase_price_format(String purchase_price_format) {
            this.purchase_price_format = purchase_price_format;
        }

        public int getFreight_price() {
            return freight_price;
        }

        public void setFreight_price(int freight_price) {
            this.freight_price = freight_price;
        }

        public long getCurrent_time() {
            return current_time;
        }

        public void setCurrent_time(long current_time) {
            this.current_time = current_time;
        }

        public long getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(long expired_time) {
            this.expired_time = expired_time;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getCombined_sn() {
            return combined_sn;
        }

        public void setCombined_sn(String combined_sn) {
            this.combined_sn = combined_sn;
        }

        public int getMarket_store_id() {
            return market_store_id;
        }

        public void setMarket_store_id(int market_store_id) {
            this.market_store_id = market_store_id;
        }

        public int getOrder_state() {
            return order_state;
        }

        public void setOrder_state(int order_state) {
            this.order_state = order_state;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getProduct_num() {
            return product_num;
        }

        public void setProduct_num(int product_num) {
            this.product_num = product_num;
        }

        public int getProduct_kind() {
            return product_kind;
        }

        public void setProduct_kind(int product_kind) {
            this.product_kind = product_kind;
        }

        public int getPackage_num() {
            return package_num;
        }

        public void setPackage_num(int package_num) {
            this.package_num = package_num;
        }

        public int getIs_aftersale() {
            return is_aftersale;
        }

        public void setIs_aftersale(int is_aftersale) {
            this.is_aftersale = is_aftersale;
        }

        public String getBuyer_message() {
            return buyer_message;
        }

        public void setBuyer_message(String buyer_message) {
            this.buyer_message = buyer_message;
        }

        public long getDateline() {
            return dateline;
        }

        public void setDateline(long dateline) {
            this.dateline = dateline;
        }

        public long getPay_time() {
            return pay_time;
        }

        public void setPay_time(long pay_time) {
            this.pay_time = pay_time;
        }

        public long getShipping_time() {
            return shipping_time;
        }

        public void setShipping_time(long shipping_time) {
            this.shipping_time = shipping_time;
        }

        public long getGet_time() {
            return get_time;
        }

        public void setGet_time(long get_time) {
            this.get_time = get_time;
        }

        public String getProduct_price_format() {
            return product_price_format;
        }

        public void setProduct_price_format(String product_price_format) {
            this.product_price_format = product_price_format;
        }

        public String getReal_price_format() {
            return real_price_format;
        }

        public void setReal_price_format(String real_price_format) {
            this.real_price_format = real_price_format;
        }

        public String getOrder_price_format() {
            return order_price_format;
        }

        public void setOrder_price_format(String order_price_format) {
            this.order_price_format = order_price_format;
        }

        public String getFreight_price_format() {
            return freight_price_format;
        }

        public void setFreight_price_format(String freight_price_format) {
            this.freight_price_format = freight_price_format;
        }

    }



}
