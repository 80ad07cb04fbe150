/*
 * Gson fills the server fields by their names and maps updated_at to updatedAt. The same class
 * also carries downloaded files and search suggestions, which set only some of the fields.
 * viewType tells rows apart, with 0 meaning a video.
 */
package app.video.core.feed.data.source;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the section's video lists: a video from the server or a downloaded file, or an ad or
 * loading placeholder, told apart by the view type (0 for a video).
 */
public class VideoItem {

    private int id;
    private int type;
    private String title;
    private String tags;
    private String video;
    private String image;
    @SerializedName("updated_at")
    private long updatedAt;
    /**
     * Not part of the server's JSON, so it stays 0 for parsed videos; placeholders are made with
     * the int constructor.
     */
    private int viewType;

    public VideoItem() {
    }

    public VideoItem(int viewType) {
        this.viewType = viewType;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
