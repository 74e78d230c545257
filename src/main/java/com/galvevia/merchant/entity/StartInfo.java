/*
 * Bundles three values, a CheckVersion upgrade record, an is_show int and a UserAuthBean, and each
 * accessor only stores or returns its field.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class StartInfo  implements Serializable {

	private CheckVersion upgrade;
	private int is_show;
	private UserAuthBean user_auth;

	public CheckVersion getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(CheckVersion upgrade) {
		this.upgrade = upgrade;
	}

	public int getIs_show() {
		return is_show;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public UserAuthBean getUser_auth() {
		return user_auth;
	}

	public void setUser_auth(UserAuthBean user_auth) {
		this.user_auth = user_auth;
	}
}
