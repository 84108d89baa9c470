/*
 * Builds a sticker as a 140 dp square FrameLayout, centred in its parent. It stacks the subclass's
 * content view, a dashed white border inset by the same 12 dp margin, and a delete icon in the top
 * end corner. It attaches MultiTouchListener for moving and scaling. The static iv_delete holds
 * the icon of the last sticker constructed: each new sticker first hides the border and icon of
 * the sticker that owns the current value, then takes its place. Callers read the static field to
 * find and toggle the newest sticker's controls.
 */
package com.welrivia.breakingnewsphotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.thuytrinh.android.collageviews.MultiTouchListener;

/**
 * A sticker on the picture: its main view, a border and a delete icon. Only the newest sticker
 * shows its controls: a new one hides those of the sticker before it. It is moved and scaled by
 * touch.
 */
public abstract class StickerView extends FrameLayout {

    /**
     * The delete icon of the newest sticker, whose visibility tells whether its controls show.
     */
    public static ImageView iv_delete;

    private final View iv_border;
    private final ImageView deleteIcon;

    public StickerView(Context context) {
        super(context);
        int size = dp(140), margin = dp(12);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(margin, margin, margin, margin);
        // getMainView runs here, inside the superclass constructor, before any subclass field
        // initialiser. Implementations must therefore create their view on demand.
        addView(getMainView(), inner);

        GradientDrawable border = new GradientDrawable();
        // A 1 dp white stroke, drawn in 4 dp dashes with 2 dp gaps.
        border.setStroke(dp(1), Color.WHITE, dp(4), dp(2));
        iv_border = new View(context);
        iv_border.setBackground(border);
        // The border copies the content's 12 dp margins so it traces the content's edges. It is
        // added after the content, so it draws on top.
        addView(iv_border, new LayoutParams(inner));

        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(android.R.drawable.ic_delete);
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        // The 24 dp icon sits in the top end corner. It spans the 12 dp margin band and overlaps
        // the content's corner by 12 dp.
        addView(deleteIcon, new LayoutParams(margin * 2, margin * 2, Gravity.TOP | Gravity.END));

        // Casts the stored icon's parent to StickerView. A sticker that was deleted still holds
        // its own icon as parent, so the call then only changes views that are off screen.
        if (iv_delete != null) {
            ((StickerView) iv_delete.getParent()).setControlItemsHidden(true);
        }
        iv_delete = deleteIcon;
        setOnTouchListener(new MultiTouchListener());
    }

    /**
     * The view that shows the sticker itself.
     */
    protected abstract View getMainView();

    public void setControlItemsHidden(boolean isHidden) {
        // INVISIBLE rather than GONE keeps the border and icon in the layout, so toggling them
        // causes no relayout.
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        iv_border.setVisibility(visibility);
        deleteIcon.setVisibility(visibility);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded: dp(12) at density 1.5 is 18 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
