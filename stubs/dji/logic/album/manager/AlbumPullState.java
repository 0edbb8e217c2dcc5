/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.manager;

/** State of the current album pull; reset once a pull is done. */
public class AlbumPullState {
    private static final AlbumPullState INSTANCE = new AlbumPullState();
    private boolean pulling;

    public static AlbumPullState getInstance() {
        return INSTANCE;
    }

    void start() {
        pulling = true;
    }

    public void reset() {
        pulling = false;
    }
}
