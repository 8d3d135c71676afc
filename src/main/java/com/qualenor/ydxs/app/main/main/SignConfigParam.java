/*
 * Request body for the sign-config lookup, keyed by the user's busProjectId.
 */
package com.qualenor.ydxs.app.main.main;

public class SignConfigParam {
    public String busProjectId;
}
