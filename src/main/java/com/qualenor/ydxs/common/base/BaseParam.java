/*
 * Gives every parameter object its own fresh paging settings instance.
 */
package com.qualenor.ydxs.common.base;

/**
 * @describe: 基础参数类
 */
public class BaseParam {

    public PageParam page = new PageParam();
}
