package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * EventBus event carrying a type (2: the shop application was submitted).
 */
public class EventBeanType implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * There is no no-argument constructor, so every event carries an explicit type.
     */
    public EventBeanType(int type) {
        this.type = type;
    }
}
