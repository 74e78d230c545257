/*
 * Shows an advertisement image from a ModelAds in a popup that the user can open, close, or close
 * with a request not to see it again. onCreate binds the views and loads the image. The close
 * button calls closeIndexAds, which posts the ad id to the server only when the check box is
 * selected. Every exit path goes through dismissThis.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DialogMedalAds extends Dialog {
    private Activity activity;
    private SimpleDraweeView img_ad;
    private ImageButton x;
    /**
     * Its selected state acts as the "don't show again" check box. It starts unselected, and each
     * tap toggles it.
     */
    private ImageView iv_check;
    private RelativeLayout rl_back;

    public DialogMedalAds(Activity activity, int themeInt, ModelAds modelAds) {
        super(activity, themeInt);
        this.activity = activity;
        this.modelAds = modelAds;
    }

    ModelAds modelAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ads);
        img_ad = findViewById(R.id.img_ad);
        x = findViewById(R.id.x);
        iv_check = findViewById(R.id.iv_check);
        iv_check.setSelected(false);
        rl_back = findViewById(R.id.rl_back);
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeIndexAds();
                dismissThis();
            }
        });
        // Tapping the backdrop closes the popup without reporting anything, even when the check
        // box is selected.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  dismissThis();
            }
        });
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check.setSelected(!iv_check.isSelected());
            }
        });
        // The default drawable is passed as the placeholder for the image view.
        FrescoUtils.getInstance().setImageUri(img_ad, modelAds.getImage_url(), R.drawable.default_galvevia);
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type and data are copied into a fresh ModelAds for the jump helper.
                UnitSociax.adsAndNotificationJump(new ModelAds(modelAds.getType(), modelAds.getData()), getContext());
                dismissThis();
            }
        });
    }

    public void closeIndexAds() {
        // Depends on onCreate having bound iv_check. With the box unselected, no request is made.
        // The response is only handed to JsonUtil and failures are ignored, so the popup closes
        // regardless of the outcome.
        if (iv_check.isSelected()) {
            Map map = new HashMap();
            // The numeric id is sent as a string by concatenating it with "".
            map.put("id", modelAds.getId() + "");
            OKhttpUtils.getInstance().doPost(getContext(), "https://api.example/api/v5.MarketIndex/popupClose", map, new JsonResponseHandler() {

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    JsonUtil.getInstance().isSuccess(response);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
            });
        }
    }

    private void dismissThis() {
        // When the context is an Activity, dismiss() runs only while that Activity is neither
        // finishing nor destroyed. Any other context is dismissed directly.
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

}
