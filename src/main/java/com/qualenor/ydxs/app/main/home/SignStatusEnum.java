package com.qualenor.ydxs.app.main.home;

import com.cg.baseproject.utils.StringUtils;

/**
 * Maps sign-in status codes to display labels. The static getName resolves a code to its label and
 * falls back to WQD's label.
 */
public enum SignStatusEnum {

    WQD("1201501", "未签到"),
    YQD("1201502", "已签到"),
    YQT("1201503", "已签退");
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    SignStatusEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The YQD code is checked first, then YQT, and anything else gives WQD's label: "1201503"
     * returns YQT's label and "999" returns WQD's.
     */
    public static String getName(String code){
        return StringUtils.equalsStr(code, YQD.getCode()) ? YQD.getName() :
                (StringUtils.equalsStr(code, YQT.getCode()) ? YQT.getName() :
                        WQD.getName());
    }
}
