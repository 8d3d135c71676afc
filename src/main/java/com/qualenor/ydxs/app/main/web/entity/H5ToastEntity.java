/*
 * Holds the text of a single toast message.
 */
package com.qualenor.ydxs.app.main.web.entity;

//吐司
public class H5ToastEntity {
    public String toastMsg;//吐司提示内容
}
