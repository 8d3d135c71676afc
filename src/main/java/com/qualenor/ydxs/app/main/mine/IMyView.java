package com.qualenor.ydxs.app.main.mine;

import com.cg.baseproject.base.BaseView;

import java.util.List;

/**
 * Callbacks for reporting user info, role switch, logout, project switch and project list results
 * to the view.
 */
public interface IMyView extends BaseView {

    void updateUserInfo();

    void switchRoleResult();

    void logOutResult();

    void switchProjectResult();

    void getProjectListResult(List<ProjectEntity> list);
}
