/*
 * Runs MainActivity under Robolectric with no drone connected, checking the tutorial, the tooltip,
 * the settings screen, the camera panel, the purchase prompt and the map tool modes through clicks
 * and taps on its views. Private state such as the Tracker's frame planes and the activity's
 * tutorial objects is read by reflection through DroneScreen.getField. PurchaseManager's static
 * instance is cleared before each test. Preferences persist within a test, so a second start()
 * sees what the first stored. The tutorial test plays its clips through H264DecoderStandIn and
 * waits for the decoded pictures to reach the Tracker before each check.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.daltator.dji.tracker.DroneScreen.await;
import static com.daltator.dji.tracker.DroneScreen.getField;
import static com.daltator.dji.tracker.DroneScreen.idle;
import static com.daltator.dji.tracker.DroneScreen.setField;
import static com.daltator.dji.tracker.DroneScreen.tap;
import static com.daltator.dji.tracker.DroneScreen.twoFingerBox;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.media.H264DecoderStandIn;
import com.daltator.dji.controller.ControlManager;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;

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
        setField(PurchaseManager.class, null, "sInstance", null);
    }

    private static ActivityController<MainActivity> start() {
        // setup runs the activity through create, start, resume and visible; idle then runs the
        // work they posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static void click(MainActivity activity, int id) {
        // performClick returns true only when a click listener ran, so the assert catches a button
        // that has none.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static ShowcaseView findShowcase(View view) {
        // Depth-first search of the view tree. It returns the first ShowcaseView found, or null
        // when there is none.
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

    /** The user taps the button that the showcase highlights, once it has moved there. */
    private static void tapHighlighted(ShowcaseView showcase, View button) throws Exception {
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button's centre in window coordinates. The showcase moves to its target, so the tap
        // waits until the highlight centre is on exactly these pixels.
        int x = at[0] + button.getWidth() / 2, y = at[1] + button.getHeight() / 2;
        await("the showcase on the button", 5000, () -> showcase.getShowcaseX() == x && showcase.getShowcaseY() == y);
        tap(showcase, x, y);
    }

    /** The colour (U, V) that the Tracker last saw at the video pixel, and 1 if it still tracked then. */
    private static int[] seen(Tracker tracker, int x, int y) {
        // Holding the Tracker's own mFrameLock keeps U, V and the tracking flag from one and the
        // same frame.
        synchronized (getField(tracker, "mFrameLock")) {
            if (!(Boolean) getField(tracker, "mHasFrame")) {
                // Before the first frame the result is -1, -1 and not tracking.
                return new int[]{-1, -1, 0};
            }
            // The chroma planes are half size each way, 640 per row. Pixel (470, 330) maps to 165
            // * 640 + 235 = 105835.
            int i = y / 2 * 640 + x / 2;
            // & 0xff turns each signed byte into 0 to 255.
            return new int[]{((byte[]) getField(tracker, "mU"))[i] & 0xff, ((byte[]) getField(tracker, "mV"))[i] & 0xff,
                    (Boolean) getField(tracker, "mTracking") ? 1 : 0};
        }
    }

    /**
     * Waits until the clip that plays has finished (its end shown) and its pictures reached the
     * Tracker: the colour at the video pixel is no longer the one seen before. Returns what it sees then.
     */
    private static int[] awaitClip(MainActivity activity, Tracker tracker, int x, int y, int[] before) throws Exception {
        // The thread that plays the tutorial clip, reached through the activity's
        // mTutorialVideoResource.
        Thread clip = (Thread) getField(getField(activity, "mTutorialVideoResource"), "mThread");
        await("the clip played", 20000, () -> {
            int[] now = seen(tracker, x, y);
            // Both conditions are needed: the thread ending alone does not show its pictures
            // reached the Tracker. A summed U and V change above 40 counts as a new picture.
            return !clip.isAlive() && Math.abs(now[0] - before[0]) + Math.abs(now[1] - before[1]) > 40;
        });
        return seen(tracker, x, y);
    }

    @Test
    public void theTutorialTracksTheSubjectsOfItsClipsStepByStep() throws Exception {
        // the device's H.264 decoder
        H264DecoderStandIn.register();
        MainActivity activity = start().get();
        ShowcaseView showcase = findShowcase(activity.getWindow().getDecorView());
        TrackingView view = (TrackingView) activity.findViewById(R.id.trackingView);
        Tracker tracker = (Tracker) getField(activity, "mTracker");
        Object decoder = getField(activity, "mTutorialVideoDecoder");
        // the user taps the welcome screen: the first clip plays, its subject in the first box
        tap(showcase, showcase.getWidth() / 2f, showcase.getHeight() / 3f);
        // The baseline is whatever the Tracker sees at (470, 330) before the clip plays.
        int[] first = awaitClip(activity, tracker, 470, 330, seen(tracker, 470, 330));
        assertEquals(1280, getField(tracker, "mWidth"));
        assertEquals(720, getField(tracker, "mHeight"));
        byte[] luma = (byte[]) getField(tracker, "mY");
        // The luma plane is full size, so (470, 330) is index 330 * 1280 + 470 = 422870. It must
        // be more than 60 brighter than pixel (0, 0).
        assertTrue((luma[330 * 1280 + 470] & 0xff) > (luma[0] & 0xff) + 60);

        // two fingers on the box's corners: the subject is tracked through the second clip
        int[] on = new int[2];
        view.getLocationOnScreen(on);
        // The box spans video pixels 390 to 550 across and 230 to 430 down, centred on (470, 330).
        // It is turned into view pixels, then offset by the view's place on screen.
        RectF box = view.toScreenRect(new RectF(390, 230, 550, 430));
        box.offset(on[0], on[1]);
        // The fingers go on the lower-left and upper-right corners.
        twoFingerBox(showcase, box.left, box.bottom, box.right, box.top);
        first = awaitClip(activity, tracker, 470, 330, first);
        // Index 2 is 1 only if the Tracker was still tracking at the end of the second clip.
        assertEquals(1, first[2]);
        // orbit starts on it and its panel shows; + speeds it up as the third clip plays
        tapHighlighted(showcase, activity.findViewById(R.id.orbitButton));
        ControlManager controlManager = (ControlManager) getField(activity, "mControlManager");
        assertTrue(controlManager.OrbitIsActive());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.motionControlLayout).getVisibility());
        tapHighlighted(showcase, activity.findViewById(R.id.velocityIncreaseButton));
        assertEquals(1, awaitClip(activity, tracker, 470, 330, first)[2]);
        // The colour at the second subject's place, (890, 350), is the baseline for the fourth
        // clip.
        int[] second = seen(tracker, 890, 350);

        // orbit ends; in the fourth clip the subject has left the box: it is lost
        tapHighlighted(showcase, activity.findViewById(R.id.orbitButton));
        assertFalse(controlManager.OrbitIsActive());
        second = awaitClip(activity, tracker, 890, 350, second);
        await("the subject lost", 5000, () -> !view.isTracking());
        // a tap on the second subject tracks it through the fifth clip
        box = view.toScreenRect(new RectF(890, 350, 890, 350));
        tap(showcase, box.left + on[0], box.top + on[1]);
        assertEquals(1, awaitClip(activity, tracker, 890, 350, second)[2]);
        assertTrue(view.isTracking());

        // Stop ends tracking; the last tap ends the tutorial and its decoder
        tapHighlighted(showcase, activity.findViewById(R.id.cancelButton));
        assertFalse(view.isTracking());
        tap(showcase, showcase.getWidth() / 2f, showcase.getHeight() / 3f);
        assertFalse((Boolean) getField(activity, "mInTutorialMode"));
        // Each decoder thread is given up to 5 s to end before the test returns.
        for (String thread : new String[]{"mDecodeInputThread", "mDecodeOutputThread", "mVideoFrameCallbackThread"}) {
            ((Thread) getField(decoder, thread)).join(5000);
        }
    }

    @Test
    public void trackingTooltipDoNotShowSticks() {
        MainActivity activity = start().get();
        ((CheckBox) activity.findViewById(R.id.trackingTooltipDoNotShowCheckBox)).setChecked(true);
        // The box is checked before closing so that the choice is stored.
        click(activity, R.id.trackingTooltipCloseButton);

        assertEquals(View.GONE, activity.findViewById(R.id.trackingTooltipLayout).getVisibility());
        MainActivity next = start().get();
        // After that choice the next start shows no showcase.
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

        // The main screen is paused and stopped, as when the settings screen covers it.
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.GeneralPreferenceFragment fragment = (SettingsActivity.GeneralPreferenceFragment)
                settings.getFragmentManager().getFragments().get(0);
        android.preference.CheckBoxPreference logging = (android.preference.CheckBoxPreference)
                fragment.findPreference(settings.getString(R.string.pref_key_enable_logging));
        // Checking the preference writes the logging setting to the default shared preferences.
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
            // For each stepper, up must change the shown value and down must bring back exactly
            // the text before.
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
        // Nothing started recording: record stays visible and stop stays hidden.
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
        // While the geofence tool is open the rail tool is disabled.
        assertFalse(activity.findViewById(R.id.trajToolButton).isEnabled());
        click(activity, R.id.geofenceToolButton);
        assertEquals(MapView.Mode.BROWSE, map.getCurrentMode());
        assertEquals(View.GONE, edit.getVisibility());

        click(activity, R.id.trajToolButton);
        // The rail tool shows its own info panel, not the geofence edit panel.
        assertEquals(MapView.Mode.TRAJ, map.getCurrentMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trajInfoLayout).getVisibility());
        click(activity, R.id.trajToolButton);
        assertEquals(MapView.Mode.BROWSE, map.getCurrentMode());
        assertEquals(View.GONE, edit.getVisibility());
    }
}
