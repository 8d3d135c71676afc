package com.qualenor.ydxs.common.model;

/**
 * EventBus message: a code saying what happened and optional data for it.
 */
public class EventMessage<T> {
    public int code;
    public T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
