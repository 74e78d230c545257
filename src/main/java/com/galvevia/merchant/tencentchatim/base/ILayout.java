package com.galvevia.merchant.tencentchatim.base;

import com.galvevia.merchant.tencentchatim.component.TitleBarLayout;

/**
 * 组件父布局抽象接口
 */
public interface ILayout {

    /**
     * 设置组件父布局
     * @param layout
     */
    void setParentLayout(Object layout);

    /**
     * 获取顶部标题栏
     * @return 顶部标题栏
     */
    TitleBarLayout getTitleBar();

}
