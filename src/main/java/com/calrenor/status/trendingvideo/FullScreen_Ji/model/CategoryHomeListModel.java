/*
 * Wrapping the list in one object lets it be written and read back as a single JSON value.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

import java.util.List;

/** The JSON shape in which the category list is cached. */
public class CategoryHomeListModel {

    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
