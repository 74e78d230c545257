/*
 * Shows a seckill campaign's details and links to the merchant's sign-up list for it. onCreate
 * reads seckill_id and is_edit from the intent and binds views. onResume posts seckill_id to
 * get_seckill_detail and fills the banner, sign-up count, countdown, description and date range.
 * Because the reload happens in onResume, the data is fetched on first display and again each time
 * the screen returns to the foreground. The look_mine link forwards the same seckill_id and
 * is_edit to ActivityMySignUpList.
 */
package com.galvevia.merchant.ui.mall.marketing.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.SeckillBeginBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class ActivityCampaignDetail extends  ThinksnsAbscractActivity{
    private ImageView head_image;
    private TextView signUp;
    private TextView finish_day;
    private TextView detail_content;
    private int seckill_id;
    private SeckillBeginBean bean;
    private TextView tv_date;
   private TextView look_mine;
   /**
    * Not used here except to be forwarded to ActivityMySignUpList.
    */
   private boolean is_edit;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_campaign_detail;
    }

    @Override
    public String getTitleCenter() {
        return "活动详情";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back,this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means the first load runs after onCreate has read seckill_id, and the
        // sign-up count refreshes whenever the user comes back.
        initData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before the views are set up, so seckill_id is set before any
        // request or click uses it.
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent=getIntent();
        seckill_id = intent.getIntExtra("seckill_id", 0);
        is_edit=intent.getBooleanExtra("is_edit",false);
    }

    private void initView() {

        head_image=(ImageView)findViewById(R.id.head_image);
        signUp=(TextView)findViewById(R.id.signUp);
        finish_day=(TextView)findViewById(R.id.finish_day);
        detail_content=(TextView)findViewById(R.id.detail_content);
        tv_date=(TextView)findViewById(R.id.tv_date);
        look_mine=(TextView)findViewById(R.id.look_mine);


        ViewTreeObserver viewTreeObserver=head_image.getViewTreeObserver();
        // The listener stays registered, so the banner is resized on every layout pass. It uses
        // full window width and a 158:375 height ratio with integer division, e.g. width 1080
        // gives 1080*158/375 = 455.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast requires head_image's parent to be a LinearLayout.
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) head_image.getLayoutParams();
                params.width= ToolUtil.getWindowWidth(ActivityCampaignDetail.this);
                params.height=params.width*158/375;
                head_image.setLayoutParams(params);
            }
        });

        look_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCampaignDetail.this, ActivityMySignUpList.class);
                intent.putExtra("seckill_id", seckill_id);
                intent.putExtra("is_edit",is_edit);
                startActivity(intent);

            }
        });
  
    }
    private void initData() {
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<>();
        map.put("seckill_id", seckill_id + "");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallSeckill", "get_seckill_detail"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                // The dialog is hidden before either branch runs.
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(json)) {
                    BaseResponse response=JsonUtil.getInstance().getDataObject(json,SeckillBeginBean.class);
                    bean=(SeckillBeginBean)response.getData();
                    // A null data object leaves the views as they were.
                    if (bean!=null){
                        GlideEngine.loadImage(bean.getPic_format(), head_image, R.drawable.default_galvevia, null);
                        signUp.setText("已有"+bean.getStore_count()+"位商家报名");
                        // The countdown line is written only when the count is nonzero and a unit
                        // is present; otherwise the existing text stays.
                        if (bean.getTo_begin()!=0 && !NullUtil.isStringEmpty(bean.getTo_begin_unit())){
                            finish_day.setText("距离报名结束还有"+bean.getTo_begin()+bean.getTo_begin_unit());// 报名结束倒计时
                        }
                        detail_content.setText(bean.getContent());// 活动详情

                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        // The times are multiplied by 1000L, treating them as seconds converted to
                        // milliseconds, and formatted in the device's default time zone.
                        String begin_time = format.format(bean.getLive_starttime() * 1000L);
                        String end_time = format.format(bean.getLive_endtime() * 1000L);
                        tv_date.setText("活动时间："+begin_time + "-" + end_time);

                    }

                } else {
                    Toast.makeText(ActivityCampaignDetail.this, JsonUtil.getInstance().getMsgFromResponse(json, ""),Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(int code, String msg) {
                // On failure, whatever was shown from an earlier load stays on screen.
                Toast.makeText(ActivityCampaignDetail.this, "网络走丢了",Toast.LENGTH_SHORT).show();
                hideDialog(smallDialog);
            }
        });
    }


}
