/*
 * Holds a single long constant, TXL.
 */
package com.qualenor.ydxs.common.model;

public class UserPermisionCode {
    public static final long TXL = 4303;
}
