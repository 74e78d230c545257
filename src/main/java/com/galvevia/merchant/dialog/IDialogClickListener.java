package com.galvevia.merchant.dialog;

/**
 * Button click callback; tag tells which button was clicked.
 */
public interface IDialogClickListener {
    /**
     * 按钮点击回调，tag 为被点击按钮的标识
     *
     * @param tag
     */
    public void setOnClickListener(String tag);
}
