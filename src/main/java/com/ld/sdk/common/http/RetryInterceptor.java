package com.ld.sdk.common.http;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ld.sdk.account.LdAccountMgr;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RetryInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // Get content-length if present
        long contentLength = responseBody.contentLength();
        // Get response stream of the response
        BufferedSource source = responseBody.source();
        // Buffer the body
        source.request(Integer.MAX_VALUE);
        // See how many bytes are in the buffer, without muting the source
        Buffer buffer = source.buffer();
        // Clone buffer before reading from it.
        // If you don't clone, future consumers of body.source() will find it exhausted
        HttpUrl url = request.url();
        // contentLength is -1 when unknown, so chunked bodies are still logged; the clone leaves
        // the buffer unread for later consumers.
        if(contentLength!=0 && isApkInDebug()){
            String result = buffer.clone().readString(Charset.forName("UTF-8"));
            Log.e("requestResult",""+url+" 服务器返回数据："+result);
        }
        return response;
    }

    /**
     * False when the context is not yet available, since the resulting exception is caught.
     */
    private boolean isApkInDebug() {
        try {
            ApplicationInfo info = LdAccountMgr.getInstance().getContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
