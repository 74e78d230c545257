/*
 * Base for support-library fragments that inflate their layout once and keep it: the first
 * onCreateView inflates getLayoutId(), binds ButterKnife fields, then runs initIntentData,
 * initView, initListener and initData; later calls detach the cached view from its old parent and
 * return it. Lazy loading through setUserVisibleHint and isCanLoadData reaches loadData only when
 * a subclass overrides isPrestrain to return false and sets isInit. onDetach clears the stored
 * context and the child fragment manager field by reflection.
 */
package com.galvevia.merchant.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.util.LogUtil;

import java.lang.reflect.Field;

public abstract class FragmentSociax extends Fragment {
    protected int PAGE_SIZE = 10;
    protected LoadingDialog smallDialog;
    protected View view;
    protected Activity mActivity;
    protected Context context;
    protected LayoutInflater inflater;
    protected boolean isInit = false;
    /**
     * Both flags are reset whenever the view or the fragment is destroyed.
     */
    protected boolean mHasLoadedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            // No parent is passed, so the XML root's layout params are dropped; the view lives in
            // the field across view recreation.
            view = inflater.inflate(getLayoutId(), null);
            // Bound only on the first inflate; later calls return the same view, so the bound
            // fields stay valid.
            ButterKnife.bind(this, view);
            try {
                initIntentData();
            } catch (Exception e) {
                e.printStackTrace();
                // Setup continues with initView and the other hooks even after this failure.
                finishByErr("intentData excetion:" + e.getMessage());
            }
            initView();
            initListener();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            // Needed because a view that still has a parent can't be added to a new container.
            if (parent != null) parent.removeView(view);
        }

        return view;
    }

    protected boolean isPrestrain() {
        return true;
    }

    protected void loadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change re-checks the lazy-load conditions; isInit guards the calls that
        // arrive before the view exists.
        isCanLoadData();
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    protected void isCanLoadData() {
        if (!isPrestrain()) {//isPrestrain默认就是true所以不会执行下面
            if (!isInit) {
                return;
            }
            // 可见，并且没有加载过
            if (getUserVisibleHint() && !mHasLoadedOnce) {
                loadData();
            }
        }
    }


    public abstract void initView();

    public abstract void initListener();

    public abstract void initIntentData();

    public abstract void initData();

    public abstract int getLayoutId();

    public int getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    public void setPAGE_SIZE(int pAGE_SIZE) {
        PAGE_SIZE = pAGE_SIZE;
    }

    public boolean isHasLoadedOnce() {
        return mHasLoadedOnce;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHasLoadedOnce = false;
        isInit = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHasLoadedOnce = false;
        isInit = false;
        // Dismisses the dialog only when a subclass has created it and it is showing.
        if (null != smallDialog && smallDialog.isShowing())
            smallDialog.dismiss();
    }

    protected void finishByErr(String error) {
        LogUtil.print(error);
        onStop();
    }

    protected View findViewById(int resid) {
        // Searches only the cached view; calling this before the first onCreateView throws
        // NullPointerException.
        return view.findViewById(resid);
    }

    @Override
    public void onAttach(android.app.Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            context = null;
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
