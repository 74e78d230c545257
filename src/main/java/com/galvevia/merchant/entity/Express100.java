package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A courier guess of kuaidi100's autonumber service.
 */
public class Express100 implements Serializable {
    /**
     * Only the service's guess for a tracking number, not a confirmed courier.
     */
    private String comCode;

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }
}
