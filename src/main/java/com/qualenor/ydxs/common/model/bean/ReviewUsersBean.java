/*
 * Serializable reviewer record with a static helper that joins a list of reviewers into one
 * display string.
 */
package com.qualenor.ydxs.common.model.bean;

import com.cg.baseproject.utils.ListUtils;
import com.cg.baseproject.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ReviewUsersBean implements Serializable {

    public String reviewUserDesc;
    public String reviewUser;

    /**
     * Uses the same format as ApplyUserBean.getName: reviewUser(description) per entry, with 、
     * only between entries. Here the description first passes through StringUtils.nullToBar. A
     * null or empty list gives an empty string.
     */
    public  static String getName(List<ReviewUsersBean> mListUserName){
        StringBuilder strUsers = new StringBuilder();
        if (ListUtils.isNotEmpty(mListUserName)) {
            for (int i=0;i<mListUserName.size();i++) {
                if (i==mListUserName.size()-1){
                    strUsers.append(mListUserName.get(i).reviewUser+"("+StringUtils.nullToBar(mListUserName.get(i).reviewUserDesc)+")");
                }else{
                    strUsers.append(mListUserName.get(i).reviewUser+"("+StringUtils.nullToBar(mListUserName.get(i).reviewUserDesc)+")");
                    strUsers.append("、");
                }
            }
        }

        return strUsers.toString();
    }
}
