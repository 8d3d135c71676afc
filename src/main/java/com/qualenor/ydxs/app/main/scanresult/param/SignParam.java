/*
 * Request body naming the project for sign-info and sign calls.
 */
package com.qualenor.ydxs.app.main.scanresult.param;

public class SignParam {
    public String busProjectId;
}
