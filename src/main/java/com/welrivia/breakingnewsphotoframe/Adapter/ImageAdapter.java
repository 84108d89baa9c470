/*
 * Backs a Gallery with a fixed array of bitmaps, one item per element in array order. Each item is
 * an ImageView holding the bitmap itself, cropped to fill a square 64 dp cell.
 */
package com.welrivia.breakingnewsphotoframe.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Adapter of the filter gallery: one preview image per bitmap.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final Bitmap[] bitmaps;

    public ImageAdapter(Context context, Bitmap[] bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.length;
    }

    @Override
    public Object getItem(int position) {
        return bitmaps[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. Null or any other view gets a
        // new one, so every item is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The 64 dp side in pixels is recomputed on every call: at density 2.0 it is
        // Math.round(128.0) = 128 px.
        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmaps[position]);
        return imageView;
    }
}
