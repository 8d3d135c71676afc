/*
 * Describes one attachment with string fields: download path, name, extension, size, and the
 * uploader's name, description and upload time.
 */
package com.qualenor.ydxs.common.model.bean;

public class FileBean {
    public String fileHttpPath;
    public String uploadUserName;
    public String fileName;
    public String uploadUserDesc;
    public String fileSize;
    public String uploadTime;
    public String fileExtension;
}
