/*
 * Holds the server endpoint addresses the app's HTTP code reads, each built by joining
 * URL_API_HOST with a path under the server's home module. Every member is a static final String
 * with no methods or mutable state, so callers only read the field they need. Paths are appended
 * exactly as written, including any leading slash, trailing slash or query string, and several
 * addresses appear under two names.
 */
package com.renrorio.app.Http;

import java.io.Serializable;

public class URLs implements Serializable {

    /**
     * The fixed serialVersionUID keeps the serialized form of this class stable across builds,
     * even though it declares no instance fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Separates the segments of the older user endpoints, so "home" + URL_SPLITTER + "user" reads
     * the same as the written-out path "home/user".
     */
    private final static String URL_SPLITTER = "/";

    /**
     * Only a scheme prefix; URL_API_HOST carries its own https scheme and does not use this field.
     */
    public final static String HTTP = "http://";

    /**
     * Every address below is a constant expression built from this base, so the compiler inlines
     * the full strings into calling classes, and a change here only reaches them when they are
     * recompiled. Because the base ends in a slash, HOME becomes the base followed by
     * "home/index/index".
     */
    public final static String URL_API_HOST = "https://api.mallapp.example/";

    /**
     * The bare host name, equal to the host part of URL_API_HOST without scheme or slashes.
     */
    public final static String HOST = "api.mallapp.example";

    /**
     * HOME and Home_index differ only in the letter case of their path segments.
     */
    public final static String HOME = URL_API_HOST + "home/index/index";
    public final static String RODUCTIMAGE = URL_API_HOST + "Home/product/downloadImages";
    public final static String LEFT_CATEGORY = URL_API_HOST + "home/index/getCategory";

    /**
     * These four resolve to paths under home/user, the same as if the segments had been written
     * out with slashes.
     */
    public final static String USER_LOGIN = URL_API_HOST + "home" + URL_SPLITTER
            + "user" + URL_SPLITTER + "dologin";
    public final static String USER_REGIST = URL_API_HOST + "home" + URL_SPLITTER
            + "user" + URL_SPLITTER + "register";
    public final static String RESET_PASSWORD = URL_API_HOST + "/home/userOther/resetPassword";
    public final static String USER_REGIST_SEND_VERIFICATION_CODE = URL_API_HOST + "home" + URL_SPLITTER
            + "user" + URL_SPLITTER + "registerSendCode";

    /**
     * ZFB_PAY keeps a trailing slash after its path, unlike the other payment addresses.
     */
    public final static String ZFB_PAY = URL_API_HOST + "Home/Payment/ipayNow/";
    public final static String ZFB_PAY_NEW = URL_API_HOST + "/Home/Payment/addAlipay";
    public final static String ZFB_CALLBACK = URL_API_HOST + "/home/cb/alipayCallback";

    /**
     * These shop statistics addresses all share the /home/shop/ prefix.
     */
    public final static String GetVisitorList = URL_API_HOST + "/home/shop/getVisitorList";
    public final static String GetStatisForOrder = URL_API_HOST + "/home/shop/getStatisForOrder";
    public final static String GetStatisForAuditGoods = URL_API_HOST + "/home/shop/getStatisForAuditGoods";
    public final static String GetStatisForVisitor = URL_API_HOST + "/home/shop/getStatisForVisitor";
    public final static String VISITOR_LIST = URL_API_HOST + "/home/shop/getVisitorBrowerList";

    /**
     * Built with URL_SPLITTER like the login addresses, so both resolve under home/user.
     */
    public final static String USER_FORGET_PASSWORD_SEND_VERIFICATION_CODE = URL_API_HOST + "home" + URL_SPLITTER
            + "user" + URL_SPLITTER + "forgetSendCode";

    public final static String USER_FORGETPASSWORD = URL_API_HOST + "home" + URL_SPLITTER
            + "user" + URL_SPLITTER + "forgetPassword";
    public final static String FORGET_CODE = URL_API_HOST + "/home/user/forgetCheckCode";

    /**
     * This resolves to home/user/getVerifyCodePic, a different path from getVerifyCodePic further
     * down, which points at home/Help.
     */
    public final static String USER_FORGET_PASSWORD_LANJIE_VERIFICATION_CODE = URL_API_HOST + "home" + URL_SPLITTER
            + "user" + URL_SPLITTER + "getVerifyCodePic";

    /**
     * PAY_INDEX and Payment hold the same string, so both names reach the same address.
     */
    public final static String PAY_INDEX = URL_API_HOST + "/Home/Payment/index";

    public final static String Pay = URL_API_HOST + "home/Payment/recharge";

    public final static String ORDER_ALL_PCL = URL_API_HOST + "/home/Order/upMoreOrders";

    public final static String EVALUATELIST = URL_API_HOST + "/Home/Evaluate/evaluatelist";

    /**
     * Left_PRODUCT and getproductList resolve to the same home/product/productList path.
     */
    public final static String Left_PRODUCT = URL_API_HOST + "home" + URL_SPLITTER + "product" + URL_SPLITTER + "productList";

    public final static String SendGiftDetails = URL_API_HOST + "/home/gift/receiveDetail";

    public final static String Home_index = URL_API_HOST + "Home/Index/index";

    public final static String Bankcard = URL_API_HOST + "Home/Bankcard/index";

    public final static String BankList = URL_API_HOST + "Home/Bankcard/bind";

    /**
     * These share the Home/Withdrawal prefix with operation further down.
     */
    public final static String Withdrawal = URL_API_HOST + "Home/Withdrawal/index";
    public final static String Withdrawal_History = URL_API_HOST + "Home/Withdrawal/history";
    public final static String Withdrawal_History_view = URL_API_HOST + "Home/Withdrawal/historyView";

    public final static String REGISTER_CODE = URL_API_HOST + "/home/user/regCheckCode";
    public final static String BRAND = URL_API_HOST + "/home/product/getBrand";
    public final static String Return_Detail = URL_API_HOST + "home/UserOther/getMoneyLog";
    public final static String SMC_PARTNER = URL_API_HOST + "Home/Agent/index";
    public final static String HOME_Brand = URL_API_HOST + "home/index/brandList";
    /**
     * BRAND_CATE_PRODUCT holds the same value as getBrandGoodsList.
     */
    public final static String BRAND_CATE_PRODUCT = URL_API_HOST + "home/product/getBrandGoodsList";
    public final static String SENDEVALUATE= URL_API_HOST + "/Home/Evaluate/add";
    public final static String ISMESSAGE=URL_API_HOST+"/Home/Shop/noSendMessgeType";
    public final static String HOME_MORE=URL_API_HOST+"home/index/hotMore";

    public final static String Payment=URL_API_HOST+"/Home/Payment/index";
    public final static String Payment_givePay=URL_API_HOST+"/Home/Payment/givePay";
    public final static String LOGIN_FOR_SMS=URL_API_HOST+"/home/user/smsLogin";
    public final static String LOGIN_FOR_SMS_CODE=URL_API_HOST+"/home/user/sendLoginCode";

    public final static String UPDATE_VERSION= URL_API_HOST+"/home/version/index";
    /**
     * WX_PAY and wechat_pay are identical strings.
     */
    public final static String WX_PAY = URL_API_HOST + "/home/payment/addWxpay";
    public final static String Ticket_index= URL_API_HOST + "Home/Ticket/index";
    public final static String REGISE_SERVICE= URL_API_HOST + "/Home/Help/registerDeal";
    public final static String SpikeRemind= URL_API_HOST + "/home/product/spikeRemind";
    public final static String Login_out = URL_API_HOST + "/home/userOther/logout";

    /**
     * From here on the fields are ordered by name rather than by feature, so related addresses
     * such as the gift, payment and refund endpoints are spread through this block.
     */
    public final static String about = URL_API_HOST + "Home/Help/about";
    public final static String actSignIn = URL_API_HOST + "/home/index/actSignIn";
    public final static String authLogin = URL_API_HOST + "/Home/Login/authLogin";
    public final static String bindDeal = URL_API_HOST + "Home/Bankcard/bindDeal";
    public final static String cacel_refund = URL_API_HOST + "/home/service/cancelRefund";
    public final static String checkInVite = URL_API_HOST + "Home/User/checkReferralCode";
    public final static String checkMobileCodeForPay = URL_API_HOST + "/Home/Payment/checkMobileCodeForPay";
    public final static String customer_info = URL_API_HOST + "home/Shop/getCustomerDetail";
    public final static String dataStatistics = URL_API_HOST + "home/shop/getStatistical";
    public final static String delReceivePerson = URL_API_HOST + "/home/gift/delReceivePerson";
    public final static String earning_index = URL_API_HOST + "Home/Earning/index";
    public final static String earning_toBalance = URL_API_HOST + "Home/Earning/toBalance";
    public final static String findPayPwd = URL_API_HOST + "/Home/Payment/findPayPwd";
    public final static String firstSetPwd = URL_API_HOST + "/home/userOther/setPassword";
    public final static String getAuthority = URL_API_HOST + "Home/userOther/getAuthority";
    /**
     * Same value as BRAND_CATE_PRODUCT above.
     */
    public final static String getBrandGoodsList = URL_API_HOST + "home/product/getBrandGoodsList";
    public final static String getCategory = URL_API_HOST + "home/Product/getCategory";
    public final static String getConpon = URL_API_HOST + "/Home/Index/couponReceive";
    public final static String getCustomerList = URL_API_HOST + "home/shop/getCustomerList";
    public final static String getEvaluateList = URL_API_HOST + "/Home/Evaluate/lists";
    public final static String getLevelLimitMoney = URL_API_HOST + "home/UserOther/getLevelLimitMoney";
    public final static String getMyScore = URL_API_HOST + "home/UserOther/getMyScore";
    public final static String getMyShopList = URL_API_HOST + "home/Shop/getMyShopList";
    public final static String getNoPayOrderNum = URL_API_HOST + "home/Order/getNoPayOrderNum";
    public final static String getPerformance = URL_API_HOST + "home/Shop/getPerformance";
    public final static String getSendGiftType = URL_API_HOST + "/home/gift/getSendGiftType";
    public final static String getShareImg = URL_API_HOST + "home/index/getShareImg";
    public final static String getShopInfo = URL_API_HOST + "home/Shop/getShopInfo";
    /**
     * Points at home/Help, while USER_FORGET_PASSWORD_LANJIE_VERIFICATION_CODE uses the same last
     * segment under home/user.
     */
    public final static String getVerifyCodePic = URL_API_HOST + "/home/Help/getVerifyCodePic";
    public final static String getVoiceCode = URL_API_HOST + "/Home/User/getVoiceCode";
    public final static String get_ad_info = URL_API_HOST + "/home/Version/getAdInfo";
    public final static String get_btn_coinfig = URL_API_HOST + "/Home/Config/getButtonConfig";
    public final static String get_free_order_info = URL_API_HOST + "/home/Order/getFreeOrderInfo";
    public final static String getnativeImg = URL_API_HOST + "Home/shop/nativeImg";
    public final static String getproductList = URL_API_HOST + "home/product/productList";
    public final static String guizeshuoming = URL_API_HOST + "Home/H5/index";
    public final static String help = URL_API_HOST + "Home/Help/helpCenter";
    public final static String help_score = URL_API_HOST + "Home/Help/score";
    /**
     * Instead of path segments, this address passes Home, Ticket and index as the m, c and a query
     * parameters of index.php, the same three words Ticket_index uses as its path.
     */
    public final static String hongbao_tuiguang = URL_API_HOST + "index.php?m=Home&c=Ticket&a=index";
    public final static String jifenOrbalancePay = URL_API_HOST + "/Home/Payment/balance";
    public final static String mySendGiftList = URL_API_HOST + "/home/gift/mySendGiftList";
    public final static String oderList = URL_API_HOST + "home/Order/orderList";
    public final static String operation = URL_API_HOST + "Home/Withdrawal/operation";
    public final static String orderDetails = URL_API_HOST + "home/Order/orderDetail";
    public final static String productOperate = URL_API_HOST + "Home/product/proOperate";
    /**
     * requestRefund points at cancelPayOrder, while requestRefund_page points at requestRefund
     * itself.
     */
    public final static String requestRefund = URL_API_HOST + "/home/service/cancelPayOrder";
    public final static String requestRefund_details = URL_API_HOST + "/home/service/requestRefundDetail";
    public final static String requestRefund_page = URL_API_HOST + "/home/service/requestRefund";
    public final static String sendForgetPwdSms = URL_API_HOST + "/Home/Payment/sendForgetPwdSms";
    public final static String sendGift = URL_API_HOST + "/home/gift/sendGift";
    public final static String setPayPwd = URL_API_HOST + "/Home/Payment/setPayPwd";
    public final static String share_index = URL_API_HOST + "Home/Share/index";
    /**
     * The query-string form of the Home/Share/index path that share_index uses.
     */
    public final static String shared_tuiguang = URL_API_HOST + "index.php?m=Home&c=Share&a=index";
    public final static String submitOrder = URL_API_HOST + "home/Order/subOrderToLeader";
    public final static String termsService = URL_API_HOST + "Home/Help/termsService";
    public final static String updateShopInfo = URL_API_HOST + "home/Shop/updateShopInfo";
    public final static String userCenter = URL_API_HOST + "home/UserOther/userCenter";
    public final static String userOther_index = URL_API_HOST + "home/userOther/index";
    /**
     * Repeats the value of WX_PAY.
     */
    public final static String wechat_pay = URL_API_HOST + "/Home/Payment/addWxpay";
    /**
     * Uses the segment "Shops", unlike the "Shop" segment of getShopInfo and the other shop
     * addresses.
     */
    public final static String yulanShop = URL_API_HOST + "home/Shops/index";

}
