/*
 * Declares the Retrofit endpoints that NetApi.getApiService turns into HTTP calls, relative to the
 * base URL it picked. Callers build each RequestBody and header map, and the Gson converter parses
 * replies into the result beans. URLs containing "member" get a space_token cookie and the account
 * app id from RequestInterceptor. The other paths get two app-id headers and no cookie. Since
 * headers are added rather than replaced, a name passed in through @HeaderMap is sent twice.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CoinPayCreateOrderIdBean;
import com.ld.sdk.account.api.result.CoinPayResponseBean;
import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.OrderBean;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.api.result.UserWalletResponseBean;
import com.ld.sdk.account.entry.info.PayUrlBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so they are resolved under the base URL's path. Each method returns
 * a Call that sends nothing until execute or enqueue is called.
 */
public interface NetApiService {

    /**
     * 登录
     */
    @POST("user/login")
    Call<LoginResultInfo> login(@Body RequestBody body);


    /**
     * 查询订单状态
     */
    @GET("member/pay/order/query")
    Call<OrderStatusBean> queryOrder(@HeaderMap Map<String, String> header, @Query("orderId")String orderId);

    /**
     * 查询订单列表
     */
    @POST("member/pay/order/coin/list")
    Call<OrderBean> queryOrderList(@HeaderMap Map<String, String> header , @Body RequestBody body);

    /**
     * 下单
     */
    @POST("member/pay/order/create")
    Call<ApiResponse<PayUrlBean>> createOrder(@HeaderMap Map<String, String> header ,@Body RequestBody body);


    /**
     * 获取渠道
     */
    @GET("member/pay/config/resource")
    Call<ApiResponse<ConfigBean>> getConfig(@HeaderMap Map<String, String> header);


    /**
     * 获取修改密码-密码
     */
    @POST("user/updateUser")
    Call<ApiResponse> modifyPassword(@Body RequestBody body);

    /**
     * 获取优惠券列表（可用优惠券和不可用优惠券）：
     */
    @GET("member/pay/coupon/user/coupon/list")
    Call<ApiResponse<List<CouponBean>>> getUserCouponList(@HeaderMap Map<String, String> header, @Query("userId") String userId,@Query("type") int type);

    /**
     * Unlike createOrder, which wraps PayUrlBean in ApiResponse, this reply parses straight into
     * CreateOrderBean.
     */
    @POST("member/pay/order/init_create")
    Call<CreateOrderBean> initCreate(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Parsed into PayOrderBean. The headers given here are sent alongside the cookie that the
     * interceptor adds for member paths.
     */
    @POST("member/pay/order/other_notify")
    Call<PayOrderBean> payOrder(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * LD币查询订单
     */
    @POST("member/pay/coin/pay/user/order")
    Call<OrderBean> queryOrderRecord(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 查询流水列表接口（列表混排）
     */
    @POST("member/pay/order/user/list")
    Call<OrderBean> queryPayRecord(@HeaderMap Map<String, String> header, @Body RequestBody body);


    /**
     * LD币生成订单号
     */
    @POST("member/pay/coin/pay/order/create")
    Call<CoinPayCreateOrderIdBean> coinPayCreateOrder(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * LD币通知支付结果
     */
    @POST("member/pay/coin/pay/order/notify")
    Call<CoinPayResponseBean> coinPayNotifyOrder(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 获取用户余额
     */
    @GET("member/user/wallet")
    Call<UserWalletResponseBean> getUserWallet(@HeaderMap Map<String, String> header, @Query("userId") String userId);

    /**
     * 获取支付配置列表
     */
    @GET("member/pay/config/list")
    Call<PayConfBean> getPayConfList();


    /**
     * 获取账号信息
     */
    @POST("member/user/login")
    Call<LoginResultInfo> getUserInfo(@HeaderMap Map<String, String> header,@Body RequestBody body);


    /**
     * 通过厂商账号信息绑定SDK账号id
     */
    @POST("user/bindUser")
    Call<ApiResponse> bindUser(@Body RequestBody body);

    /**
     * 上传选区信息
     */
    @POST("member/pay/cp/app/save/role/info")
    Call<ApiResponse> reportRoleInfo(@HeaderMap Map<String, String> header,@Body RequestBody body);


    /**
     * 获取验证码
     */
    @POST("user/sendEmail")
    Call<ApiResponse> sendEmail(@Body RequestBody body);

}
