/*
 * Lets a merchant set a discount on one product, either as a discount value out of 10 or as a
 * target price, and then either returns the result to the calling screen or sends it to the
 * server. onCreate reads the intent extras and builds a ListView whose header shows the product
 * and whose rows, through AdapterDiscountSetting, show the product's spec variants held in
 * tag_arr. It then attaches the three edit dialogs and loads the product from
 * MallDiscount/setPage. Products with variants are discounted in bulk for every checked row
 * through tv_set. Products without variants use the single discount and single price entries in
 * the header, which write into commonBean's goods data. The title-bar save button runs
 * checkChange, then either sends the edited bean to MallDiscount/edit when type is 1 or returns
 * tag_arr and the goods data through setResult.
 */
package com.galvevia.merchant.ui.mall.marketing.discount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterDiscountSetting;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.dialog.PopupWindowDialog1;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.entity.TagArrBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.Arith;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityDiscountSetting extends ThinksnsAbscractActivity {
    private ListView list_view;
    private TextView tv_title, tv_price, tv_inventory_num, tv_single_discount, tv_single_discount_price, tv_set;
    private AdapterDiscountSetting adapterDiscountSetting;
    /**
     * Products passed in by the caller under the "list" extra; only the entry at position is read,
     * and only when type is not 1.
     */
    private List<CommonBean> list_choose_goods_set = new ArrayList<CommonBean>();
    /**
     * Index into list_choose_goods_set of the product being edited; it is echoed back as
     * "position_back" so the caller can tell which entry the result belongs to.
     */
    private int position;
    /**
     * Variant rows shown by the adapter. The adapter receives this exact instance in initView, so
     * loaders refill it with clear and addAll instead of assigning a new list. An empty list is
     * what makes checkChange and the save path treat the product as having no variants.
     */
    private List<TagArrBean> tag_arr = new ArrayList<TagArrBean>();
    private SimpleDraweeView img_goods;
    private LinearLayout lin_single, lin_single_discount, lin_single_money, lin_my_header, ll_no_vip, ll_vip;
    private PopupWindowDialog1 pup, pup_all;
    /**
     * Input box of whichever edit dialog is currently open; each dialog hands it over through
     * setEditText so its confirm callback can read the typed text.
     */
    private EditText et_content;
    /**
     * Product currently being edited. Every dialog writes its discount into this object (or into
     * its tag_arr rows), and the save path serialises or returns it. It stays null until a load
     * succeeds, so the single-product dialogs ignore confirmations made before that.
     */
    private CommonBean commonBean;
    /**
     * When true and type is not 1, the product from the intent list already carries earlier
     * discount edits, and it is shown instead of the server copy.
     */
    private boolean is_set_discount;
    /**
     * type 1 means an existing discount is being edited: the product is loaded by discount_id and
     * goods_commonid, and saving sends the data to the server instead of returning it to the
     * caller.
     */
    private int type, discount_id, goods_commonid;
    /**
     * Activity start and end times from the intent, read only when type is 1 and sent back
     * unchanged as live_starttime and live_endtime when saving.
     */
    private long start_time, end_time;
    private TextView tv_vip_price, tv_price1;
    private RelativeLayout parentView;
    private View view, headerView;

    @Override
    public String getTitleCenter() {
        return "折扣设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run first because initData reads type, position and the goods list.
        // initView must run before initData because the asynchronous load callback writes into the
        // header views and the adapter.
        initIntent();
        initView();
        initEvent();
        initData();
    }

    /**
     * Attaches the three header and footer edit dialogs. Each click builds a fresh
     * PopupWindowDialog1, so pup and pup_all always refer to the most recently opened dialog.
     */
    private void initEvent() {
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the soft keyboard before the dialog opens; toggleSoftInput flips the
                // keyboard's current state rather than always hiding it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                pup_all = new PopupWindowDialog1(ActivityDiscountSetting.this, "", "请输入您要设置的折扣", "确定", "取消", "请输入折扣", 0);
                pup_all.setOnEditTextListener(new PopupWindowDialog1.OnEditTextListener() {
                    @Override
                    public void setEditText(EditText editText) {
                        et_content = editText;
                    }
                });
                // Bulk discount for products with variants. The typed value must lie in [1, 10),
                // where 10 means the full original price. An empty input closes the dialog without
                // changing anything.
                pup_all.setListenerSociax(new PopupWindowDialog1.ListenerSociax() {
                    @Override
                    public void onTaskSuccess() {
                        String content = et_content.getText().toString().trim();
                        if (!NullUtil.isStringEmpty(content)) {
                            // Each rejection returns before pup_all.dimiss(), so the dialog stays
                            // open and the user can correct the value. Examples: 0.5 is below the
                            // minimum, 10 equals the original price and 12 would raise the price.
                            if (Double.parseDouble(content) < 1) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "最小折扣为1折", 20);
                                return;
                            } else if (Double.parseDouble(content) == 10) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "不可等于原价", 20);
                                return;
                            } else if (Double.parseDouble(content) > 10) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "不可比原价高", 20);
                                return;
                            }
                            // Only rows whose is_check is 1 get the discount; unchecked rows keep
                            // whatever values they already had.
                            for (int i = 0; i < tag_arr.size(); i++) {
                                if (tag_arr.get(i).getIs_check() == 1) {
                                    // The new price is the row's original price times discount/10.
                                    // The division uses a scale of 2 and the product is rounded to
                                    // 2 decimals. For example, a price of 100 with input 8 gives
                                    // 100 × 0.8 = 80.
                                    double discount_goods_price = Arith.round(Double.parseDouble(Arith.mul(tag_arr.get(i).getGoods_price_format(), Arith.div(content, "10", 2))), 2);
                                    tag_arr.get(i).setDiscount_goods_price(discount_goods_price + "");
                                    tag_arr.get(i).setDiscount(content);
                                    // Discount type 1 marks a price derived from a typed discount,
                                    // as opposed to type 2, which marks a directly typed price.
                                    tag_arr.get(i).setIs_discount_type(1);
                                }
                            }
                            // The adapter draws from tag_arr, so it has to be told that the rows
                            // changed in place.
                            adapterDiscountSetting.notifyDataSetChanged();
                        }
                        pup_all.dimiss();
                    }

                    @Override
                    public void onTaskCancle() {

                    }
                });
                pup_all.show();
            }
        });
        // Single discount for a product without variants. It uses the same [1, 10) range and the
        // same price formula as the bulk dialog, but writes into commonBean's goods data and
        // mirrors the result in the header texts.
        lin_single_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                pup = new PopupWindowDialog1(ActivityDiscountSetting.this, "", "请输入您要设置的折扣", "确定", "取消", "请输入折扣", 0);
                pup.setOnEditTextListener(new PopupWindowDialog1.OnEditTextListener() {
                    @Override
                    public void setEditText(EditText editText) {
                        et_content = editText;
                    }
                });
                pup.setListenerSociax(new PopupWindowDialog1.ListenerSociax() {
                    @Override
                    public void onTaskSuccess() {
                        String content = et_content.getText().toString().trim();
                        // Empty input, or a product that has not loaded yet, skips all changes and
                        // simply closes the dialog.
                        if (!NullUtil.isStringEmpty(content) && commonBean != null) {
                            if (Double.parseDouble(content) < 1) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "最小折扣为1折", 20);
                                return;
                            } else if (Double.parseDouble(content) == 10) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "不可等于原价", 20);
                                return;
                            } else if (Double.parseDouble(content) > 10) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "不可比原价高", 20);
                                return;
                            }
                            // For example, an original price of 50 with discount 9 gives 50 × 0.9
                            // = 45, which is shown as the single discount price.
                            double discount_goods_price = Arith.round(Double.parseDouble(Arith.mul(commonBean.getGoods_data().getGoods_price_format(), Arith.div(content, "10", 2))), 2);
                            commonBean.getGoods_data().setDiscount_goods_price(discount_goods_price + "");
                            commonBean.getGoods_data().setDiscount(content);
                            commonBean.getGoods_data().setIs_discount_type(1);
                            tv_single_discount_price.setText(discount_goods_price + "");
                            tv_single_discount.setText(content);
                        }
                        pup.dimiss();
                    }

                    @Override
                    public void onTaskCancle() {

                    }
                });
                pup.show();
            }
        });
        // Single target price for a product without variants. Here the discount is worked out from
        // the price instead of the other way round.
        lin_single_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                pup = new PopupWindowDialog1(ActivityDiscountSetting.this, "", "请输入您要设置的价格", "确定", "取消", "请输入价格", 666);
                pup.setOnEditTextListener(new PopupWindowDialog1.OnEditTextListener() {
                    @Override
                    public void setEditText(EditText editText) {
                        et_content = editText;
                    }
                });
                pup.setListenerSociax(new PopupWindowDialog1.ListenerSociax() {
                    @Override
                    public void onTaskSuccess() {
                        String content = et_content.getText().toString().trim();
                        // Nothing to apply: the dialog closes without touching the goods data.
                        if (NullUtil.isStringEmpty(content) || commonBean == null) {
                            pup.dimiss();
                            return;
                        }
                        // The price must be strictly below the original and not zero. A failed
                        // check returns while the dialog stays open. A negative price passes these
                        // three checks but yields a negative discount, which the check against 1
                        // below rejects.
                        if (Double.parseDouble(content) > Double.parseDouble(commonBean.getGoods_data().getGoods_price_format())) {
                            ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "不可比原价高", 20);
                            return;
                        } else if (Double.parseDouble(content) == Double.parseDouble(commonBean.getGoods_data().getGoods_price_format())) {
                            ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "不可等于原价", 20);
                            return;
                        } else if (Double.parseDouble(content) == 0) {
                            ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "输入价格不合理", 20);
                            return;
                        }
                        if (!NullUtil.isStringEmpty(content) && commonBean != null) {
                            // The discount is price × 10 / original price with a division scale of
                            // 2. For example, a price of 40 on an original of 50 gives 400 / 50 =
                            // 8. A price of 4 on 50 gives 0.8, which is refused as below the
                            // minimum discount of 1.
                            String discount = Arith.div(Arith.mul(content, "10"), commonBean.getGoods_data().getGoods_price_format(), 2);
                            if (Double.parseDouble(discount) < 1) {
                                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "最小折扣为1折", 20);
                                return;
                            }
                            commonBean.getGoods_data().setDiscount_goods_price(content + "");
                            commonBean.getGoods_data().setDiscount(discount);
                            // Discount type 2 records that the user typed the price and that the
                            // discount was derived from it.
                            commonBean.getGoods_data().setIs_discount_type(2);
                            tv_single_discount_price.setText(content + "");
                            tv_single_discount.setText(discount + "");
                        }
                        pup.dimiss();
                    }

                    @Override
                    public void onTaskCancle() {

                    }
                });
                pup.show();
            }
        });
    }

    /**
     * Edit mode (type 1) asks the server for the product inside an existing discount. Otherwise
     * the product is looked up by the goods_commonid of the chosen list entry.
     */
    private void initData() {
        if (type == 1) {
            loadCommodityDetail(discount_id + "", goods_commonid + "");
        } else {
            loadCommodityDetail(list_choose_goods_set.get(position).getGoods_commonid());
        }
    }

    /**
     * Loads the product for a new discount. When is_set_discount is set, the server reply only has
     * to report success: the product shown and edited is then the intent's own list entry with its
     * earlier edits, and the response body is not parsed. The header and footer controls are
     * switched between variant mode and single-product mode.
     */
    public void loadCommodityDetail(String goods_commonid) {
        Map map = new HashMap();
        map.put("goods_commonid", goods_commonid + "");
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallDiscount", "setPage"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                    lin_my_header.setVisibility(View.VISIBLE);
                    // Pre-edited path. commonBean becomes the intent's list object, so every later
                    // edit goes into that object.
                    if (is_set_discount && list_choose_goods_set.get(position) != null) {
                        commonBean = list_choose_goods_set.get(position);
                        // In this path, variants are detected by a non-empty tag_arr on the bean,
                        // whereas the server path relies on isHave_tag.
                        if (!NullUtil.isListEmpty(list_choose_goods_set.get(position).getTag_arr())) {//有规格的
                            tag_arr.clear();
                            tag_arr.addAll(commonBean.getTag_arr());
                            // Products with variants show their price range as min~max.
                            tv_price.setText(commonBean.getGoods_price_min_format() + "~" + commonBean.getGoods_price_max_format());
                            // For VIP products the adapter is switched into VIP mode and the VIP
                            // price block replaces the plain price. A single VIP price is shown
                            // when the min and max VIP prices are equal, otherwise a min~max
                            // range.
                            if (commonBean.getIs_vip() == 1) {
                                adapterDiscountSetting.setVip();
                                ll_no_vip.setVisibility(View.GONE);
                                ll_vip.setVisibility(View.VISIBLE);
                                tv_price1.setText("¥ " + commonBean.getGoods_price_min_format() + "~" + commonBean.getGoods_price_max_format());
                                if (commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price().equals(commonBean.getGoods_vip_data().getPrice_max().getGoods_vip_price())) {
                                    tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price());
                                } else {
                                    tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price() + "~" + commonBean.getGoods_vip_data().getPrice_max().getGoods_vip_price());
                                }
                            } else {
                                ll_no_vip.setVisibility(View.VISIBLE);
                                ll_vip.setVisibility(View.GONE);
                            }
                            // Variant mode hides the single-product discount and price entries and
                            // shows the bulk button. The product-without-variants branch below
                            // does the reverse.
                            lin_single.setVisibility(View.GONE);
                            tv_set.setVisibility(View.VISIBLE);
                        } else {
                            tv_price.setText(commonBean.getGoods_price_min_format());
                            if (commonBean.getIs_vip() == 1) {
                                adapterDiscountSetting.setVip();
                                ll_no_vip.setVisibility(View.GONE);
                                ll_vip.setVisibility(View.VISIBLE);
                                tv_price1.setText("¥ " + commonBean.getGoods_price_min_format());
                                tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price());
                            } else {
                                ll_no_vip.setVisibility(View.VISIBLE);
                                ll_vip.setVisibility(View.GONE);
                            }
                            // Earlier single-product values are restored into the header only when
                            // present, so empty values leave the texts already on screen.
                            if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount_goods_price())) {
                                tv_single_discount_price.setText(commonBean.getGoods_data().getDiscount_goods_price());
                            }
                            if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount())) {
                                tv_single_discount.setText(commonBean.getGoods_data().getDiscount());
                            }
                            lin_single.setVisibility(View.VISIBLE);
                            tv_set.setVisibility(View.GONE);
                        }
                    } else {
                        // Fresh path. The product comes from the response body and replaces
                        // commonBean, so any unsaved edits on the previous bean are no longer
                        // referenced.
                        BaseResponse<CommonBean> data = JsonUtil.getInstance().getDataObject(jsonObject,
                                CommonBean.class);
                        commonBean = data.getData();
                        if (commonBean.isHave_tag()) {//有规格的
                            tag_arr.clear();
                            tag_arr.addAll(commonBean.getTag_arr());
                            tv_price.setText(commonBean.getGoods_price_min_format() + "~" + commonBean.getGoods_price_max_format());
                            if (commonBean.getIs_vip() == 1) {
                                adapterDiscountSetting.setVip();
                                ll_no_vip.setVisibility(View.GONE);
                                ll_vip.setVisibility(View.VISIBLE);
                                tv_price1.setText("¥ " + commonBean.getGoods_price_min_format() + "~" + commonBean.getGoods_price_max_format());
                                if (commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price().equals(commonBean.getGoods_vip_data().getPrice_max().getGoods_vip_price())) {
                                    tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price());
                                } else {
                                    tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price() + "~" + commonBean.getGoods_vip_data().getPrice_max().getGoods_vip_price());
                                }
                            } else {
                                ll_no_vip.setVisibility(View.VISIBLE);
                                ll_vip.setVisibility(View.GONE);
                            }
                            lin_single.setVisibility(View.GONE);
                            tv_set.setVisibility(View.VISIBLE);
                        } else {
                            tv_price.setText(commonBean.getGoods_price_min_format());
                            if (commonBean.getIs_vip() == 1) {
                                adapterDiscountSetting.setVip();
                                ll_no_vip.setVisibility(View.GONE);
                                ll_vip.setVisibility(View.VISIBLE);
                                tv_price1.setText("¥ " + commonBean.getGoods_price_min_format());
                                tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price());
                            } else {
                                ll_no_vip.setVisibility(View.VISIBLE);
                                ll_vip.setVisibility(View.GONE);
                            }
                            if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount_goods_price())) {
                                tv_single_discount_price.setText(commonBean.getGoods_data().getDiscount_goods_price());
                            }
                            if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount())) {
                                tv_single_discount.setText(commonBean.getGoods_data().getDiscount());
                            }
                            lin_single.setVisibility(View.VISIBLE);
                            tv_set.setVisibility(View.GONE);
                        }
                    }
                    // Title, stock, image and the adapter refresh are shared by both paths and run
                    // only after the success check.
                    tv_title.setText(commonBean.getGoods_name());
                    tv_inventory_num.setText("库存：" + commonBean.getStorage());
                    FrescoUtils.getInstance().setImageUri(img_goods, commonBean.getGoods_image(), R.drawable.default_galvevia);
                    adapterDiscountSetting.notifyDataSetChanged();
                }
            }

            // A transport failure shows a toast and leaves the header hidden, because
            // lin_my_header is made visible only on success.
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "网络错误", 30);
            }
        });
    }

    /**
     * Loads the product that belongs to an existing discount (type 1), sending both discount_id
     * and goods_commonid to the same setPage endpoint. The product always comes from the response
     * body, and the header is filled in the same variant and single-product modes as the other
     * overload.
     */
    public void loadCommodityDetail(String discount_id, String goods_commonid) {
        Map<String, String> map = new HashMap();
        map.put("goods_commonid", goods_commonid);
        map.put("discount_id", discount_id);
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallDiscount", "setPage"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                    lin_my_header.setVisibility(View.VISIBLE);
                    BaseResponse<CommonBean> data = JsonUtil.getInstance().getDataObject(jsonObject,
                            CommonBean.class);
                    commonBean = data.getData();
                    // Variants present: tag_arr is refilled for the adapter, and the bulk button
                    // replaces the single-product entries.
                    if (commonBean.isHave_tag()) {//有规格的
                        tag_arr.clear();
                        tag_arr.addAll(commonBean.getTag_arr());
                        tv_price.setText(commonBean.getGoods_price_min_format() + "~" + commonBean.getGoods_price_max_format());
                        if (commonBean.getIs_vip() == 1) {
                            adapterDiscountSetting.setVip();
                            ll_no_vip.setVisibility(View.GONE);
                            ll_vip.setVisibility(View.VISIBLE);
                            tv_price1.setText("¥ " + commonBean.getGoods_price_min_format() + "~" + commonBean.getGoods_price_max_format());
                            if (commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price().equals(commonBean.getGoods_vip_data().getPrice_max().getGoods_vip_price())) {
                                tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price());
                            } else {
                                tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price() + "~" + commonBean.getGoods_vip_data().getPrice_max().getGoods_vip_price());
                            }
                        } else {
                            ll_no_vip.setVisibility(View.VISIBLE);
                            ll_vip.setVisibility(View.GONE);
                        }
                        lin_single.setVisibility(View.GONE);
                        tv_set.setVisibility(View.VISIBLE);
                    } else {
                        // No variants: the plain price, any stored discount and discount price are
                        // shown, and the single-product entries become visible.
                        tv_price.setText(commonBean.getGoods_price_min_format());
                        if (commonBean.getIs_vip() == 1) {
                            adapterDiscountSetting.setVip();
                            ll_no_vip.setVisibility(View.GONE);
                            ll_vip.setVisibility(View.VISIBLE);
                            tv_price1.setText("¥ " + commonBean.getGoods_price_min_format());
                            tv_vip_price.setText("¥ " + commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price());
                        } else {
                            ll_no_vip.setVisibility(View.VISIBLE);
                            ll_vip.setVisibility(View.GONE);
                        }
                        if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount_goods_price())) {
                            tv_single_discount_price.setText(commonBean.getGoods_data().getDiscount_goods_price());
                        }
                        if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount())) {
                            tv_single_discount.setText(commonBean.getGoods_data().getDiscount());
                        }
                        lin_single.setVisibility(View.VISIBLE);
                        tv_set.setVisibility(View.GONE);
                    }
                    tv_title.setText(commonBean.getGoods_name());
                    tv_inventory_num.setText("库存：" + commonBean.getStorage());
                    FrescoUtils.getInstance().setImageUri(img_goods, commonBean.getGoods_image(), R.drawable.default_galvevia);
                    adapterDiscountSetting.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToastWithImg(ActivityDiscountSetting.this, "网络错误", 30);
            }
        });
    }

    /**
     * Reads the launch extras. discount_id, goods_commonid and the two times keep their default of
     * 0 unless type is 1.
     */
    private void initIntent() {
        // The cast assumes the caller put a List of CommonBean under "list". This value is
        // required only when type is not 1, since initData and the pre-edited load path index into
        // it.
        list_choose_goods_set = (List<CommonBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        is_set_discount = getIntent().getBooleanExtra("is_set_discount", false);
        if (type == 1) {
            discount_id = getIntent().getIntExtra("discount_id", 0);
            goods_commonid = getIntent().getIntExtra("goods_commonid", 0);
            start_time = getIntent().getLongExtra("start_time", 0);
            end_time = getIntent().getLongExtra("end_time", 0);
        }
    }

    /**
     * Builds the list screen. The product details sit in a ListView header inflated from a
     * separate layout, the variant rows come from the adapter, and a plain spacer is added as the
     * footer.
     */
    private void initView() {
        headerView = getLayoutInflater().inflate(R.layout.activity_discount_header, null, false);

        lin_my_header = headerView.findViewById(R.id.lin_my_header);
        lin_single = headerView.findViewById(R.id.lin_single);
        lin_single_discount = headerView.findViewById(R.id.lin_single_discount);
        lin_single_money = headerView.findViewById(R.id.lin_single_money);
        tv_single_discount = headerView.findViewById(R.id.tv_single_discount);
        tv_single_discount_price = headerView.findViewById(R.id.tv_single_discount_price);
        tv_title = headerView.findViewById(R.id.tv_title);
        tv_price = headerView.findViewById(R.id.tv_price);
        tv_inventory_num = headerView.findViewById(R.id.tv_inventory_num);
        img_goods = headerView.findViewById(R.id.img_goods);

        list_view = findViewById(R.id.list_view);
        tv_set = findViewById(R.id.tv_set);

        ll_no_vip = headerView.findViewById(R.id.ll_no_vip);
        ll_vip = headerView.findViewById(R.id.ll_vip);
        tv_vip_price = headerView.findViewById(R.id.tv_vip_price);
        tv_price1 = headerView.findViewById(R.id.tv_price1);

        // The adapter is given tag_arr itself, which is why every loader mutates that list in
        // place.
        adapterDiscountSetting = new AdapterDiscountSetting(this, tag_arr);
        list_view.setAdapter(adapterDiscountSetting);
        list_view.addHeaderView(headerView);
        // The header content stays hidden until a load succeeds and fills it.
        lin_my_header.setVisibility(View.GONE);

        // The footer is a RelativeLayout holding a 66dp view in the background colour, which adds
        // 66dp of blank space after the last row.
        parentView = new RelativeLayout(this);
        view = new View(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 66));
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        parentView.addView(view);
        list_view.addFooterView(parentView);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand title item is the save action; its click handler comes from
        // getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, "保存");
    }

    /**
     * Save handler. Both branches first require checkChange to pass, and a failed check has
     * already shown its own toast where one applies.
     */
    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing an existing discount: the user confirms, then the whole commonBean,
                // including any tag_arr edits made through the dialogs, is sent as a one-element
                // JSON array.
                if (type == 1) {//修改
                    if (checkChange()) {
                        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(ActivityDiscountSetting.this);
                        builder.setMessage("是否修改商品折扣？", 14);
                        builder.setTitle(null, 0);
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If commonBean is still null, goods_common is sent as an
                                        // empty string.
                                        String data = "";
                                        if (commonBean != null) {
                                            List<CommonBean> list = new ArrayList<>();
                                            list.add(commonBean);
                                            Gson gson = new Gson();
                                            data = gson.toJson(list);
                                        }
                                        // Activity times and discount_id are returned exactly as
                                        // they arrived in the intent; this screen never changes
                                        // them.
                                        Map map = new HashMap();
                                        map.put("live_starttime", start_time + "");
                                        map.put("live_endtime", end_time + "");
                                        map.put("discount_id", discount_id + "");
                                        map.put("goods_common", data);
                                        OKhttpUtils.getInstance().doGet(ActivityDiscountSetting.this, new String[]{"MallDiscount", "edit"},
                                                map, new JsonResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int code, JSONObject jsonObject) {
                                                        // Success shows the server message, or "修改成功" when
                                                        // there is none, and closes the screen. A rejected
                                                        // save shows the server message or "修改失败" and keeps
                                                        // the screen open for another attempt.
                                                        if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                                                            ToastUtil.showToastWithImg(ActivityDiscountSetting.this, JsonUtil.getInstance().getMsgFromResponse(jsonObject, "修改成功"), 20);
                                                            finish();
                                                        } else {
                                                            ToastUtil.showToastWithImg(ActivityDiscountSetting.this, JsonUtil.getInstance().getMsgFromResponse(jsonObject, "修改失败"), 20);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String message) {

                                                    }
                                                });
                                    }
                                });

                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create();
                    }
                } else {
                    // Creating a discount: nothing is sent to the server. The edited values go
                    // back to the caller, which matches them up by position_back.
                    if (checkChange()) {
                        Intent intent = new Intent();
                        String pic_id = commonBean.getPic_id();
                        intent.putExtra("position_back", position);
                        intent.putExtra("pic_id", pic_id);
                        // tag_arr is returned only for products with variants, and goods_data only
                        // when it exists, so the caller has to treat either extra as possibly
                        // absent.
                        if (!NullUtil.isListEmpty(tag_arr)) {
                            intent.putExtra("tag_arr", (Serializable) tag_arr);
                        }
                        if (commonBean != null && commonBean.getGoods_data() != null) {
                            intent.putExtra("goods_data", commonBean.getGoods_data());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        };
    }

    /**
     * Returns true when the current edits can be saved, and shows at most one toast explaining the
     * first problem found. Products with variants are checked row by row. Products without
     * variants are checked through commonBean's goods data, and a null bean or null goods data
     * fails without a toast.
     */
    public boolean checkChange() {
        boolean is_all = true;
        int num = 0;
        // Variant mode: at least one row must be checked, and each checked row needs a discount.
        if (!NullUtil.isListEmpty(tag_arr)) {
            for (int i = 0; i < tag_arr.size(); i++) {
                if (tag_arr.get(i).getIs_check() == 1) {
                    num += 1;
                }
            }
            // No checked rows fails with the same toast that is used for a checked row missing its
            // discount.
            if (num > 0) {
                for (int i = 0; i < tag_arr.size(); i++) {
                    if (tag_arr.get(i).getIs_check() == 1) {
                        if (NullUtil.isStringEmpty(tag_arr.get(i).getDiscount())) {
                            ToastUtil.showToastWithImg(this, "请选择有效的折扣规格", 20);
                            is_all = false;
                            break;
                        } else {
                            // For VIP rows the discounted price must stay strictly above the row's
                            // VIP price. For example, a discount price of 80 against a VIP price
                            // of 80 is rejected, while 80.01 passes.
                            if (tag_arr.get(i).getIs_vip() == 1) {
                                double discount_goods_price = Arith.round(Double.parseDouble(tag_arr.get(i).getDiscount_goods_price()), 2);
                                double vip_price = Arith.round(Double.parseDouble(tag_arr.get(i).getGoods_vip_price_format()), 2);
                                // The loop stops at the first failing row, so only one toast
                                // appears even when several rows are invalid.
                                if (vip_price >= discount_goods_price) {
                                    ToastUtil.showToastWithImg(this, "折扣价格必须高于会员价格", 20);
                                    is_all = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                is_all = false;
                ToastUtil.showToastWithImg(this, "请选择有效的折扣规格", 20);
            }
        } else {
            // Single-product mode: a discount must have been entered through one of the header
            // dialogs.
            if (commonBean != null && commonBean.getGoods_data() != null) {
                if (!NullUtil.isStringEmpty(commonBean.getGoods_data().getDiscount())) {
                    // A VIP product compares against the minimum VIP price and returns false
                    // immediately, with the same strict rule as for variant rows.
                    if (commonBean.getIs_vip() == 1) {
                        double discount_goods_price = Arith.round(Double.parseDouble(commonBean.getGoods_data().getDiscount_goods_price()), 2);
                        double vip_price = Arith.round(Double.parseDouble(commonBean.getGoods_vip_data().getPrice_min().getGoods_vip_price()), 2);
                        if (vip_price >= discount_goods_price) {
                            ToastUtil.showToastWithImg(this, "折扣价格必须高于会员价格", 20);
                            return false;
                        }
                    }
                    is_all = true;
                } else {
                    ToastUtil.showToastWithImg(this, "请输入折扣信息", 20);
                    is_all = false;
                }
            } else {
                is_all = false;
            }
        }
        // is_all starts as true, so reaching here without a failure means every check passed.
        return is_all;
    }
}
