/*
 * Response envelope for a resource upload: a status code and message, with the stored file's short
 * path, full path, name and type in the nested Data.
 */
package com.qualenor.ydxs.common.model;

public class HttpEntity_UploadResource {
    public int code;
    public String msg;
    public Data data;

    public static class Data{
        public String filePath;
        public String fileFullPath;
        public String fileName;
        public String fileType;
    }
}
