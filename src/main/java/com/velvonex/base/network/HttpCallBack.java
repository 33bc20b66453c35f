/*
 * Receives one ResponseResult once a server request has finished.
 */
package com.velvonex.base.network;

public interface HttpCallBack<T> {
    void onFinished(ResponseResult<T> result);
}
