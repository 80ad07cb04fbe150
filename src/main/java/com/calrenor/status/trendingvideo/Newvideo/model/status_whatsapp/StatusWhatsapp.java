/*
 * Pairs a File with a view type number and a play flag, built by chained setters.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.status_whatsapp;

import java.io.File;

public class StatusWhatsapp {

    private File file;
    /**
     * Public and boxed, so it starts as null until set.
     */
    public Boolean playing;
    private int viewType;

    public File getFile() {
        return file;
    }

    public int getViewType() {
        return viewType;
    }

    public StatusWhatsapp setFile(File file) {
        this.file = file;
        return this;
    }

    public StatusWhatsapp setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
