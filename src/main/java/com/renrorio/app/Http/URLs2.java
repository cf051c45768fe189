/*
 * Builds the fixed set of server endpoint addresses the app calls, each a public static final
 * string made by appending a path to one shared base address. The base is put together once from a
 * scheme, a host and a separator, so changing HOST moves every endpoint together. The constants
 * are grouped by feature: home and catalog, products, login and registration, third-party login,
 * orders and coupons, after-sales, cart, personal centre, favourites, addresses, payment and
 * feedback. There are no methods and no instance state; callers only read these constants.
 */
package com.renrorio.app.Http;

import java.io.Serializable;

/**
 * 接口类
 */
public class URLs2 implements Serializable {

	/**
	 * Only static constants are declared, and static fields are not part of serialized state, so a
	 * serialized instance carries no data; the fixed ID keeps the stream's class version stable
	 * across rebuilds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Despite its name, this holds the HTTPS scheme prefix, and every address in the class is
	 * built on it through URL_API_HOST.
	 */
	public final static String HTTP = "https://";
	/**
	 * HOST carries no scheme and no trailing slash; HTTP and URL_SPLITTER supply those when
	 * URL_API_HOST is built, so only the bare host name belongs here.
	 */
	public static final String HOST = "api.mall.example";//切记本地测试的时候如果路径出现端口号 请去掉
	/**
	 * Kept private because callers only need the finished base address below, not the separator
	 * itself.
	 */
	private final static String URL_SPLITTER = "/";
	public static final String URL_API_HOST = HTTP + HOST + URL_SPLITTER;


	//数据配置列表
	public static final String HOME = URL_API_HOST + "home/index/index";//首页
	public static final String LEFT_CATEGORY = URL_API_HOST + "home/index/getCategory";//左侧层级
	public static final String HOME_MORE = URL_API_HOST + "home/index/hotMore";//首页中的更多按钮对应的
	public static final String HOME_Brand = URL_API_HOST + "home/index/brandList";//品牌馆 品牌集合
	public static final String UPDATE_VERSION = URL_API_HOST + "/home/version/index";//自动更新

	/**
	 * Unlike most paths here, this one starts with a capitalised Home/Index; strings are joined
	 * exactly as written, so the capitals are sent in the request unchanged.
	 */
	public static final String HOME_daojishi = URL_API_HOST + "Home/Index/androidCountdown";//秒杀 倒计时
	/**
	 * 一级商品 里面的品牌
	 */
	public static final String BRAND = URL_API_HOST + "/home/product/getBrand";//商品列表中的品牌，
	public static final String BRAND_CATE_PRODUCT = URL_API_HOST + "home/product/getBrandGoodsList";  //品牌馆 商品详情
	/**
	 * 一级商品下的列表
	 */
	public static final String Left_PRODUCT = URL_API_HOST + "home/product/productList";//商品列表
	/**
	 * PRODUCT_INFO_1_1 on the next line differs only by the productDetailNew path, so both product
	 * detail endpoints stay available to callers.
	 */
	public static final String PRODUCT_INFO = URL_API_HOST + "home/product/productDetail";//商品详情
	public static final String PRODUCT_INFO_1_1 = URL_API_HOST + "home/product/productDetailNew";//商品详情 新版
	public static final String getspikeProductDetail = URL_API_HOST + "/home/product/spikeProductDetail"; //购买商品页-获取商品的详细信息
	public static final String GET_PRODUCT_SKU = URL_API_HOST + "home/product/productSkuDetail";//商品SKU详情
	public static final String PRODUCT_PRE_SALE=URL_API_HOST+"Home/Product/presell";//商品预售数量
	public static final String SHOP_DETAIL = URL_API_HOST + "home/Shop/shopGoodsList";//店铺商品 + 您还可以逛逛
	/**
	 * 登录,注册
	 */
	public static final String VERFIYCATION_CODE = URL_API_HOST + "/home/user/regCheckCode";//注册生成验证码
	public static final String USER_REGIST_SEND_VERIFICATION_CODE = URL_API_HOST + "home/user/registerSendCode";//注册发短信
	public static final String USER_REGIST = URL_API_HOST + "home/user/register";//注册提交
	public static final String USER_LOGIN = URL_API_HOST + "home/user/dologin";//登录

	public static final String USER_FORGET_PASSWORD_LANJIE_VERIFICATION_CODE = URL_API_HOST + "home/user/getVerifyCodePic";//忘记密码生成 验证码
	public static final String USER_FORGETPASSWORD = URL_API_HOST + "home/user/forgetPassword";//忘记密码
	public static final String USER_FORGET_PASSWORD_SEND_VERIFICATION_CODE = URL_API_HOST + "home/user/forgetSendCode";//忘记密码 发短信
	public static final String RESET_PASSWORD = URL_API_HOST + "/home/userOther/resetPassword";//重置密码

	public static final String LOGIN_FOR_OTHER_PLARFORM = URL_API_HOST + "/home/User/doLoginByThirds";//加登录第三方登录
	public static final String LOGIN_FOR_OTHER_PLARFORM_CODE = URL_API_HOST + "/home/user/sendThirdLoginCode";//第三方登录 短信验证码
	public static final String LOGIN_FOR_BINDING_PHONE = URL_API_HOST + "/home/User/bindOpenId";//新用户绑定手机号
	public static final String LOGIN_FOR_SMS = URL_API_HOST + "/home/user/smsLogin";//短信登陆-验证登陆信息
	public static final String LOGIN_FOR_SMS_CODE = URL_API_HOST + "/home/user/sendLoginCode";//短信登陆-发送短信
	/**
	 * 第三方登录 已登录用户，填写密码绑定
	 */
	public static final String LOGIN_FOR_THREE_BINDING = URL_API_HOST + "/home/UserOther/loginedBindOpenId";//已用户并绑定  判断手机号是否已注册并绑定第三方
	public static final String LOGIN_FOR_THREE_LIST = URL_API_HOST + "/home/UserOther/thirdsLoginList";//第三方登录 已登录用户，获取绑定第三方列表
	public static final String LOGIN_FOR_THREE_SET_PWD = URL_API_HOST + "/home/UserOther/firstMakePassword";//第三方登录 首次第三方登录设置密码
	public static final String LOGIN_FOR_CANCEL_BINDING = URL_API_HOST + "/home/UserOther/thridsEndBind";//第三方登录绑定解除
	public static final String Open_Index = URL_API_HOST + "/Home/Open/index";//第三方登录成功赠送领取积分接口
	public static final String Login_out =URL_API_HOST + "/home/userOther/logout";//退出登录


	public static final String Get_Order_Info = URL_API_HOST + "home/Order/getOrderInfoVersonTwo";//提交订单  信息读取

	public static final String COUPON = URL_API_HOST + "/home/coupon/getCouponByUser";  //我的优惠券
	public static final String COUPON_PRICE = URL_API_HOST + "/home/Coupon/getCouponMoney";//用户输入优惠券，进行验证
	public static final String COUPON_NUMBER = URL_API_HOST + "/home/Coupon/getNumber";//提交订单，检测优惠券是否被使用
	/**
	 * getProblemCate further down resolves to this exact same address, so either constant reaches
	 * the same endpoint.
	 */
	public static final String GET_PROBLEM = URL_API_HOST + "home/Service/getProblemCate"; //售后问题获取
	public static final String APPLY_SALE = URL_API_HOST + "home/Service/afterSalesApply"; //提交售后
	public static final String AddAftersaleDesc = URL_API_HOST + "home/Service/addAftersaleDesc"; //添加售后描述
	public static final String FINISH_SALE = URL_API_HOST + "home/Service/saleComplete"; //手动完成售后
	public static final String CLOSE_SALE = URL_API_HOST + "home/Service/afterSalesClose"; //关闭售后
	public static final String WRITE_DELIVERY = URL_API_HOST + "home/Service/afterSalesDeliver";//提交售后快递单号
	public static final String REGISE_SERVICE = URL_API_HOST +"/Home/Help/registerDeal";//已注册用户进行补压处理的意见及方法传入

	public static final String getDefaultOrderAddress = URL_API_HOST + "/home/service/getDefaultOrderAddress";//获取售后地址
	/**
	 * SOLD_LIST below holds this identical string, so both names point to one after-sales list
	 * endpoint.
	 */
	public static final String SERVICE_LIST = URL_API_HOST + "home/Service/afterSalesList";//售后列表
	public static final String SOLD_DETAIL = URL_API_HOST + "home/Service/afterSalesDetail";//售后详细
	public static final String SALE_LIST = URL_API_HOST + "/home/Service/getAftersaleById";//售后列表详细信息
	public static final String DELIVERY_LIST = URL_API_HOST + "home/Delivery/deliveryList";//物流列表
	/**
	 * 我的售后
	 */
	public static final String SOLD_LIST = URL_API_HOST + "home/Service/afterSalesList";//售后列表
	/**
	 * Qualifying it as URLs2.URL_API_HOST reads the same field as the unqualified URL_API_HOST
	 * used elsewhere, so this address shares the common base.
	 */
	public static final String getCanSaleNum = URLs2.URL_API_HOST + "/home/Service/getCanSaleNum";//我的售后，获取可申请商品的数量
	public static final String getProblemCate = URLs2.URL_API_HOST + "home/Service/getProblemCate";   //快速下单获取问题列表
	/**
	 * 购物车
	 */
	public static final String ADD_TO_CART = URL_API_HOST + "home/Cart/addToCart";//加入购物车
	public static final String SHOP_CART_LIST = URL_API_HOST + "home/cart/cartList";//购物车列表
	/**
	 * Unlike ADD_TO_CART above, this targets the incCart path and pairs with REDUCE_CART's decCart
	 * path, which adjust the quantity one step at a time.
	 */
	public static final String ADD_CART = URL_API_HOST + "home/Cart/incCart";//加入购物车
	public static final String REDUCE_CART = URL_API_HOST + "home/Cart/decCart";//减少购物车
	public static final String DELETE_CART = URL_API_HOST + "home/Cart/delCart";//移除购物车
	public static final String GET_CAR_NUMBER = URL_API_HOST + "/home/cart/getCartNum";//获取购物车商品数量

	/**
	 * 个人中心 个人信息
	 */
	public static final String MODIFY_PERSON_INFO = URL_API_HOST + "home/UserOther/modUserInfo";//修改个人信息
	public static final String GetTaskList=URL_API_HOST + "Home/Index/getTaskList";//完成的任务
	public static final String getSignInList= URL_API_HOST + "/home/index/getSignInList";//签到
	public static final String getTaskShare=URL_API_HOST+"/Home/Index/getTaskShare";//分享的接口
	public static final String  addUserForward=URL_API_HOST+"/Home/Index/addUserForward";//分享绑定接口
	/**
	 * 个人中心 待评价订单及其订单个数
	 */
	public static final String ORDER_DZF_NUM = URL_API_HOST + "/home/order/getOrderNums";//各个状态订单数量

	/**
	 * 个人中心 订单
	 */
	public static final String ORDER_LIST = URL_API_HOST + "/home/Order/userCenterOrderList";//订单列表
	public static final String ORDER_DETAILS = URL_API_HOST + "home/Order/userCenterOrderDetail";
	public static final String OK_RECIVE = URL_API_HOST + "home/Order/confirmRceipt";//确认收货
	public static final String ORDER_DELETE = URL_API_HOST + "home/Order/orderDel";//删除订单
	public static final String ORDER_CANCEL = URL_API_HOST + "home/Order/orderCancel";//取消订单

	/**
	 * 我的收藏列表
	 */
	public static final String USER_COLLECT = URL_API_HOST + "home/collect/collect"; //我的收藏
	public static final String IS_COLLECT = URL_API_HOST + "home/collect/isCollect"; //是否收藏
	public static final String ADD_COLLECT = URL_API_HOST + "home/collect/addCollect"; //加入收藏
	public static final String CANCEL_COLLECT = URL_API_HOST + "home/collect/cancelCollect";//取消收藏
	/**
	 * Separate from CANCEL_COLLECT: this uses the cancelCollectMore path, even though both carry
	 * the same inline note.
	 */
	public static final String CANCEL_COLLECT_MORE = URL_API_HOST + "home/collect/cancelCollectMore";//取消收藏

	/**
	 * 收货地址
	 */
	public static final String ADDRESS_LIST = URL_API_HOST + "home/Address/addrList";//收货地址列表
	public static final String ADD_ADDRESS = URL_API_HOST + "home/Address/addrAdd";  // 添加收货地址
	public static final String MODFIY_ADDRESS = URL_API_HOST + "home/Address/addrAlter"; // 修改收货地址
	public static final String DEL_ADDRESS = URL_API_HOST + "home/Address/addrRemove";//删除地址
	public static final String SET_DEFAULT_ADDRESS = URL_API_HOST + "home/Address/setDefault";//设为默认

	/**
	 * 现金券列表
	 */
	public static final String User_COUPONLIST = URL_API_HOST + "/home/coupon/getUserCenterCouponList"; //用户中心 现金券列表
	public static final String Order_COUPONLIST = URL_API_HOST + "/home/coupon/getOrderCouponList";  //提交订单 可使用优惠券列表
	public static final String CREATE_ORDER = URL_API_HOST + "home/Order/orderCreate";  //订单创建页下单
	public static final String ZFB_PAY = URL_API_HOST + "/home/payment/addAlipay";  //支付宝
	public static final String WX_PAY = URL_API_HOST + "/home/payment/addWxpay";     //微信支付

	/**
	 * 支付成功之后回调接口
	 */
	public static final String ZFB_CALLBACK = URL_API_HOST + "/home/cb/alipayCallback";  //支付宝回掉
	public static final String ORDER_FOR_REMIND = URL_API_HOST + "/home/Order/remindDelivery";  //订单提醒发货
	public static final String checkDeliveryArea=URL_API_HOST+"Home/Order/checkDeliveryArea";//检测配送范围
	public static final String getDeliveryTools=URL_API_HOST+"Home/Order/getDeliveryTools";//获取配送方式

	public static final String FEEDBACKADD=URL_API_HOST + "home/Feedback/feedbackAdd";//添加反馈信息

}
