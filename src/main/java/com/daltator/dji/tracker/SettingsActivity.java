/*
 * Hosts a single preference fragment that inflates the preferences XML, the same resource
 * Application uses for default values.
 */
package com.daltator.dji.tracker;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/**
 * The settings screen. MainActivity opens it on GeneralPreferenceFragment without headers; the
 * values are read again by MainActivity and the controllers when MainActivity resumes.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity only opens fragments this method accepts, so any other fragment name
        // in the launching intent is refused.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
