/*
 * One tenant the user can log in under, with its id, display name and the selection flag used by
 * the tenant picker.
 */
package com.qualenor.ydxs.app.main.login;

public class BusBusinessEntity {
    public String busBusinessId;
    public String busBusinessName;
    public boolean isChoose;
}
