/*
 * Builds the merchant screen for creating a goods coupon, with a list header holding the form
 * fields and the list below showing the goods the coupon applies to. initView finds the header
 * views, attaches the adapter and wires the listeners in initEvent. Two wheel pickers keep the
 * start and end times later than now and in order, and a bottom dialog sets the send scene. The
 * chosen goods come back through backget into the shared list. commitData runs checkALL, which
 * fills the request fields and the digest only when every check passes, then posts them.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCouponChoose;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.MD5;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.wheel.WheelWindowDateAndTimePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * Holds the form state across its listeners: display strings for the UI, the matching send strings
 * for the request, and the request fields that checkALL fills just before commitData posts them.
 */
public class FragmentCouponGoodsSetUp extends FragmentSociax{

    private ListView listView;
    private View headerView;

    private RelativeLayout rel_denomination;
    private RelativeLayout rel_start_time;
    private RelativeLayout rel_end_time;
    private RelativeLayout rel_send_type;
    private RelativeLayout lin_max_num;
    private RelativeLayout rel_effective_range;
    private RelativeLayout rel_coupon_num;

    private TextView tv_start_time;//开始时间
    private TextView tv_end_time;//结束时间
    private TextView tv_send_type;

    private EditText et_max_num;//限制个数
    private EditText et_denomination;//优惠券面额
    private EditText et_coupon_num;//优惠券总数

    /**
     * The single list shared by the adapter, backget (which appends to it), the effective-range
     * click and checkALL; only items with the check flag set count as chosen goods.
     */
    private List<CommonBean> list_choose_goods=new ArrayList<>();
    private AdapterCouponChoose adapter;

    /**
     * Current time without seconds, refreshed each time a picker opens, so both time checks
     * compare against the moment of that click.
     */
    private String now;
    /**
     * Display forms of the picked times; each picker compares against the other one, and a
     * rejected pick sets its own value back to "".
     */
    private String start_time;
    private String end_time;
    /**
     * Full forms of the picked times that go into the request; they are set only when a pick is
     * accepted.
     */
    private String start_time_send;
    private String end_time_send;
    /**
     * Request fields; checkALL assigns them only after all checks pass, and commitData reads them
     * right after.
     */
    private String price;
    private String amount;
    private String limit_amount;
    private String goods_commonids;
    /**
     * Kept at "2" here and set to "2" again in checkALL, so every post sends type 2.
     */
    private String type="2";
    /**
     * Null until the send-type dialog is used; the dialog sets "0" for all users, "1" for new
     * customers and "3" for live-room fans.
     */
    private String scene;
    private String param_md5;
    @Override
    public void initView() {
        listView=(ListView) findViewById(R.id.listview);
        // The form is inflated as a list header with no parent, so it scrolls together with the
        // goods rows under it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon_goods_setup_head, null);
        // The false flag makes the header row not selectable, so taps on the form never reach the
        // list as item clicks.
        listView.addHeaderView(headerView,null, false);
        rel_denomination=headerView.findViewById(R.id.rel_denomination);//优惠券面额
        rel_start_time=headerView.findViewById(R.id.rel_start_time);//开始使用时间
        rel_end_time=headerView.findViewById(R.id.rel_end_time);//结束使用时间
        rel_send_type=headerView.findViewById(R.id.rel_send_type);//发送形式
        tv_send_type=headerView.findViewById(R.id.tv_send_type);
        rel_coupon_num=headerView.findViewById(R.id.rel_coupon_num);//优惠券总数
        lin_max_num=headerView.findViewById(R.id.lin_max_num);//每人限制领取次数
        rel_effective_range=headerView.findViewById(R.id.rel_effective_range);//有效商品

        tv_start_time=headerView.findViewById(R.id.tv_start_time);
        tv_end_time=headerView.findViewById(R.id.tv_end_time);
        et_denomination=headerView.findViewById(R.id.et_denomination);
        et_coupon_num=headerView.findViewById(R.id.et_coupon_num);
        et_max_num=headerView.findViewById(R.id.et_max_num);
        listView.setDivider(getResources().getDrawable(R.drawable.divider_margin_12));
        listView.setDividerHeight(1);

        // Mode 2 matches the choose_type of 2 sent to the goods chooser, so both sides treat the
        // list the same way.
        adapter=new AdapterCouponChoose(getActivity(),list_choose_goods,2);
        listView.setAdapter(adapter);
        // Must run after every header view above has been found, because the listeners use those
        // fields directly.
        initEvent();
    }

    private void initEvent() {
        //个数
        et_max_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped, so the user can clear it and type again; any other
                // text is clamped into 1..10, e.g. typing "15" turns into "10" with a toast.
                if(s.length() != 0) {
                    int number = Integer.parseInt(et_max_num.getText().toString());
                    if (number < 1) {
                        ToastUtil.showToastWithImg(getActivity(), "最少1张", 20);
                        // setText fires afterTextChanged again, but the new value is already in
                        // range, so the second pass changes nothing; setSelection puts the cursor
                        // back at the end.
                        et_max_num.setText("1");
                        et_max_num.setSelection(et_max_num.getText().length());
                    } else if (number > 10) {
                        et_max_num.setText("10");
                        et_max_num.setSelection(et_max_num.getText().length());
                        ToastUtil.showToastWithImg(getActivity(), "最多10张", 20);
                    }
                }
            }
        });
        //张数
        et_coupon_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same clamping for the total count, range 1..10000: "0" becomes "1" and
                // "20000" becomes "10000".
                if(s.length() != 0) {
                    int number = Integer.parseInt(et_coupon_num.getText().toString());
                    if (number < 1) {
                        ToastUtil.showToastWithImg(getActivity(), "不能小于一张", 20);
                        et_coupon_num.setText("1");
                        et_coupon_num.setSelection(et_coupon_num.getText().length());
                    } else if (number > 10000) {
                        et_coupon_num.setText("10000");
                        et_coupon_num.setSelection(et_coupon_num.getText().length());
                        ToastUtil.showToastWithImg(getActivity(), "不能超过10000", 20);
                    }
                }
            }
        });

        //开始时间
        rel_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first, so it does not stay open over the picker popup.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(
                                getActivity().INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow()
                                    .getDecorView().getWindowToken(),
                            0); // 强制隐藏键盘
                }

                // The picker callback runs later, so now is taken here on the click;
                // currentTimeMillis is divided by 1000 because the helper is given seconds.
                now = TimeHelper.getNoSecondTime(System.currentTimeMillis() / 1000);
                WheelWindowDateAndTimePicker picker = new WheelWindowDateAndTimePicker(getActivity());
                picker.setOnSelectedListener(new WheelWindowDateAndTimePicker.OnSelectedListener() {

                    @Override
                    public void onSelected(String year, String month,
                                           String day, String hour) {
                        // The four picker parts are joined into one string and turned into the
                        // display form without seconds.
                        start_time = TimeHelper.strToNoSecondStr(year
                                + month + day + hour);
                        // A true result is the case the code accepts as not earlier than now; a
                        // false result shows the "cannot be earlier than the current time" toast
                        // below.
                        boolean is_end_time_big = TimeHelper.isDateOneBigger(now, start_time, true);

                        // With no end time chosen yet only the check against now applies, and the
                        // method returns so the ordering check below never runs.
                        if (NullUtil.isStringEmpty(end_time)) {
                            if (is_end_time_big){
                                tv_start_time.setText(start_time);
                                start_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);//转换成功能支持的形式
                            }else {
                                ToastUtil.showToastWithImg(getActivity(),"不能小于当前时间",20);
                                tv_start_time.setText("");
                                start_time = "";
                            }
                            return;
                        }

                        // Both times are set, so the start must also pass the ordering check
                        // against the end; on any failure only the start is cleared and the end
                        // stays as it was.
                        boolean is_bigger = TimeHelper.isDateOneBigger(start_time, end_time,false);
                        if (is_end_time_big && is_bigger) {
                            tv_start_time.setText(start_time);
                            start_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);//转换成功能支持的形式
                        } else {
                            // The now check is reported first; the ordering toast ("start cannot
                            // be after end") shows only when the start passed the now check.
                            if (!is_end_time_big) {
                                ToastUtil.showToastWithImg(getActivity(),"不能小于当前时间",20);
                                tv_start_time.setText("");
                                start_time = "";
                            } else {
                                if (!is_bigger) {
                                    ToastUtil.showToastWithImg(getActivity(),"开始时间不能大于结束时间",20);
                                    tv_start_time.setText("");
                                    start_time = "";
                                }
                            }
                        }
                    }
                });
                picker.showAtLocation(tv_start_time, Gravity.TOP, 0, 0);
            }
        });

        //结束时间
        rel_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(
                                getActivity().INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow()
                                    .getDecorView().getWindowToken(),
                            0); // 强制隐藏键盘
                }

                now = TimeHelper.getNoSecondTime(System.currentTimeMillis() / 1000);
                WheelWindowDateAndTimePicker picker = new WheelWindowDateAndTimePicker(getActivity());
                picker.setOnSelectedListener(new WheelWindowDateAndTimePicker.OnSelectedListener() {

                    @Override
                    public void onSelected(String year, String month,
                                           String day, String hour) {
                        // Mirrors the start-time picker: the picked end is checked against now,
                        // then against start_time if a start is already set.
                        end_time = TimeHelper.strToNoSecondStr(year
                                + month + day + hour);
                        boolean is_end_time_big = TimeHelper.isDateOneBigger(now, end_time, true);

                        // No start chosen yet, so only the check against now decides whether the
                        // end is kept.
                        if (NullUtil.isStringEmpty(start_time)) {
                            if (is_end_time_big){
                                tv_end_time.setText(end_time);
                                end_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);//转换成功能支持的形式
                            }else {
                                ToastUtil.showToastWithImg(getActivity(),"不能小于当前时间",20);
                                tv_end_time.setText("");
                                end_time = "";
                            }
                            return;
                        }

                        // The arguments stay in start, end order, the same as in the start picker,
                        // so both pickers apply one rule to the pair.
                        boolean is_bigger = TimeHelper.isDateOneBigger(start_time, end_time,false);
                        if (is_end_time_big && is_bigger) {
                            tv_end_time.setText(end_time);
                            end_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);//转换成功能支持的形式
                        } else {
                            // On a failure only the end is cleared; the start field keeps its
                            // accepted value.
                            if (!is_end_time_big) {
                                ToastUtil.showToastWithImg(getActivity(),"不能小于当前时间",20);
                                tv_end_time.setText("");
                                end_time = "";
                            } else {
                                if (!is_bigger) {
                                    ToastUtil.showToastWithImg(getActivity(),"开始时间不能大于结束时间",20);
                                    tv_end_time.setText("");
                                    end_time = "";
                                }
                            }
                        }
                    }
                });
                picker.showAtLocation(tv_end_time, Gravity.TOP, 0, 0);
            }
        });

        //发放形式
        rel_send_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        //有效范围
        rel_effective_range.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Joins the ids of checked goods with commas so the chooser can show them as
                // already selected, e.g. checked ids 12 and 15 give "12,15".
                String goods_id="";
                String s="";
                if (list_choose_goods.size()>0) {
                    for (int i = 0; i < list_choose_goods.size(); i++) {
                        if (list_choose_goods.get(i).isSign_check()){
                            s=list_choose_goods.get(i).getGoods_commonid()+",";
                            goods_id+=s;
                        }
                    }
                    // Drops the trailing comma; with nothing checked the string stays empty and an
                    // empty "goods_ids" extra is sent.
                    if (goods_id.length()>0) {
                        goods_id=goods_id.substring(0,goods_id.length()-1);
                    }
                }
                Intent intent=new Intent(getActivity(),ActivityCouponChoose.class);
                intent.putExtra("goods_ids",goods_id);
                intent.putExtra("choose_type",2);

                // Called on the activity rather than the fragment, so the result with request code
                // 1 goes to the host activity's onActivityResult.
                getActivity().startActivityForResult(intent,1);
            }
        });
    }


/**
 * 校验输入，通过后准备提交参数
 */
    private boolean checkALL() {
        // Each check runs only when the one before it passed, so at most one toast shows, and the
        // first missing or bad field stops the chain.
        boolean is_true=true;
        if (TextUtils.isEmpty(et_denomination.getText().toString())){
            ToastUtil.showToastWithImg(getActivity(),"请输入优惠券面额",20);
            is_true=false;
        }else {
            // Checks the text views and not start_time and end_time, which is safe because a
            // rejected pick clears both the view and the string.
            if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                ToastUtil.showToastWithImg(getActivity(),"请选择开始时间",20);
                is_true=false;
            } else {
                if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    ToastUtil.showToastWithImg(getActivity(),"请选择结束时间",20);
                    is_true=false;
                } else {
                    if (TextUtils.isEmpty(et_coupon_num.getText().toString())){
                        ToastUtil.showToastWithImg(getActivity(),"请输入优惠券数量",20);
                        is_true=false;
                    }else {
                        if (TextUtils.isEmpty(et_max_num.getText().toString())){
                            ToastUtil.showToastWithImg(getActivity(),"请输入每人限制领取个数",20);
                            is_true=false;
                        }else {
                            // Only the literal text "0" is caught here; the watcher already turns
                            // other values below 1 into "1".
                            if (et_max_num.getText().toString().equals("0")) {
                                ToastUtil.showToastWithImg(getActivity(),
                                        "限领数量不能为0", 20);
                                is_true=false;
                            }else {
                                // The per-person limit may not be more than the total, e.g. a
                                // total of 5 with a limit of 10 is rejected, while 10 and 10 pass.
                                if (Integer.parseInt(et_coupon_num
                                        .getText().toString()) < Integer
                                        .parseInt(et_max_num.getText().toString())) {
                                    ToastUtil.showToastWithImg(getActivity(),
                                            "每人领取数量不能超过优惠券总数", 20);
                                    is_true=false;
                                }else {
                                    if (TextUtils.isEmpty(scene)){
                                        ToastUtil.showToastWithImg(getActivity(),"请设置发放形式",20);
                                        is_true=false;
                                    }else {
                                        // The new-customer scene "1" allows a limit of exactly 1,
                                        // so a limit of 2 with that scene fails.
                                        if (Integer.parseInt(et_max_num.getText().toString())>1&&scene.equals("1")){
                                            ToastUtil.showToastWithImg(getActivity(),"新客优惠券限领数量必须为1",20);
                                            is_true=false;
                                        }else {
                                            double price_discount;
                                            // A denomination that is not a number returns false at
                                            // once with the "enter the coupon amount" toast,
                                            // skipping the goods checks.
                                            try {
                                                price_discount=Double.parseDouble(et_denomination.getText().toString());
                                            } catch (NumberFormatException e) {
                                                ToastUtil.showToastWithImg(getActivity(),"请输入优惠券面额",20);
                                                return false;
                                            }
                                            // No goods in the list at all is rejected with a
                                            // toast; a list where nothing is checked goes on and
                                            // gives an empty id string.
                                            if (list_choose_goods.size()>0) {
                                                String s="";
                                                for (int i = 0; i < list_choose_goods.size(); i++) {
                                                    if (list_choose_goods.get(i).isSign_check()){
                                                        // Each checked item's minimum price must be at least
                                                        // the denomination, e.g. amount 20 against a price
                                                        // of 15 fails; the first such item ends the loop.
                                                        if (Double.parseDouble(list_choose_goods.get(i).getGoods_price_min_format())<price_discount){
                                                            ToastUtil.showToastWithImg(getActivity(),"优惠券价格不能高于商品价格",20);
                                                            is_true=false;
                                                            break;
                                                        }
                                                        // Ids are only added after an item passes the price
                                                        // check, so the string is only complete when the
                                                        // loop ran to the end.
                                                        String temp=list_choose_goods.get(i).getGoods_commonid()+",";
                                                        s+=temp;
                                                    }
                                                }
                                                if (s.length()>0) {
                                                    s=s.substring(0,s.length()-1);
                                                }
                                                // The request fields are only written when every
                                                // check passed, so a failed check leaves the values
                                                // from an earlier pass in place.
                                                if (is_true){
                                                    price=et_denomination.getText().toString();//优惠券金额
                                                    amount=et_coupon_num.getText().toString();//总个数
                                                    limit_amount=et_max_num.getText().toString();//每人限购个数
                                                    goods_commonids=s;//商品id
                                                    type="2";
                                                    try {
                                                        // The digest is built from the same price, endtime,
                                                        // amount and goods_commonids strings that commitData
                                                        // puts in the request, joined in this order with the
                                                        // fixed suffix; if encrypting throws, the error is
                                                        // only printed and the method still returns true.
                                                        param_md5=MD5.encryptMD5(price+end_time_send+amount+goods_commonids+"YOUR_PARAM_MD5_SALT");//优惠券金额+到期时间+总个数+商品id+签名盐
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }else {
                                                ToastUtil.showToastWithImg(getActivity(),"请选择商品",20);
                                                is_true=false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        return is_true;
    }

    /**
     * Public entry point for submitting: nothing is sent unless checkALL returns true, because
     * that call is what fills the fields read below.
     */
    public void commitData(){
        if (checkALL()){
            Map<String,String>map=new HashMap<>();
            map.put("price",price);//优惠券金额
            map.put("starttime",start_time_send);//生效时间
            map.put("endtime",end_time_send);//到期时间
            map.put("amount",amount);//总个数
            map.put("limit_amount",limit_amount);//每人限购个数
            map.put("goods_commonids",goods_commonids);//商品id
            map.put("type",type);
            map.put("scene",scene);//场景
            map.put("param_md5",param_md5);//md5
            // Posts the map to the endpoint named by the two path parts; the response handler runs
            // after the request finishes, not inside this method.
            OKhttpUtils.getInstance().doPost(mActivity, new String[]{"MallCoupon", "coupon_post"} , map, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // A success response shows the server message, with a fallback text, and
                    // closes the host activity; any other response shows the server's failure
                    // message and the form stays open.
                    if (JsonUtil.getInstance().isSuccess(response)){
                        ToastUtil.showToastWithImg(getActivity(),JsonUtil.getInstance().getMsgFromResponse(response,"操作成功"),10);
                        mActivity.finish();
                    }else{
                        ToastUtil.showToastWithImg(getActivity(),JsonUtil.getInstance().getMsgFromResponse(response,"操作失败"),30);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error) {
                }
            });
        }
    }


    /**
     * Takes the "choose_list" extra from the chooser result and appends it to the shared list,
     * then refreshes the adapter so the new rows appear under the form.
     */
    public void backget(Intent data){
        List<CommonBean> list = (List<CommonBean>) data.getSerializableExtra("choose_list");
        list_choose_goods.addAll(list);
        adapter.notifyDataSetChanged();
        // With goods in the list, the range row gets the background rounded only at the top so it
        // joins the rows below; an empty list keeps the fully rounded one.
        if (!NullUtil.isListEmpty(list_choose_goods)){
            rel_effective_range.setBackgroundResource(R.drawable.roundbackground_white_white_top);
        }else {
            rel_effective_range.setBackgroundResource(R.drawable.roundbackground_white_white);
        }
    }


/**
 * 选择发放形式
 */
    private void showDialog() {
        // The dialog content is inflated with no parent and shown before the listeners are
        // attached; the listeners are in place before any tap can arrive.
        View contentview = LayoutInflater.from(mActivity).inflate(
                R.layout.coupon_set_type_dialog, null);
        final Dialog dialog = new Dialog(mActivity, R.style.my_dialog);
        dialog.setContentView(contentview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option sets both the label and scene, so the two always change together;
                // the close button matches no case and only dismisses.
                switch (v.getId()) {
                    case R.id.tv_all:
                        tv_send_type.setText("全网发放");
                        scene="0";
                        break;
                    case R.id.rl_new:
                        tv_send_type.setText("新客专享");
                        scene="1";
                        break;
                    case R.id.rl_fans:
                        // The fans scene needs a non-zero int stored under this preference key;
                        // otherwise a "live room not opened" toast shows and the return skips
                        // dismiss, so the dialog stays open.
                        if(PreferenceUtils.getInt("getLive_info().getStatus()",0)==0){
                            ToastUtil.showToastWithImg(context,"还未开通直播间，无法设置粉丝优惠券",20);
                            return;
                        }else{
                            tv_send_type.setText("直播间粉丝专享");
                            scene="3";
                        }
                        break;

                    default:
                        break;
                }

                dialog.dismiss();
            }
        };

        TextView tv_all = (TextView) contentview.findViewById(R.id.tv_all);
        RelativeLayout rl_new = (RelativeLayout) contentview.findViewById(R.id.rl_new);
        RelativeLayout rl_fans = (RelativeLayout) contentview.findViewById(R.id.rl_fans);
        RelativeLayout rel_close = (RelativeLayout) contentview.findViewById(R.id.rel_close);
        tv_all.setOnClickListener(l);
        rl_new.setOnClickListener(l);
        rl_fans.setOnClickListener(l);
        rel_close.setOnClickListener(l);

        // Sets the window to full width at the bottom with no padding and the bottom animation, so
        // the dialog shows as a bottom sheet.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }


    /**
     * The fragment's own layout, which must contain the listview that initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_goods_setup;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
