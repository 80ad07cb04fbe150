/*
 * Holds one item from a JSON list. Gson fills each field from the key named in its SerializedName
 * annotation, and callers read or overwrite the fields through plain getters and setters. Being
 * Serializable, an instance can be written out as a whole by Java serialization.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JokesItem implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;

    public String getImage() {
        return image;
    }

    @SerializedName("image")
    @Expose
    private String image;


    @SerializedName("name")
    @Expose
    private String name;

    /**
     * This is a primitive int, so a response without file_size leaves 0 here, while the Integer
     * fields are left null.
     */
    @SerializedName("file_size")
    @Expose
    private int fileSize;

    @SerializedName("view_counter")
    @Expose
    private Integer viewCounter;


    public Integer getViewCounter() {
        return viewCounter;
    }

    public int getFileSize() {
        return fileSize;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public void setViewCounter(Integer viewCounter) {
        this.viewCounter = viewCounter;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }


}
