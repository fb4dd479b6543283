/*
 * Static helpers for argument, state, null, empty-string and thread checks, small float and int
 * math, view-tree lookups, shape-background updates, provider wrapping and escaping of byte
 * sequences. Most are stateless; only isInstantApp shares state, caching its answer in appContext
 * and cachedInstantApp under the class lock. The two shape-background helpers write a value into
 * the drawable's state and call update only when that value changed.
 */
package ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import java.io.Serializable;
import java.util.Objects;
import java.util.WeakHashMap;

import base.ByteSequence;
import base.LayerDelegate;
import base.ProviderWrapper;
import base.SerializableProviderWrapper;
import base.ValueProvider;

import elevation.ShadowHelper;

import platform.PlatformVersion;

import shape.AlternateLayerDelegate;
import shape.DefaultLayerDelegate;
import shape.ShapeBackground;
import shape.Tracker;

public class ViewUtils {
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static void setCornerRadius(View targetView, float radius) {
		Drawable background = targetView.getBackground();

		if (background instanceof ShapeBackground) {
			ShapeBackground materialShapeDrawable = (ShapeBackground) background;
			// Backgrounds that are not ShapeBackground are left alone, and an unchanged radius
			// skips update.
			if (materialShapeDrawable.state.radius != radius) {
				materialShapeDrawable.state.radius = radius;
				materialShapeDrawable.update();
			}
		}
	}

	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}

	public static void checkStateWithMessage(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalStateException(String.valueOf(errorMessage));
		}
	}

	public static <T> T checkNotNull(T reference) {
		// Null throws NullPointerException with the message "null reference"; otherwise the same
		// reference comes back.
		return Objects.requireNonNull(reference, "null reference");
	}

	public static Context appContext;
	/**
	 * Null means no answer has been computed for appContext yet.
	 */
	public static Boolean cachedInstantApp;
	public static <T> ValueProvider<T> wrapSerializable(ValueProvider<T> delegate) {
		// Providers that are already wrapped return unchanged, so wrapping twice adds no layer;
		// otherwise a Serializable delegate gets the serializable wrapper.
		if (delegate instanceof ProviderWrapper || delegate instanceof SerializableProviderWrapper) {
			return delegate;
		} else {
			return delegate instanceof Serializable ? new SerializableProviderWrapper<>(delegate) : new ProviderWrapper<>(delegate);
		}
	}

	public static void checkMainThread(String errorMessage) {
		boolean mainThread = false;
		// A thread without a looper has a null myLooper and counts as not main.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			mainThread = true;
		}

		if (!mainThread) {
			throw new IllegalStateException(errorMessage);
		}
	}

	public static void syncShadowOffset(View targetView, ShapeBackground materialShapeDrawable) {
		ShadowHelper shadowCompatHelper = materialShapeDrawable.state.shadowHelper;
		boolean shadowCompatEnabled = false;
		if (shadowCompatHelper != null) {
			if (shadowCompatHelper.enabled) {
				shadowCompatEnabled = true;
			}
		}

		if (shadowCompatEnabled) {
			// Sum the elevation of every ancestor view.
			float shadowOffsetY = 0.0F;
			ViewParent parent = targetView.getParent();

			// For example, a parent of elevation 2 inside one of elevation 4 gives an offset of 6;
			// the loop ends at the first parent that is not a View.
			while (parent instanceof View) {
				shadowOffsetY += ViewCompat.getElevation((View) parent);
				parent = parent.getParent();
			}

			if (materialShapeDrawable.state.shadowOffset != shadowOffsetY) {
				materialShapeDrawable.state.shadowOffset = shadowOffsetY;
				materialShapeDrawable.update();
			}
		}
	}

	public static synchronized boolean isInstantApp(Context context) {
		Context applicationContext = context.getApplicationContext();
		// A cache hit needs a cached answer for the same application context object; any other
		// context recomputes and replaces the cache.
		if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
			return cachedInstantApp;
		}

		cachedInstantApp = null;

		if (PlatformVersion.supportsInstantApps()) {
			cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
		} else {
			try {
				// Without platform support, finding this class counts as an instant app and not
				// finding it counts as a normal one.
				context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
				cachedInstantApp = Boolean.TRUE;
			} catch (ClassNotFoundException classNotFoundException) {
				cachedInstantApp = Boolean.FALSE;
			}
		}

		appContext = applicationContext;
		return cachedInstantApp;
	}

	public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}

	public static float lerp(float a, float b, float t) {
		// A t of 0 gives a and a t of 1 gives b; for example, lerp(10, 20, 0.25) = 5 + 7.5 = 12.5,
		// and a t outside 0 to 1 extrapolates.
		return t * b + (1 - t) * a;
	}

	/**
	 * Searches the children, not view itself: each child's findViewById matches that child or its
	 * descendants, the first hit in child order wins, and the cast to T is unchecked.
	 */
	public static <T extends View> T findDescendantView(View view, int id) {
		if (!(view instanceof ViewGroup)) {
			return null;
		}

		ViewGroup viewGroup = (ViewGroup) view;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View foundView = viewGroup.getChildAt(i).findViewById(id);
			if (foundView != null) {
				return (T) foundView;
			}
		}

		return null;
	}

	public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(errorMessage));
		} else {
			return reference;
		}
	}

	public static Tracker createDefaultTracker() {
		return new Tracker(0);
	}

	public static String escapeBytes(ByteSequence input) {
		StringBuilder builder = new StringBuilder(input.size());
		for (int i = 0; i < input.size(); i++) {
			int b = input.byteAt(i);
			switch (b) {
				case '\"':
					builder.append("\\\"");
					break;
				case '\'':
					builder.append("\\\'");
					break;
				case '\\':
					builder.append("\\\\");
					break;
				case '\b':
					builder.append("\\b");
					break;
				case '\f':
					builder.append("\\f");
					break;
				case '\n':
					builder.append("\\n");
					break;
				case '\r':
					builder.append("\\r");
					break;
				case '\t':
					builder.append("\\t");
					break;
				case 11:
					builder.append("\\v");
					break;
				case 7:
					builder.append("\\a");
					break;
				default:
					// Non-printable values are written as a three-digit octal escape.
					if (b < 32 || b > 126) {
						builder.append('\\');
						// The masks keep exactly three digits; for example, 200 gives 3, 1, 0 for
						// \310, and a negative value such as -1 gives \377.
						builder.append((char) ('0' + ((b >>> 6) & 3)));
						builder.append((char) ('0' + ((b >>> 3) & 7)));
						// The last digit replaces b so the shared append below writes it.
						b = (char) ('0' + (b & 7));
					}
					builder.append((char) b);
					break;
			}
		}
		return builder.toString();
	}

	public static float distance(float x, float y, float x1, float y1) {
		// For example, the distance from (0, 0) to (3, 4) is 5.
		return (float) Math.hypot(x1 - x, y1 - y);
	}

	public static String checkNotEmptyWithMessage(String string, Object errorMessage) {
		if (TextUtils.isEmpty(string)) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		} else {
			return string;
		}
	}

	public static void checkNotMainThread(String errorMessage) {
		boolean mainThread = false;
		if (Looper.getMainLooper() == Looper.myLooper()) {
			mainThread = true;
		}

		// A thread without a looper passes this check.
		if (mainThread) {
			throw new IllegalStateException(errorMessage);
		}
	}

	/**
	 * Type 1 gives the alternate delegate; 0 and any other value give the default.
	 */
	public static LayerDelegate createLayerDelegate(int type) {
		switch(type) {
			case 0:
				return new DefaultLayerDelegate();
			case 1:
				return new AlternateLayerDelegate();
			default:
				return new DefaultLayerDelegate();
		}
	}

	/**
	 * For example, clamp(15, 0, 10) = 10 and clamp(-3, 0, 10) = 0; min is tested first.
	 */
	public static int clamp(int value, int min, int max) {
		if (value < min) {
			return min;
		}

		return value > max ? max : value;
	}

	public static String checkNotEmpty(String string) {
		// Null and empty strings both throw, as in checkNotEmptyWithMessage.
		if (TextUtils.isEmpty(string)) {
			throw new IllegalArgumentException("Given String is empty or null");
		} else {
			return string;
		}
	}
}
