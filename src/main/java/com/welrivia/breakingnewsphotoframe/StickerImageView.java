/*
 * Supplies StickerView with an ImageView as its content and lets callers set that image from a
 * resource id.
 */
package com.welrivia.breakingnewsphotoframe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker whose main view is an image.
 */
public class StickerImageView extends StickerView {

    /**
     * This field has no initialiser. One would run after super() and set back to null the view the
     * superclass constructor has already added.
     */
    private ImageView iv_main;

    public StickerImageView(Context context) {
        super(context);
    }

    /**
     * StickerView's constructor calls this before this class's fields are set, so the image is
     * made here on first call.
     */
    @Override
    protected View getMainView() {
        if (iv_main == null) {
            iv_main = new ImageView(getContext());
        }
        return iv_main;
    }

    public void setImageResource(int resId) {
        iv_main.setImageResource(resId);
    }
}
