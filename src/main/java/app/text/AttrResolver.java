/*
 * Resolves a styled attribute at an index by first loading its resource id through
 * ColorStateListLoader. It falls back to the array's own lookup when the value is absent, the id
 * is 0, or the loader returns null.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import ui.color.ColorStateListLoader;

/**
 * Attributes resolver
 */
public class AttrResolver {
	public static ColorStateList getColorStateList(Context context, TintTypedArray array, int index) {
		if (array.hasValue(index)) {
			// Non-reference values such as an inline color literal give id 0 here, so they skip
			// the loader and are read directly from the array.
			int resId = array.getResourceId(index, 0);
			if (resId != 0) {
				ColorStateList value = ColorStateListLoader.getColorStateList(context, resId);
				if (value != null) {
					return value;
				}
			}
		}
		return array.getColorStateList(index);
	}

	public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
		if (array.hasValue(index)) {
			int resId = array.getResourceId(index, 0);
			if (resId != 0) {
				ColorStateList value = ColorStateListLoader.getColorStateList(context, resId);
				if (value != null) {
					return value;
				}
			}
		}
		return array.getColorStateList(index);
	}

	public static Drawable getDrawable(Context context, TypedArray array, int index) {
		if (array.hasValue(index)) {
			int resId = array.getResourceId(index, 0);
			if (resId != 0) {
				Drawable drawable = ColorStateListLoader.getDrawable(context, resId);
				if (drawable != null) {
					return drawable;
				}
			}
		}
		return array.getDrawable(index);
	}

	/**
	 * Threshold checks: a fontScale of 1.5 counts as large but not extra large, while 2.0 counts
	 * as both.
	 */
	public static boolean isLargeFontScale(Context context) {
		return context.getResources().getConfiguration().fontScale >= 1.3F;
	}

	public static boolean isExtraLargeFontScale(Context context) {
		return context.getResources().getConfiguration().fontScale >= 2.0F;
	}
}
