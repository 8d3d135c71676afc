/*
 * Paging settings where the page number defaults to 0 and the page size to 10.
 */
package com.qualenor.ydxs.common.base;

/**
 * @describe: 分页参数类
 */
public class PageParam {

    public int pageNum;
    public int pageSize = 10;
}
