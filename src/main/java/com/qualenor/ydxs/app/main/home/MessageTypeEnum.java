package com.qualenor.ydxs.app.main.home;

/**
 * Pairs each message type's code string with its display label. This enum has no lookup from a
 * code back to a constant.
 */
public enum  MessageTypeEnum {

    JD("1207501","接待提醒"),FP("1207502","分配提醒"),HS("1207503","回收提醒"),
    SX("1207504","失效提醒"),
    DB("1207505","今日待办"),YQDB("1207506","逾期待办");
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    MessageTypeEnum(String code, String name){
        this.code = code;
        this.name = name;
    }
}
