package com.qualenor.ydxs.app.main.web.entity;

//会议
public class H5MeetingEntity {
    public String password;//启动密码
    public String confId;// 会议唯一id
    public String confTopic;// string   会议主题
    /**
     * Primitive boolean: an unset value reads as false, so no new meeting.
     */
    public boolean create;// boolean 是否新建会议 true表示新建
    public String confPwd;// 会议密码
    public String nickName;// string  此用户在会议中的昵称
    public String userName;// string   此用户的用户名account
    public String site;// String 会议的服务器地址
}
