/*
 * Pairs an image path with a selection flag; the flag reads false until setSelected is called, and
 * the path reads null until it is set.
 */
package com.quarevex.member.bean;

public class ImageBean {

    private String Image_path;

    private boolean isSelected;

    public String getImage_path() {
        return Image_path;
    }

    public void setImage_path(String image_path) {
        Image_path = image_path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
