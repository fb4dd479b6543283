package app.text;

import android.graphics.Typeface;

/**
 * Told the outcome of a TextAppearance's font loading.
 */
public abstract class TextAppearanceFontCallback {
    /**
     * fontResolvedSynchronously is true when the font was ready at once (cached or none to load).
     */
    public abstract void onRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    /**
     * reason is the loader's failure code (1 resource not found, -3 other error, -4 restricted
     * context ...).
     */
    public abstract void onFailed(int reason);
}
