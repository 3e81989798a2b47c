/*
 * Holds a list of MsgVo entries; the getter returns the stored list reference itself.
 */
package com.hr.e_business.bean;

import java.util.ArrayList;

public class MsgListBean {

	private ArrayList<MsgVo> msglist;

	public ArrayList<MsgVo> getMsglist() {
		return msglist;
	}

	public void setMsglist(ArrayList<MsgVo> msglist) {
		this.msglist = msglist;
	}
	
}
