package com.galvevia.merchant.tencentchatim.base;

import android.view.View;
import android.widget.TextView;

/**
 * 通知布局
 */
public interface INoticeLayout {
    /**
     * 获取内容
     * @return
     */
    TextView getContent();

    /**
     * 获得额外内容
     * @return
     */
    TextView getContentExtra();

    /**
     * 设置通知的点击事件
     */
    void setOnNoticeClickListener(View.OnClickListener l);

    /**
     * 允许消息常显
     */
    void alwaysShow(boolean show);
}
