package com.qualenor.ydxs.app.main.web.entity;

//保存联系人
public class H5SaveContactsEntity {
    /**
     * Only the number is carried; there is no contact name field.
     */
    public String mobile;// string 手机号码
}
