/*
 * Immutable holder of one int resource id, set once by the constructor and read back through
 * getImage.
 */
package com.welrivia.breakingnewsphotoframe.Modle;

/**
 * One entry of a strip in Final_Activity: the image resource that its row shows.
 */
public class Data_Model {

    private final int image;

    public Data_Model(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
