package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * Permission node; pid links it to its parent permission.
 */
public class ModelChildPermission implements Serializable {

	private String auth_name;
	private String auth_key;
	private int pid;
	private int store_auth_id;

	public int getStore_auth_id() {
		return store_auth_id;
	}

	public void setStore_auth_id(int store_auth_id) {
		this.store_auth_id = store_auth_id;
	}

	public String getAuth_name() {
		return auth_name;
	}

	public void setAuth_name(String auth_name) {
		this.auth_name = auth_name;
	}

	public String getAuth_key() {
		return auth_key;
	}

	public void setAuth_key(String auth_key) {
		this.auth_key = auth_key;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * Equality depends on store_auth_id alone, so list contains and remove match permissions by
	 * that id, and hashCode follows it. A null or non-ModelChildPermission argument throws
	 * instead of returning false.
	 */
	@Override
	public boolean equals(Object obj) {
		ModelChildPermission data= (ModelChildPermission) obj;
		return data.getStore_auth_id()==store_auth_id;
	}

	@Override
	public int hashCode() {
		return store_auth_id;
	}
}
