/*
 * Plain holder pairing one string key with one string value.
 */
package com.qualenor.ydxs.app.main.web.entity;

public class H5DataEntity {
    public String key;
    public String value;
}
