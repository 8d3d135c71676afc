/*
 * Named group of attachments with a remark, type and required flag. The static helper makes sure a
 * flat attachment list still shows up as a group.
 */
package com.qualenor.ydxs.common.model.bean;

import com.cg.baseproject.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FileGroupBean {
    public int  attachGroupId;
    public String  attachGroupName;
    public String  attachGroupRemark;
    public String  attachGroupType;
    public boolean  attachGroupRequire;
    public List<FileBean> attachList = new ArrayList<>();

    /**
     * Given groups are returned unchanged whenever any exist. Only when there are none and
     * attachList has items is one group named 相关附件 added, holding all of them. A null data becomes
     * a new list, so the result is never null. A non-null list passed in is modified in place.
     */
    public static List<FileGroupBean> getFileGroup(List<FileGroupBean> data , List<FileBean> attachList){
        if (data == null) {
            data = new ArrayList<>();
        }
        if (data.size()==0&&ListUtils.isNotEmpty(attachList)){
            FileGroupBean fileGroupBean = new FileGroupBean();
            fileGroupBean.attachGroupName = "相关附件";
            fileGroupBean.attachList.addAll(attachList);
            data.add(fileGroupBean);
        }
        return data;
    }
}
