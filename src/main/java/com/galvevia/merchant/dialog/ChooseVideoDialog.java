/*
 * Offers a bottom sheet for picking a stored video or recording a new one, each choice gated on
 * runtime permissions. initView wires the three buttons. A choice dismisses the sheet, asks
 * RxPermissions for the permissions it needs and, once they are granted, calls the matching
 * MyOnClick method. The Activity passed to the constructor is kept because a new RxPermissions is
 * built from it on each click.
 */
package com.galvevia.merchant.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.util.NoDoubleClickListener;

import io.reactivex.functions.Consumer;

public class ChooseVideoDialog extends Dialog {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_video);
        initView();
    }

    /**
     * Kept for RxPermissions, which is constructed from the hosting Activity rather than from the
     * dialog's own context.
     */
    private Activity activity;
    public ChooseVideoDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity=activity;
    }

    private TextView tv_local;
    private TextView tv_recording;
    private TextView tv_cancel;

    private void initView(){
        tv_recording=findViewById(R.id.tv_dialog_recording);
        tv_local=findViewById(R.id.tv_dialog_local_choose);
        tv_cancel=findViewById(R.id.tv_dialog_cancel);
        tv_local.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Nothing happens without a MyOnClick. Otherwise the sheet is dismissed before the
                // permission request starts, and the request keeps running through the Activity.
                if (myOnClick!=null) {
                    dismiss();
                    RxPermissions rxPermission = new RxPermissions(activity);
                    // Only external storage write access is requested here. A denial emits false
                    // and onLocal is skipped without any message.
                    rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean){
                                       // 获得该权限
                                        myOnClick.onLocal();
                                    }
                                }
                            });

                }
            }
        });
        tv_recording.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (myOnClick!=null) {
                    dismiss();
                    RxPermissions rxPermission = new RxPermissions(activity);
                    // Camera and microphone are requested together. RxPermissions emits true only
                    // when every requested permission is granted, so denying either one skips
                    // onRecording.
                    rxPermission.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean){
                                        // 获得该权限
                                        myOnClick.onRecording();
                                    }
                                }
                            });
                }
            }
        });
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Cancel dismisses only when a MyOnClick has been set.
                if (myOnClick!=null) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {

        super.show();
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
        // Gravity, animation, full width, wrap height and zero decor padding are applied after
        // super.show(). Outside touches are ignored, so only the buttons or the back key close the
        // sheet.
        setCanceledOnTouchOutside(false);
    }
    private MyOnClick myOnClick;
    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }
    public interface MyOnClick{
        /**
         * 选择本地视频 / 录制视频
         */
        void onLocal();
        /**
         * Called only after CAMERA and RECORD_AUDIO have both been granted.
         */
        void onRecording();
    }
}
