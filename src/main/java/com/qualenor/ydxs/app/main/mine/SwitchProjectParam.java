/*
 * The request body for switchProject, naming the target project.
 */
package com.qualenor.ydxs.app.main.mine;

public class SwitchProjectParam {
    public String busProjectId;
}
