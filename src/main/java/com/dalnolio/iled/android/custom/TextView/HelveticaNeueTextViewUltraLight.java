/*
 * A text view that loads R.font.helvetica_neue_ultralight through ResourcesCompat in its
 * constructor and sets it as the typeface, with no further setup.
 */
package com.dalnolio.iled.android.custom.TextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.dalnolio.iled.android.R;

/** The app's TextView in its ultra-light font (R.font.helvetica_neue_ultralight). */
public class HelveticaNeueTextViewUltraLight extends AppCompatTextView {
    public HelveticaNeueTextViewUltraLight(Context context) {
        this(context, null);
    }

    public HelveticaNeueTextViewUltraLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has applied the XML attributes, so this font replaces any typeface
        // or fontFamily set in the layout.
        setTypeface(ResourcesCompat.getFont(context, R.font.helvetica_neue_ultralight));
    }
}
