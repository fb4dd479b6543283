/*
 * Shows the About page in aboutUsContainer under a locale-wrapped context; the back button's
 * clicks go to ViewClickListener with this activity.
 */
package com.dalnolio.iled.android.ui.aboutus;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.about.AboutUsFragment;
import app.about.ViewClickListener;
import app.locale.LocaleHelper;

import com.dalnolio.iled.android.R;

/** Hosts the About page (AboutUsFragment); the back button closes it. */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource the activity loads is resolved through the context that
        // LocaleHelper.wrapContext returns.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.aboutUsBackButton).setOnClickListener(new ViewClickListener(this));
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and another replace would swap it for a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.aboutUsContainer, new AboutUsFragment()).commit();
        }
    }
}
