/*
 * Holds the single phone number field of a call request.
 */
package com.qualenor.ydxs.app.main.web.entity;

//拨打电话
public class H5CallEntity {
    public String phone;//电话号码
}
