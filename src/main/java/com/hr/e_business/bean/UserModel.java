/*
 * Mirrors a JSON response whose "account" object holds the user's profile; Jackson builds the
 * outer model and then the nested Account, skipping unknown keys at both levels.
 */
package com.hr.e_business.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModel {
	private Account account;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * Account is static because Jackson can only instantiate a nested class that needs no
	 * enclosing instance; the annotation is repeated here since ignoreUnknown on the outer class
	 * does not cover this type.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Account {
		private String id;
		private String nickname;
		/**
		 * Only score is a primitive, so a missing score reads as 0, whereas every other absent
		 * field, birthday and sex included, stays null.
		 */
		private int score;
		private String signature;
		private String avatar;
		private String rank;
		private String trueName;
		private String sex;
		private String birthday;
		private String address;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getTrueName() {
			return trueName;
		}

		public void setTrueName(String trueName) {
			this.trueName = trueName;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
