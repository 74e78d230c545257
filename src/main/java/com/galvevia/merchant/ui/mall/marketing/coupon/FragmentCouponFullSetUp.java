/*
 * Builds a form for a full-reduction coupon: start and end times picked from a wheel popup, total
 * and per-person quantities, a spend threshold with its reduction amount, and a distribution scene
 * chosen from a bottom dialog. The two time pickers share the start_time and end_time fields, so
 * each pick is checked against the current time and against the other time if one is already set.
 * commitData must be called to submit; it runs checkALL, which copies the field text into the
 * request strings and computes param_md5, and then posts everything to the MallCoupon coupon_post
 * endpoint.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.MD5;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.wheel.WheelWindowDateAndTimePicker;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 满减优惠策略自定义优惠券
 */

public class FragmentCouponFullSetUp extends FragmentSociax implements View.OnClickListener {
    /**
     * Tapping this row opens the bottom dialog that sets scene and the label in tv_send_type.
     */
    private RelativeLayout rel_send_type;
    private RelativeLayout rl_start_time;
    private TextView tv_send_type;
    private TextView tv_start_time;
    private RelativeLayout rl_end_time;
    private TextView tv_end_time;
    private EditText et_coupon_num;
    private EditText et_max_num;
    private EditText et_full_money;
    private EditText et_reduce_money;
    private String now;//当前时间
    /**
     * Minute-precision time strings shown in the two time views; each picker reads the other one
     * to enforce ordering, and a rejected pick resets its own field to "".
     */
    private String start_time;
    private String end_time;
    private String type = "1";//优惠券类型
    /**
     * Request-format times from strToCompletedStr, assigned only when a pick is accepted.
     */
    private String start_time_send;
    private String end_time_send;
    /**
     * Filled only by checkALL, from the trimmed field text, after every check passes.
     */
    private String coupon_num;
    private String max_num;
    private String full_num;
    private String reduce_num;
    /**
     * Stays null until a dialog option is chosen; the dialog sets "0" for all users, "1" for new
     * customers and "3" for live-room fans.
     */
    private String scene;
    /**
     * Signature computed in checkALL and sent with the request.
     */
    private String param_md5;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_full_setup;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initView() {
        rel_send_type = (RelativeLayout) findViewById(R.id.rel_send_type);
        tv_send_type = (TextView) findViewById(R.id.tv_send_type);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        rl_start_time.setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        rl_end_time.setOnClickListener(this);

        et_coupon_num = (EditText) findViewById(R.id.et_coupon_num);
        et_max_num = (EditText) findViewById(R.id.et_max_num);
        et_full_money = (EditText) findViewById(R.id.et_full_money);
        et_reduce_money = (EditText) findViewById(R.id.et_reduce_money);

        // Clamps the per-person limit to 1..10 as the user types.
        et_max_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped so the user can clear the field before typing a new
                // number.
                if (s.length() != 0) {
                    // For example, typing "25" parses to 25, which is above 10, so the text
                    // becomes "10"; typing "0" becomes "1".
                    int num = Integer.parseInt(et_max_num.getText().toString());
                    if (num < 1) {
                        ToastUtil.showToastWithImg(mActivity, "最少1张", 20);
                        // setText fires afterTextChanged again, but "1" and "10" fall inside the
                        // range, so the nested call changes nothing.
                        et_max_num.setText("1");
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the new text.
                        et_max_num.setSelection(et_max_num.getText().length());
                    } else if (num > 10) {
                        et_max_num.setText("10");
                        et_max_num.setSelection(et_max_num.getText().length());
                        ToastUtil.showToastWithImg(mActivity, "最多10张", 20);
                    }
                }
            }
        });
        rel_send_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_time:
                // The keyboard is hidden first so it does not cover the picker popup.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                // The reference time is read again, to the minute, each time the picker opens, so
                // a long-open screen still compares against the real time.
                now = TimeHelper.getNoSecondTime(System.currentTimeMillis() / 1000);
                WheelWindowDateAndTimePicker wheelWindowDateAndTimePicker = new WheelWindowDateAndTimePicker(getActivity());

                wheelWindowDateAndTimePicker.setOnSelectedListener(new WheelWindowDateAndTimePicker.OnSelectedListener() {
                    @Override
                    public void onSelected(String year, String month, String day, String hour) {
                        // The four picker parts are joined and turned into the same
                        // minute-precision form as now, so the two can be compared.
                        start_time = TimeHelper.strToNoSecondStr(year + month + day + hour);
                        TimeHelper.isDateOneBigger(now, start_time, true);
                        // With no end time yet, only the check against now applies.
                        if (NullUtil.isStringEmpty(end_time)) {
                            //所选开始时间不早于当前时间时
                            if (TimeHelper.isDateOneBigger(now, start_time, true)) {
                                tv_start_time.setText(start_time);
                                start_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);
                            } else {
                                ToastUtil.showToastWithImg(getActivity(), "不能小于当前时间", 20);
                                tv_start_time.setText("");
                                // Clearing start_time means a later end pick sees no start and
                                // skips the ordering check.
                                start_time = "";
                            }
                        } else {
                            //所选开始时间不早于当前时间,并且开始时间早于结束时间
                            if (TimeHelper.isDateOneBigger(now, start_time, true) && TimeHelper.isDateOneBigger(start_time, end_time, false)) {
                                tv_start_time.setText(start_time);
                                start_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);
                                //本地当前时间大于所选开始时间
                            } else if (!TimeHelper.isDateOneBigger(now, start_time, true)) {
                                ToastUtil.showToastWithImg(getActivity(), "不能小于当前时间", 20);
                                tv_start_time.setText("");
                                start_time = "";
                            } else if (!TimeHelper.isDateOneBigger(start_time, end_time, false)) {
                                ToastUtil.showToastWithImg(getActivity(), "开始时间不能大于结束时间", 20);
                                tv_start_time.setText("");
                                start_time = "";
                            }
                        }
                    }
                });
                wheelWindowDateAndTimePicker.showAtLocation(tv_start_time, Gravity.TOP, 0, 0);
                break;
            case R.id.rl_end_time:
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                // The end picker follows the same steps as the start picker, with the two time
                // fields swapped.
                now = TimeHelper.getNoSecondTime(System.currentTimeMillis() / 1000);
                WheelWindowDateAndTimePicker wheelWindowDateAndTimePicker1 = new WheelWindowDateAndTimePicker(getActivity());

                wheelWindowDateAndTimePicker1.setOnSelectedListener(new WheelWindowDateAndTimePicker.OnSelectedListener() {
                    @Override
                    public void onSelected(String year, String month, String day, String hour) {
                        //所选结束时间的时间点
                        end_time = TimeHelper.strToNoSecondStr(year + month + day + hour);
                        TimeHelper.isDateOneBigger(now, end_time, true);
                        // With no start time yet, only the check against now applies to the end.
                        if (NullUtil.isStringEmpty(start_time)) {
                            //所选结束时间不早于当前时间时
                            if (TimeHelper.isDateOneBigger(now, end_time, true)) {
                                tv_end_time.setText(end_time);
                                end_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);
                            } else {
                                ToastUtil.showToastWithImg(getActivity(), "不能小于当前时间", 20);
                                tv_end_time.setText("");
                                end_time = "";
                            }
                        } else {
                            //所选结束时间不早于当前时间,并且开始时间早于结束时间
                            if (TimeHelper.isDateOneBigger(now, end_time, true) && TimeHelper.isDateOneBigger(start_time, end_time, false)) {
                                tv_end_time.setText(end_time);
                                end_time_send = TimeHelper.strToCompletedStr(year + month + day + hour);
                                //本地当前时间大于所选结束时间
                            } else if (!TimeHelper.isDateOneBigger(now, end_time, true)) {
                                ToastUtil.showToastWithImg(getActivity(), "不能小于当前时间", 20);
                                tv_end_time.setText("");
                                // Clearing end_time lets a later start pick skip the ordering
                                // check.
                                end_time = "";
                            } else if (!TimeHelper.isDateOneBigger(start_time, end_time, false)) {
                                ToastUtil.showToastWithImg(getActivity(), "开始时间不能大于结束时间", 20);
                                tv_end_time.setText("");
                                end_time = "";
                            }
                        }
                    }
                });
                wheelWindowDateAndTimePicker1.showAtLocation(tv_end_time, Gravity.TOP, 0, 0);
                break;
        }
    }

    /**
     * 提交数据
     */
    public void commitData() {
        // Nothing is sent unless every check passes; checkALL has also filled the request strings.
        if (checkALL()) {
            Map<String, String> params = new HashMap<>();
            params.put("price", reduce_num);
            // type starts as "1" and is not reassigned in this class, so full_price is sent here.
            if ("1".equals(type)) {
                params.put("full_price", full_num);
            }
            params.put("starttime", start_time_send);
            params.put("endtime", end_time_send);
            params.put("amount", coupon_num);
            params.put("limit_amount", max_num);
            params.put("type", type);
            params.put("scene", scene);
            // param_md5 comes from checkALL and covers price, end time and quantity.
            params.put("param_md5", param_md5);
            // The endpoint is named by its module and action pair.
            OKhttpUtils.getInstance().doPost(mActivity, new String[]{"MallCoupon", "coupon_post"}, params,
                    new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                ToastUtil.showToastWithImg(getActivity(), JsonUtil.getInstance().getMsgFromResponse(response, "操作成功"), 10);
                                // On a success response the host activity closes; a failed
                                // response keeps the form open and shows the server message or a
                                // default text.
                                mActivity.finish();
                            } else {
                                ToastUtil.showToastWithImg(getActivity(), JsonUtil.getInstance().getMsgFromResponse(response, "操作失败"), 30);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String Msg) {
                            ToastUtil.showToastWithImg(getActivity(), "网络连接失败", 30);
                        }
                    });
        }

    }


    /**
     * 检查所有数据
     *
     * @return true：全部填写正确  false：有数据未合符要求或者没填完
     */
    private boolean checkALL() {
        // Checks run in form order, and only the first failing one shows its toast before
        // returning false.
        if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
            ToastUtil.showToastWithImg(getActivity(), "请选择开始时间", 20);
        } else if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
            ToastUtil.showToastWithImg(getActivity(), "请选择结束时间", 20);
        } else if (TextUtils.isEmpty(et_coupon_num.getText().toString())) {
            ToastUtil.showToastWithImg(getActivity(), "请输入优惠券数量", 20);
        } else if (TextUtils.isEmpty(et_max_num.getText().toString())) {
            ToastUtil.showToastWithImg(getActivity(), "请输入每人限制领取个数", 20);
        } else if (et_max_num.getText().toString().equals("0")) {
            ToastUtil.showToastWithImg(getActivity(), "限领数量不能为0", 20);
        } else if (TextUtils.isEmpty(et_full_money.getText().toString())) {
            ToastUtil.showToastWithImg(getActivity(), "请设置满减规则", 20);
        } else if (TextUtils.isEmpty(et_reduce_money.getText().toString())) {
            ToastUtil.showToastWithImg(getActivity(), "请设置满减规则", 20);
        } else if (TextUtils.isEmpty(scene)) {
            ToastUtil.showToastWithImg(getActivity(), "请设置发放形式", 20);
        } else if (Integer.parseInt(et_max_num.getText().toString()) > 1 && scene.equals("1")) {
            ToastUtil.showToastWithImg(getActivity(), "新客优惠券限领数量必须为1", 20);
        } else {
            // The values are trimmed here, but the emptiness checks above used the untrimmed text.
            coupon_num = et_coupon_num.getText().toString().trim();
            max_num = et_max_num.getText().toString().trim();
            full_num = et_full_money.getText().toString().trim();
            reduce_num = et_reduce_money.getText().toString().trim();
            try {
                // The signature hashes reduction, end time, quantity and a fixed salt joined in
                // that order. If hashing throws, only the trace is printed, param_md5 keeps its
                // earlier value, and the method still returns true.
                param_md5 = MD5.encryptMD5(reduce_num + end_time_send + coupon_num + "YOUR_PARAM_MD5_SALT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 底部弹窗选择类型
     */
    private void showShareDialog() {
        // A dialog with a custom style and an inflated layout; touching outside it closes it.
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.coupon_set_type_dialog, null);
        final Dialog dialog = new Dialog(mActivity, R.style.my_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Each option sets both the label and the scene code that checkALL and
                    // commitData read.
                    case R.id.tv_all:
                        tv_send_type.setText("全网发放");
                        scene = "0";
                        break;
                    case R.id.rl_new:
                        tv_send_type.setText("新客专享");
                        scene = "1";
                        break;
                    case R.id.rl_fans:
                        // If the stored live-room status is 0, or missing and so defaulting to 0,
                        // a toast is shown and return skips dismiss, so the dialog stays open.
                        if (PreferenceUtils.getInt("getLive_info().getStatus()", 0) == 0) {
                            ToastUtil.showToastWithImg(context, "还未开通直播间，无法设置粉丝优惠券", 20);
                            return;
                        }
                        tv_send_type.setText("直播间粉丝专享");
                        scene = "3";
                        break;
                }
                // The close row has no case, so a tap on it reaches this line and closes the
                // dialog with scene unchanged.
                dialog.dismiss();
            }
        };
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        RelativeLayout rl_new = (RelativeLayout) view.findViewById(R.id.rl_new);
        RelativeLayout rel_close = (RelativeLayout) view.findViewById(R.id.rel_close);
        RelativeLayout rl_fans = (RelativeLayout) view.findViewById(R.id.rl_fans);
        tv_all.setOnClickListener(listener);
        rl_new.setOnClickListener(listener);
        rel_close.setOnClickListener(listener);
        rl_fans.setOnClickListener(listener);
        // With zero padding, full width, bottom gravity and the AnimBottom animation, the dialog
        // shows as a sheet along the screen bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


}
