/*
 * Sign state for a project as returned by the server, shown on screen.
 */
package com.qualenor.ydxs.app.main.scanresult.entity;

import java.io.Serializable;

public class SignInfoEntity implements Serializable {

    public String signStatusCode;
    public String signTime;
    public String signStatusMsg;
    public String projectName;
}
