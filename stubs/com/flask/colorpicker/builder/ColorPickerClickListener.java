package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Told the colour chosen when the picker dialog's positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
