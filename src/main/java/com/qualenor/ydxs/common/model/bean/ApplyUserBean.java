/*
 * Serializable applicant record with a static helper that joins a list of applicants into one
 * display string.
 */
package com.qualenor.ydxs.common.model.bean;

import com.cg.baseproject.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

public class ApplyUserBean implements Serializable {
    public int userId;
    public String userName;
    public String userDesc;

    /**
     * Writes each entry as userName(userDesc) and puts 、 only between entries, not after the last.
     * For example, users A/x and B/y give A(x)、B(y). A null or empty list gives an empty string. A
     * null userDesc is concatenated as the text null.
     */
    public  static String getName(List<ApplyUserBean> mListApplyUserName){
        StringBuilder strUsers = new StringBuilder();
        if (ListUtils.isNotEmpty(mListApplyUserName)) {
            for (int i=0;i<mListApplyUserName.size();i++) {
                if (i==mListApplyUserName.size()-1){
                    strUsers.append(mListApplyUserName.get(i).userName);
                    strUsers.append("(" + mListApplyUserName.get(i).userDesc + ")");
                }else{
                    strUsers.append(mListApplyUserName.get(i).userName);
                    strUsers.append("(" + mListApplyUserName.get(i).userDesc + ")");
                    strUsers.append("、");
                }
            }
        }

        return strUsers.toString();
    }
}
