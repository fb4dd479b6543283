/*
 * Wraps another font callback. On success it first applies the typeface to the stored TextPaint
 * through the TextAppearance, then forwards the same two arguments. On failure it forwards the
 * reason untouched.
 */
package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Applies a font that arrived later to the paint measured before it came, then tells the caller's
 * callback. A failure is only passed on.
 */
public class FontUpdateCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final TextPaint textPaint;
    public final TextAppearanceFontCallback callback;

    public FontUpdateCallback(TextAppearance appearance, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.textPaint = textPaint;
        this.callback = callback;
    }

    @Override
    public void onRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // Because the font is applied before forwarding, the wrapped callback already sees a paint
        // that uses the new typeface.
        appearance.applyFont(textPaint, typeface);
        callback.onRetrieved(typeface, fontResolvedSynchronously);
    }

    @Override
    public void onFailed(int reason) {
        // Nothing is applied to the paint on failure, so it keeps whatever typeface it had.
        callback.onFailed(reason);
    }
}
