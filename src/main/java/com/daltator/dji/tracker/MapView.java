/*
 * Draws the drone and its home point on a Google map, follows the user's position from the fused
 * location provider, and passes camera and touch events to a geofence or trajectory editor
 * depending on the mode. The map arrives asynchronously: onFinishInflate requests it, onMapReady
 * builds the markers and hands the map to tools queued by setGeofence/setTraj, and most other
 * methods do nothing until mGoogleMap is set. updateDroneState stores positions and posts the
 * marker work to the view's thread. centerOnMyLocation is retried from both location and drone
 * updates until it first succeeds. setCurrentMode changes gestures and icons and starts or
 * finishes tool editing.
 */
package com.daltator.dji.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.daltator.dji.controller.Geofence;
import com.daltator.dji.controller.TrajController;
import com.daltator.dji.map.MapToolInterface;

import dji.sdk.FlightController.DJIFlightControllerDataType;

import java.util.Vector;

/**
 * Map view that shows the drone, its home point and the line between them, and routes touch and
 * camera events to the geofence or trajectory tool for the current Mode. Owners must call
 * onStart/onStop and connectLocationClient/disconnectLocationClient.
 */
public class MapView extends com.google.android.gms.maps.MapView implements OnMapReadyCallback {
    private static final String TAG = "MapView";
    /**
     * Zoom used while COLLAPSED. It is one step closer than the browse zoom, so the small view
     * shows a tighter area around the drone.
     */
    private static final float COLLAPSED_ZOOM_LEVEL = 19f;
    /**
     * Also the minimum zoom for centerOnMyLocation, which keeps the current zoom if it is already
     * closer than this.
     */
    private static final float BROWSE_ZOOM_LEVEL = 18f;
    /**
     * These three are named like constants but are per-instance values read from resources in
     * init.
     */
    private int HOME_LINE_COLOR;
    private float HOME_LINE_WIDTH;
    private float HOME_LINE_Z_INDEX;


    /**
     * COLLAPSING and EXPANDING are transition states. In EXPANDING both markers are hidden, and
     * updateMapMarkers moves them without showing them again.
     */
    public enum Mode {COLLAPSED, COLLAPSING, EXPANDING, BROWSE, GEOFENCE, TRAJ}

    private GoogleMap mGoogleMap;
    private Geofence mGeofence;
    private TrajController mTraj;
    /**
     * Tools can be registered before the map exists. Each one gets setGoogleMap in onMapReady and
     * onUpdateMarkers on every posted drone update.
     */
    private Vector<MapToolInterface> mMapTools = new Vector<>();
    private View mZeroDimensionInfoWindow;
    private BitmapDescriptor mDroneMarkerImageLarge, mHomeMarkerImageLarge, mDroneMarkerImageSmall, mHomeMarkerImageSmall;
    private Marker mHomeMarker, mDroneMarker;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when the first settings-check result arrives, so a reconnect does not ask for the
     * location-settings resolution again.
     */
    private boolean mLocationSettingsChecked = false;
    /**
     * True while the camera moves and for 500 ms after its last change; onInterceptTouchEvent
     * ignores touches while it is set.
     */
    private boolean mIsCameraMoving = false;
    /**
     * Stays false until a centerOnMyLocation call actually moves the camera. Until then, location
     * and drone updates keep retrying it.
     */
    private boolean mCameraPositionInitialized = false;
    /**
     * Lets setCurrentMode call onFinishEdit on the tool that was being edited before the switch.
     */
    private Mode mPreviousMode = Mode.BROWSE;
    private Mode mCurrentMode = Mode.BROWSE;
    private Polyline mHomeLine;
    private LatLng mHomePosition, mDronePosition, mUserPosition;
    private ConnectivityManager mConnectivityManager;
    /**
     * Limits the mobile-network toast to the first switch into BROWSE for this view instance.
     */
    private boolean mMobileConnectionChecked = false;

    Runnable mResetCameraMovingFlag = new Runnable() {
        @Override
        public void run() {
            mIsCameraMoving = false;
        }
    };

    GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            Log.d(TAG, "Camera change");
            // The reset is cancelled and posted again on every change, so the flag clears only 500
            // ms after the last one. For example, changes at 0 and 300 ms clear it at 800 ms.
            removeCallbacks(mResetCameraMovingFlag);
            mIsCameraMoving = true;
            postDelayed(mResetCameraMovingFlag, 500);
            // While a tool is being edited, it gets the new projection and camera position each
            // time the camera changes.
            if (mCurrentMode == Mode.GEOFENCE) {
                mGeofence.onProjectionChange(mGoogleMap.getProjection());
                mGeofence.onCameraChange(cameraPosition);
            } else if (mCurrentMode == Mode.TRAJ) {
                mTraj.onProjectionChange(mGoogleMap.getProjection());
                mTraj.onCameraChange(cameraPosition);
            }
        }

    };

    GoogleApiClient.ConnectionCallbacks mGoogleApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            Log.d(TAG, "location API client ready");
            // High-accuracy updates requested every 5000 ms, used both for the settings check and
            // for the actual subscription.
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(5000);

            // The settings check runs only until a result has come back. Location updates below
            // are requested whether or not it passes or has finished.
            if (!mLocationSettingsChecked) {
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest)
                        .setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                                builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        // Marked as checked for any status, not only success, so the check is not
                        // repeated after a failure either.
                        mLocationSettingsChecked = true;
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult()
                                    status.startResolutionForResult((android.app.Activity) getContext(), 1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, mLocationListener);
        }

        @Override
        public void onConnectionSuspended(int i) {
            // Stops updates and forgets the user's position, so centerOnMyLocation can then rely
            // only on the drone position.
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, mLocationListener);
            mUserPosition = null;
        }
    };

    GoogleApiClient.OnConnectionFailedListener mGoogleApiConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            mUserPosition = null;

        }
    };
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null location clears the stored user position instead of keeping a stale one.
            if (location == null) {
                mUserPosition = null;
            } else {
                mUserPosition = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // Initial centering is retried on each fix until it succeeds; after that, location
            // updates no longer move the camera.
            if (!mCameraPositionInitialized) {
                mCameraPositionInitialized = centerOnMyLocation(false, false);
            }
        }
    };

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Log.d(TAG, "init");
        // Inflated without a parent. The same view is returned for every marker's info window.
        mZeroDimensionInfoWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.zero_dimension_info_window, null);

        mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(mGoogleApiConnectionCallbacks)
                .addOnConnectionFailedListener(mGoogleApiConnectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        // Skipped in the layout-editor preview, where mConnectivityManager stays null.
        if (!isInEditMode()) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        TypedValue typedValue = new TypedValue();
        Resources res = context.getResources();
        HOME_LINE_COLOR = res.getColor(R.color.home_line_color);
        // Read with getValue and getFloat, so these dimen resources must be stored as plain float
        // values.
        res.getValue(R.dimen.home_line_width, typedValue, true);
        HOME_LINE_WIDTH = typedValue.getFloat();
        res.getValue(R.dimen.home_line_z_index, typedValue, true);
        HOME_LINE_Z_INDEX = typedValue.getFloat();
    }

    /**
     * Set geofence object after inflation
     */
    public void setGeofence(Geofence geofence) {
        mGeofence = geofence;
        // Tools are queued here and given the map in onMapReady, or here if the map already
        // exists. That allows setting them before or after the map exists.
        mMapTools.add(mGeofence); // mGoogleMap may not be ready yet
        if (mGoogleMap != null) mGeofence.setGoogleMap(mGoogleMap);
    }

    /**
     * Set traj object after inflation
     */
    public void setTraj(TrajController trajController) {
        mTraj = trajController;
        // Queued the same way as setGeofence. Each call appends, so registering the same tool
        // twice makes it receive onUpdateMarkers twice.
        mMapTools.add(mTraj); // mGoogleMap may not be ready yet
        if (mGoogleMap != null) mTraj.setGoogleMap(mGoogleMap);
    }

    public void connectLocationClient() {
        // Once connected, onConnected starts location updates; disconnectLocationClient stops the
        // client.
        mGoogleApiClient.connect();
    }

    public void disconnectLocationClient() {
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The map is requested only after XML inflation. onMapReady is called later, on the main
        // thread.
        getMapAsync(this);
    }

    @Override
    public synchronized void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "map ready");
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // The marker click listener consumes every click, and the zoom-2 start shows a world view
        // until the first centering.
        mGoogleMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mGoogleMap.setOnCameraChangeListener(mOnCameraChangeListener);
        mGoogleMap.setInfoWindowAdapter(mInfoWindowAdapter);
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(2));
        // The large and small icons are loaded once here and swapped by setMapAppearanceFromMode.
        mDroneMarkerImageLarge = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.drone_marker_large));
        mDroneMarkerImageSmall = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.drone_marker_small));
        mHomeMarkerImageLarge = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.home_marker_large));
        mHomeMarkerImageSmall = BitmapDescriptorFactory.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.home_marker_small));

        // These markers will be re-used in different Modes
        // The positions are set later by updates from the drone
        mDroneMarker = mGoogleMap.addMarker(new MarkerOptions()
                .icon(mDroneMarkerImageSmall)
                .position(new LatLng(0, 0))
                .rotation(0.0f)
                .anchor(0.5f, 0.5f)
                .draggable(false)
                .flat(true)
                .visible(false));
        mHomeMarker = mGoogleMap.addMarker(new MarkerOptions()
                .icon(mHomeMarkerImageSmall)
                .position(new LatLng(0, 0))
                .anchor(0.5f, 0.5f)
                .draggable(false)
                .flat(true)
                .visible(false));

        // Tilt and rotation are off, so the map stays flat at a fixed bearing and the flat drone
        // marker's rotation shows yaw.
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        mGoogleMap.setIndoorEnabled(false);
        // Applies whatever mode was set before the map was ready. Tool onStartEdit is not called
        // here, only in setCurrentMode.
        setMapAppearanceFromMode();
        // Succeeds only if a drone or user position is already known; otherwise the flag stays
        // false and later updates retry.
        mCameraPositionInitialized = centerOnMyLocation(false, false);
        for (MapToolInterface mapTool : mMapTools) {
            mapTool.setGoogleMap(mGoogleMap);
        }
    }

    /**
     * Does nothing before the map exists; onMapReady calls it once the map is there.
     */
    private void setMapAppearanceFromMode() {
        if (mGoogleMap != null) {
            UiSettings uiSettings = mGoogleMap.getUiSettings();
            switch (mCurrentMode) {
                case COLLAPSED:
                    uiSettings.setZoomGesturesEnabled(false);
                    mGoogleMap.setMyLocationEnabled(true);
                    uiSettings.setScrollGesturesEnabled(false);
                    mHomeMarker.setIcon(mHomeMarkerImageSmall);
                    mDroneMarker.setIcon(mDroneMarkerImageSmall);
                    // The zoom is skipped until the first centering has happened, so the world
                    // view at zoom 2 is not zoomed to 19 around (0, 0).
                    if (mCameraPositionInitialized) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(COLLAPSED_ZOOM_LEVEL)); // center on drone will be done on updateDroneState
                    }
                    break;
                case EXPANDING:
                    // Hidden markers come back only through updateMapMarkers, and only after the
                    // mode has left EXPANDING and positions are known.
                    mGoogleMap.setMyLocationEnabled(false);
                    mHomeMarker.setVisible(false);
                    mDroneMarker.setVisible(false);
                    if (mCameraPositionInitialized) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(BROWSE_ZOOM_LEVEL));
                    }
                    break;
                // BROWSE enables gestures and switches to large icons but leaves the zoom level as
                // it is.
                case BROWSE:
                    uiSettings.setZoomGesturesEnabled(true);
                    mGoogleMap.setMyLocationEnabled(true);
                    uiSettings.setScrollGesturesEnabled(true);
                    mHomeMarker.setIcon(mHomeMarkerImageLarge);
                    mDroneMarker.setIcon(mDroneMarkerImageLarge);
                    break;
                // COLLAPSING, GEOFENCE and TRAJ only lock gestures, keeping the icons and
                // my-location setting of the previous mode.
                case COLLAPSING:
                    uiSettings.setZoomGesturesEnabled(false);
                    uiSettings.setScrollGesturesEnabled(false);
                    break;
                case GEOFENCE:
                    uiSettings.setZoomGesturesEnabled(false);
                    uiSettings.setScrollGesturesEnabled(false);
                    break;
                case TRAJ:
                    uiSettings.setZoomGesturesEnabled(false);
                    uiSettings.setScrollGesturesEnabled(false);
                    break;
            }
        }
    }

    /**
     * Positions are computed on the caller's thread. Each becomes null when the home location is
     * invalid or GPS is not locked, which hides that marker.
     */
    public synchronized void updateDroneState(final DJIFlightControllerDataType.DJIFlightControllerCurrentState currentState) {
        // Update drone and home
        if (Utility.isHomeLocationValid(currentState)) {
            mHomePosition = new LatLng(currentState.getHomeLocation().getLatitude(), currentState.getHomeLocation().getLongitude());
        } else {
            mHomePosition = null;
        }
        if (Utility.isDroneGPSLocked(currentState)) {
            mDronePosition = new LatLng(currentState.getAircraftLocation().getLatitude(), currentState.getAircraftLocation().getLongitude());
        } else {
            mDronePosition = null;
        }
        if (mGoogleMap != null) {
            // Before the map is ready nothing is posted, but the stored positions are still used
            // later by centerOnMyLocation.
            post(new Runnable() {
                @Override
                public void run() {
                    for (MapToolInterface mapTool : mMapTools) {
                        mapTool.onUpdateMarkers();
                    }
                    // Tools update their markers first, then the drone marker is rotated by the
                    // attitude yaw.
                    updateMapMarkers(currentState.getAttitude().yaw);
                    if (!mCameraPositionInitialized) {
                        mCameraPositionInitialized = centerOnMyLocation(false, false);
                    }
                }
            });
        }
    }

    /**
     * Update drone and home markers
     */
    private synchronized void updateMapMarkers(double droneYaw) {
        // Each marker is shown only when its position is known. In EXPANDING the position still
        // moves but visibility is not turned on.
        if (mGoogleMap != null) {
            if (mHomePosition != null) {
                mHomeMarker.setPosition(mHomePosition);
                if (mCurrentMode != Mode.EXPANDING) {
                    mHomeMarker.setVisible(true);
                }
            } else {
                mHomeMarker.setVisible(false);
            }
            if (mDronePosition != null) {
                mDroneMarker.setRotation((float) droneYaw);
                mDroneMarker.setPosition(mDronePosition);
                if (mCurrentMode != Mode.EXPANDING) {
                    mDroneMarker.setVisible(true);
                    mDroneMarker.showInfoWindow();
                }
            } else {
                mDroneMarker.setVisible(false);
            }

            // setLineMarker returns the polyline to keep, reusing or creating it. The line is
            // removed once either end is unknown.
            if (mDronePosition != null && mHomePosition != null) {
                mHomeLine = Utility.setLineMarker(mGoogleMap, mHomeLine, mDronePosition, mHomePosition, HOME_LINE_COLOR, HOME_LINE_WIDTH, HOME_LINE_Z_INDEX);
            } else if (mHomeLine != null) {
                mHomeLine.remove();
                mHomeLine = null;
            }
            // Only COLLAPSED follows the drone, re-centering on every update without changing
            // zoom.
            if (mDronePosition != null && mCurrentMode == Mode.COLLAPSED) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mDronePosition));
            }

        } // end if (mGoogleMap != null)
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mGoogleMap != null) {
            if (mIsCameraMoving) {
                Log.d(TAG, "Camera is moving, ignoring touch");
            } else if (mCurrentMode == Mode.GEOFENCE) {
                mGeofence.onTouchEvent(event);
            } else if (mCurrentMode == Mode.TRAJ) {
                mTraj.onTouchEvent(event);
            }
        }
        return false;
    }

    public synchronized Mode getCurrentMode() {
        return mCurrentMode;
    }

    public synchronized void setCurrentMode(Mode newMode) {
        // Setting the current mode again does nothing, so tools are not restarted.
        if (newMode != mCurrentMode) {
            mPreviousMode = mCurrentMode;
            mCurrentMode = newMode;
            if (mCurrentMode == Mode.BROWSE && !mMobileConnectionChecked) {
                mMobileConnectionChecked = true;
                // Needs mConnectivityManager, which is set only outside the layout-editor preview.
                NetworkInfo mobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetworkInfo == null || !mobileNetworkInfo.isAvailable()) {
                    ToastManager.showToast("No mobile network detected.\nCache map with internet connection.", Toast.LENGTH_LONG);
                }
            }
            // If the map is not ready, the mode is recorded but no tool is notified.
            if (mGoogleMap != null) {
                setMapAppearanceFromMode();
                // The new tool starts before the old one finishes. For GEOFENCE to TRAJ:
                // mTraj.onStartEdit, mTraj.onProjectionChange, then mGeofence.onFinishEdit.
                if (mCurrentMode == Mode.GEOFENCE) {
                    mGeofence.onStartEdit();
                    mGeofence.onProjectionChange(mGoogleMap.getProjection());
                } else if (mCurrentMode == Mode.TRAJ) {
                    mTraj.onStartEdit();
                    mTraj.onProjectionChange(mGoogleMap.getProjection());
                }
                if (mPreviousMode == Mode.GEOFENCE) {
                    mGeofence.onFinishEdit();
                } else if (mPreviousMode == Mode.TRAJ) {
                    mTraj.onFinishEdit();
                }
            } // end if (mGoogleMap != null)
        } // end if (newMode != mCurrentMode)
    }

    GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Because getInfoWindow returns a view, getInfoContents is not consulted.
            return mZeroDimensionInfoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    GoogleMap.OnMarkerClickListener mOnMarkerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Consuming the click stops the map's default behaviour of centering on the marker and
            // opening its info window.
            return true;
        }

    };

    /**
     * Prefers the drone position over the user's and returns true only when the camera was moved.
     * For example, at zoom 2 it moves to zoom 18, while at zoom 19 it keeps 19.
     */
    public synchronized boolean centerOnMyLocation(boolean animate, boolean toastOnFail) {
        boolean moved = false;
        if (mGoogleMap != null) {
            LatLng position = null;
            if (mDronePosition != null) {
                position = mDronePosition;
            } else if (mUserPosition != null) {
                position = mUserPosition;
            }
            if (position != null) {
                zoomAndMoveMap(BROWSE_ZOOM_LEVEL, position, true, animate);
                moved = true;
            } else {
                if (toastOnFail) {
                    ToastManager.showToast("No user or aircraft location available", Toast.LENGTH_LONG);
                }
            }
        }
        return moved;
    }

    /**
     * A null target keeps the current center, so only the zoom changes.
     */
    private void zoomAndMoveMap(float zoomLevel, LatLng target, boolean keepZoomIfAlreadyCloser, boolean animate) {
        if (mGoogleMap != null) {
            if (target == null) {
                target =  mGoogleMap.getCameraPosition().target;
            }

            if (keepZoomIfAlreadyCloser) {
                float currentZoom = mGoogleMap.getCameraPosition().zoom;
                if (currentZoom > zoomLevel) {
                    zoomLevel = currentZoom;
                }
            }

            if (animate) {
                // Set before animating so touches are ignored at once; the camera-change debounce
                // clears it 500 ms after motion stops.
                mIsCameraMoving = true;
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoomLevel));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoomLevel));
            }
        }
    }

}
