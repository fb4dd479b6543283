package app.text;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.dalnolio.iled.android.R;

/**
 * Simulated TextAppearance.
 */
public class TextAppearance {

	/**
	 * An id corresponding to the TextAppearance's font.
	 */
	public final int fontId;

	/**
	 * The name of the TextAppearance's font.
	 */
	public final String fontName;

	/**
	 * The font family.
	 */
	public final int fontFamily;
	/**
	 * True once loading the font has finished or failed.
	 */
	public boolean fontLoaded = false;

	/**
	 * A Typeface loaded based on the fontName/fontFamily attributes.
	 */
	public Typeface typeface;

	/**
	 * The text size.
	 */
	public float textSize;

	/**
	 * The font style.
	 *
	 * @see Typeface#getStyle()
	 * @see Typeface#NORMAL
	 * @see Typeface#BOLD
	 * @see Typeface#ITALIC
	 * @see Typeface#BOLD_ITALIC
	 */
	public final int style;

	/**
	 * True if the TextAppearance sets a letter space value.
	 */
	public final boolean hasLetterSpacing;

	/**
	 * The TextAppearance's letter space value, or 0 if not set.
	 */
	public final float letterSpacing;

	/**
	 * The TextAppearance's text color.
	 */
	public final ColorStateList textColor;

	/**
	 * The shadow color.
	 */
	public final ColorStateList shadowColor;

	/**
	 * The x-offset of the shadow.
	 */
	public final float shadowDx;

	/**
	 * The y-offset of the shadow.
	 */
	public final float shadowDy;

	/**
	 * The size of the shadow.
	 */
	public final float shadowRadius;

	/**
	 * Constructs a TextAppearance based on the given context and TextAppearance resource ID.
	 */
	public TextAppearance(Context context, int id) {
		// Indices below are positions within R.styleable.TextAppearance. Reordering that styleable
		// breaks every lookup here.
		TypedArray appearance = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
		textSize = appearance.getDimension(0, 0);

		textColor = AttrResolver.getColorStateList(context, appearance, 3);

		AttrResolver.getColorStateList(context, appearance, 4);
		AttrResolver.getColorStateList(context, appearance, 5);

		style = appearance.getInt(2, 0);
		// Defaults to 1, which applyDefaultTypeface maps to sans-serif.
		fontFamily = appearance.getInt(1, 1);

		// The app fontFamily takes precedence over index 10 (android:fontFamily) when present.
		int roundedFontFamilyId = R.styleable.TextAppearance_fontFamily;
		if (!appearance.hasValue(roundedFontFamilyId)) {
			roundedFontFamilyId = 10;
		}

		// A fontId of 0 means there is no font resource, so fetchFont reports at once without
		// loading.
		fontId = appearance.getResourceId(roundedFontFamilyId, 0);
		fontName = appearance.getString(roundedFontFamilyId);
		appearance.getBoolean(R.styleable.TextAppearance_textAllCaps, false);

		shadowColor = AttrResolver.getColorStateList(context, appearance, 6);
		shadowDx = appearance.getFloat(7, 0.0F);
		shadowDy = appearance.getFloat(8, 0.0F);
		shadowRadius = appearance.getFloat(9, 0.0F);

		// Recycled before the second array is obtained. A recycled TypedArray must not be read
		// again.
		appearance.recycle();

		appearance = context.obtainStyledAttributes(id, R.styleable.TextAppearanceFont);

		// Kept separately because 0 is also a valid spacing, and applyFont leaves the paint's
		// spacing alone when the attribute is absent.
		hasLetterSpacing = appearance.hasValue(0);
		letterSpacing = appearance.getFloat(0, 0);
		appearance.recycle();
	}

	/**
	 * Loads the font for this TextAppearance, using a cached version of the font if there is one,
	 * a default typeface while loading, and reporting the result to the callback.
	 *
	 * @param context  Context to retrieve fonts
	 */
	public void fetchFont(Context context, final TextAppearanceFontCallback callback) {

		// Either branch leaves a typeface set, so the early return below has one to report.
		if (isFontCached(context)) {
			getFont(context);
		} else {
			applyDefaultTypeface();
		}

		if (fontId == 0) {
			fontLoaded = true;
		}

		// Reached when a cached font was found (getFont sets fontLoaded) or when there is no font
		// id. Reports synchronously with true.
		if (fontLoaded) {
			callback.onRetrieved(typeface, true);
			return;
		}


		try {

			// May run later. fontLoaded is set before notifying, so callers that check it see the
			// final state.
			ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
				@Override
				public void onFontRetrievalFailed(int result) {
					fontLoaded = true;
					callback.onFailed(result);
				}

				@Override
				public void onFontRetrieved(Typeface loadedFont) {
					// Reapply this appearance's style to the loaded font.
					typeface = Typeface.create(loadedFont, style);
					fontLoaded = true;

					callback.onRetrieved(typeface, false);
				}
			};

			// A restricted context skips loading and reports failure code -4 through the same
			// callback.
			if (context.isRestricted()) {
				fontCallback.callbackFailAsync(-4, null);
			} else {
				ResourcesCompat.getFont(context, fontId, new TypedValue(), Typeface.NORMAL, fontCallback);
			}
		} catch (Resources.NotFoundException e) {
			// A missing resource reports code 1, and any other error logs and reports -3. Both
			// count as finished.
			fontLoaded = true;
			callback.onFailed(1);
		} catch (Exception e) {
			Log.d("TextAppearance", new StringBuilder("Error loading font ").append(fontName).toString(), e);
			fontLoaded = true;
			callback.onFailed(-3);
		}
	}

	/**
	 * True only when a font id is set, the context is not restricted, and the loader returns a
	 * typeface with no callback given.
	 */
	public final boolean isFontCached(Context context) {

		Typeface cachedFont = null;

		if (fontId != 0) {
			if (!context.isRestricted()) {
				cachedFont = TypefaceCompat.findFromCache(context.getResources(), fontId, Typeface.NORMAL);
			}
		}

		return cachedFont != null;
	}

	/**
	 * Updates a given TextPaint with the any typeface and textSize changes caused by this
	 * TextAppearance.
	 */
	public void updateMeasureState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
		// When cached, the final font is applied now. Otherwise the default is applied at once so
		// measuring never waits, and FontUpdateCallback receives the paint for the later update.
		if (isFontCached(context)) {
			applyFont(textPaint, getFont(context));
		} else {
			applyDefaultTypeface();
			applyFont(textPaint, typeface);
			fetchFont(context, new FontUpdateCallback(this, textPaint, callback));
		}
	}

	/**
	 * Never overwrites an existing typeface, so a font that has already loaded survives later
	 * calls.
	 */
	public final void applyDefaultTypeface() {
		// Try to create the font by name first.
		if (typeface == null && fontName != null) {
			typeface = Typeface.create(fontName, style);
		}

		if (typeface == null) {
			// Fall back to the generic font family.
			switch (fontFamily) {
				case 1:
					typeface = Typeface.SANS_SERIF;
					break;
				case 2:
					typeface = Typeface.SERIF;
					break;
				case 3:
					typeface = Typeface.MONOSPACE;
					break;
				default:
					typeface = Typeface.DEFAULT;
			}

			// Applies the style to the family base; BOLD on SANS_SERIF, for example, gives bold
			// sans-serif.
			typeface = Typeface.create(typeface, style);
		}
	}

	/**
	 * Gets the font for this TextAppearance. If a custom font with the given font ID is cached,
	 * the cached font will be returned. Otherwise, a default font respecting the fontName and
	 * fontFamily attributes (as well as boldness/italics) will be returned.
	 *
	 * @param context Context to retrieve fonts
	 * @return The font based on this TextAppearance.
	 */
	public Typeface getFont(Context context) {
		// Once loaded, repeat calls return the stored typeface without reloading.
		if (fontLoaded) {
			return typeface;
		}

		if (!context.isRestricted()) {
			try {

				// A null result clears the field, so applyDefaultTypeface below fills in the
				// default.
				typeface = ResourcesCompat.getFont(context, fontId);

				if (typeface != null) {
					typeface = Typeface.create(typeface, style);
				}

			} catch (UnsupportedOperationException e) {
				// Falls back to the default typeface below.
			} catch (Resources.NotFoundException e) {
				// Falls back to the default typeface below.
			} catch (Exception e) {
				Log.d("TextAppearance", new StringBuilder("Error loading font ").append(fontName).toString(), e);
			}
		}

		applyDefaultTypeface();

		// Set even after a failure, so later calls return this result instead of retrying.
		fontLoaded = true;

		return typeface;
	}

	/**
	 * Updates a given TextPaint with all TextAppearance-specific attributes of this TextAppearance.
	 * {@link #updateMeasureState(Context, TextPaint, TextAppearanceFontCallback)} is called so that metrics are
	 * updated too.
	 *
	 * @param context  Context to retrieve fonts
	 */
	public void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
		updateMeasureState(context, textPaint, callback);
		final float shadowRadius = this.shadowRadius;
		final float shadowDx = this.shadowDx;
		final float shadowDy = this.shadowDy;
		final ColorStateList shadowColor = this.shadowColor;
		// Colors follow the paint's drawable state. A missing shadow color gives a transparent
		// shadow, and a missing text color gives black.
		textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
				shadowColor != null
						? shadowColor.getColorForState(textPaint.drawableState,
						shadowColor.getDefaultColor())
						: Color.TRANSPARENT);
		textPaint.setColor(
				textColor != null
						? textColor.getColorForState(textPaint.drawableState,
						textColor.getDefaultColor())
						: Color.BLACK);
	}

	public void applyFont(TextPaint targetPaint, Typeface font) {
		targetPaint.setTypeface(font);
		// Do the correct fake-styling.
		int missingStyle = this.style & ~font.getStyle();
		targetPaint.setFakeBoldText((missingStyle & Typeface.BOLD) != 0);
		targetPaint.setTextSkewX((missingStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
		targetPaint.setTextSize(this.textSize);
		if (hasLetterSpacing) {
			targetPaint.setLetterSpacing(letterSpacing);
		}
	}
}
