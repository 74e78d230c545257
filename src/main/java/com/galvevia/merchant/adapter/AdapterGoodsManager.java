/*
 * Backs one tab of the merchant goods-management screen. Each row shows a product's image, name,
 * total stock and lowest price, plus two buttons whose labels and actions depend on the list
 * status fixed at construction. Button taps open confirmation dialogs where needed, then call one
 * of three helpers that send a GET to the MallStore endpoints goodsState, delGoods or editGoods.
 * Each helper shows the shared loading dialog before its request and dismisses it in both
 * callbacks. Relisting, take-down and delete drop the row from the adapter list on success, while
 * edit opens ActivityAddGoods for a result.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.entity.ModelCommodityDetailNew;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.goodsmanage.ActivityAddGoods;
import com.galvevia.merchant.ui.mall.goodsmanage.ActivityGoodsManager;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterGoodsManager extends CShawnAdapter<CommonBean> {
    /**
     * Picks the button labels, badges and actions for every row; nothing here changes it after
     * construction, so one adapter serves one status tab.
     */
    private int mStatus;//0是出售中,1是仓库中,2是待审核
    /**
     * The same object as the constructor's context, used for toasts and to start the edit screen
     * for a result.
     */
    private ActivityGoodsManager mActivity;
    /**
     * One loading dialog shared by all three network helpers.
     */
    private LoadingDialog smallDialog;
    /**
     * Holds the most recently fetched edit detail and is overwritten by each successful editGoods
     * response.
     */
    private ModelCommodityDetailNew modelCommodity;

    public AdapterGoodsManager(Context context, int status, List<CommonBean> data) {
        super(context, data);
        mStatus = status;
        // The context must be an ActivityGoodsManager, otherwise this cast throws
        // ClassCastException when the adapter is created.
        mActivity = (ActivityGoodsManager) context;
        smallDialog = new LoadingDialog(context);
    }

    /**
     * Binds one row in three steps. The status branch sets the labels and the visibility of the
     * VIP tag, low-stock marker, bottom-right text and rejection reason. The shared part below
     * fills the image, title, stock and price. Last, both buttons get fresh listeners that capture
     * this row's position and bean.
     */
    @Override
    protected void initView(CShawnViewHolder cShawnViewHolder, int position, final CommonBean bean) {
        //按钮还有文字
        if (mStatus == 0) {
            ((TextView) cShawnViewHolder.getView(R.id.button1)).setText("下架");
            ((TextView) cShawnViewHolder.getView(R.id.button2)).setText("编辑");
            // The VIP tag uses INVISIBLE rather than GONE, so it keeps its space whether shown or
            // not.
            cShawnViewHolder.getView(R.id.tv_is_vip).setVisibility(bean.getIs_vip()==1 ? View.VISIBLE : View.INVISIBLE);
            cShawnViewHolder.getView(R.id.sell_out).setVisibility(bean.isStorage_alarm() ? View.VISIBLE : View.INVISIBLE);
            cShawnViewHolder.getView(R.id.right_bottom_text).setVisibility(View.GONE);
            cShawnViewHolder.getView(R.id.tv_refuse_reason).setVisibility(View.GONE);
        } else if (mStatus == 1) {
            ((TextView) cShawnViewHolder.getView(R.id.button1)).setText("重新上架");
            ((TextView) cShawnViewHolder.getView(R.id.button2)).setText("删除");
            cShawnViewHolder.getView(R.id.tv_is_vip).setVisibility(bean.getIs_vip()==1 ? View.VISIBLE : View.INVISIBLE);
            cShawnViewHolder.getView(R.id.sell_out).setVisibility(bean.isStorage_alarm() ? View.VISIBLE : View.INVISIBLE);
            cShawnViewHolder.getView(R.id.right_bottom_text).setVisibility(View.GONE);
            cShawnViewHolder.getView(R.id.tv_refuse_reason).setVisibility(View.GONE);
        } else {
            // Any status other than 0 or 1 lands here and is treated as the review list, so the
            // low-stock marker is always hidden.
            cShawnViewHolder.getView(R.id.tv_is_vip).setVisibility(bean.getIs_vip()==1 ? View.VISIBLE : View.INVISIBLE);
            cShawnViewHolder.getView(R.id.sell_out).setVisibility(View.INVISIBLE);
            // When goods_verify is 0 the bottom-right text is hidden and the rejection reason is
            // shown instead; any other value shows the text, which is set to "under review" below.
            cShawnViewHolder.getView(R.id.right_bottom_text).setVisibility(bean.getGoods_verify() == 0 ? View.GONE : View.VISIBLE);
            ((TextView) cShawnViewHolder.getView(R.id.button1)).setText("重新编辑");
            ((TextView) cShawnViewHolder.getView(R.id.button2)).setText("删除");
            // goods_verify 0 is the rejected case, so goods_verifyremark is shown after the
            // rejection-reason prefix.
            if(bean.getGoods_verify() == 0){//验证失败
                cShawnViewHolder.getView(R.id.tv_refuse_reason).setVisibility(View.VISIBLE);
                //显示被驳回原因
                ((TextView) cShawnViewHolder.getView(R.id.tv_refuse_reason)).setText("驳回理由："+bean.getGoods_verifyremark());
            }else {
                cShawnViewHolder.getView(R.id.tv_refuse_reason).setVisibility(View.GONE);
                //显示‘审核中’
                ((TextView) cShawnViewHolder.getView(R.id.right_bottom_text)).setText("审核中");
            }
        }

        // Falls back to the default_galvevia drawable when the image does not load.
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView) cShawnViewHolder.getView(R.id.goods_pic), bean.getGoods_image(), R.drawable.default_galvevia);
        ((TextView) cShawnViewHolder.getView(R.id.tv_title)).setText(bean.getGoods_name());
        ((TextView) cShawnViewHolder.getView(R.id.tv_storage)).setText("总库存:"+bean.getStorage());
        ((TextView) cShawnViewHolder.getView(R.id.price)).setText("¥" + bean.getGoods_price_min_format());//最低价格

        // button1 does one of three things: status 0 confirms and takes the item down, status 1
        // confirms and relists it, status 2 fetches the detail and edits. Other status values do
        // nothing, since the switch has no default.
        cShawnViewHolder.getView(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mStatus) {
                    case 0:
                        UnitSociax.createTwoBtnDialog(mContext, "您确定下架这个商品吗？", 14, "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On confirm, sends type offline for this row.
                                        downShelf(position, "offline");
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel only closes the dialog; no request is made.
                                        dialog.dismiss();
                                    }
                                });

                        break;
                    case 1:
                        UnitSociax.createTwoBtnDialog(mContext, "您确定重新上架这个商品吗？", 14, "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On confirm, sends the same request with type online.
                                        downShelf(position, "online");
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        break;
                    case 2:
                        // Re-editing a review item fetches its full detail first, with no
                        // confirmation dialog.
                        getEditDetail(bean.getGoods_commonid()); //重新编辑
                        break;
                }
            }
        });

        // button2 edits for status 0 and deletes with confirmation for statuses 1 and 2; the two
        // delete branches build the same dialog.
        cShawnViewHolder.getView(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mStatus) {
                    case 0:
                        getEditDetail(bean.getGoods_commonid());//编辑
                        break;
                    case 1:
                        // The prompt warns that deletion cannot be undone. Only the positive
                        // button calls delGoods; the negative one just dismisses.
                        final PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mContext);
                        builder.setMessage("您要删除这个商品吗\n（一旦删除将不可恢复）", 16);
                        builder.setTitle("温馨提示", 18);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delGoods(bean.getGoods_commonid(), position);
                            }
                        });

                        builder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create();

                        break;
                    case 2:
                        final PopUpWindowAlertDialog.Builder builder1 = new PopUpWindowAlertDialog.Builder(mContext);
                        builder1.setMessage("您要删除这个商品吗\n（一旦删除将不可恢复）", 16);
                        builder1.setTitle("温馨提示", 18);
                        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delGoods(bean.getGoods_commonid(), position);
                            }
                        });

                        builder1.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder1.create();

                        break;
                }
            }
        });
    }

    /**
     * 上架或下架
     *
     * @param position
     */
    private void downShelf(final int position, String type) {
        // Reads the goods id from mDatas at the bound position, so that position must still index
        // the same item when the user confirms. type is offline or online, as passed by the
        // button1 handler.
        smallDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("common_id", mDatas.get(position).getGoods_commonid());
        map.put("type", type);
        OKhttpUtils.getInstance().doGet(mContext, new String[]{"MallStore", "goodsState"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, BaseResponse.class);
                    ToastUtil.showToastWithImg(mActivity, baseResponse.getMsg(), 10);
                    // On success the row is removed locally instead of reloading the list, and
                    // notifyDataSetChanged redraws the remaining rows at shifted positions.
                    mDatas.remove(position);
                    notifyDataSetChanged();
                } else {
                    // A response that is not a success shows its own message, with an empty string
                    // passed as the fallback.
                    ToastUtil.showToastWithImg(mActivity, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On network failure the dialog is dismissed first so it does not stay up, then
                // the generic network-lost toast appears.
                smallDialog.dismiss();
                ToastUtil.showToastWithImg(mActivity, "网络走丢了", 30);
            }
        });
    }

    /**
     * 删除商品
     *
     * @param commonId
     * @param position
     */
    private void delGoods(String commonId, final int position) {
        // Follows the same flow as downShelf but sends only common_id to delGoods; the id is
        // passed in directly rather than read from mDatas.
        smallDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("common_id", commonId);
        OKhttpUtils.getInstance().doGet(mContext, new String[]{"MallStore", "delGoods"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, BaseResponse.class);
                    // Removes the row before showing the toast, while downShelf shows the toast
                    // first; the visible result is the same.
                    mDatas.remove(position);
                    notifyDataSetChanged();
                    ToastUtil.showToastWithImg(mActivity, baseResponse.getMsg(), 10);
                } else {
                    ToastUtil.showToastWithImg(mActivity, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(mActivity, "网络走丢了", 30);
                smallDialog.dismiss();
            }
        });
    }

    /**
     * 编辑商品
     */
    private void getEditDetail(String id) {
        // Fetches the full product detail for editing; mDatas is not changed here.
        smallDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("common_id", id);
        OKhttpUtils.getInstance().doGet(mContext, new String[]{"MallStore", "editGoods"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Parses data as ModelCommodityDetailNew so that the cast on the next line
                    // holds.
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, ModelCommodityDetailNew.class);
                    modelCommodity = (ModelCommodityDetailNew) baseResponse.getData();
                    Intent intent = new Intent(mActivity, ActivityAddGoods.class);
                    // The new screen receives type 1 and the fetched detail as extras. Because
                    // startActivityForResult is called on mActivity with request code 1, the
                    // result returns to that activity's onActivityResult.
                    intent.putExtra("type", 1);
                    intent.putExtra("detail", modelCommodity);
                    mActivity.startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showToastWithImg(mActivity, JsonUtil.getInstance().getMsgFromResponse(response, ""), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(mActivity, "网络走丢了", 30);
                smallDialog.dismiss();
            }
        });
    }

    /**
     * Every row inflates item_goods_manager, which must contain every view id bound in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_goods_manager;
    }
}
