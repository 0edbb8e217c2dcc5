/*
 * Starts the app through its launch intent under Robolectric, gives it a decoder and a map, and
 * lets the main looper run until the tutorial clip stops producing frames, then prints what the
 * screen shows. run() first checks that the launcher resolves to MainActivity. It then builds the
 * activity, hands the MapView a GoogleMapStandIn, and wraps the Tracker's listener in a counting
 * proxy before any frame can arrive. A polling loop advances fake time until frames stop. print()
 * then walks the decor view tree into one StringBuilder, and the map, the latest dialog, the video
 * size and the latest toast are appended after it. Nothing is asserted after the launch check, so
 * the printed text is the result.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static com.daltator.dji.tracker.DroneScreen.getField;
import static com.daltator.dji.tracker.DroneScreen.setField;
import static com.daltator.dji.tracker.DroneScreen.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.media.H264DecoderStandIn;
import com.google.android.gms.maps.GoogleMapStandIn;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README: mvn -q test -Dtest=RunApp): runs the app as its launcher would, through the
 * Application named in the manifest and MainActivity, and prints what the screen shows and what
 * the map holds (its back end is the stand-in that Play services would be on a device). No drone
 * is connected and the SDK registration is refused, as on a device without a licence.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher is another activity, since everything below
        // casts to MainActivity and reads its fields by name.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // the device's H.264 decoder
        H264DecoderStandIn.register();
        // The decoder is registered before setup(), so it is already in place when setup() runs
        // the activity's create, start and resume steps.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // the device's Play services hand the map view its map
        MapView mapView = (MapView) activity.findViewById(R.id.mapView);
        GoogleMapStandIn map = new GoogleMapStandIn(mapView);
        // onMapReady is called by hand with the map's object, and the GoogleMapStandIn kept in map
        // is printed later through its toString.
        mapView.onMapReady(map.getMap());
        // count the frames that reach the Tracker on their way to the app's listener
        Tracker tracker = (Tracker) getField(activity, "mTracker");
        // The previous listener is kept so the proxy can forward every call to it, and the swap is
        // made before the tap so no frame goes uncounted.
        Object listener = getField(tracker, "mListener");
        AtomicInteger frames = new AtomicInteger();
        // The proxy implements only Tracker.TrackerListener and passes every call on with its
        // arguments unchanged, counting onFrameReceived on the way, so the app sees the same calls
        // as before.
        setField(Tracker.class, tracker, "mListener", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Tracker.TrackerListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onFrameReceived")) {
                        frames.incrementAndGet();
                    }
                    // Method.invoke returns the listener's result, or null for void methods, and
                    // the proxy hands that back; an exception thrown by the listener arrives
                    // wrapped in InvocationTargetException.
                    return method.invoke(listener, args);
                }));
        // a first-run user taps the tutorial's welcome: its first clip plays
        View showcase = (View) getField(activity, "mShowcaseView");
        // The tap point is in view coordinates, at the horizontal centre and a third of the way
        // down; for a 1080 x 1920 view that is (540, 640).
        tap(showcase, showcase.getWidth() / 2f, showcase.getHeight() / 3f);
        // let the registration answer, the screen's timers run and the clip play: two seconds at
        // least, then until no frame came for a second
        for (int i = 0, seen = 0, quiet = 0; i < 300 && (i < 20 || quiet < 10 || seen == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // quiet is compared against seen before seen is updated, so it counts consecutive
            // passes since the frame count last changed.
            quiet = frames.get() == seen ? quiet + 1 : 0;
            seen = frames.get();
        }

        StringBuilder out = new StringBuilder();
        out.append("\n=== ").append(app.getString(R.string.app_name)).append(": ")
                .append(activity.getClass().getSimpleName()).append(" ===\n");
        // Listing starts at the decor view, so the window's own frame views are walked too, though
        // print writes only those with an id, a text or the showcase class.
        print(activity.getWindow().getDecorView(), "", out);
        out.append(map).append('\n');
        // getLatestDialog can return a dialog that has already been dismissed, hence the isShowing
        // check, and only an AlertDialog's message is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog instanceof AlertDialog) {
            out.append("Dialog: ").append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
        }
        View trackingView = activity.findViewById(R.id.trackingView);
        // The video size is read reflectively from the tracking view's fields, so it shows
        // whatever that view last stored.
        out.append("Video: ").append(getField(trackingView, "mVideoWidth")).append('x').append(getField(trackingView, "mVideoHeight"))
                .append(" in the tracking view, ").append(frames.get()).append(" frames seen by the Tracker\n");
        // getLatestToast is null when no toast was shown during the run, and then no Toast line is
        // printed.
        if (ShadowToast.getLatestToast() != null) {
            out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(out);
    }

    /** Visible views with an id or a text, indented by depth. */
    private static void print(View view, String indent, StringBuilder out) {
        // A view that is not VISIBLE cuts off its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of zero or below are treated like NO_ID, and safeName returns null for an id without
        // a resource entry, which then also counts as no id.
        String id = (view.getId() != View.NO_ID && view.getId() > 0)
                ? safeName(view) : null;
        CharSequence text = (view instanceof TextView) ? ((TextView) view).getText() : null;
        // Matching on the class name lists the tutorial overlay even when it has neither an id nor
        // a text.
        boolean showcase = view.getClass().getName().contains("showcaseview");
        if (id != null || (text != null && text.length() > 0) || showcase) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
            }
            out.append('\n');
            // The indent deepens only under a listed view, and unlisted containers pass their
            // indent through unchanged, so the depth shown counts listed ancestors only.
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent, out);
            }
        }
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids without
     * a resource entry such as ones generated at runtime, and print then treats the view as having
     * no id.
     */
    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
