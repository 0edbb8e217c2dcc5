/*
 * Implementations receive the map through setGoogleMap and then react to touches, projection and
 * camera updates and marker redraw requests; onStartEdit and onFinishEdit mark the start and end
 * of an edit session.
 */
package com.daltator.dji.map;

import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * A tool that draws on the map and edits by touch (the geofence walls, the rail); the map view
 * hands each tool the map, its redraw requests, touches and camera changes.
 */
public interface MapToolInterface {
    public void setGoogleMap(GoogleMap googleMap);
    public void onUpdateMarkers();
    public void onTouchEvent(MotionEvent event);
    public void onProjectionChange(Projection projection);
    public void onCameraChange(CameraPosition cameraPosition);
    public void onStartEdit();
    public void onFinishEdit();
}
