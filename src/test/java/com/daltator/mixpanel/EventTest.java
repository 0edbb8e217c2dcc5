/*
 * Tests that an Event built with put, putValue and putSize and sent after MixpanelManager.init
 * ends up, with its properties, in the queue database that MixpanelAPI writes. The queue is
 * written on a worker thread, so trackedEvent polls the database file until the event shows up.
 */
package com.daltator.mixpanel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    /** The event rows MixpanelAPI.track queued in its upload database, waited for up to 10 s. */
    private static JSONObject trackedEvent(Context context, String name) throws Exception {
        // It tries up to 100 times, 100 ms apart, for 10 s in all, and returns null if the event
        // never appears.
        for (int i = 0; i < 100; i++) {
            if (context.getDatabasePath("mixpanel").exists()) {
                // The database is opened read-only and closed on every try, so each try sees the
                // rows written since the last one.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("mixpanel").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor cursor = db.rawQuery("SELECT data FROM events", null)) {
                    while (cursor.moveToNext()) {
                        JSONObject event = new JSONObject(cursor.getString(0));
                        // Rows are matched on the event name, so rows of other events are skipped
                        // and the first row with that name is returned.
                        if (name.equals(event.getString("event"))) {
                            return event;
                        }
                    }
                } catch (android.database.sqlite.SQLiteException tableNotYetMade) {
                    // The worker creates the table with its first event.
                } finally {
                    db.close();
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void eventReachesMixpanelTrackWithItsProperties() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MixpanelManager.init(context, "test-token");
        new Event("Orbit Started").put("Drone Type", "Stand-in").putValue(3).putSize(1280, 720).send();

        JSONObject event = trackedEvent(context, "Orbit Started");
        assertNotNull(event);
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("Stand-in", properties.getString("Drone Type"));
        // putValue must land under "Value" and putSize under "Width" and "Height", as these keys
        // are what is read back.
        assertEquals(3, properties.getInt("Value"));
        assertEquals(1280, properties.getInt("Width"));
        assertEquals(720, properties.getInt("Height"));
    }
}
