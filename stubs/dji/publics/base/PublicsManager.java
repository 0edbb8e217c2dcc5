/* Stand-in for the maker's shared app services (not available): written from its callers. */
package dji.publics.base;

import android.content.Context;

/** Shared services of the maker's apps; nothing of them is used here beyond being started. */
public class PublicsManager {
    private static final PublicsManager INSTANCE = new PublicsManager();

    public static PublicsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
