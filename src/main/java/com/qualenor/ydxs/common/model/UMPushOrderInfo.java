/*
 * Push message payload: an event name, a project id, a message string and order details in Data.
 * Data is a non-static inner class, so each instance needs an enclosing UMPushOrderInfo.
 */
package com.qualenor.ydxs.common.model;

public class UMPushOrderInfo {
    public String event;
    public Data data;
    public long busProjectId;
    public String diffProjectMsg;

    public class Data{
        public long kfMaterialApplyId;
        public int orderType;
        public String kfOrderNo;
    }
}
