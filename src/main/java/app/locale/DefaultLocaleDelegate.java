/*
 * Keeps an activity's locale in step with the JVM default locale: setLocale persists and applies a
 * new one, and onActivityResume recreates the activity when the default has moved away from the
 * recorded currentLocale. wrapBaseContext hands the base context to LocaleHelper, which applies
 * the saved or default locale.
 */
package app.locale;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleHelperAppCompatDelegate;

import java.util.Locale;
import java.util.Set;


/**
 * Default locale delegate
 */
public final class DefaultLocaleDelegate implements LocaleDelegate {

	/**
	 * Cached current Locale
	 */
	public Locale currentLocale;

	/**
	 * Wrapping delegate, created on the first call of
	 * {@link #getAppCompatDelegate(AppCompatDelegate)}.
	 */
	public AppCompatDelegate appCompatDelegate;

	/**
	 * Constructor
	 */
	public DefaultLocaleDelegate() {
		currentLocale = Locale.getDefault();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreate(Activity activity) {
		View view = activity.getWindow().getDecorView();

		Locale locale = Locale.getDefault();

		// Chooses right-to-left layout only when the default locale's language code is in the
		// library's RTL set; every other language gets left-to-right.
		view.setLayoutDirection(com.zeugmasolutions.localehelper.Locales.INSTANCE.getRTL().contains(locale.getLanguage()) ?
						View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLocale(Activity activity, Locale newLocale) {
		SharedPreferences preferences = activity.getSharedPreferences(LocaleHelper.class.getName(), Context.MODE_PRIVATE);
		// Written to the same preferences file and keys that LocaleHelper.getSavedLocale reads, so
		// the choice is restored the first time wrapContext runs in a process.
		preferences.edit()
						.putString("Locale.Helper.Selected.Language", newLocale.getLanguage())
						.putString("Locale.Helper.Selected.Country", newLocale.getCountry())
						.apply();

		Locale.setDefault(newLocale);
		LocaleHelper.updateResources(activity, newLocale);
		// Recorded before recreate so that onActivityResume on this delegate finds the default
		// unchanged and does not recreate a second time.
		currentLocale = newLocale;
		activity.recreate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Context onAttachBaseContext(Context baseContext) {
		return baseContext;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResume(Activity activity) {
		if (currentLocale.equals(Locale.getDefault())) {
			return;
		}

		activity.recreate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AppCompatDelegate getAppCompatDelegate(AppCompatDelegate appCompatDelegate) {
		// Created once; later calls return that first wrapper and ignore their argument.
		if (this.appCompatDelegate == null) {
			this.appCompatDelegate = new LocaleHelperAppCompatDelegate(appCompatDelegate);
		}
		return this.appCompatDelegate;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Context wrapBaseContext(Context baseContext) {
		return LocaleHelper.wrapContext(baseContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateLocale() {
		currentLocale = Locale.getDefault();
	}
}
