package com.galvevia.merchant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.ErrorDialog;
import com.galvevia.merchant.dialog.LoadingDialog;

/**
 * Fragment基类,用于Fragment嵌套
 */

public abstract class BaseFragmentV4 extends Fragment {
    private LoadingDialog loadingDialog;
    private ErrorDialog errorDialog;
    private int handerType; //线程传递值
    Activity mActivity;
    /**
     * The handler runs on the thread that created the fragment, so updateUI may touch views. It
     * reads msg.what, so each queued message delivers the type it was sent with.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg.what);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the FragmentManager add the view to the container
        // itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses may rely on this order: views are bound before data loads, and listeners are
        // attached last.
        initView();
        initData();
        initListener();
    }

    /**
     * 不传递参数的跳转
     *
     * @param activity    目标Activity
     * @param isCloseSelf 是否关闭自己
     */
    void intent_without_data(Class activity, boolean isCloseSelf) {
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
        if (isCloseSelf) {
            // getActivity() is null once the fragment is detached, so this must run while it is
            // attached.
            getActivity().finish();
        }
    }


    /**
     * 子类要布局的id
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化控件,findviewbyId之类
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 更新UI
     */
    protected abstract void updateUI(int handertype);

    /**
     * 控制LoadingDialog
     *
     * @param typeShow 传“show”时创建LoadingDialog，传"hidden"时隐藏LoadingDialog
     */
    void toggleLoadDialog(String typeShow) {
        // Any value other than "show" or "hidden", including null, does nothing. "show" only
        // creates the dialog once and shows it.
        if (TextUtils.equals("show", typeShow)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), R.style.ActionSheetDialogStyle);
            }
            loadingDialog.show();
        } else if (TextUtils.equals("hidden", typeShow)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * 线程消息发送
     */
    public void sendMessage(int types) {
        // The type travels in msg.what; handerType only keeps the last value sent.
        handerType = types;
        Message msg = new Message();
        msg.what = types;
        handler.sendMessage(msg);
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * 获取Context，依次取mActivity、getActivity()、Application的Context
     */
    public Context getmContext() {
        // This falls back to the application context when detached. That context cannot host
        // dialogs.
        if (mActivity != null) {
            return mActivity;
        } else if (getActivity() != null) {
            return getActivity();
        } else {
            return MyApplication.getInstance().getContext();
        }
    }

    /**
     * This can return null when mActivity was never set and the fragment is detached.
     */
    public Activity getmActivity() {
        if (mActivity != null) {
            return mActivity;
        } else {
            return getActivity();
        }
    }
}
