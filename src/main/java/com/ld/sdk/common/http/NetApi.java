/*
 * Builds Retrofit services for the backend hosts. A lazily created singleton maps a host key to a
 * built-in base URL and lets a config file replace it. Each service gets an OkHttp client:
 * RequestInterceptor adds identity headers, then RetryInterceptor logs response bodies when the
 * app is debuggable.
 */
package com.ld.sdk.common.http;

import com.cybenia.common.util.Utils;
import com.ld.sdk.account.LdAccountMgr;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetApi {

    /**
     * Keys accepted by getApiService; their upper-cased forms are the override keys in the config
     * file.
     */
    public static final String LD_SDK_HOST = "ld_sdk_host";
    public static final String LD_SPACE_HOST = "ld_space_host";
    public static final String LD_HOST_TEST = "ld_host_test";
    public static final String LD_SPACE_HOST_TEST = "ld_space_host_test";


    private static NetApi mInstance;

    /**
     * The second null check inside the synchronized block stops two threads that both saw null
     * from each creating an instance.
     */
    public static NetApi getInstance(){
        if(mInstance == null) {
            synchronized (NetApi.class) {
                if (mInstance == null) {
                    mInstance = new NetApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * One timeout, in seconds, covers connect, read and write. Connection retry is on only when it
     * is 8 or more, so the 10 used by getApiService turns it on. Interceptors run in the order
     * they are added.
     */
    private OkHttpClient getOkHttpClient(int timeout){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(timeout>=8)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new RetryInterceptor())
                .build();

        return client;
    }


    /**
     * Builds a new client and Retrofit instance on each call. An unknown key leaves baseUrl empty
     * unless the config supplies one, and Retrofit rejects an empty base URL with an exception.
     */
    public NetApiService getApiService(String hostType) {
        String baseUrl = "";
        switch (hostType){
            case LD_SDK_HOST:
                baseUrl = "https://usersdk.vendor-center.example" ; //正式
                break;
            case LD_SPACE_HOST:
                baseUrl = "https://api.vendor-space.example"; //正式
                break;
            case LD_HOST_TEST:
                baseUrl = "https://test-overseas-usercenter.vendor-center.example";
                break;
            case LD_SPACE_HOST_TEST:
                baseUrl = "https://debug.vendor-space.example";
                break;
        }
        // The settings file may name another host under the upper-cased key, e.g. LD_SDK_HOST.
        baseUrl = Utils.ConfigUtil.readConfigFromFile(LdAccountMgr.getInstance().getContext(),
                hostType.toUpperCase(Locale.ROOT), baseUrl);
        OkHttpClient client = getOkHttpClient(10);
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(NetApiService.class);
    }


}
