/*
 * Holds the server base address and relative paths for the API calls, grouped by feature. Each
 * path is APP_VERSION followed by a controller/action pair, so changing the version prefix changes
 * all of them at once. All fields are compile-time constants, which Java inlines into the classes
 * that use them, so an edit takes effect only after those classes are recompiled.
 */
package com.galvevia.merchant.network;

/**
 * 功能描述：应用接口地址
 */
public class InterfaceUrl {

    /**
     * Absolute prefix with scheme, host and api path segment; the relative paths below carry no
     * host and only resolve once joined to a base like this.
     */
    public static final String BASE = "http://api.shopserver.example/api";//正式
    /**
     * Starts with a slash and ends with a dot, so a joined path reads like /v5.rule/index; the
     * leading slash is the separator after BASE.
     */
    public static final String APP_VERSION = "/v5.";//版本号


    //常用接口
    public static final String serviceAgreementList = APP_VERSION + "rule/index";// 根据type获取规则内容
    public static final String getStartInfo = APP_VERSION + "Setting/getStartInfo";// 获取APP启动相关信息
    public static final String getSpecLists = APP_VERSION + "MarketActivityTourdiy/specLists";// 获取产品规格价格库存列表
    /**
     * Lowercase setting/ here, while getStartInfo uses Setting/; each string is sent exactly as
     * written.
     */
    public static final String upgrade = APP_VERSION + "setting/upgrade";// 检测版本更新


    //店铺
    public static final String getStoreIndex = APP_VERSION + "Index/index";//获取首页数据
    public static final String getStorePlus = APP_VERSION + "Store/getStorePlus";//获取首页数据_含优惠券，赠送券，通知

    public static final String getStoreCount = APP_VERSION + "Store/getStoreCount";//获取模块统计
    public static final String getOrderInfo = APP_VERSION + "Order/getOrderInfo";//订单详情
    public static final String getOrderList = APP_VERSION + "Order/getOrderList";//订单列表

    /**
     * These three share the StorePurchasefund controller and differ only in action name.
     */
    public static final String getRecordsForIn = APP_VERSION + "StorePurchasefund/getRecordsForIn";// 资金记录 充值
    public static final String getRecordsForUse = APP_VERSION + "StorePurchasefund/getRecordsForUse";// 资金记录 使用
    public static final String getStatic = APP_VERSION + "StorePurchasefund/getStatic";// 资金记录 统计

    /**
     * Uses the MarketActivityTourdiy controller, as getSpecLists, tourdiyIndex and tourdiyList do.
     */
    public static final String getShareProductDetails = APP_VERSION + "MarketActivityTourdiy/share";// 分享拼团商品详情

    public static final String getStoreInfo = APP_VERSION + "brandStore/storeInfo";// 获取个人信息
    public static final String storeOwnerApply = APP_VERSION + "brandStore/ownerApply";// 申请成为店长
    public static final String storeOwnerCancel = APP_VERSION + "brandStore/ownerCancel";// 取消申请成为店长
    public static final String getStoreService = APP_VERSION + "brandStore/service";// 服务类型列表
    /**
     * Capital B here, while the other entries of this group use lowercase brandStore.
     */
    public static final String getServiceInfo = APP_VERSION + "BrandStore/getServiceInfo";//根据服务类型获取列表
    public static final String storeSetService = APP_VERSION + "brandStore/storeSetService";// 店铺设置服务类型
    public static final String storeSetActivity = APP_VERSION + "brandStore/storeSetActivity";// 店铺设置活动类型

    public static final String codeBind = APP_VERSION + "code/bind";// 绑定账户
    /**
     * The path is code/code; the controller and the action share one name.
     */
    public static final String getCode = APP_VERSION + "code/code";// 获取code码
    public static final String codeSign = APP_VERSION + "code/sign";// 扫码签到接口
    public static final String bindAli = APP_VERSION + "code/setAlipayAccount";// 设置支付宝账户


    public static final String storeDetail = APP_VERSION + "Store/storeDetail";//获取店铺信息
    public static final String storeNavigationDetail = APP_VERSION + "Store/storeNavigationDetail";//店铺导航信息


    /**
     * Edit actions in this group and in the employee group are named editor, not edit.
     */
    public static final String jobList = APP_VERSION + "StorePosition/lists";//获取岗位列表
    public static final String addJob = APP_VERSION + "StorePosition/add";//新建岗位
    public static final String editJob = APP_VERSION + "StorePosition/editor";//编辑岗位
    public static final String delJob = APP_VERSION + "StorePosition/delete";//删除岗位
    public static final String jobDetail = APP_VERSION + "StorePosition/detail";//岗位详情


    public static final String addStaffPeople = APP_VERSION + "StoreEmploy/add";//添加员工
    public static final String searchStaffPeople = APP_VERSION + "StoreEmploy/search";//搜索员工
    public static final String editStaffPeople = APP_VERSION + "StoreEmploy/editor";//编辑员工
    /**
     * Despite the add prefix in its name, this maps to StoreEmploy/employList rather than an add
     * action.
     */
    public static final String addStaffPeopleList = APP_VERSION + "StoreEmploy/employList";//营业日期+员工列表
    public static final String deleteStaffPeople = APP_VERSION + "StoreEmploy/delete";//删除员工


    /**
     * Lowercase store/ controller, while storeDetail and getStoreCount use Store/.
     */
    public static final String storeCustomer = APP_VERSION + "store/customer";//客户列表
    public static final String storeCustomerUpdate = APP_VERSION + "store/customerUpdate";//更新客户标签


    /**
     * Creating a voucher maps to the post action of coupon.
     */
    public static final String couponAdd = APP_VERSION + "coupon/post";//创建代金券
    public static final String couponSend = APP_VERSION + "coupon/send";//发放代金券
    public static final String couponCustomer = APP_VERSION + "coupon/customer";//获取满足条件的客户列表
    public static final String couponManagement = APP_VERSION + "coupon/index";//优惠券列表
    /**
     * Listed with the coupon calls but targets the MallStore controller.
     */
    public static final String mallStore = APP_VERSION + "MallStore/index";//购物商城-店铺列表(分页)


    /**
     * Purchase-order calls use MarketPurchase; deletion here is the remove action, unlike the
     * delete action used by delJob.
     */
    public static final String addComeOrder = APP_VERSION + "MarketPurchase/add";//添加进货单
    public static final String editComeOrder = APP_VERSION + "MarketPurchase/editor";//编辑进货单
    public static final String comeOrderRemove = APP_VERSION + "MarketPurchase/remove";//删除进货单
    public static final String comeOrderList = APP_VERSION + "MarketPurchase/lists";//进货单列表


    public static final String marketIndex = APP_VERSION + "MarketIndex/index";//获取首页模块图标列表
    public static final String navigationList = APP_VERSION + "MarketIndex/navigationList";//顶部栏目菜单
    /**
     * The name says discount, but the path is marketCategory/index with a lowercase m.
     */
    public static final String discountClass = APP_VERSION + "marketCategory/index";//获取商品分类
    public static final String productSearchList = APP_VERSION + "MarketProduct/search";//商品列表
    /**
     * Shipping, the free gift list and gift detail all go through MarketPackage, as does
     * marketPackageProducts.
     */
    public static final String marketPackageShipping = APP_VERSION + "MarketPackage/shipping";//运费计算
    public static final String marketPackageLists = APP_VERSION + "MarketPackage/lists";//免费赠品列表
    public static final String marketPackageDetail = APP_VERSION + "MarketPackage/detail";//礼包详情


    public static final String getSubjectProduct = APP_VERSION + "MarketIndex/getSubjectProduct";//主题获取商品列表
    public static final String popupClose = APP_VERSION + "MarketIndex/popupClose";//优惠券关闭弹窗


    public static final String productDetails = APP_VERSION + "MarketProduct/detail";//商品详情
    public static final String marketPackageProducts = APP_VERSION + "MarketPackage/products";//可参与该礼包活动的商品列表


    /**
     * Market orders use MarketOrder, which is separate from the Order controller behind
     * getOrderInfo and getOrderList.
     */
    public static final String marketOrderLists = APP_VERSION + "MarketOrder/lists";//订单列表
    public static final String marketOrderDetail = APP_VERSION + "MarketOrder/detail";//订单详情
    public static final String marketOrderCancel = APP_VERSION + "MarketOrder/cancel";//订单取消
    public static final String marketOrderTake = APP_VERSION + "MarketOrder/take";//确认收货
    public static final String marketOrderDelete = APP_VERSION + "MarketOrder/delete";//删除订单


    public static final String createMarketOrder = APP_VERSION + "MarketOrder/create";//下单
    public static final String transferPay = APP_VERSION + "MarketOrder/transferPay";//申请线下转账
    public static final String doTransferPay = APP_VERSION + "MarketOrder/doTransferPay";//确认转账
    public static final String confirmMarketOrder = APP_VERSION + "MarketOrder/confirm";//确认订单
    /**
     * createMarketPay targets paySubmit and createMarketPayForm targets payForm; the two differ
     * only in action.
     */
    public static final String createMarketPay = APP_VERSION + "MarketOrder/paySubmit";//替换支付form
    public static final String createMarketPayForm = APP_VERSION + "MarketOrder/payForm";//支付form


    public static final String tourdiyIndex = APP_VERSION + "MarketActivityTourdiy/index";//拼单页面
    /**
     * Group-buy order creation lives under MarketOrder as createTourdiy, not under
     * MarketActivityTourdiy.
     */
    public static final String createMarketOrderSpell = APP_VERSION + "MarketOrder/createTourdiy";//拼团下单接口
    public static final String tourdiyList = APP_VERSION + "MarketActivityTourdiy/lists";//拼团商品列表


    /**
     * Three counters on the user controller, differing only in the notification suffix.
     */
    public static final String getNotificationStore = APP_VERSION + "user/notificationStore";//店铺管理通知计数
    public static final String getNotificationMarket = APP_VERSION + "user/notificationMarket";//交易市场通知计数
    public static final String getNotificationMall = APP_VERSION + "user/notificationMall";//商城通知计数

    /**
     * Both totals and the list share the coupon controller with the voucher calls above.
     */
    public static final String couponSummation = APP_VERSION + "coupon/summation";// 代金券核销 合计
    public static final String couponSummationList = APP_VERSION + "coupon/summationList";// 代金券核销 列表

    /**
     * The only path in this class on the StoreAuth controller.
     */
    public static final String allAuth = APP_VERSION + "StoreAuth/allAuth";// 所有权限列表

    /**
     * Shares the user controller with the notification counters.
     */
    public static final String mine = APP_VERSION + "user/mine";// 个人信息


}
