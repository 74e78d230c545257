/*
 * Shows a list of package shipment records in a bottom-anchored, full-width dialog. The caller
 * passes the records to the constructor; onCreate inflates the layout and initView binds them to
 * the adapter of a vertical RecyclerView, with an empty-state view prepared for when there are
 * none. show() then styles the window, so the list is in place before any layout changes are made.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.LogisticsInformationAdapter;
import com.galvevia.merchant.entity.MarketPackageShip;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInformationDialog extends Dialog {
    private ImageView img_close;
    private RecyclerView recyclerView;
    private LogisticsInformationAdapter logisticsInformationAdapter;
    private Activity activity;
    private List<MarketPackageShip> mlist = new ArrayList<>();
    /**
     * Keeps the caller's list reference rather than a copy, replacing the empty default list, so
     * the dialog shows the list's contents as they are when onCreate runs.
     */
    public LogisticsInformationDialog(Activity activity, int theme, List<MarketPackageShip> mlist) {
        super(activity, theme);
        this.activity = activity;
        this.mlist = mlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_logistics_information);
        initView();
    }
    /**
     * Runs once from onCreate, after setContentView, because every findViewById here depends on
     * the inflated dialog layout; the close icon dismisses the dialog.
     */
    private void initView(){
        img_close = findViewById(R.id.img_close);
        recyclerView = findViewById(R.id.goods_info_rv);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        logisticsInformationAdapter = new LogisticsInformationAdapter(R.layout.item_logistics_information);
        recyclerView.setAdapter(logisticsInformationAdapter);
        // Inflated with no parent, so the adapter owns its placement; the icon and text are
        // swapped for the no-logistics state before it is registered as the adapter's empty view.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = inflate.findViewById(R.id.img_empty);
        TextView tv_empty = inflate.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.mipmap.icon_no_logistics);
        tv_empty.setText("还没有物流信息哦〜");
        logisticsInformationAdapter.setEmptyView(inflate);
        logisticsInformationAdapter.setNewData(mlist);
    }
    /**
     * super.show() comes first because it creates the window; the overrides then pin the dialog to
     * the bottom at full width and wrap-content height, remove the decor padding so it reaches the
     * screen edges, and let a tap outside close it.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(true);
    }

}
