/*
 * Serializable profile of a user: name, mobile, login and post, department and company names,
 * project and business names, numeric ids and type codes. It also holds a list of module code
 * strings and a list of modules, each with its own UserPermisionTab children.
 */
package com.qualenor.ydxs.common.model;

import com.qualenor.ydxs.common.model.tab.UserPermisionTab;

import java.io.Serializable;
import java.util.List;

public class UserPermisionInfo implements Serializable{

    public String userName;
    public String userMobile;
    public String projectCompanyName;
    public String projectName;
    public int busProjectId;
    public String userDeptName;
    public String userDesc;
    public int busUserId;
    public String userCompanyName;
    public String businessName;
    public String headImage;
    public int userNature;
    public int contractorType;
    public String userLoginName;
    public List<String> moduleCodeList;
    public String userPostName;
    public String busUserUuid;

    public List<UserModuleListBean> userModuleList;

    /**
     * This class must also be Serializable, because the outer object's userModuleList holds
     * instances of it. Without that, serializing a UserPermisionInfo with a non-empty module list
     * would throw NotSerializableException.
     */
    public static class UserModuleListBean implements Serializable{

        public String moduleName;
        public String iconName;
        public int moduleCode;
        public int showType;
        public List<UserPermisionTab> children;

    }

}
