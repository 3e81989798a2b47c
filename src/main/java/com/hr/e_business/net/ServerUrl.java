/*
 * Holds the server base addresses and the endpoint names that MyRestClient appends to BASE_URL.
 * Most names are relative paths ending in ".action"; others use an underscore style. The prepay
 * constant is the only absolute address, and MyRestClient passes it through unchanged. BASE_URL
 * and PAY_BASE_URL are public and not final, so other code can reassign them at run time.
 */
package com.hr.e_business.net;

public class ServerUrl {

	/** -------------------------- 服务器地址 --------------------------- **/

	public static String BASE_URL = "http://www.shop.example:8080/jeeshop/api/v1.0/";

	/**
	 * ---------------------------公共-通用服务---------------------------
	 */
	public static final String INIT = "init";
	/**
	 * Callers pass these names as the url to ClientHelper; MyRestClient then prefixes them with
	 * BASE_URL.
	 */
	public static final String INDEXIMGLIST = "indexImgList.action";
	/**
	 * ---------------------------用户服务---------------------------
	 */
	public static final String USER_REGCODE = "user_regCode";
	/**
	 * Holds the same value as SENDCAPTCHA, so both names reach the same endpoint.
	 */
	public static final String USER_SMSREG = "sendCaptcha.action";
	public static final String USER_REGUSER = "register.action";
	public static final String USER_SMSUPDATEPASS = "updateAccountPwd.action";
	public static final String USER_LOGIN = "login.action";
	public static final String USER_DISCOUNTLIST = "discountList.action";
	public static final String USER_GETUSEABLEDISCOUNTLIST = "getUseableDiscountList.action";
	public static final String USER_RECEIVEDISCOUNT = "receiveDiscount.action";
	/**
	 * ---------------------------商品-专区-订单 API---------------------------
	 */
	public static final String PRODUCT_PRODUCTLIST = "productList.action";
	/**
	 * Names in this underscore style carry no ".action" suffix, so the request path is BASE_URL
	 * plus the name exactly as written.
	 */
	public static final String PRODUCT_CATEGORYLIST = "product_categoryList";
	public static final String PRODUCT_CATEGORYPRODUCTLIST = "product_categoryProductList";
	public static final String PRODUCT_PRODUCTINFO = "product_productInfo";
	public static final String PRODUCT_RECOMMENDEDDAILY = "product_recommendedDaily";
	public static final String ORDER_GETPRODUCTINFO = "getProductInfo.action";
	/**
	 * Holds the same value as USER_SMSREG.
	 */
	public static final String SENDCAPTCHA = "sendCaptcha.action";
	public static final String JOINXINHAO = "joinDalnerio.action";
	public static final String XINHAOVIPINTRO = "dalnerioVipIntro.action";
	public static final String ORDER_SAVEORDER = "saveOrder.action";
	public static final String ORDER_TOPAY = "toPay.action";
	public static final String NEWS_NEWSDETAIL = "newsDetail.action";
	public static final String NEWS_NEWSLIST = "newsList.action";
	public static final String PRODUCT_PRODUCTDETAIL = "productDetail.action";
	public static final String PRODUCTCOMMENTLIST = "productCommentList.action";
	public static final String COMPANY_COMPANYLIST = "companyList.action";
	public static final String COMPANY_COMPANYDETAIL = "companyDetail.action";
	public static final String COMPANYCOMMENTLIST = "companyCommentList.action";
	/**
	 * The favorite calls use the same BASE_URL prefix as the other endpoints.
	 */
	public static final String FAVORITE_ADDFAVORITECOMPANY = "addFavoriteCompany.action";
	public static final String FAVORITE_REMOVEFAVORITECOMPANY = "removeFavoriteCompany.action";
	public static final String FAVORITE_FAVORITECOMPANYLIST = "favoriteCompanyList.action";
	public static final String FAVORITE_COUNTFAVORITECOMPANY = "countFavoriteCompany.action";
	public static final String MSG_GETMSGLIST = "msg_getmsglist";
	public static final String MSG_SHOWMSGINFO = "msg_showmsginfo";
	public static final String AREA_AREALIST = "area_areaList";
	public static final String COMM_ABOUT = "comm_about";
	
	/**
	 * Holds the same value as FAVORITE_FAVORITECOMPANYLIST; either constant reaches one endpoint.
	 */
	public static final String FAVORITECOMPANYLIST="favoriteCompanyList.action";
	
	/**
	 * Holds the same value as FAVORITE_COUNTFAVORITECOMPANY.
	 */
	public static final String COUNTFAVORITECOMPANY="countFavoriteCompany.action";
	
	public static final String ORDER_ORDERLIST = "orderList.action";
	/**
	 * Despite the ORDER_ prefix, this sends requests to the account info endpoint.
	 */
	public static final String ORDER_USERADDRESS = "getAccountInfo.action";
	
	/**
	 * Paired with ORDER_USERADDRESS: that constant reads the account info, and this one writes it
	 * back.
	 */
	public static final String UPDATEACCOUNTINFO = "updateAccountInfo.action";
		
	public static final String ORDER_CANCELORDER = "cancelOrder.action";
	public static final String PRODUCT_TOPICPRODUCTLIST = "product_topicProductList";
	
	/**
	 * Posts a comment about an order to the doComment endpoint.
	 */
	public static final String COMM_ORDER = "doComment.action";
	
	public static final String ORDER_HISTORYORDER = "order_historyOrder";
	public static final String ORDER_TIMINGDISTRIBUTION = "order_timingDistribution";
	public static final String ORDER_SAVEUSERADDRESS = "order_saveUserAddress";

	/**
	 * Not used by getAbsoluteUrl; it builds URLs only from BASE_URL.
	 */
	public static String PAY_BASE_URL = "http://www.shop.example:8080/";

	/**
	 * ---------------------------云端个性化定制---------------------------
	 */

	private static String PAYMENT_URL = "http://pay.payment.example/";

	public static final String ORDER_ORDERINFO = "order_orderInfo";

	
	/**
	 * Built from PAYMENT_URL when the class initializes, so it is absolute and does not depend on
	 * BASE_URL. getAbsoluteUrl matches this exact string to skip the prefix.
	 */
	public static final String PERSONALTAILOR_PREPAYPERSONALTAILOR = PAYMENT_URL
			+ "payment-service/payment/wxapppay/prepayEBusiness";
	


}
