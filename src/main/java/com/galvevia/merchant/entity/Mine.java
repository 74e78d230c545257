/*
 * Gathers a user's summary: the user record, notification counts and market order reminder counts,
 * each held in its own non-static inner class. Each inner instance needs an enclosing Mine object
 * to be constructed with new, and every accessor just reads or writes its field.
 */
package com.galvevia.merchant.entity;

public class Mine {

    private MineNotification notification;
    private Market_order_remind market_order_remind;
    private MineUser user;

    public MineUser getUser() {
        return user;
    }

    public void setUser(MineUser user) {
        this.user = user;
    }

    public MineNotification getNotification() {
        return notification;
    }

    public void setNotification(MineNotification notification) {
        this.notification = notification;
    }

    public Market_order_remind getMarket_order_remind() {
        return market_order_remind;
    }

    public void setMarket_order_remind(Market_order_remind market_order_remind) {
        this.market_order_remind = market_order_remind;
    }

    public class MineNotification {

        /**
         * These are three separate int counts that default to 0, and nothing here adds them
         * together.
         */
        private int store;
        private int mall;
        private int market;

        public int getStore() {
            return store;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public int getMall() {
            return mall;
        }

        public void setMall(int mall) {
            this.mall = mall;
        }

        public int getMarket() {
            return market;
        }

        public void setMarket(int market) {
            this.market = market;
        }
    }

    public class Market_order_remind {

        /**
         * These are two independent int counts; no relation between them is kept or checked here.
         */
        private int count_10;
        private int count_30;

        public int getCount_10() {
            return count_10;
        }

        public void setCount_10(int count_10) {
            this.count_10 = count_10;
        }

        public int getCount_30() {
            return count_30;
        }

        public void setCount_30(int count_30) {
            this.count_30 = count_30;
        }
    }

    public class MineUser {

        /**
         * uid is a String here, whereas MallBondBean stores uid as an int. Comparing the two needs
         * a conversion such as Integer.parseInt, which throws NumberFormatException on non-numeric
         * text.
         */
        private String uid;
        private String avatar;
        private String username;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }


}
