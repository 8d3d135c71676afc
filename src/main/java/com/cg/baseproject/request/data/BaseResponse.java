package com.cg.baseproject.request.data;

/**
 * Envelope of every backend reply; code 200 means success.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
