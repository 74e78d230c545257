/*
 * Holds one permission group: its store_auth_id and name, its child permissions, and a separate
 * list of the children marked as checked. Identity in equals and hashCode rests only on
 * store_auth_id. A List.contains or HashSet check therefore treats two groups with the same id as
 * one, whatever their names or lists hold.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelJobPermission implements Serializable {
	private int store_auth_id;
	public int getStore_auth_id() {
		return store_auth_id;
	}
	public void setStore_auth_id(int store_auth_id) {
		this.store_auth_id = store_auth_id;
	}
	private String auth_name;
	private List<ModelChildPermission> child;
	/**
	 * Starts as an empty list, unlike child, which stays null until setChild is called.
	 */
	private List<ModelChildPermission> checkedList = new ArrayList<>();
	public String getAuth_name() {
		return auth_name;
	}
	public void setAuth_name(String auth_name) {
		this.auth_name = auth_name;
	}
	public List<ModelChildPermission> getChild() {
		return child;
	}
	public void setChild(List<ModelChildPermission> child) {
		this.child = child;
	}
	public List<ModelChildPermission> getCheckedList() {
		return checkedList;
	}
	public void setCheckedList(List<ModelChildPermission> checkedList) {
		this.checkedList = checkedList;
	}
	/**
	 * Two groups are equal when store_auth_id matches, and hashCode follows it. A null or
	 * non-ModelJobPermission argument throws instead of returning false.
	 */
	@Override
	public boolean equals(Object o) {
		ModelJobPermission isModelGood = (ModelJobPermission) o;
		if (isModelGood.getStore_auth_id() == store_auth_id) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return store_auth_id;
	}
}
