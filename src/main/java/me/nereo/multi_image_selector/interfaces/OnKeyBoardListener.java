/*
 * Declares a callback interface; implementers must provide both no-argument void methods.
 */
package me.nereo.multi_image_selector.interfaces;

public interface OnKeyBoardListener {
    void OnKeyBoardShow();
    void OnKeyBoardHide();
}
