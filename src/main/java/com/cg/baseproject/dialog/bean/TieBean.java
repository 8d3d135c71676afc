package com.cg.baseproject.dialog.bean;

/**
 * One item of a sheet dialog.
 */
public class TieBean {
    private String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
