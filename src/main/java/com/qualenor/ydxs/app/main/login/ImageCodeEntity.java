/*
 * Image captcha reply: the key sent back with the SMS request, the image source handed to Glide,
 * and an expiry time string.
 */
package com.qualenor.ydxs.app.main.login;

public class ImageCodeEntity {
    public String imageCodeKey;
    public String imageCodeData;
    public String overdueTime;
}
