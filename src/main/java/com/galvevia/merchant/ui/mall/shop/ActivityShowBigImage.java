/*
 * Displays one image full screen, loaded from a URL or a byte array passed in the Intent, and
 * returns the user's choice to the caller through setResult. The title bar's right "删除" action
 * returns ACT_DELETE, and the optional set-main button returns ACT_SET_MAIN. Each result carries
 * the photo_position the screen was opened with, and the screen then finishes.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 大图展示
 */

public class ActivityShowBigImage extends ThinksnsAbscractActivity {
    private ImageView iv_show_big_image;
    private TextView tv_set_main_image;
    /**
     * -1 when the caller sends no "photo_position"; it is returned unchanged in either result.
     */
    private int photoPosition = -1;
    private String photoUrl; // 图片url
    private boolean isShowDel = true; //是否需要删除按钮
    private byte[] mByte; // 图片byte

    /**
     * Values of the "photo_act" result extra that callers compare against to tell a delete from a
     * set-main choice.
     */
    public static int ACT_DELETE = 2;
    public static int ACT_SET_MAIN = 1;

    @Override
    protected CustomTitle setCustomTitle() {
        // Only when deletion is allowed does the title get the right-hand delete text.
        if (isShowDel) {
            return new LeftAndRightTitle(this, R.drawable.img_back, "删除");
        } else {
            return new LeftAndRightTitle(R.drawable.img_back, this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_big_image;
    }

    @Override
    public String getTitleCenter() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras, including isShowDel, are read before super.onCreate because setCustomTitle
        // reads isShowDel. This lets the title follow the caller's flag even if it is built during
        // super.onCreate.
        Intent intent = getIntent();
        photoPosition = intent.getIntExtra("photo_position", -1);
        photoUrl = intent.getStringExtra("photo_url");
        boolean is_set_main_pic = intent.getBooleanExtra("is_set_main_pic", false);
        mByte = intent.getByteArrayExtra("pic_byte");
        String set_pic_main_detail = intent.getStringExtra("set_pic_main_detail");
        isShowDel = intent.getBooleanExtra("isShowDel", true);

        super.onCreate(savedInstanceState);

        iv_show_big_image = (ImageView) findViewById(R.id.iv_show_big_image);
        tv_set_main_image = (TextView) findViewById(R.id.tv_set_main_image);
        if (!TextUtils.isEmpty(photoUrl)) {
            GlideEngine.loadImage(photoUrl, iv_show_big_image, R.drawable.default_galvevia, null);
        }
        // If both a URL and bytes are supplied, the byte-array load is issued second, after the
        // URL load.
        if (mByte != null) {
            GlideEngine.loadImage(mByte, iv_show_big_image, R.drawable.default_galvevia, null);
        }
        // Custom button text is used only when non-empty; otherwise the layout's own text stays.
        if (!NullUtil.isStringEmpty(set_pic_main_detail))
            tv_set_main_image.setText(set_pic_main_detail);
        if (is_set_main_pic) {
            tv_set_main_image.setVisibility(View.VISIBLE);
            tv_set_main_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_position", photoPosition);
                    intent.putExtra("photo_act", ACT_SET_MAIN);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            tv_set_main_image.setVisibility(View.GONE);
        }
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With deletion disabled the title shows no delete text, and a tap on the right
                // side does nothing.
                if (isShowDel) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_position", photoPosition);
                    intent.putExtra("photo_act", ACT_DELETE);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        };
    }
}
