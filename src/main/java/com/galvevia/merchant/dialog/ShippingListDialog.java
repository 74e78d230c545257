/*
 * Shows a dialog listing MyProducts rows in a vertical RecyclerView, with a close icon. The
 * product list comes only through the constructor and is handed to ShippingListAdapter once, in
 * onCreate, which Android runs on the first show(). After super.show(), the window is pinned to
 * the bottom of the screen at full width with content height.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ShippingListAdapter;
import com.galvevia.merchant.entity.MyProducts;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:发货清单 (采购管理)
 */
public class ShippingListDialog extends Dialog {
    private Activity activity;
    private ImageView img_close;
    private RecyclerView recyclerView;
    private ShippingListAdapter shippingListAdapter;
    /**
     * The empty ArrayList is always replaced by the constructor argument, so it holds only until
     * construction finishes.
     */
    private List<MyProducts> mlist = new ArrayList<>();

    public ShippingListDialog(Activity activity, int themeResId, List<MyProducts> list) {//theme是style文件
        super(activity, themeResId);
        this.activity = activity;
        this.mlist = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shipping_list);
        initView();
    }

    /**
     * Called once from onCreate. The adapter uses the item_shipping_list row layout, and the list
     * is stacked vertically by a LinearLayoutManager.
     */
    private void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        shippingListAdapter = new ShippingListAdapter(R.layout.item_shipping_list);
        recyclerView.setAdapter(shippingListAdapter);
        // Data is set after the adapter is attached, using the list reference passed to the
        // constructor.
        shippingListAdapter.setNewData(mlist);
    }

    @Override
    public void show() {
        super.show();
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
        // Unlike ProductCallDialog, this dialog is dismissed by a tap outside the window as well
        // as by the close icon.
        this.setCanceledOnTouchOutside(true);
    }
}
