/*
 * A plain bean that Gson fills by field name, using SerializedName for the three nested parts.
 * Java serialization carries it between screens, which is why the nested classes are Serializable
 * too. Counters and flags are plain ints, so JSON values that are absent read as 0, and absent
 * strings read as null. Nearly every field has a setter, so a list entry can be rebuilt or updated
 * locally before it is stored again.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

import com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo.Media_Table;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo.VideosCategory;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo.VideosLanguage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One video as the MobileAPI sends it. It travels between screens in intents and is kept as JSON
 * in the favourites, downloads and history lists; local and video are filled on this side only.
 */
public class Video implements Serializable {

    private int id;
    private int media_id;
    private String title;
    /**
     * created keeps the server's text as it came; nothing here parses it into a date.
     */
    private String created;
    /**
     * enabled is kept as the int the server sends; nothing here interprets it.
     */
    private int enabled;
    private int comment;
    private String tags;
    /**
     * The counters have setters, so a changed count stays with the object when it is passed back
     * or stored again.
     */
    private int likes;
    private int views;
    private int share;
    private int downloads;
    private String description;
    /** The file's path below the server's video base path. */
    private String url;
    /** The file's MIME type. */
    private String type;
    /**
     * These annotations map the server's snake_case keys to camelCase fields; Gson's default
     * naming would not match those keys, and the fields would stay null.
     */
    @SerializedName("media_table")
    private Media_Table mediaTable;
    @SerializedName("videos_categories")
    private List<VideosCategory> videosCategories;
    @SerializedName("videos_languages")
    private List<VideosLanguage> videosLanguages;
    /** The downloaded copy on this device. */
    private String local;
    /** The full stream URL the copy was downloaded from. */
    private String video;
    /** 2 is a video row. */
    private int viewType = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMedia_id() {
        return media_id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Media_Table getMediaTable() {
        return mediaTable;
    }

    public void setMediaTable(Media_Table mediaTable) {
        this.mediaTable = mediaTable;
    }

    /**
     * The list itself is returned, not a copy, so editing the returned list changes the video.
     */
    public List<VideosCategory> getVideosCategories() {
        return videosCategories;
    }

    public void setVideosCategories(List<VideosCategory> videosCategories) {
        this.videosCategories = videosCategories;
    }

    public List<VideosLanguage> getVideosLanguages() {
        return videosLanguages;
    }

    public void setVideosLanguages(List<VideosLanguage> videosLanguages) {
        this.videosLanguages = videosLanguages;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Gson creates Video through its no-argument constructor, so viewType starts at 2 and changes
     * only if the JSON carries a viewType key; there is no setter.
     */
    public int getViewType() {
        return viewType;
    }
}
