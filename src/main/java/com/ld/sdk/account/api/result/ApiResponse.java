/*
 * Generic result holder that pairs a status code and message with an optional typed payload;
 * success needs both code 200 and a non-null payload.
 */
package com.ld.sdk.account.api.result;

public class ApiResponse<T> {
    public static final int SUCCESS = 200;

    public int code;

    public String message;

    public T data;

    public String msg;

    /**
     * A 200 response whose data is null still reports failure.
     */
    public boolean isSuccess(){
        return data != null && code== ApiResponse.SUCCESS;
    }

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
        this.data = null;
    }

    public ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
