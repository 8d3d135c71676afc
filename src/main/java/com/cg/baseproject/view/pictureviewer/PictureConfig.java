/*
 * Holds the viewer settings in public fields, filled by a fluent Builder and sent to
 * ImagePagerActivity as a Serializable intent extra; the list field is an ArrayList so that it
 * serializes.
 */
package com.cg.baseproject.view.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What ImagePagerActivity shows: the image URLs, the start page, the page number, the save
 * button and where saved images go (a folder under the public Pictures directory).
 */
public class PictureConfig implements Serializable {

    public ArrayList<String> list;
    public int position;
    public String downloadPath;
    public boolean isShowNumber;
    public boolean needDownload;
    public int placeHolder;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(List<String> list) {
            // Copies into a new ArrayList, so later changes to the caller's list do not reach the
            // config; a null list throws NullPointerException here.
            config.list = new ArrayList<>(list);
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build() still change the
         * returned config.
         */
        public PictureConfig build() {
            return config;
        }
    }
}
