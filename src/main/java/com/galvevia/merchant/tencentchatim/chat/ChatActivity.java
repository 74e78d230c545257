/*
 * Hosts the chat screen: it applies the status bar styling and then places a ChatFragment, built
 * from the launching Intent's extras, into the layout's empty_view container.
 */
package com.galvevia.merchant.tencentchatim.chat;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.BaseActivity;

/**
 * 功 能: 聊天界面
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment chatFragment;
    private ImmersionBar mImmersionBar;

    @Override
    public Resources getResources() {
        // The configuration is reset to defaults on every call, so resources such as text size
        // ignore system settings like font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar=initStateBar();
        if(mImmersionBar!=null){
            mImmersionBar.init();
        }
        Bundle bundle = getIntent().getExtras();
        chatFragment = new ChatFragment();
        // The Intent's extras are passed through unchanged as the fragment's arguments.
        chatFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Committing while allowing state loss avoids an exception if the activity state has
        // already been saved.
        transaction.replace(R.id.empty_view,
                chatFragment).commitAllowingStateLoss();
    }

    @Override
    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this).keyboardEnable(true).fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorWhite);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.chat_activity;
    }

    @Override
    protected void updateUI(int state) {

    }
}
