/*
 * Supported file types, each pairing a lowercase extension id with a display label. Some labels
 * are shared by several ids; doc and docx both map to word, and xls and xlsx both map to excel.
 */
package com.qualenor.ydxs.common.model.bean;

import java.io.Serializable;

public enum FileTypeEnum implements Serializable {
    TXT("txt", "文本"),
    DOC("doc", "word"),
    DOCX("docx", "word"),
    EXCEL("xls", "excel"),
    EXCEL_XLSX("xlsx", "excel"),
    PPT("ppt", "PPT"),
    PNG("png", "png图片"),
    JPG("jpg", "jpg图片"),
    JPEG("jpeg", "jpeg图片"),
    PDF("pdf", "pdf文件");

    private String id;

    private String name;

    FileTypeEnum(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
