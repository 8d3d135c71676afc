package com.qualenor.ydxs.common.model.tab;

import java.io.Serializable;

/**
 * A child entry of a permission module (UserPermisionInfo.UserModuleListBean.children).
 */
public class UserPermisionTab implements Serializable {
}
