/*
 * Holds a list of integer codes, one per permission type.
 */
package com.qualenor.ydxs.app.main.web.entity;

import java.util.List;

//获取权限
public class H5GetAuthEntity {
    public List<Integer> authCodes;//权限类型列表
}
