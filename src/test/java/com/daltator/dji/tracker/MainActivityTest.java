package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.media.H264DecoderStandIn;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's jobs that need no drone, through MainActivity's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshPurchaseManager() throws Exception {
        // a process singleton: every test starts from a fresh one
        java.lang.reflect.Field instance = PurchaseManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void click(MainActivity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShowcaseView findShowcase(View view) {
        if (view instanceof ShowcaseView) {
            return (ShowcaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShowcaseView found = findShowcase(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorialShowsOnFirstRunOnly() {
        MainActivity first = start().get();
        ShowcaseView showcase = findShowcase(first.getWindow().getDecorView());
        assertNotNull(showcase);
        assertTrue(showcase.isShowing());

        // the tutorial's last step stores that it was seen
        PreferenceManager.getDefaultSharedPreferences(first).edit()
                .putBoolean(first.getString(R.string.pref_key_show_tracking_tutorial), false).commit();
        MainActivity second = start().get();
        assertNull(findShowcase(second.getWindow().getDecorView()));
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void theTutorialsFirstClipIsDecodedForTheTracker() throws Exception {
        // the device's H.264 decoder
        H264DecoderStandIn.register();
        MainActivity activity = start().get();
        ShowcaseView showcase = findShowcase(activity.getWindow().getDecorView());
        // the user taps the welcome screen: the first clip plays
        long t = SystemClock.uptimeMillis();
        float x = showcase.getWidth() / 2f, y = showcase.getHeight() / 3f;
        showcase.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        showcase.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Tracker tracker = (Tracker) field(activity, "mTracker");
        for (int i = 0; i < 300 && !(Boolean) field(tracker, "mHasFrame"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue((Boolean) field(tracker, "mHasFrame"));
        assertEquals(1280, field(tracker, "mWidth"));
        assertEquals(720, field(tracker, "mHeight"));
        // the clip's plain grey picture
        assertEquals(128, ((byte[]) field(tracker, "mY"))[640 * 360] & 0xff);
    }

    @Test
    public void trackingTooltipDoNotShowSticks() {
        MainActivity activity = start().get();
        ((CheckBox) activity.findViewById(R.id.trackingTooltipDoNotShowCheckBox)).setChecked(true);
        click(activity, R.id.trackingTooltipCloseButton);

        assertEquals(View.GONE, activity.findViewById(R.id.trackingTooltipLayout).getVisibility());
        MainActivity next = start().get();
        assertNull(findShowcase(next.getWindow().getDecorView()));
    }

    @Test
    public void settingsScreenOpensAndAChangeReachesTheControlManager() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        click(activity, R.id.settingsButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SettingsActivity.GeneralPreferenceFragment.class.getName(),
                intent.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));

        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.GeneralPreferenceFragment fragment = (SettingsActivity.GeneralPreferenceFragment)
                settings.getFragmentManager().getFragments().get(0);
        android.preference.CheckBoxPreference logging = (android.preference.CheckBoxPreference)
                fragment.findPreference(settings.getString(R.string.pref_key_enable_logging));
        logging.setChecked(true);

        // back on the main screen, the control manager writes its log now
        controller.start().resume();
        File log = new File(Environment.getExternalStorageDirectory(), "tracker_logs/control_manager_log.csv");
        assertTrue(log.exists());
    }

    @Test
    public void cameraConfigPanelOpensAndSteppersMove() {
        MainActivity activity = start().get();
        assertEquals(View.GONE, activity.findViewById(R.id.cameraConfigLayout).getVisibility());
        click(activity, R.id.cameraConfigButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraConfigLayout).getVisibility());

        int[][] steppers = {
                {R.id.isoText, R.id.isoUpButton, R.id.isoDownButton},
                {R.id.shutterText, R.id.shutterUpButton, R.id.shutterDownButton},
                {R.id.expCompText, R.id.expCompUpButton, R.id.expCompDownButton}};
        for (int[] stepper : steppers) {
            String before = text(activity, stepper[0]);
            click(activity, stepper[1]);
            String up = text(activity, stepper[0]);
            assertNotEquals(before, up);
            click(activity, stepper[2]);
            assertEquals(before, text(activity, stepper[0]));
        }
    }

    @Test
    public void recordingWithoutProShowsThePurchasePromptAndDoesNotRecord() {
        MainActivity activity = start().get();
        click(activity, R.id.recordImageButton);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("purchase"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordImageButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stopRecordImageButton).getVisibility());
    }

    @Test
    public void mapToolButtonsEnterAndLeaveTheirEditModes() {
        MainActivity activity = start().get();
        MapView map = (MapView) activity.findViewById(R.id.mapView);
        View edit = activity.findViewById(R.id.editLayout);

        click(activity, R.id.geofenceToolButton);
        assertEquals(MapView.Mode.GEOFENCE, map.getCurrentMode());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertFalse(activity.findViewById(R.id.trajToolButton).isEnabled());
        click(activity, R.id.geofenceToolButton);
        assertEquals(MapView.Mode.BROWSE, map.getCurrentMode());
        assertEquals(View.GONE, edit.getVisibility());

        click(activity, R.id.trajToolButton);
        assertEquals(MapView.Mode.TRAJ, map.getCurrentMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trajInfoLayout).getVisibility());
        click(activity, R.id.trajToolButton);
        assertEquals(MapView.Mode.BROWSE, map.getCurrentMode());
        assertEquals(View.GONE, edit.getVisibility());
    }
}
