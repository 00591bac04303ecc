/*
 * Adds common client headers to each request on NetApi clients. It chooses between two header sets
 * by whether the decoded URL contains "member".
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.DeviceInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // In the non-member branch this decoded string becomes the request URL, so a %2F in the
        // original is sent as a literal '/'.
        String oldUrl = URLDecoder.decode(request.url().toString(),"UTF-8");
        String language = Locale.getDefault().getLanguage();

        // A plain substring test on the whole decoded URL, so the host and query string can match
        // too.
        if(oldUrl.contains("member")){
            Request.Builder builder = chain.request().newBuilder();
            // Member requests carry the current token as a cookie and the account manager's app id
            // as appId, with no ext_app_id.
            builder.addHeader("Cookie", "space_token="+LdAccountMgr.getInstance().getToken())
                    .addHeader("Connection", "close")
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("sdkVersion", ApiConfig.VERSION_CODE)
                    .addHeader("clientVersion", DeviceInfo.getAppVersionCode())
                    .addHeader("mnqVersion" , DeviceInfo.getMnqVersion())
                    .addHeader("deviceId",DeviceInfo.getDeviceId())
                    .addHeader("appId",LdAccountMgr.getInstance().getAppId())
                    .addHeader("language" , language);
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }else {
            // Non-member requests send ApiClient's app id as appId and the account manager's id as
            // ext_app_id, and carry no cookie.
            Request newRequest = request.newBuilder().url(oldUrl)
                    .addHeader("Connection", "close")
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("sdkVersion", ApiConfig.VERSION_CODE)
                    .addHeader("clientVersion", DeviceInfo.getAppVersionCode())
                    .addHeader("mnqVersion", DeviceInfo.getMnqVersion())
                    .addHeader("deviceId", DeviceInfo.getDeviceId())
                    .addHeader("appId", ApiClient.getInstance().getLdAppId())
                    .addHeader("ext_app_id", LdAccountMgr.getInstance().getAppId())
                    .addHeader("language", language)
                    .build();
            return chain.proceed(newRequest);
        }


    }
}
