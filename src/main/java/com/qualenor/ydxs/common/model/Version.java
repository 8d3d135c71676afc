/*
 * Serializable description of an app release: name, a boolean flag, release notes, download URL,
 * and the file size and publish time kept as strings.
 */
package com.qualenor.ydxs.common.model;

import java.io.Serializable;

public class Version implements Serializable {
    public String versionName;
    public boolean currentVersionUseFlag;
    public String versionContent;
    public String versionDownLoadUrl;
    public String versionFileSize;
    public String versionPublishTime;
}
