package com.galvevia.merchant.adapter.purchase;

import java.io.Serializable;

/**
 * Base of the rows of the multi-type purchase lists: the type picks the view holder that binds the
 * row.
 */
public class ComeOrderType implements Serializable {

    /**
     * 0 until setType is called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
