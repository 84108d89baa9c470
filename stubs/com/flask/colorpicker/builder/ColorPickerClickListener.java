/*
 * Stand-in for the colour-picker library's ColorPickerClickListener, which no registry here
 * serves: the OK button's callback, handed the selected colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
