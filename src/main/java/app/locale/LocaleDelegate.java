package app.locale;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

/**
 * Locale delegate
 */
public interface LocaleDelegate {

	/**
	 * Sets the layout direction of the activity's window from the default locale.
	 */
	void onActivityCreate(Activity activity);

	/**
	 * Stores and applies the given locale, then recreates the activity.
	 *
	 * @param newLocale the locale to apply
	 */
	void setLocale(Activity activity, Locale newLocale);

	/**
	 * Returns the context to attach as the activity's base context.
	 */
	Context onAttachBaseContext(Context baseContext);

	/**
	 * Recreates the activity if the default locale changed since it was last recorded.
	 */
	void onActivityResume(Activity activity);

	/**
	 * Returns a delegate wrapping the given one, created once and reused.
	 */
	AppCompatDelegate getAppCompatDelegate(AppCompatDelegate appCompatDelegate);

	/**
	 * Wraps the given context with the saved or default locale.
	 */
	Context wrapBaseContext(Context baseContext);

	/**
	 * Records the current default locale.
	 */
	void updateLocale();

}
