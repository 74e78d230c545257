/*
 * Describes one bank card linked to a user: card and user ids, the holder's registration name, ID,
 * number and mobile, when it was added, and the bank. The bank appears twice, as flat name, logo
 * and colour strings and as a nested Bank_info object. Every accessor only reads or writes its own
 * field, so nothing keeps the flat bank fields in step with the nested ones.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class ModelBankCard implements Serializable {

	/**
	 * Nested bank record whose bank_id and bank_name repeat the card's own bank_id and bank_name;
	 * setting one copy leaves the other unchanged, so a caller reading both may see different
	 * values.
	 */
	private Bank_info bank_info;
	private int card_id;
	private int user_id;
	private String card_type;
	private int bank_id;
	private String card_reg_name;
	private String card_reg_ID;
	private String card_number;
	private String card_reg_mobile;
	private int add_time;
	private String bank_name;
	private String bank_log;
	private String bank_color;

	public Bank_info getBank_info() {
		return bank_info;
	}

	public void setBank_info(Bank_info bank_info) {
		this.bank_info = bank_info;
	}

	public int getCard_id() {
		return card_id;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public int getBank_id() {
		return bank_id;
	}

	public void setBank_id(int bank_id) {
		this.bank_id = bank_id;
	}

	public String getCard_reg_name() {
		return card_reg_name;
	}

	public void setCard_reg_name(String card_reg_name) {
		this.card_reg_name = card_reg_name;
	}

	public String getCard_reg_ID() {
		return card_reg_ID;
	}

	public void setCard_reg_ID(String card_reg_ID) {
		this.card_reg_ID = card_reg_ID;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getCard_reg_mobile() {
		return card_reg_mobile;
	}

	public void setCard_reg_mobile(String card_reg_mobile) {
		this.card_reg_mobile = card_reg_mobile;
	}

	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_log() {
		return bank_log;
	}

	public void setBank_log(String bank_log) {
		this.bank_log = bank_log;
	}

	public String getBank_color() {
		return bank_color;
	}

	public void setBank_color(String bank_color) {
		this.bank_color = bank_color;
	}

	/**
	 * An inner (non-static) class: each Bank_info holds a hidden reference to an enclosing
	 * ModelBankCard and can only be created through one. Java serialization writes that enclosing
	 * card along with it.
	 */
	public class Bank_info implements Serializable {

		private int bank_id;
		private String bank_name;
		private String bg_color;
		private String bank_icon;

		public int getBank_id() {
			return bank_id;
		}

		public void setBank_id(int bank_id) {
			this.bank_id = bank_id;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}

		public String getBg_color() {
			return bg_color;
		}

		public void setBg_color(String bg_color) {
			this.bg_color = bg_color;
		}

		public String getBank_icon() {
			return bank_icon;
		}

		public void setBank_icon(String bank_icon) {
			this.bank_icon = bank_icon;
		}
	}
}
