/*
 * Holds one video detail record from JSON: the name, video and thumb strings, counters, sizes, an
 * mp3 link and a list of related videos. Gson fills each field from the key in its SerializedName
 * annotation. Callers read and replace values through paired getters and setters, and nothing is
 * checked or derived inside the class.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.video_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    @Expose
    @SerializedName("view_counter")
    private Integer viewCounter;

    /**
     * Boxed here, unlike the int file_size of JokesItem, so an absent key leaves null.
     */
    @Expose
    @SerializedName("file_size")
    private Integer fileSize;

    /**
     * The mp3 size and link come from their own keys, separate from the video's file_size.
     */
    @Expose
    @SerializedName("mp3_file_size")
    private Integer mp3FileSize;

    @Expose
    @SerializedName("mp3_url")
    private String mp3Url;


    /**
     * RelatedVideoModel lives in this same package, and the list stays null when related is
     * missing.
     */
    @Expose
    @SerializedName("related")
    private List<RelatedVideoModel> related = null;


    public Integer getFileSize() {
        return fileSize;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMp3FileSize() {
        return mp3FileSize;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getName() {
        return name;
    }

    public List<RelatedVideoModel> getRelated() {
        return related;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo() {
        return video;
    }

    public Integer getViewCounter() {
        return viewCounter;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMp3FileSize(Integer mp3FileSize) {
        this.mp3FileSize = mp3FileSize;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelated(List<RelatedVideoModel> related) {
        this.related = related;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setViewCounter(Integer viewCounter) {
        this.viewCounter = viewCounter;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
