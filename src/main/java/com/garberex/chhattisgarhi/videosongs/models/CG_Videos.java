/*
 * Gson fills the fields from matching videos.json keys. Only timestamp has a setter, and the video
 * list tests expect it rewritten from epoch milliseconds into a formatted date.
 */
package com.garberex.chhattisgarhi.videosongs.models;

/**
 * A video of videos.json; category_id is the unique_id of its subcategory.
 */
public class CG_Videos {

    private String videoId;
    private String title;
    private String category_id;
    private String timestamp;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
