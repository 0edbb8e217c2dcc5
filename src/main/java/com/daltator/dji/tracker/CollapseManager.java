/*
 * Changes the map's layout size and MapView's mode together: expand and collapse set EXPANDING or
 * COLLAPSING, resize the map, then post the switch to BROWSE or COLLAPSED. The transparent cover,
 * shown only while the map is small, and the tracking view's touch listener are the two triggers;
 * enable and disable gate collapsing only.
 */
package com.daltator.dji.tracker;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Switches the map between its small corner size, where it follows the drone (MapView.Mode
 * COLLAPSED), and an open map over half of the screen for browsing (BROWSE). A tap on the small
 * map opens it; a touch on the video closes it. While disabled (a map tool is editing) the map
 * stays open.
 */
public class CollapseManager {
    private final MapView mMapView;
    private final View mCover;
    private final int mCollapsedWidth;
    private final int mCollapsedHeight;
    private boolean mEnabled = true;

    public CollapseManager(Activity activity) {
        mMapView = (MapView) activity.findViewById(R.id.mapView);
        ViewGroup.LayoutParams params = mMapView.getLayoutParams();
        // The size from the layout is kept as the collapsed size, so this must run before anything
        // has opened the map.
        mCollapsedWidth = params.width;
        mCollapsedHeight = params.height;

        // The small map takes no gestures; a transparent cover over it catches the tap that opens it.
        mCover = new View(activity);
        ViewGroup parent = (ViewGroup) mMapView.getParent();
        // Added right after the map so it draws above it, with a copy of the map's layout params
        // so it covers the same area; the cast requires the parent to be a RelativeLayout.
        parent.addView(mCover, parent.indexOfChild(mMapView) + 1,
                new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params));
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });

        // Returns false so that the tracking view still gets the touch.
        activity.findViewById(R.id.trackingView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    collapse();
                }
                return false;
            }
        });

        collapse();
    }

    public void enable() {
        mEnabled = true;
    }

    /**
     * Opens the map (if it is small) and keeps it open until enable().
     */
    public void disable() {
        mEnabled = false;
        expand();
        // Called as well as expand so the map is opened and the cover hidden even when the mode
        // was not COLLAPSED, such as BROWSE or mid-transition.
        setMapOpen(true);
    }

    private void collapse() {
        if (mEnabled && mMapView.getCurrentMode() == MapView.Mode.BROWSE) {
            mMapView.setCurrentMode(MapView.Mode.COLLAPSING);
            setMapOpen(false);
            finishTransition(MapView.Mode.COLLAPSING, MapView.Mode.COLLAPSED);
        }
    }

    private void expand() {
        if (mMapView.getCurrentMode() == MapView.Mode.COLLAPSED) {
            mMapView.setCurrentMode(MapView.Mode.EXPANDING);
            setMapOpen(true);
            finishTransition(MapView.Mode.EXPANDING, MapView.Mode.BROWSE);
        }
    }

    /**
     * The transition mode lasts until the new size has been laid out.
     */
    private void finishTransition(final MapView.Mode transition, final MapView.Mode end) {
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                // If another transition started in between, the newer one owns the mode and this
                // end state is dropped.
                if (mMapView.getCurrentMode() == transition) {
                    mMapView.setCurrentMode(end);
                }
            }
        });
    }

    private void setMapOpen(boolean open) {
        ViewGroup.LayoutParams params = mMapView.getLayoutParams();
        if (open) {
            int parentWidth = ((View) mMapView.getParent()).getWidth();
            // Before the first layout the parent reports width 0, so the map fills the parent
            // instead; with a 1920 px wide parent it gets 960 px.
            params.width = (parentWidth > 0) ? parentWidth / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = mCollapsedWidth;
            params.height = mCollapsedHeight;
        }
        mMapView.setLayoutParams(params);
        mCover.setVisibility(open ? View.GONE : View.VISIBLE);
    }
}
