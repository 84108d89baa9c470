/*
 * Stand-in for the image-processing library's ImageProcessor, which no registry here serves:
 * a small replacement written for this project, with the filters Final_Activity uses. Each
 * returns a new bitmap computed from every pixel of the one given; channels stay within 0..255
 * and alpha is kept.
 */
package com.mukesh.image_processing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Every filter but rotate goes through map, which hands each pixel's red, green and blue to a
 * lambda and rounds its results into a new ARGB_8888 bitmap. For example, decreaseColorDepth(src,
 * 64) cuts a channel of 200 to 200 / 64 * 64 = 192, and doBrightness(src, 40) raises 230 to 270,
 * which is clamped to 255.
 */
public class ImageProcessor {

    private interface PixelMap {
        int apply(int red, int green, int blue);
    }

    public Bitmap doInvert(Bitmap src) {
        return map(src, (r, g, b) -> rgb(255 - r, 255 - g, 255 - b));
    }

    public Bitmap doGreyScale(Bitmap src) {
        return map(src, (r, g, b) -> {
            double grey = 0.299 * r + 0.587 * g + 0.114 * b;
            return rgb(grey, grey, grey);
        });
    }

    public Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        return map(src, (r, g, b) -> rgb(gamma(r, red), gamma(g, green), gamma(b, blue)));
    }

    public Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
        return map(src, (r, g, b) -> rgb(r * red, g * green, b * blue));
    }

    public Bitmap doBrightness(Bitmap src, int value) {
        return map(src, (r, g, b) -> rgb(r + value, g + value, b + value));
    }

    public Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, (r, g, b) -> {
            double grey = 0.3 * r + 0.59 * g + 0.11 * b;
            return rgb(grey + depth * red, grey + depth * green, grey + depth * blue);
        });
    }

    public Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        return map(src, (r, g, b) -> rgb(r / bitOffset * bitOffset, g / bitOffset * bitOffset, b / bitOffset * bitOffset));
    }

    public Bitmap createContrast(Bitmap src, double value) {
        double contrast = Math.pow((100 + value) / 100, 2);
        return map(src, (r, g, b) -> rgb(contrast(r, contrast), contrast(g, contrast), contrast(b, contrast)));
    }

    public Bitmap rotate(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private static double gamma(int channel, double gamma) {
        return 255 * Math.pow(channel / 255.0, 1 / gamma);
    }

    private static double contrast(int channel, double contrast) {
        return ((channel / 255.0 - 0.5) * contrast + 0.5) * 255;
    }

    private static int rgb(double red, double green, double blue) {
        return Color.rgb(clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Applies the map to the colour of every pixel, keeping its alpha.
     */
    private static Bitmap map(Bitmap src, PixelMap pixelMap) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb = pixelMap.apply(Color.red(p), Color.green(p), Color.blue(p));
            pixels[i] = (p & 0xFF000000) | (rgb & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
