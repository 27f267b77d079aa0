package com.dalsabex.hui.actionsheetview;

import java.io.Serializable;

/**
 * One entry of an action sheet: an icon (drawable id) and a text.
 */
public class DataBean implements Serializable {

    private int image;
    private String text;

    public DataBean() {
    }

    public DataBean(int image, String text) {
        this.image = image;
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
