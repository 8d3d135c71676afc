/*
 * String constants naming user actions, written in Chinese, with nested interfaces grouping them
 * by feature area. Each grouped value starts with its area name and a colon.
 */
package com.qualenor.ydxs.common.model;

public class EventTagBean {
    public static final String Click_Service = "点击应用服务";
    public static final String Change_Project = "本地项目切换";
    public static final String Login="登录";
    public static final String outLogin="退出登录";
    public static final String UPDATA_APP="更新应用";

    /**
     * Groups reuse member names such as APPLY, AUDIT and UPDATA, so a reference must name its
     * group: PLAN.AUDIT and SHOW_PLAN.AUDIT are different strings.
     */
    public interface SC{
        String OPERATE="现场检查:问题详情点击操作";
        String UPDATA="现场检查:更新";
    }

    public interface PLAN{
        String REPORT="进度计划:汇报";
        String AUDIT="进度计划:审核";
    }

    public interface SHOW_PLAN{
        String APPLY="样板管理:申请";
        String AUDIT="样板管理:审核";
    }

    public interface EG{
        String APPLY="EG:申请验收";
        String AUDIT="EG:审核验收";
        String UPDATA="EG:更新数据";
    }

    public interface MEASURE{
        String APPLY="实测实量:申请";
        String UPLOAD="实测实量:上传";
        String Delete="实测实量:删除草稿";
        String NOTIFY="实测实量:通知整改人";
        String NORMAL_ADD="实测实量:普通模式新增测量";
    }
}
