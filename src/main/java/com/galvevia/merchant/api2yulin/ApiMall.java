/*
 * Holds only String constants, which an interface makes implicitly public static final, so the
 * compiler inlines each value into the code that reads it and a changed value reaches those
 * callers only after they are recompiled. The capitalized values, such as "MallOrder", "MallGoods"
 * or "Purse", sit under MOD_-style names. The lowercase camel-case or snake-case values sit under
 * the remaining names. Several values repeat ones declared here or in the sibling interfaces, so
 * two constants can yield one identical string.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiMall {
    String GET_EDIT_FREIGHT="postForm";
    String EDIT_FREIGHT="editSubmit";
    String MOD_NAME_MALLTOURDIY="MallTourdiy";
    /**
     * Unlike its neighbours, this capitalized value sits under the bare MOD_NAME, and its value is
     * "MallDiscount".
     */
    String MOD_NAME="MallDiscount";
    String MOD_NAME_AUCTION ="Auction";
    String MOD_NAME_MALLSECKILL ="MallSeckill";
    String MOD_NAME_MALLCART ="MallCart";
    String MOD_NAME_MALLCOUPON ="MallCoupon";
    String DISCOUNTLIST="discountList";
    /**
     * Same value as DEL further down, so DEL_FREIGHT and DEL are interchangeable strings.
     */
    String DEL_FREIGHT="del";
    String ADD_FREIGHT="addSubmit";
    /**
     * Another capitalized value, held under a MALL_NAME_ prefix rather than MOD_NAME_.
     */
    String MALL_NAME_FREIGHT="MallFreight";
    String GET_SHIPPING_TYPE="getShippingType";
    //    用于查购物车数量
    String CART_LIST="cartList";
    String ADDUPDATECART="addUpdateCart";
    String MALL_AUCTION_GOODS="MallAuctionGoods";
    //获取拍卖商品列表
    String GET_AUCTION_GOODSLIST="getAuctionGoodsList";
    //拍卖商品详情
    String DETAIL="detail";
    /**
     * These two values are snake-case, while most names around them are camel-case; each literal
     * is used exactly as written.
     */
    String GET_GOODS_GROUP_DETAIL="get_goods_group_detail";
    String GET_SECKILL_DETAIL="get_seckill_detail";
    //获取专场页面分类
    String GET_CATEGORY="getCategory";
    //获取轮播图
    String GET_SLIDE="getSlide";
    //获取子分类
    String GET_KEYWORD="getKeyword";
//    首页权重更新
    String UPDATE_WANT_NUM="updateWantnum";
    //拍卖直播接口
    String MALL_AUCTION_LIVE_LIST="mall_auction_live_list";
    String MALL_PAYMENT="MallPayment";
    //更多商品
    String GET_MORE_GOODS="getMoreGoods";
    //    忘记密码和设置密码
    String EDIT="edit";
    //专场分页码
    String SET_PAGE="setPage";
    String MOD_NAME_MALLGOODS="MallGoods";
    String MOD_NAME_MALLAFTERSALE="MallAfterSale";
    String INDEX="index";
    String ATTESTATION="attestation";
    String GET_STORE_INFO="getStoreInfo";
    String GET_STORE_INDEX="getStoreIndex";
    String GET_LIST4_GOODS="getList4Goods";
    String GET_STORE_BY_ID="getStoPursereByUid";
    String GET_AREA="getArea";
    String ADD_GOODS="addGoods";
    /**
     * Same value as ApiUsers.MOD_NAME.
     */
    String USER="User";
    String OSS_IMG_CALL_BACK="oss_img_call_back";
    String OSS_VIDEO_CALL_BACK="oss_video_call_back";
    String GOODS_DEL="goodsDel";
    String GOODS_STATE="goodsState";
    String ROMOVE_GOODS="remove_goods";
    String GET_GOODS_GROUP_LIST="get_goods_group_list";
    String SET_DEFAULT_ADDRESS="def_address";
    String ADD="add";
    /**
     * Same value as ApiPurse.SEND_SMS.
     */
    String SEND_SMS ="sms_send";


    /**
     * Same value as ApiPurse.MOD_NAME.
     */
    String MOD_PURSE="Purse";
//    用户登录注册
    String REG="reg";
//    商品详细信息
    String GOODS_DETAIL="goodsDetail";
    //商品列表
    String GOODS_LIST="goodsList";
    //优惠券列表
    String COUPON_LIST="coupon_list";
    String COUPON_4GOODS="coupon_4goods";
    String COUPON_POST="coupon_post";
    String COUPON_POST_GOODS="coupon_post_goods";
    String COUPON_STOPISSUE="coupon_stopissue";
    //店铺
    String MALL_STORE="MallStore";
    String SCREENING_EVALUATE1_LIST="screeningEvaluate1List";
    String MOD_EVALUATE="MallEvaluate";
    String MOD_INDEX="MallIndex";
    //    事后纠纷处理
    String GET_AFTER_SALELISTS="getAfterSaleLists";
    //店铺支付押金
    String PAY_STORE_BOND="payStoreBond";

    //    申请售后，将发货和退款放到一起售后
    String ADD_AFTER_SALE="addAfterSale";
    //  申请售后时获取信息
    String GET_AFTER_SALE="getAfterSale";

    String BUYER_EXTENDED="buyerExtended";
    //卖家修改物流
    String SELLER_EDIT_SHIPPING="sellerEditShipping";

    //修改订单物流信息
    String EDIT_ORDER="editOrder";
    String SELLER_REFUSE="sellerRefuse";
    String EDIT_CERTIFICATE="editCertificate";

    String MOD_ORDER="MallOrder";
    String CONFIRM_ORDER="confirmOrder";
    String SUBMIT_ORDER="submitOrder";
    String WAIT_SHIPPING="waitShipping";
    // finish, 确认提货
    String ORDER_FINISH="orderFinish";
    String ORDER_LIST="orderList";
    String ORDER_INFO="orderInfo";

    // Cancel, 取消订单
    String ORDER_CANCEL="orderCancel";
    String ORDER_DEL="orderDel";
    String SELLER_SHIPPING="sellerShipping";
//打折券列表标识
    String COUPON4SCENEL="coupon4Scene1"; //get the number of scene coupon
    /**
     * Same string as DEL_FREIGHT above.
     */
    String DEL="del";  //delete commodity
    String BUYER_REMIND="buyerRemind";
    //    卖家同意退款
    String SELLER_AGREE="sellerAgree";
    String COUPONMULTIGET="couponMultiGet";
    String REMOVE="remove";//移除购物车商品
    String PACKAGE_LIST="packageList";
    String TO_GOODS_EVALUATE1="toGoodsEvaluate1";
    String GOODS_COMMON_LIST="goodsCommonList";
    String PAY_STEP1="pay_step1";
    String EDIT_GOODS="editGoods";
    String ADD_AUCTION_GOODS="addAuctionGoods";
    String COUPON_GET="coupon_get";
    String COUPON_DETAIL="coupon_detail";
    String DEL_AUCTION_GOODS="delAuctionGoods";
    String EDIT_AUCTION_GOODS="editAuctionGoods";
    String SAVE_USER_INFO="save_user_info";
    String SELLER_REMIND="sellerRemind";
    String ALLOW_GOODS="allow_goods";
    /**
     * Same value as ApiPurse.GET_BANK_LIST.
     */
    String BANK_LIST="bank_list";
    String ADD_ADDRESS="add_address";
    String EDIT_ADDRESS="update_address";
    String DEL_ADDRESS="del_address";
    String GET_ADDRESS="get_address";
    /**
     * Shares its constant name with ApiPurse.BIND_BANK_CARD, but the values differ:
     * "new_bind_card" here and "bind_card" there, so the two are not interchangeable.
     */
    String BIND_BANK_CARD="new_bind_card";
    String ORDER_SEARCH_LIST ="orderSearchSeller";
    String CHECK_CATEGORY_BOND="checkCategoryBond";
    String POST_GOODS_DETAIL="post_goods_detail";
    String POST_GOODS_DETAIL_SUBMIT="post_goods_detail_submit";

    String POST_REMINDER="post_reminder";

    String PACKAGE_INFO="packageInfo";

    /**
     * Same value as ApiPurse.UNBINDCARD.
     */
    String UNBIND_CARD="unBindCard";

    /**
     * Same value as ApiBrandStore.UPLOAD.
     */
    String UPLOAD="upload";
    //yulin统一支付接口
    String GALVEVIA_PAY="galvevia_pay";

    String GET_LIST4_STORE="getList4Store";
    String POST_GOODS_LIST="post_goods_list";
    String WAIT_EVALUATE_GOODS="waitEvaluateGoods";
    String EVALUATE1_INFO="evaluate1Info";
    String POST_GOODS_EVALUATE="postGoodsEvaluate";
    String SUBMIT_STORE_BOND="submitStoreBond";
    String STORE_BOND="storeBond";
    String DEL_EVALUATE1="delEvaluate1";
    String PAY_SENCERITY="paySencerity";

    String DEL_GOODS="delGoods";
    String GET_GOODS_LIST="get_goods_list";
    String GET_SECKILL_LIST="get_seckill_list";
    /**
     * Same value as ApiOrder.MOD_NAME.
     */
    String ORDER="Order";
    /**
     * This constant's name is capitalized like its value, unlike every other constant in this
     * interface.
     */
    String Public="Public";
    /**
     * These refund upload values are the generic "uploadImage" and "uploadVideo" strings.
     */
    String REFUND_UPLOAD_IMAGE="uploadImage";
    String REFUND_UPLOAD_VIDEO="uploadVideo";
    String SEARCH="search";
}
