/*
 * Generic envelope in which the caller picks the payload type T, for example
 * BaseResponse<CustomerList> for a page of customers.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * The server's envelope {status, msg, data}; status 1 means success.
 */
public class BaseResponse<T> implements Serializable {
    /**
     * An int, so success is tested by comparing it with 1.
     */
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
