/*
 * Describes one selectable function entry: a type string, an image resource id, a description, an
 * open flag and the click listener to call. The class only stores these values and hands them
 * back.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.interfaces.ListenerShareButtomFunOnClick;

import java.io.Serializable;

public class ModelShareFunMore implements Serializable {
    private String mType;
    private int mImageDrawbleId;
    private String mDesc;
    private boolean isOpen;
    /**
     * Part of this Serializable object's state, so Java serialization throws
     * NotSerializableException unless the assigned listener is itself Serializable.
     */
    private ListenerShareButtomFunOnClick mListenerShareButtomFunOnClick;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getImageDrawbleId() {
        return mImageDrawbleId;
    }

    public void setImageDrawbleId(int imageDrawbleId) {
        this.mImageDrawbleId = imageDrawbleId;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public ListenerShareButtomFunOnClick getListenerShareButtomFunOnClick() {
        return mListenerShareButtomFunOnClick;
    }

    public void setListenerShareButtomFunOnClick(ListenerShareButtomFunOnClick shareButtomFunOnClick) {
        this.mListenerShareButtomFunOnClick = shareButtomFunOnClick;
    }
}
