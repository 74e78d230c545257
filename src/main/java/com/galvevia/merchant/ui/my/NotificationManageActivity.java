/*
 * Shows whether the system allows this app to post notifications and lets the user toggle an
 * app-wide play status flag kept in MyApplication. Every onResume reads the permission, stores it
 * in isOpenedNotifi and redraws the hint, status text and switch. The switch's click handler reads
 * that stored value. With notifications on, a click flips the flag. With them off, a dialog offers
 * to open this app's system settings page, and the next onResume redraws everything.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;

/**
 * 消息通知设置
 */
public class NotificationManageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    @BindView(R.id.tv_notification_hint)
    TextView tv_hint;

    @BindView(R.id.tv_notification_status)
    TextView tv_notification_status;

    @BindView(R.id.img_receipt_video_status)
    ImageView img_receipt_video_status;

    /**
     * Set by setSwitchStatus on each resume and read by the switch's click handler, so a click
     * does not query the system again.
     */
    private boolean isOpenedNotifi;
    private boolean isNotifyOpened() {
        NotificationManagerCompat manangerCompat=NotificationManagerCompat.from(this);
        return  manangerCompat.areNotificationsEnabled();
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_management;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        tv_title.setText("消息通知");
        // The coloured part marks the call to action; tapping tv_hint opens the app's system
        // settings through intentSystemSet.
        tv_hint.setText(Html.fromHtml("未开启应用通知权限，无法正常收到推送通知，请在系统设置中 \n<font color=\"#4A96FF\">开启通知</font>"));
    }
    private void initData(){
        // Draws the switch from the stored play status alone; setSwitchStatus calls this again
        // after each resume while notifications are enabled.
        if (MyApplication.getInstance().getPlayStatus()){
            img_receipt_video_status.setImageResource(R.mipmap.switch_on);
        }else {
            img_receipt_video_status.setImageResource(R.mipmap.switch_off);
        }
    }

    private void initListener(){
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        tv_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                intentSystemSet();
            }
        });
        img_receipt_video_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped only while notifications are allowed; otherwise the user is
                // first asked to enable them.
                if (isOpenedNotifi){
                    if (MyApplication.getInstance().getPlayStatus()){
                        MyApplication.getInstance().setPlayStatus(false);
                        img_receipt_video_status.setImageResource(R.mipmap.switch_off);
                    }else {
                        MyApplication.getInstance().setPlayStatus(true);
                        img_receipt_video_status.setImageResource(R.mipmap.switch_on);
                    }
                }else {
                    openNotifi();
                }

            }
        });
    }

    private void intentSystemSet(){
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    private void setSwitchStatus(boolean isOpenedNotifi){
        this.isOpenedNotifi = isOpenedNotifi;
        if (isOpenedNotifi) {
            tv_hint.setVisibility(View.GONE);
            tv_notification_status.setText("已开启");
            // Restores the switch image from the stored flag, because the disabled branch may have
            // forced it to off on an earlier resume.
            initData();
        }else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_notification_status.setText("未开启");
            // Only the image is forced to off; the stored play status stays as it is, so it shows
            // again once notifications are enabled.
            img_receipt_video_status.setImageResource(R.mipmap.switch_off);
        }
    }

    private void openNotifi(){
        CommonFragmentDialog commonFragmentDialog = new CommonFragmentDialog();
        commonFragmentDialog.setTiele("温馨提示");
        commonFragmentDialog.setMessage("只有开启消息通知,才可以进行语音播报,\n是否去开启?");
        commonFragmentDialog.setPositive("去开启",true);
        commonFragmentDialog.show(getFragmentManager(), "1");
        commonFragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String i) {
                intentSystemSet();
                // The flag is set to true when the user chooses to go to settings, so the switch
                // shows on after notifications are enabled and the user returns.
                MyApplication.getInstance().setPlayStatus(true);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        setSwitchStatus(isNotifyOpened());
    }
}
