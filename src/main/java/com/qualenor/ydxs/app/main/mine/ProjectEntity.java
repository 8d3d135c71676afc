/*
 * A project row returned by getProjectList and shown by ProjectAdapter.
 */
package com.qualenor.ydxs.app.main.mine;

public class ProjectEntity {
    public String busProjectId;
    public String busProjectName;
    public boolean isChoose;
}
