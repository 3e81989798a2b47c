/*
 * Maps numeric order states to labels and to prompts, one pair of tables per payment mode, filled
 * once at class load.
 */
package com.hr.e_business.utils;

import java.util.HashMap;
import java.util.Map;

// 订单状态
public class Constants {

	// 货到付款
	public static Map<Integer, String> cashOnDelivery_State = new HashMap<Integer, String>();
	public static Map<Integer, String> cashOnDelivery_State_Message = new HashMap<Integer, String>();
	// 在线支付
	public static Map<Integer, String> onLinePayment_State = new HashMap<Integer, String>();
	public static Map<Integer, String> onLinePayment_State_Message = new HashMap<Integer, String>();

	static {
		cashOnDelivery_State.put(1, "待抢单");
		cashOnDelivery_State.put(2, "已抢单");
		cashOnDelivery_State.put(3, "配送中");
		cashOnDelivery_State.put(4, "已送达");
		cashOnDelivery_State.put(5, "已完成");
		cashOnDelivery_State.put(6, "已关闭");
		// Prompts exist only for some states, so get returns null for the rest, such as cash code
		// 2 or 3.
		cashOnDelivery_State_Message.put(1, "等待配送员抢单");
		cashOnDelivery_State_Message.put(4, "请评价本次服务");
		cashOnDelivery_State_Message.put(5, "订单已完成");
		cashOnDelivery_State_Message.put(6, "订单已关闭");

		// Online payment adds state 1 for awaiting payment, so each shared state sits one code
		// higher than in the cash flow; e.g. delivering is 3 there and 4 here.
		onLinePayment_State.put(1, "待付款");
		onLinePayment_State.put(2, "待抢单");
		onLinePayment_State.put(3, "已抢单");
		onLinePayment_State.put(4, "配送中");
		onLinePayment_State.put(5, "已送达");
		onLinePayment_State.put(6, "已完成");
		onLinePayment_State.put(7, "已关闭");
		onLinePayment_State_Message.put(1, "请尽快付款");
		onLinePayment_State_Message.put(2, "等待配送员抢单");
		onLinePayment_State_Message.put(5, "请评价本次服务");
		onLinePayment_State_Message.put(6, "订单已完成");
		onLinePayment_State_Message.put(7, "订单已关闭");
	}
}
