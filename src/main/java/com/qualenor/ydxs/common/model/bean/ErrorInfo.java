/*
 * Holds an outcome as a success flag and a message. The no-argument constructor leaves the flag
 * false and the message null.
 */
package com.qualenor.ydxs.common.model.bean;

public class ErrorInfo {
    public String msg;
    public boolean isSuccess;

    public ErrorInfo() {
    }

    public ErrorInfo(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}
