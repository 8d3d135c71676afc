/*
 * Holds a resource's HTTP URL with its project id and a numeric update time.
 */
package com.qualenor.ydxs.common.model;

public class ResourceInfo {
    public long updateTime;
    public long busProjectId;
    public String resourceHttpUrl;
}
