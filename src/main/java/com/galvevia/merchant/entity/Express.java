/*
 * Serializable holder for one courier company: its id, name and code, plus the index letter that
 * groups it in the list.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A courier company (Order/get_express); sortLetters is the letter it is listed under.
 */
public class Express implements Serializable {
    private int id;
    private String e_name;
    private String e_code;
    /**
     * Not derived here from e_name; it stays null until something calls setSortLetters.
     */
    private String sortLetters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public String getE_code() {
        return e_code;
    }

    public void setE_code(String e_code) {
        this.e_code = e_code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
