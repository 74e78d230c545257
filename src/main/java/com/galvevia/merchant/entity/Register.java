/*
 * Serializable holder for the authorize reply, with accessors only. status and msg sit at the same
 * level as the credentials rather than in a nested object.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * The Oauth/authorize reply, flat: status, msg and the account's uid, token and secret.
 */
public class Register implements Serializable {
    /**
     * A raw int, and nothing here says which values mean success, so callers should check it
     * before reading uid or the tokens.
     */
    private int status;
    private String msg;
    private int uid;
    /**
     * oauth_token and oauth_token_secret are plain, non-transient Strings, so Java serialization
     * writes them out with the rest of the object.
     */
    private String oauth_token;
    private String oauth_token_secret;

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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public String getOauth_token_secret() {
        return oauth_token_secret;
    }

    public void setOauth_token_secret(String oauth_token_secret) {
        this.oauth_token_secret = oauth_token_secret;
    }
}
