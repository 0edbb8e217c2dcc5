/*
 * Applies full-screen window flags at creation and the immersive system UI flags every time the
 * window regains focus; the screen is also kept on while the activity is shown.
 */
package com.daltator.dji.tracker;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * An activity that fills the whole screen: no status bar, and the navigation bar hidden until the
 * user swipes it in. Analytics of the time spent in it come from MixpanelActivity.
 */
public class FullscreenActivity extends MixpanelActivity {
    /**
     * Sticky immersive mode hides the bars again by itself shortly after a swipe shows them; the
     * LAYOUT flags let content lie where the bars would be, so the layout does not jump as they
     * come and go.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system shows the bars again after dialogs and swipes; hide them each time focus returns.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS);
        }
    }
}
