/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

import android.content.Context;

/** Sets up the link's data model; the stand-in drone needs no set-up. */
public class DataManager {
    public static void build(Context context) {
    }
}
