package com.garberex.chhattisgarhi.videosongs.models;

/**
 * A subcategory of a category, as the server's categories.json gives it.
 */
public class CG_SubVideos {

    private String category_name;
    private String unique_id;
    private String timestamp;

    public String getCategory_name() {
        return category_name;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
