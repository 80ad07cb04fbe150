/*
 * Holds one tag's id, name and a changeable selection flag; until the setters run, the fields keep
 * Java's defaults of 0, null and false.
 */
package com.calrenor.status.trendingvideo.Newvideo.model;

public class Tagitems
{
    private int mTagId;
    private String mTagName;
    boolean isSelected;

    public int getmTagId() {
        return mTagId;
    }

    public String getmTagName() {
        return mTagName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setmTagId(int mTagId) {
        this.mTagId = mTagId;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }
}
