/*
 * Answers the account, coupon, order and review endpoints by changing the in-memory maps ShopData
 * loaded from seed.json, so registrations, orders and reviews last only while the process runs.
 * Logins hand out random tokens that never expire, and each handler that needs a user matches that
 * token against the id the request names. No handler here takes payment or marks an order paid or
 * signed: cancelOrder is the only one that moves a product order out of init.
 */
package com.hr.server;

import java.util.*;

/**
 * Test stand-in for the shop's server, part 3: accounts, favourites, coupons, orders and reviews.
 * Each method answers the endpoint of its name, in the shape its caller in the app reads.
 */
@SuppressWarnings("unchecked")
abstract class Accounts extends Catalog {
	static final Object NOT_LOGGED_IN = m("head", head(1, "请先登录"));

	/** GET account (register), POST account (forgotten password), POST mobile + type (change password). */
	Object sendCaptcha(Req r) {
		boolean change = r.p.containsKey("mobile"), register = r.method.equals("GET");
		String phone = r.s(change ? "mobile" : "account"), error = null;
		boolean known = find(users, "account", phone) != null;
		if (!phone(phone)) error = "请输入正确的手机号";
		else if (register && known) error = "该手机号已注册";
		else if (!register && !known) error = "该手机号未注册";
		if (error != null) return change ? m("code", 400, "msg", error) : m("head", head(1, error));
		// The code is only stored, never texted to the phone as a real captcha service would, and
		// the same code is reused until register or updateAccountPwd removes it.
		if (!captchas.containsKey(phone)) captchas.put(phone, String.format("%06d", random.nextInt(1000000)));
		return change ? m("code", 200, "msg", "验证码已发送") : m("head", head(0, "验证码已发送"));
	}

	Object register(Req r) {
		String phone = r.s("account"), pwd = r.s("password");
		String error = !phone(phone) ? "请输入正确的手机号" : find(users, "account", phone) != null ? "该手机号已注册"
				: pwd.length() < 6 ? "密码不能少于6位" : !r.s("vcode").equals(captchas.get(phone)) ? "验证码错误" : null;
		if (error != null) return m("head", head(1, error));
		captchas.remove(phone);
		Map<String, Object> u = m("id", serial++, "account", phone, "password", pwd, "nickname", "用户" + phone.substring(7),
				"trueName", "", "sex", "m", "birthday", "", "address", "", "signature", "", "avatar", "", "score", 0, "rank", "R1",
				"favorites", new ArrayList<Object>(), "coupons", new ArrayList<Object>());
		users.add(u);
		return m("head", head(0, "注册成功"), "accessToken", issueToken(r, u), "account", m("id", str(u.get("id"))));
	}

	Object login(Req r) {
		Map<String, Object> u = find(users, "account", r.s("account"));
		if (u == null || !u.get("password").equals(r.s("password"))) return m("head", head(1, "账号或密码错误"));
		return m("head", head(0, "登录成功"), "accessToken", issueToken(r, u), "account", m("id", str(u.get("id"))));
	}

	/** account + pwd + authcode (forgotten password), or mobile + password + oldpassword + authcode; the code is the one sent to that phone. */
	Object updateAccountPwd(Req r) {
		boolean forgot = r.p.containsKey("pwd");
		String phone = r.s(forgot ? "account" : "mobile"), pwd = r.s(forgot ? "pwd" : "password");
		Map<String, Object> u = find(users, "account", phone);
		String error = u == null ? "该手机号未注册" : pwd.length() < 6 ? "密码不能少于6位"
				: !forgot && !u.get("password").equals(r.s("oldpassword")) ? "原密码错误" : !r.s("authcode").equals(captchas.get(phone)) ? "验证码错误" : null;
		if (error != null) return m("code", 400, "msg", error, "head", head(1, error));
		captchas.remove(phone);
		u.put("password", pwd);
		// A password change drops every token that points at this user map, so the user is logged
		// out everywhere.
		tokens.values().removeAll(Collections.singleton(u));
		return m("code", 200, "msg", "修改成功", "head", head(0, "修改成功"));
	}

	/** GET id + accessToken: the profile; POST userid: the delivery address. Errors go as HTTP 401 (callers read no error). */
	Object getAccountInfo(Req r) {
		boolean address = r.method.equals("POST") && r.p.containsKey("userid");
		Map<String, Object> u = address ? find(users, "id", r.s("userid")) : user(r, "id");
		if (u == null) {
			r.status = 401;
			return NOT_LOGGED_IN;
		}
		if (address) return m("userAddress", address(u));
		Map<String, Object> a = m("id", str(u.get("id")), "avatar", url(u.get("avatar")));
		for (String k : new String[] { "nickname", "score", "signature", "rank", "trueName", "sex", "birthday", "address" }) a.put(k, u.get(k));
		return m("account", a);
	}

	Object updateAccountInfo(Req r) {
		Map<String, Object> u = user(r, "id");
		if (u == null) return NOT_LOGGED_IN;
		if (r.p.containsKey("nickName")) u.put("nickname", r.s("nickName"));
		for (String k : new String[] { "sex", "address", "signature", "trueName", "birthday" }) if (r.p.containsKey(k)) u.put(k, r.s(k));
		return m("head", head(0, "更新成功"));
	}

	Object countFavoriteCompany(Req r) {
		Map<String, Object> u = user(r, "uid");
		return u == null ? NOT_LOGGED_IN : m("count", userList(u, "favorites").size());
	}

	Object addFavoriteCompany(Req r) {
		return favorite(r, true);
	}

	Object removeFavoriteCompany(Req r) {
		return favorite(r, false);
	}

	Object favorite(Req r, boolean add) {
		Map<String, Object> u = user(r, "uid"), c = find(companies, "id", r.s("companyID"));
		if (u == null || c == null) return u == null ? NOT_LOGGED_IN : m("head", head(1, "商家不存在"));
		List<Object> f = userList(u, "favorites");
		f.remove(c.get("id"));
		if (add) f.add(c.get("id"));
		return m("head", head(0, add ? "收藏成功" : "已取消收藏"));
	}

	Object favoriteCompanyList(Req r) {
		Map<String, Object> u = user(r, "uid");
		List<Object> out = new ArrayList<>();
		if (u != null) for (Object id : userList(u, "favorites")) out.add(shop(find(companies, "id", id), r, u));
		return m("head", u == null ? head(1, "请先登录") : head(0, ""), "companys", page(out, r.i("pageNo", 0), r.i("pageSize", 10)));
	}

	Object discountList(Req r) {
		Map<String, Object> u = user(r, "uid");
		List<Object> out = new ArrayList<>();
		if (u != null) for (Object held : userList(u, "coupons")) out.add(coupon((Map<String, Object>) held));
		return m("head", u == null ? head(1, "请先登录") : head(0, ""), "discounts", page(out, r.i("pageNo", 0), r.i("pageSize", 100)));
	}

	/** The user's unused, unexpired coupons whose threshold the amount meets, largest discount first. */
	List<Map<String, Object>> usable(Map<String, Object> u, double amount) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object held : userList(u, "coupons")) {
			Map<String, Object> c = coupon((Map<String, Object>) held);
			if (c.get("status").equals("0") && num(c.get("minprice")) <= amount) out.add(c);
		}
		out.sort(Comparator.comparingInt(c -> -num(c.get("discount"))));
		return out;
	}

	Object getUseableDiscountList(Req r) {
		Map<String, Object> u = user(r, "uid");
		return m("head", u == null ? head(1, "请先登录") : head(0, ""),
				"discounts", u == null ? new ArrayList<Object>() : usable(u, dbl(r.s("orderAmount"))));
	}

	/** MyCardActivity shows the tip (and reloads the list) only for result 1, so a refusal goes as 1 too. */
	Object receiveDiscount(Req r) {
		Map<String, Object> u = user(r, "uid"), t = find(coupons, "code", r.p.get("code"));
		String error = u == null ? "请先登录" : t == null ? "优惠码无效" : expired(t) ? "优惠码已过期"
				: find((List<Map<String, Object>>) u.get("coupons"), "code", t.get("code")) != null ? "您已领取过该优惠码" : null;
		if (error != null) return m("head", head(1, error));
		userList(u, "coupons").add(m("id", str(serial++), "code", t.get("code"), "status", "0",
				"collectDate", date("yyyy-MM-dd", System.currentTimeMillis())));
		return m("head", head(1, "领取成功"));
	}

	/** OrderActivity's form (an unpaid order, the coupon used up), or the cart's form with orderData. */
	Object saveOrder(Req r) {
		if (r.p.containsKey("orderData")) return cartOrder(r.p.get("orderData"));
		Map<String, Object> u = user(r, "uid"), p = find(products, "id", r.s("productId"));
		int n = r.i("productCount", 0);
		if (u == null) return NOT_LOGGED_IN;
		double price = dbl(p == null ? null : p.get("R2".equals(u.get("rank")) && "y".equals(p.get("isVipProduct")) ? "vipPrice" : "nowPrice"));
		Map<String, Object> coupon = null;
		for (Map<String, Object> c : usable(u, price * n)) if (c.get("id").equals(r.s("accountDiscountId"))) coupon = c;
		String error = p == null || p.get("id").equals(seed.get("vipCard")) ? "商品不存在" : n < 1 ? "购买数量有误"
				: num(p.get("stock")) < n ? "库存不足" : r.s("appointment").isEmpty() ? "请选择预约时间"
				: coupon == null && !r.s("accountDiscountId").isEmpty() ? "优惠券不可用" : null;
		if (error != null) return m("head", head(1, error));
		return newOrder(u, p, n, price, coupon, r.s("appointment"));
	}

	Object joinDalnerio(Req r) {
		Map<String, Object> u = user(r, "uid"), card = find(products, "id", seed.get("vipCard"));
		if (u == null) return NOT_LOGGED_IN;
		if ("R0".equals(u.get("rank"))) return m("head", head(1, "您已经是会员了"));
		return newOrder(u, card, 1, dbl(card.get("nowPrice")), null, "");
	}

	Map<String, Object> newOrder(Map<String, Object> u, Map<String, Object> p, int n, double price, Map<String, Object> coupon, String day) {
		String id = str(serial++);
		orders.add(m("orderId", id, "uid", u.get("id"), "productId", p.get("id"), "number", n, "price", price, "status", "init",
				"closedComment", "n", "discount", coupon == null ? "0" : str(coupon.get("discount")), "coupon", coupon == null ? "" : coupon.get("id"),
				"couponCode", "", "createdate", date("yyyy-MM-dd HH:mm", System.currentTimeMillis()), "remark", day));
		if (coupon != null) find((List<Map<String, Object>>) u.get("coupons"), "id", coupon.get("id")).put("status", "1");
		stock(p, -n);
		return m("head", head(0, "下单成功"), "order", m("orderId", id, "orderpayId", "P" + id, "orderCode", "E" + id));
	}

	void stock(Map<String, Object> p, int change) {
		p.put("stock", num(p.get("stock")) + change);
		p.put("sellcount", num(p.get("sellcount")) - change);
	}

	/** saveOrder with orderData {"userid","data":[{"productid","number"}],"paymentmethod",...}: a delivery order. */
	Object cartOrder(String data) {
		Map<String, Object> o;
		try {
			o = JSON.readValue(data, Map.class);
		} catch (Exception e) {
			return m("code", 1, "msg", "订单数据有误");
		}
		Map<String, Object> u = find(users, "id", o.get("userid"));
		List<Map<String, Object>> items = (List<Map<String, Object>>) o.get("data");
		if (u == null) return m("code", -4, "msg", "账户信息不存在");
		if (items == null || items.isEmpty()) return m("code", 1, "msg", "购物车是空的");
		for (Map<String, Object> it : items) {
			Map<String, Object> p = find(products, "id", it.get("productid"));
			if (p == null || num(it.get("number")) < 1 || num(p.get("stock")) < num(it.get("number"))) return m("code", -5, "msg", "订单中存在库存不足的商品");
		}
		for (Map<String, Object> it : items) stock(find(products, "id", it.get("productid")), -num(it.get("number")));
		String code = "D" + serial++;
		Map<String, Object> d = m("ordercode", code, "userid", u.get("id"), "paymentmethod", num(o.get("paymentmethod")), "status", 1,
				"items", items, "limit", 0, "createtime", System.currentTimeMillis());
		setAddress(d, u);
		deliveries.add(d);
		return m("code", 0, "msg", "下单成功", "ordercode", code);
	}

	/** The user's product order whose id (or code) came as orderid. */
	Map<String, Object> myOrder(Req r) {
		Map<String, Object> u = user(r, "uid");
		for (Map<String, Object> o : orders)
			if (u != null && str(o.get("uid")).equals(str(u.get("id"))) && (r.s("orderid").equals(o.get("orderId")) || r.s("orderid").equals("E" + o.get("orderId"))))
				return o;
		return null;
	}

	Object getProductInfo(Req r) {
		Map<String, Object> o = myOrder(r);
		return o == null ? m("head", head(1, "订单不存在"), "orders", null) : m("head", head(0, ""), "orders", order(o));
	}

	Object orderList(Req r) {
		Map<String, Object> u = user(r, "uid");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> o : orders) if (u != null && str(o.get("uid")).equals(str(u.get("id")))) out.add(0, order(o));
		return m("head", u == null ? head(1, "请先登录") : head(0, ""), "orders", page(out, r.i("pageNo", 0), r.i("pageSize", 10)));
	}

	Object cancelOrder(Req r) {
		Map<String, Object> o = myOrder(r);
		if (o == null || !"init".equals(o.get("status"))) return m("head", head(1, o == null ? "订单不存在" : "该订单不能取消"));
		o.put("status", "cancel");
		Map<String, Object> u = find(users, "id", o.get("uid")), held = find((List<Map<String, Object>>) u.get("coupons"), "id", o.get("coupon"));
		if (held != null) held.put("status", "0");
		stock(find(products, "id", o.get("productId")), num(o.get("number")));
		return m("head", head(0, "取消成功"));
	}

	/** Hands the unpaid order to the pay screen; nothing here marks it paid. */
	Object toPay(Req r) {
		Map<String, Object> o = myOrder(r);
		if (o == null || !"init".equals(o.get("status"))) return m("head", head(1, o == null ? "订单不存在" : "该订单无需支付"));
		return m("head", head(0, ""), "order", m("orderId", o.get("orderId"), "orderpayId", "P" + o.get("orderId")));
	}

	/** The order under review: a product order (orderId) as a one-line Order, or a delivered cart order (ordercode). */
	Object order_orderInfo(Req r) {
		Map<String, Object> u = user(r, "uid"), o = myOrder(r);
		if (u == null) return NOT_LOGGED_IN;
		if (o != null) {
			Map<String, Object> e = order(o);
			return m("orderInfo", m("ordercode", e.get("orderCode"), "orderprice", e.get("orderAmount"),
					"orderDetail", Arrays.asList(m("productname", e.get("productName"), "number", e.get("number"), "price", e.get("price")))));
		}
		for (Map<String, Object> d : deliveries)
			if (r.s("orderid").equals(d.get("ordercode")) && str(u.get("id")).equals(str(d.get("userid")))) return m("orderInfo", delivery(d));
		return m("head", head(1, "订单不存在"));
	}

	/** Reviews a consumed product order (orderId) or a delivered cart order (ordercode). */
	Object doComment(Req r) {
		Map<String, Object> u = user(r, "uid"), o = myOrder(r), d = null;
		if (u == null) return NOT_LOGGED_IN;
		for (Map<String, Object> e : deliveries)
			if (r.s("orderid").equals(e.get("ordercode")) && str(u.get("id")).equals(str(e.get("userid")))) d = e;
		int star = r.i("star", 0);
		// A cart order takes reviews only at status 4 plus its paymentmethod, and a review moves
		// it one step on, to the closed state that deliveries counts as history.
		boolean open = o != null ? "sign".equals(o.get("status")) && "n".equals(o.get("closedComment"))
				: d != null && num(d.get("status")) == 4 + num(d.get("paymentmethod"));
		String error = !open ? "该订单不能评价" : r.s("content").isEmpty() ? "评价内容不能为空" : star < 1 || star > 5 ? "请选择评分" : null;
		if (error != null) return m("head", head(1, error));
		List<Object> ids = new ArrayList<>();
		if (o != null) ids.add(o.get("productId"));
		else for (Map<String, Object> it : (List<Map<String, Object>>) d.get("items")) ids.add(str(it.get("productid")));
		for (Object id : ids)
			comments.add(m("product", id, "company", str(company(find(products, "id", id)).get("id")), "nickName", u.get("nickname"),
					"star", str(star), "content", r.s("content"), "commentTime", date("yyyy-MM-dd HH:mm", System.currentTimeMillis()),
					"reply", "", "avatar", url(u.get("avatar"))));
		if (o != null) o.put("closedComment", "y");
		else d.put("status", num(d.get("status")) + 1);
		return m("head", head(0, "评价成功"));
	}

	Object order_saveUserAddress(Req r) {
		Map<String, Object> u = find(users, "id", r.s("userid"));
		if (u == null || r.s("receivename").isEmpty() || r.s("address").isEmpty() || !phone(r.s("mobile")))
			return m("code", 1, "msg", u == null ? "账户信息不存在" : "请填写正确信息");
		u.put("userAddress", m("receivename", r.s("receivename"), "mobile", r.s("mobile"), "address", r.s("address"), "areaname", r.s("areaname"),
				"areaname2", r.s("areaname2"), "distid1", r.i("distid1", 0), "distid2", r.i("distid2", 0)));
		return m("code", 0, "msg", "保存成功");
	}

	Object order_timingDistribution(Req r) {
		return deliveries(r, false);
	}

	Object order_historyOrder(Req r) {
		return deliveries(r, true);
	}

	/** Cash on delivery ends at 5 (done) and 6 (closed), online payment at 6 and 7; newest first, pages from 1. */
	Object deliveries(Req r, boolean history) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> d : deliveries)
			if (r.s("userid").equals(str(d.get("userid"))) && num(d.get("status")) >= 5 + num(d.get("paymentmethod")) == history) out.add(0, delivery(d));
		return m("orderlist", page(out, r.i("pageNo", 1) - 1, r.i("pageSize", 10)));
	}
}
