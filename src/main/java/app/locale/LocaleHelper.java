package app.locale;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Locale helper
 */
public final class LocaleHelper {

	/**
	 * Key to retrieve preferred language stored in shared preferences
	 */
	private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

	/**
	 * Key to retrieve preferred country stored in shared preferences
	 */
	private static final String SELECTED_COUNTRY = "Locale.Helper.Selected.Country";

	/**
	 * Whether initialized
	 */
	public static boolean initialized;

	/**
	 * Get saved locale from {@link SharedPreferences}
	 *
	 * @param context application or activity context
	 * @return {@link Locale} or VM default (does not return {@code null})
	 */
	public static Locale getSavedLocale(Context context) {
		// Preferences are keyed by this class name. DefaultLocaleDelegate.setLocale writes the
		// same file and keys.
		SharedPreferences preferences = context.getSharedPreferences(LocaleHelper.class.getName(), Context.MODE_PRIVATE);
		Locale defaultLocale = Locale.getDefault();
		// Missing keys fall back to the parts of the default locale, so an unset preference yields
		// the current default.
		String language = preferences.getString(SELECTED_LANGUAGE, defaultLocale.getLanguage());

		if (language != null) {
			String country = preferences.getString(SELECTED_COUNTRY, defaultLocale.getCountry());

			if (country != null) {
				return new Locale(language, country);
			}
		}

		return defaultLocale;
	}

	/**
	 * Update resources using the given locale.
	 *
	 * @param context the base context
	 * @return The updated context
	 * @see #wrapContext(Context)
	 */
	public static Context updateResources(Context context, Locale locale) {

		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale oldLocale;

		// From Android N a locale list is kept, and its first entry is the primary locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			oldLocale = configuration.getLocales().get(0);
		} else {
			oldLocale = configuration.locale;
		}

		// Only an Application context already in the target locale is returned untouched. Every
		// other context is updated.
		if (oldLocale.equals(locale) && context instanceof Application) {
			return context;
		}

		resources = context.getResources();
		configuration = resources.getConfiguration();

		configuration.setLocale(locale);
		configuration.setLayoutDirection(locale);

		// From N a new configuration context is returned. Below N the existing resources are
		// updated in place and the same context is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			context = context.createConfigurationContext(configuration);
		} else {
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}

		return context;
	}

	/**
	 * Wrap context using default locale.
	 *
	 * @param context the base context
	 * @return The updated context
	 * @see #updateResources(Context, Locale)
	 */
	public static Context wrapContext(Context context) {
		// The saved locale becomes the JVM default only on the first call. Later calls use
		// whatever default is current, for example after setLocale.
		if (!initialized) {
			Locale locale = getSavedLocale(context);
			Locale.setDefault(locale);
			initialized = true;
		}
		Locale locale = Locale.getDefault();

		return updateResources(context, locale);
	}
}
