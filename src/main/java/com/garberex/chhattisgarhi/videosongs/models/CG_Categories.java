/*
 * Gson fills both fields by their JSON key names; a category without a sub_categories key gets a
 * null list, not an empty one.
 */
package com.garberex.chhattisgarhi.videosongs.models;

import java.util.List;

/**
 * A category of categories.json, with its subcategories.
 */
public class CG_Categories {

    private String category_name;
    private List<CG_SubVideos> sub_categories;

    public String getCategory_name() {
        return category_name;
    }

    public List<CG_SubVideos> getSub_categories() {
        return sub_categories;
    }
}
