/*
 * Stand-in for the colour-picker library's ColorPickerView, which no registry here serves:
 * a small replacement written for this project. It draws a wheel of colours in `density` rings,
 * hue around and saturation outwards, and selects the colour touched.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the wheel only in onSizeChanged, so there are no dots until the view has a size: ring r
 * of density sits r steps from the centre with round(2πr) dots, at least one, whose hue follows
 * the angle and whose saturation is r/(density−1). Ring 0 is thus a single white dot and ring 1
 * has six. onDraw outlines any dot equal to the selected colour, and a touch selects the nearest
 * dot and then notifies the listener.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final WHEEL_TYPE wheelType;
    private final int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Dot> dots = new ArrayList<>();
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, WHEEL_TYPE wheelType, int density) {
        super(context);
        this.wheelType = wheelType;
        this.density = Math.max(2, density);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
        float step = Math.min(w, h) / 2f / density;
        for (int ring = 0; ring < density; ring++) {
            float saturation = ring / (density - 1f);
            float size = step * 0.45f * (wheelType == WHEEL_TYPE.FLOWER ? 0.5f + saturation : 1f);
            int count = Math.max(1, Math.round((float) (2 * Math.PI * ring)));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1f});
                dots.add(new Dot(w / 2f + (float) (Math.cos(angle) * ring * step),
                        h / 2f - (float) (Math.sin(angle) * ring * step), size, color));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Dot dot : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dot.color);
            canvas.drawCircle(dot.x, dot.y, dot.radius, paint);
            if (dot.color == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dot.x, dot.y, dot.radius + 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Dot nearest = null;
        double best = Double.MAX_VALUE;
        for (Dot dot : dots) {
            double distance = Math.hypot(dot.x - event.getX(), dot.y - event.getY());
            if (distance < best) {
                best = distance;
                nearest = dot;
            }
        }
        if (nearest != null) {
            setSelectedColor(nearest.color);
            if (listener != null) listener.onColorSelected(selectedColor);
        }
        return true;
    }

    private static class Dot {
        final float x, y, radius;
        final int color;

        Dot(float x, float y, float radius, int color) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.color = color;
        }
    }
}
