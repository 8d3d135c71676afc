/*
 * Upload response holding a code, a message and a nested Data with the file name and URL. Both
 * levels override toString so the values print in a readable form.
 */
package com.qualenor.ydxs.common.model;

public class UploadFileBean {

    public int code;
    public Data data;
    public String msg;

    public static class Data {

        public String fileName;
        public String fileUrl;

        @Override
        public String toString() {
            return "Data{" +
                    "fileName='" + fileName + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    '}';
        }
    }

    /**
     * data is left out here, so printing a response shows only code and msg, not the file details.
     */
    @Override
    public String toString() {
        return "UploadFileBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
