package com.velvonex.base.network;

/**
 * A reply of the game server: its status (1 is success) and its data.
 */
public class ResponseResult<T> {
    private final int statusCode;
    private final T data;

    public ResponseResult(int statusCode, T data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getData() {
        return data;
    }
}
