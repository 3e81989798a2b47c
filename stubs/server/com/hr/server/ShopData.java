/*
 * Holds the whole state of the shop server in memory, read once from the seed.json resource at
 * construction, with no database behind it. The lists are the seed's own objects, so a handler
 * that changes them changes what later requests see, and nothing survives a restart. Req merges
 * query and form fields, user and issueToken tie a request to an account through the tokens map,
 * and the view methods turn stored maps into the JSON shapes the app reads.
 */
package com.hr.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Test stand-in for the shop's server, part 1: the state it keeps in memory (seeded from seed.json
 * beside it) and the JSON views of its entities that the app's beans read.
 */
@SuppressWarnings("unchecked")
abstract class ShopData {
	static final String ROOT = "/jeeshop/api/v1.0/";
	static final ObjectMapper JSON = new ObjectMapper();
	static final String[] ADDRESS = { "areaname", "areaname2", "receivename", "mobile", "address" };
	final Map<String, Object> seed;
	final List<Map<String, Object>> companies, products, comments, news, coupons, users, orders, deliveries, messages;
	final Map<String, Map<String, Object>> tokens = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>();
	final long started = System.currentTimeMillis();
	final Random random = new Random();
	/**
	 * Ids for new users, coupons and orders come from this counter, which starts again at 6000
	 * every run.
	 */
	int serial = 6000;
	String base = "";

	ShopData() {
		try {
			seed = JSON.readValue(ShopData.class.getResourceAsStream("seed.json"), Map.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		companies = list("companies");
		products = list("products");
		comments = list("comments");
		news = list("news");
		coupons = list("coupons");
		users = list("users");
		orders = list("orders");
		deliveries = list("deliveries");
		messages = list("messages");
		for (Map<String, Object> d : deliveries) setAddress(d, find(users, "id", d.get("userid")));
	}

	/**
	 * A request: GET query and POST form parameters together, and the session cookie. A handler sets
	 * status to an HTTP error where its caller would crash on any JSON error reply.
	 */
	static class Req {
		final String method;
		final Map<String, String> p = new HashMap<>();
		String sid, session;
		int status = 200;

		Req(String method, String query, String body, String cookie) {
			this.method = method;
			parse(query);
			parse(body);
			for (String c : (cookie == null ? "" : cookie).split(";\\s*"))
				if (c.startsWith("sid=")) sid = c.substring(4);
		}

		private void parse(String q) {
			if (q == null) return;
			for (String kv : q.split("&")) {
				int e = kv.indexOf('=');
				if (!kv.isEmpty()) p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
			}
		}

		private static String dec(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) seed.get(key);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> head(int result, String tip) {
		return m("result", result, "tip", tip);
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static double dbl(Object o) {
		try {
			return Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int num(Object o) {
		return (int) dbl(o);
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
		for (Map<String, Object> e : l) if (str(e.get(key)).equals(str(value))) return e;
		return null;
	}

	static <T> List<T> page(List<T> l, int no, int size) {
		int from = Math.max(0, no) * Math.max(1, size);
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + Math.max(1, size))));
	}

	static String date(String pattern, long t) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	static boolean phone(String s) {
		return s.matches("1\\d{10}");
	}

	String url(Object path) {
		String s = str(path);
		// Relative paths get base prepended; full http links pass unchanged.
		return s.isEmpty() || s.startsWith("http") ? s : base + s;
	}

	List<String> urls(Object paths) {
		List<String> l = new ArrayList<>();
		for (Object p : (List<Object>) paths) l.add(url(p));
		return l;
	}

	/** The user whose accessToken came with the request and whose id is in the parameter idKey. */
	Map<String, Object> user(Req r, String idKey) {
		Map<String, Object> u = tokens.get(r.s("accessToken"));
		return u != null && str(u.get("id")).equals(r.s(idKey)) ? u : null;
	}

	/** A new accessToken for the user, also set as the session cookie of the reply. */
	String issueToken(Req r, Map<String, Object> u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u);
		return r.session = t;
	}

	List<Object> userList(Map<String, Object> u, String key) {
		return (List<Object>) u.get(key);
	}

	Map<String, Object> company(Map<String, Object> product) {
		return find(companies, "id", product.get("companyID"));
	}

	double km(Req r, Map<String, Object> c) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(r.s("latitude"))), la2 = Math.toRadians(dbl(c.get("latitude")));
			double dlo = Math.toRadians(Double.parseDouble(r.s("longitude")) - dbl(c.get("longitude")));
			double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
			// Haversine great-circle distance on an Earth of 12742 km diameter; if the request
			// lacks latitude or longitude the parse throws, and -1 marks the distance unknown.
			return 12742 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	String distance(Req r, Map<String, Object> c) {
		double k = km(r, c);
		return k < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", k);
	}

	/** ShopEntity. */
	Map<String, Object> shop(Map<String, Object> c, Req r, Map<String, Object> u) {
		Map<String, Object> s = new LinkedHashMap<>(c);
		List<String> pics = urls(c.get("pictures"));
		s.put("pictures", pics);
		s.put("showPic", pics.isEmpty() ? "" : pics.get(0));
		s.put("logo", url(c.get("logo")));
		s.put("distance", distance(r, c));
		s.put("isFavorite", u != null && userList(u, "favorites").contains(c.get("id")) ? "y" : "n");
		s.put("vip", "n");
		for (Map<String, Object> p : products)
			if (c.get("id").equals(str(p.get("companyID"))) && "y".equals(p.get("isVipProduct"))) s.put("vip", "y");
		return s;
	}

	/** ProductsEntity, with its company when withCompany. */
	Map<String, Object> product(Map<String, Object> p, Req r, boolean withCompany) {
		Map<String, Object> v = new LinkedHashMap<>(p), c = company(p);
		List<String> images = urls(p.get("images"));
		v.put("images", images);
		v.put("picture", images.isEmpty() ? "" : images.get(0));
		v.put("catalogID", c.get("catalogID"));
		v.put("longitude", dbl(c.get("longitude")));
		v.put("latitude", dbl(c.get("latitude")));
		v.put("distance", distance(r, c));
		if (withCompany) v.put("company", shop(c, r, tokens.get(r.sid)));
		return v;
	}

	/** Productlist, the legacy catalogue's view of a product. */
	Map<String, Object> legacy(Map<String, Object> p) {
		double price = dbl(p.get("price")), now = dbl(p.get("nowPrice"));
		List<String> images = urls(p.get("images"));
		return m("productid", num(p.get("id")), "productname", p.get("name"), "productinfo", p.get("introduce"),
				"productdetail", p.get("useRule"), "showpic", images.isEmpty() ? "" : images.get(0), "price", price,
				"specialprice", now, "isspecial", now < price ? 1 : 0, "inventory", p.get("stock"), "sellnumber", p.get("sellcount"));
	}

	/** CommentsEntity (exact keys). */
	static Map<String, Object> comment(Map<String, Object> c) {
		return m("content", c.get("content"), "commentTime", c.get("commentTime"), "nickName", c.get("nickName"),
				"star", str(c.get("star")), "reply", str(c.get("reply")), "avatar", str(c.get("avatar")));
	}

	/** DiscountsEntity (exact keys) of a coupon the user holds; status 0 unused, 1 used, 2 expired. */
	Map<String, Object> coupon(Map<String, Object> held) {
		Map<String, Object> t = find(coupons, "code", held.get("code"));
		String status = "1".equals(held.get("status")) ? "1" : expired(t) ? "2" : "0";
		return m("id", held.get("id"), "picture", url(t.get("picture")), "useRule", t.get("useRule"), "status", status,
				"statusDes", status.equals("0") ? "未使用" : status.equals("1") ? "已使用" : "已过期",
				"discountName", t.get("discountName"), "minprice", t.get("minprice"), "maxprice", t.get("maxprice"),
				"discount", t.get("discount"), "endDate", t.get("endDate"), "collectDate", held.get("collectDate"));
	}

	static boolean expired(Map<String, Object> coupon) {
		return str(coupon.get("endDate")).compareTo(date("yyyy-MM-dd", System.currentTimeMillis())) < 0;
	}

	/** OrdersEntity (exact keys) of a product order. */
	Map<String, Object> order(Map<String, Object> o) {
		Map<String, Object> p = find(products, "id", o.get("productId"));
		double price = o.containsKey("price") ? dbl(o.get("price")) : dbl(p.get("nowPrice"));
		int n = num(o.get("number"));
		String status = str(o.get("status"));
		List<String> images = urls(p.get("images"));
		return m("orderId", o.get("orderId"), "orderCode", "E" + o.get("orderId"), "productName", p.get("name"),
				"picture", images.isEmpty() ? "" : images.get(0), "price", price, "number", n,
				"orderAmount", Math.max(0, Math.round((price * n - dbl(o.get("discount"))) * 100) / 100.0),
				"discount", str(o.get("discount")), "couponCode", str(o.get("couponCode")), "status", status,
				"paystatus", status.matches("pay|sign|refund") ? "y" : "n", "createdate", o.get("createdate"),
				"remark", str(o.get("remark")), "closedComment", str(o.get("closedComment")));
	}

	/** Order, the legacy delivery order. */
	Map<String, Object> delivery(Map<String, Object> d) {
		List<Object> lines = new ArrayList<>();
		double total = 0;
		for (Map<String, Object> it : (List<Map<String, Object>>) d.get("items")) {
			Map<String, Object> l = legacy(find(products, "id", it.get("productid")));
			double price = (Integer) l.get("isspecial") == 1 ? (Double) l.get("specialprice") : (Double) l.get("price");
			total += price * num(it.get("number"));
			lines.add(m("productname", l.get("productname"), "number", num(it.get("number")), "price", price));
		}
		long created = d.containsKey("createtime") ? ((Number) d.get("createtime")).longValue() : started;
		Map<String, Object> v = m("ordercode", d.get("ordercode"), "status", d.get("status"), "paymentmethod", d.get("paymentmethod"),
				"orderprice", Math.round(total * 100) / 100.0, "createtime", created, "confirmtime", created, "disttime", created,
				"timinglimittime", Math.max(0, num(d.get("limit")) - (System.currentTimeMillis() - started) / 1000),
				"distuserid", num(d.get("distuserid")), "distusername", str(d.get("distusername")), "distmobile", str(d.get("distmobile")),
				"orderDetail", lines);
		for (String k : ADDRESS) v.put(k, d.get(k));
		return v;
	}

	/** Gives a delivery order the user's current address. */
	void setAddress(Map<String, Object> delivery, Map<String, Object> u) {
		Map<String, Object> a = address(u);
		for (String k : ADDRESS) delivery.put(k, a.get(k));
	}

	/** UserAddress (exact keys): the saved one, else one made from the profile. */
	Map<String, Object> address(Map<String, Object> u) {
		Map<String, Object> a = (Map<String, Object>) u.get("userAddress");
		if (a == null) a = m("receivename", str(u.get("trueName")).isEmpty() ? u.get("nickname") : u.get("trueName"),
				"mobile", u.get("account"), "address", u.get("address"), "areaname", "", "areaname2", "");
		int id = num(u.get("id"));
		return m("useraddressid", id, "userid", id, "isdefault", 1, "cityid", num(a.get("distid1")), "provinceid", 0, "areaid", 0,
				"distid1", num(a.get("distid1")), "distid2", num(a.get("distid2")), "status", 1, "shopid", 1, "tenantid", 1,
				"receivename", str(a.get("receivename")), "mobile", str(a.get("mobile")), "address", str(a.get("address")),
				"areaname", str(a.get("areaname")), "areaname2", str(a.get("areaname2")), "zipcode", "");
	}
}
