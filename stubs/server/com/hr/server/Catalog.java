/*
 * Answers the read-only catalogue endpoints from the seeded lists in memory, filtering with plain
 * loops and substring matches and paging by list index; the legacy endpoints count pages from 1,
 * the others from 0. The VIP card product is kept out of productList and the category lists and is
 * shown through dalnerioVipIntro.
 */
package com.hr.server;

import java.util.*;

/**
 * Test stand-in for the shop's server, part 2: the catalogue endpoints (products, banners, news,
 * companies, areas, comments, the legacy catalogue, messages, init and about). Each method answers
 * the endpoint of its name.
 */
@SuppressWarnings("unchecked")
abstract class Catalog extends ShopData {

	Object productList(Req r) {
		List<Object> out = new ArrayList<>();
		boolean city = find(list("areas"), "id", r.s("cityid")) != null;
		for (Map<String, Object> p : products) {
			Map<String, Object> c = company(p);
			if (p.get("id").equals(seed.get("vipCard")) || r.s("isVip").equals("y") && !"y".equals(p.get("isVipProduct"))
					|| !str(p.get("name")).contains(r.s("name"))
					|| !r.s("companyID").isEmpty() && !r.s("companyID").equals(str(p.get("companyID")))
					|| city && !r.s("cityid").equals(c.get("cityid"))) continue;
			out.add(product(p, r, false));
		}
		return m("products", page(out, r.i("pageNo", 0), r.i("pageSize", 10)));
	}

	Object indexImgList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> b : list("banners")) {
			Map<String, Object> v = new LinkedHashMap<>(b);
			v.put("picture", url(b.get("picture")));
			v.put("link", url(b.get("link")));
			out.add(v);
		}
		return m("indexImgs", out);
	}

	Object newsList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> n : news) out.add(m("title", n.get("title"), "picture", url(n.get("picture")), "content", n.get("content")));
		return m("news", page(out, r.i("pageNo", 0), r.i("pageSize", 10)));
	}

	Object companyList(final Req r) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> c : companies)
			if ((r.s("catalogID").isEmpty() || !r.s("name").isEmpty() || r.s("catalogID").equals(c.get("catalogID"))) && str(c.get("shopName")).contains(r.s("name")))
				found.add(c);
		found.sort(Comparator.comparingDouble(c -> km(r, c)));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : page(found, r.i("pageNo", 0), r.i("pageSize", 10))) out.add(shop(c, r, tokens.get(r.sid)));
		return m("head", head(0, ""), "companys", out);
	}

	Object area_areaList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : list("areas"))
			if (str(a.get("parentid")).equals(r.s("parentid")) && (r.s("level").isEmpty() || str(a.get("level")).equals(r.s("level")))) out.add(a);
		return m("areaList", out);
	}

	Object companyDetail(Req r) {
		Map<String, Object> c = find(companies, "id", r.s("id"));
		return c == null ? m("head", head(1, "商家不存在")) : m("head", head(0, ""), "companyDetail", shop(c, r, tokens.get(r.sid)));
	}

	Object companyCommentList(Req r) {
		return comments("company", r);
	}

	Object productCommentList(Req r) {
		return comments("product", r);
	}

	/** Comments on the company or product whose id comes as productId, newest first. */
	Object comments(String key, Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : comments) if (r.s("productId").equals(c.get(key))) out.add(0, comment(c));
		return m("head", head(0, ""), "comments", page(out, r.i("pageNo", 0), r.i("pageSize", 100)));
	}

	Object productDetail(Req r) {
		Map<String, Object> p = find(products, "id", r.s("id"));
		return p == null ? m("head", head(1, "商品不存在"), "product", null) : m("head", head(0, ""), "product", product(p, r, true));
	}

	Object dalnerioVipIntro(Req r) {
		return m("head", head(0, ""), "product", product(find(products, "id", seed.get("vipCard")), r, true));
	}

	Object comm_about(Req r) {
		Map<String, Object> a = (Map<String, Object>) seed.get("about");
		return m("showpic", url(a.get("showpic")), "infointro", a.get("infointro"));
	}

	Object init(Req r) {
		Map<String, Object> i = new LinkedHashMap<>((Map<String, Object>) seed.get("init"));
		Map<String, Object> u = tokens.get(r.s("token"));
		// resulteflag 2 tells the app its stored token no longer belongs to that userid, as
		// happens after a restart of this in-memory server clears every token.
		boolean loggedOut = !r.s("userid").isEmpty() && (u == null || !str(u.get("id")).equals(r.s("userid")));
		i.put("resulteflag", loggedOut ? "2" : "1");
		i.put("shareurl", url(i.get("shareurl")));
		return m("init", i);
	}

	Object product_categoryList(Req r) {
		List<Object> cats = new ArrayList<>(), topics = new ArrayList<>();
		for (Map<String, Object> c : list("categories"))
			cats.add(m("catid", c.get("id"), "categoryname", c.get("name"), "level", 1, "finalcat", 1, "ordernum", cats.size() + 1));
		for (Map<String, Object> t : list("topics"))
			if (topics.size() < 2) topics.add(m("id", t.get("id"), "title", t.get("title"), "distid1", r.i("distid1", 0),
					"distid2", r.i("distid2", 0), "ordernum", topics.size() + 1));
		return Arrays.asList(m("categoryList", cats), m("eTopicTop2List", topics));
	}

	Object product_recommendedDaily(Req r) {
		Map<String, Object> d = (Map<String, Object>) seed.get("recommend");
		return Arrays.asList(m("recommen", m("id", d.get("id"), "begintime", d.get("begintime"), "endtime", d.get("endtime"))),
				legacyList((List<Object>) d.get("products"), null, r));
	}

	Object product_topicProductList(Req r) {
		Map<String, Object> t = find(list("topics"), "id", r.s("topicid"));
		return legacyList(t == null ? new ArrayList<Object>() : (List<Object>) t.get("products"), null, r);
	}

	Object product_categoryProductList(Req r) {
		return legacyList(null, r.s("categoryid"), r);
	}

	/** {"productlist":[...]} of the given products, or of the category's; pages count from 1. */
	Map<String, Object> legacyList(List<Object> ids, String category, Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : products)
			if (ids != null ? ids.contains(p.get("id")) : category.equals(company(p).get("catalogID")) && !p.get("id").equals(seed.get("vipCard")))
				out.add(legacy(p));
		return m("productlist", page(out, r.i("pageNo", 1) - 1, r.i("pageSize", 10)));
	}

	Object msg_getmsglist(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : messages)
			if (r.s("userid").equals(str(g.get("userid"))))
				out.add(m("id", g.get("id"), "name", g.get("name"), "createtime", date("yyyy-MM-dd HH:mm", 1000L * num(g.get("createtime")))));
		return m("msglist", page(out, r.i("pageNo", 1) - 1, r.i("pageSize", 10)));
	}

	Object msg_showmsginfo(Req r) {
		Map<String, Object> g = find(messages, "id", r.s("infoid"));
		return g == null ? m("name", "消息不存在", "intro", "", "createtime", 0)
				: m("name", g.get("name"), "intro", g.get("intro"), "createtime", g.get("createtime"));
	}
}
