/*
 * Hosts the goods evaluation list screens inside its child fragment manager. The arguments give a
 * type plus goods, store and category ids. When type is "wait_reply" or "replied", a single list
 * fragment is shown and the button row is hidden. Otherwise each child of the button row selects
 * one of three lazily created list fragments, all given the same ids and a second_type of 0, 1 or
 * 2. A broadcast receiver listens for the action named by type, hides the button row when that
 * broadcast arrives, and is unregistered on destroy.
 */
package com.galvevia.merchant.ui.mall.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.fragment.FragmentSociax;

public class FragmentGoodEvaluate extends FragmentSociax {

    private LinearLayout ll_btns;
    private FragmentManager fm;
    /**
     * Created on first selection and afterwards only shown or hidden, so each list keeps its state
     * while the user switches between them.
     */
    private FragmentGoodEvaluateList allFragment;
    private FragmentGoodEvaluateList imgsFragment;
    private FragmentGoodEvaluateList videosFragment;
    /**
     * Also used as the broadcast action registered in initReceiver.
     */
    private String type;
    private BroadcastReceiver mBroadcastReceiver;
    private int goods_commonid, store_id, cat_id_1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_good_evaluate;
    }

    @Override
    public void initView() {
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        fm = getChildFragmentManager();
    }

    @Override
    public void initIntentData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getString("type");
            goods_commonid = bundle.getInt("goods_commonid", 0);
            store_id = bundle.getInt("store_id", 0);
            cat_id_1 = bundle.getInt("cat_id_1", 0);
        }
    }

    @Override
    public void initListener() {

        // Each child is tagged with its index, which becomes the tab position passed to
        // SwitchFragment. Every child must be a TextView because of the casts below.
        final int btn_count = ll_btns.getChildCount();
        for (int i = 0; i < btn_count; i++) {
            View childAt = ll_btns.getChildAt(i);
            childAt.setTag(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    // Resets all buttons to the unselected style before highlighting the tapped
                    // one, so exactly one looks selected.
                    for (int i = 0; i < btn_count; i++) {
                        TextView view = (TextView) ll_btns.getChildAt(i);
                        view.setBackgroundResource(R.drawable.shape_round_light2_blue);
                        view.setTextColor(getResources().getColor(R.color.blue));
                    }

                    TextView view = (TextView) ll_btns.getChildAt(pos);
                    view.setBackgroundResource(R.drawable.bg_gradient_round_blue);
                    view.setTextColor(getResources().getColor(R.color.white));
                    SwitchFragment(pos);
                }
            });

        }

    }

    @Override
    public void initData() {
        initReceiver();
        FragmentTransaction transaction = fm.beginTransaction();
        // Relies on type having been read by initIntentData. These two types skip the tabs and
        // pass only the type, not the ids.
        if ("wait_reply".equals(type) || "replied".equals(type)) {
            ll_btns.setVisibility(View.GONE);
            FragmentGoodEvaluateList fragment = new FragmentGoodEvaluateList();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            if (!fragment.isAdded()) {
                transaction.add(R.id.ll_container, fragment);
            }
            // commitAllowingStateLoss lets the commit go through even after the fragment state has
            // been saved, in which case this change is not restored.
            transaction.commitAllowingStateLoss();
        } else {
            ll_btns.setVisibility(View.VISIBLE);
            // Shows the first list; the button styles are not changed here, so the layout's
            // initial styles apply.
            SwitchFragment(0);
        }
    }

    // 切换全部/图片/视频列表，已创建的Fragment只显示不重建
    private void SwitchFragment(int pos) {
        // Hiding every existing list first leaves only the chosen one visible in ll_container.
        // Example: going from tab 0 to tab 2 the first time hides allFragment and adds
        // videosFragment; returning to tab 0 hides videosFragment and shows allFragment.
        FragmentTransaction transaction = fm.beginTransaction();
        HideFragment(transaction);
        // A position outside 0 to 2 hides the lists in the transaction but never commits it.
        switch (pos) {
            case 0:
                if (allFragment == null) {
                    allFragment = new FragmentGoodEvaluateList();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putInt("second_type", 0);
                    bundle.putInt("goods_commonid", goods_commonid);
                    bundle.putInt("store_id", store_id);
                    bundle.putInt("cat_id_1", cat_id_1);
                    allFragment.setArguments(bundle);
                    if (!allFragment.isAdded()) {
                        transaction.add(R.id.ll_container, allFragment);
                    }
                } else {
                    transaction.show(allFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                if (imgsFragment == null) {
                    imgsFragment = new FragmentGoodEvaluateList();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putInt("second_type", 1);
                    bundle.putInt("goods_commonid", goods_commonid);
                    bundle.putInt("store_id", store_id);
                    bundle.putInt("cat_id_1", cat_id_1);
                    imgsFragment.setArguments(bundle);
                    if (!imgsFragment.isAdded()) {
                        transaction.add(R.id.ll_container, imgsFragment);
                    }
                } else {
                    transaction.show(imgsFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                if (videosFragment == null) {
                    videosFragment = new FragmentGoodEvaluateList();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putInt("second_type", 2);
                    bundle.putInt("goods_commonid", goods_commonid);
                    bundle.putInt("store_id", store_id);
                    bundle.putInt("cat_id_1", cat_id_1);
                    videosFragment.setArguments(bundle);
                    if (!videosFragment.isAdded()) {
                        transaction.add(R.id.ll_container, videosFragment);
                    }
                } else {
                    transaction.show(videosFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    private void HideFragment(FragmentTransaction transaction) {
        if (allFragment != null) {
            transaction.hide(allFragment);
        }
        if (imgsFragment != null) {
            transaction.hide(imgsFragment);
        }
        if (videosFragment != null) {
            transaction.hide(videosFragment);
        }
    }

    private void initReceiver() {
        // Unregisters any earlier receiver, so repeated calls leave a single registration.
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Hides the tab row when the broadcast named by type arrives.
                if (action.equals(type)) {
                    ll_btns.setVisibility(View.GONE);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(type);
        context.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Clears the field after unregistering, so the same receiver is not unregistered twice.
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroy();
    }

}
