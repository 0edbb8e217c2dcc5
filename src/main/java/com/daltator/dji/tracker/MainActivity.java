/*
 * Runs the main flight screen of a drone subject-tracking app. Live H.264 video from the connected
 * aircraft goes through processBytes to a NAL extractor and the platform codec manager. Decoded
 * frames go to the native Tracker, which draws into the GL surface and reports tracked boxes to
 * the ControlManager and the TrackingView. Camera settings are mirrored both ways between the UI
 * controls and the camera, and per-setting timestamps keep camera reports from overwriting a user
 * change for one second. Flight-controller, battery, gimbal, remote-controller and link callbacks
 * update the telemetry and status bar, while orbit, trajectory and geofence buttons drive the
 * ControlManager. On first launch a gesture-driven tutorial plays bundled clips through its own
 * decoder, and the activity subscribes to product-connection broadcasts only once the tutorial
 * completes or is skipped.
 */
package com.daltator.dji.tracker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.daltator.dji.controller.ControlManager;
import com.daltator.dji.controller.ResourceVideoData;
import com.daltator.libav.Avconv;
import com.daltator.mixpanel.Event;
import com.daltator.mixpanel.MixpanelManager;
import com.daltator.mixpanel.TimedEventAndProperty;

import dji.midware.media.DJIVideoDecoderListener;
import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.AirLink.DJIAuxLink;
import dji.sdk.AirLink.DJILBAirLink;
import dji.sdk.AirLink.DJISignalInformation;
import dji.sdk.Battery.DJIBattery;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Camera.DJICameraParameters;
import dji.sdk.Camera.DJICameraSettingsDef;
import dji.sdk.Codec.DJICodecManager;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.FlightController.DJIFlightControllerDelegate;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends FullscreenActivity {
    private static final String TAG = "MainActivity";

    /**
     * onResult drops any error whose description string equals one of these, so the match is by
     * text rather than by object identity, and a different error carrying the same description is
     * also silenced.
     */
    private static final DJIError[] IGNORE_ERRORS = {DJIError.COMMON_UNKNOWN, DJIError.COMMON_TIMEOUT, DJIError.COMMON_DISCONNECTED, DJICameraError.CAMERA_PARAMETERS_GET_FAILED};

    /**
     * Makes sure the activation-error dialog is created only once per activity instance; without
     * it the 100 ms UI loop would build and post a new dialog on every tick while the error
     * persists.
     */
    private boolean mActivationErrorAlerted = false;

    private GLSurfaceView mGLSurfaceView;
    private TrackingView mTrackingView;
    /**
     * Native tracker that owns decoding-side frame processing and GL drawing; it reports back
     * through mTrackerListener and is driven by mRenderer on the GL thread.
     */
    private Tracker mTracker;
    /**
     * Central motion controller shared with the tracking view and map; orbit, trajectory,
     * geofence, gimbal and RC state all flow through it.
     */
    private ControlManager mControlManager;
    private CollapseManager mCollapseManager;

    private RelativeLayout mTelemLayout;
    private RelativeLayout mTelem2Layout;
    private LinearLayout mStatusLayout;
    private LinearLayout mCameraConfigLayout;
    private LinearLayout mMotionControlLayout;

    private ImageView mBatteryIcon;
    private TextView  mBatteryPercentageText;
    private TextView  mGpsCountText;
    private TextView  mHeightText;
    private TextView  mDistanceText;
    private TextView  mRcLinkText;
    private TextView  mVehicleStatusText;
    private TextView  mMotionControlText;

    private RelativeLayout mLetterboxLayout;
    /**
     * Decoded video dimensions and the on-screen letterbox dimensions are set from different
     * callbacks (decoder format change and layout change), so adjustLetterboxPadding does nothing
     * until both are non-null.
     */
    private Size mVideoSize;
    private Size mLetterboxSize;

    private ImageView mRecordImageButton;
    private ImageView mPhotoImageButton;
    private ImageView mStopRecordImageButton;
    private TextView  mRecordTimerText;
    private ToggleView mAutoManualSwitch;
    private TextView  mIsoTitle;
    private TextView  mIsoText;
    private ImageView mIsoDownButton;
    private ImageView mIsoUpButton;
    private TextView  mShutterTitle;
    private TextView  mShutterText;
    private TextView  mSdTitleText;
    private TextView  mSdDetailsText;
    private ImageView mShutterDownButton;
    private ImageView mShutterUpButton;
    private ImageView mVelocityIncreaseButton;
    private ImageView mVelocityDecreaseButton;
    private ImageView mVelocityStopButton;
    private TextView  mExpCompTitle;
    private TextView  mExpCompText;
    private ImageView mExpCompDownButton;
    private ImageView mExpCompUpButton;
    private Button    mShareButton;

    private ImageView mCancelButton;
    private ImageView mOrbitButton;

    private ImageView mGeofenceToolButton;
    private MapView mMapView;
    private LinearLayout mEditLayout;
    private LinearLayout mGeofenceInfoLayout;
    private ImageView mGeofenceToggleButton;
    private ImageView mGeofenceUndoButton;
    private ImageView mGeofenceRedoButton;
    private ImageView mClearButton;

    private ImageView mTrajToolButton;
    private LinearLayout mTrajInfoLayout;
    private TextView  mTrajVelocityText;

    private TextView mGroundStationDebugView, mTrajDebugView;

    private AlphaAnimation mAlphaAnimation;
    private ScaleAnimation mScaleAnimation;

    /**
     * Colors resolved once in onCreate; setStatusColor compares status colors to these by int
     * value, so mErrorRed must stay the exact value passed in when deciding to start or stop the
     * blink.
     */
    private int mWhite, mHoloBlueLight, mWarnYellow, mErrorRed, mOkTransparent;

    /**
     * Seconds shown by the record timer; reset to 0 on every record or photo state change and
     * overwritten from the camera's elapsed time when recording is detected externally.
     */
    private int mRecordTimeSeconds = 0;
    /**
     * Retry counters for the record, resolution/fps and white-balance requests; each callback
     * retries while its counter is below 10 and resets it to 0 after giving up.
     */
    private int mRecordRetry = 0;
    private int mResFpsRetry = 0;
    private int mWhiteBalRetry = 0;

    /**
     * UI-side record state; onStartedRecording and onStoppedRecording act only on a real
     * transition of this flag, so repeated calls are harmless.
     */
    private boolean mRecording = false;

    /**
     * Time of the last user-initiated write of each camera setting; okToUpdate refuses camera
     * reports for CAMERA_SETTINGS_WAIT ms after a write so a stale reading cannot snap the control
     * back, and the initial 0 lets reports through from the start.
     */
    private long mUpdatingCameraRecordStamp     = 0L;
    private long mUpdatingCameraExpModeStamp    = 0L;
    private long mUpdatingCameraExpMeteringStamp= 0L;
    private long mUpdatingCameraIsoStamp        = 0L;
    private long mUpdatingCameraShutterStamp    = 0L;
    private long mUpdatingCameraExpCompStamp    = 0L;
    private long mUpdatingCameraModeStamp       = 0L;

    /**
     * Only ever set to true, after a successful metering call, so once average metering is
     * confirmed the exposure-mode sync stops re-sending it for the rest of the activity's life.
     */
    private boolean mMeteringSetToAvg = false;  // Has metering been set to average yet

    /**
     * Handler periods in milliseconds for the record timer, the share-button refresh and the main
     * UI loop.
     */
    private static final int RECORD_TIMER_INTERVAL = 1000;
    private static final int SHARE_TIMER_INTERVAL = 1000;
    private static final int UPDATE_UI_INTERVAL = 100;

    private ToggleView mVideoPhotoSwitch;

    /**
     * Last vehicle status text and status bar color applied to the UI; the flight-controller
     * callback and setStatusColor compare against them to skip redundant updates.
     */
    private String mPrevDisplayText;
    private int mPrevColor;

    /**
     * Whether the record button's pulse animation has been handled for the current tracking lock;
     * it prevents restarting the animation on every UI tick.
     */
    private boolean mRecordPrompted = false;

    /**
     * Read from preferences in onResume; when true the gimbal and flight-controller callbacks
     * append one CSV row per update to the two log files, whose header rows are written on each
     * resume.
     */
    private boolean mEnableLogging = false;
    private static final String GIMBAL_LOG_NAME = "gimbal_log.csv";
    private static final String DRONE_LOG_NAME = "drone_log.csv";
    private Logger mLogger = new Logger();
    /**
     * Timed analytics event created when an orbit starts and sent once when it stops; null means
     * no orbit timing is in progress.
     */
    private TimedEventAndProperty mStopOrbitEvent;
    /**
     * Orbit speed is clamped to plus or minus this value and changed in 0.5 steps, so eight
     * presses take it from 0 to the limit.
     */
    private static final float MAX_ORBIT_VELOCITY = 4.f;
    private float mOrbitVelocity = 0.0f;
    /**
     * Scales and unit labels chosen in onResume from the units preference: imperial multiplies
     * meters by 3.28084 and m/s by 2.23694, metric uses 1; both orbit and trajectory speeds are
     * displayed with the orbit pair.
     */
    private double mPosUnitScale, mSpdUnitScale, mOrbitSpdUnitScale;
    private String mPosUnitText, mSpdUnitText, mOrbitSpdUnitText;

    /**
     * Upper bound for trajectory speed in either direction; the 2.0 default is replaced from a
     * string preference on every resume.
     */
    private float mMaxTrajVelocity = 2.0f;
    private float mTrajVelocity = 0.0f;

    private CheckBox mTrackingTooltipDoNotShowCheckBox;
    private RelativeLayout mTrackingTooltipLayout;
    /**
     * The camera is polled every 2000 ms, and a setting written by the user is protected from
     * camera reports for 1000 ms.
     */
    private static final int CAMERA_SETTINGS_INTERVAL = 2000;
    private static final long CAMERA_SETTINGS_WAIT = 1000;

    private double mCurrGimbalPitch = 0;

    /**
     * Latest battery warning, fetched asynchronously on each flight-controller update; the status
     * chain reads whichever value arrived last, which may come from an earlier request.
     */
    DJIBattery.DJIBatteryWarningInformation mBatteryWarning;

    // TODO move these variables somewhere?
    private DJICameraSettingsDef.CameraISO mCurrentIso;
    /**
     * Ordered option lists for the ISO, shutter and compensation steppers; up and down buttons
     * move by list index, and the first and last entries decide when an arrow is disabled.
     */
    private LinkedList<DJICameraSettingsDef.CameraISO> mIsoList = new LinkedList<>();
    private DJICameraSettingsDef.CameraShutterSpeed mCurrentShutterSpeed;
    private LinkedList<DJICameraSettingsDef.CameraShutterSpeed> mShutterList = new LinkedList<>();
    private DJICameraSettingsDef.CameraExposureCompensation mCurrentExpComp;
    private LinkedList<DJICameraSettingsDef.CameraExposureCompensation> mExpCompList = new LinkedList<>();
    private DJICameraSettingsDef.CameraWhiteBalance mCurrentWhiteBalance;
    private DJICameraSettingsDef.CameraVideoResolution mCurrentVideoResolution;
    private DJICameraSettingsDef.CameraVideoFrameRate mCurrentVideoFrameRate;
    private Spinner mWhiteBalSpinner;
    private Spinner mVideoResSpinner;
    private Spinner mVideoFpsSpinner;
    /**
     * Allowed frame rates per resolution and each resolution's spinner position; both maps are
     * rebuilt and replaced whole whenever a new range arrives, never edited in place.
     */
    private Map<DJICameraSettingsDef.CameraVideoResolution, ArrayList<DJICameraSettingsDef.CameraVideoFrameRate>> mResFpsMap = new HashMap<>();
    private Map<DJICameraSettingsDef.CameraVideoResolution, Integer> mResPosMap = new HashMap<>();

    /**
     * Splits the raw camera byte stream into access units for the hardware decoder; created in
     * onCreate and quit in onDestroy.
     */
    private NalExtractor mNalExtractor = null;
    /**
     * Created lazily on the first connected product so that mNalExtractorListener has a decoder to
     * feed; it stays null until then.
     */
    private DJICodecManager mCodecManager = null;
    /**
     * Keeps recent encoded packets so the share button can export the last stretch of video;
     * cleared on every resume.
     */
    private VideoCache mVideoCache = null;
    private PurchaseManager mPurchaseManager = null;
    /**
     * Keeps the upgrade dialog to a single showing per activity instance.
     */
    private boolean mUpgradePromptShown = false;

    private ShowcaseView mShowcaseView;
    private TutorialShowcaseDrawer mTutorialShowcaseDrawer;
    /**
     * Passed to the ControlManager whenever it changes, and lets onOrbitClick skip the 3D-gimbal
     * refusal during the tutorial.
     */
    private boolean mInTutorialMode = false;
    /**
     * Current tutorial step; it advances only when a blocked touch passes the current step's
     * gesture check, because failing checks return before the increment.
     */
    private int mTutorialCounter = 0;
    /**
     * Expected subject rectangle in the tutorial clip's video coordinates (the tracking view is
     * given a 1280x720 size for the tutorial); it is both drawn as a hint and handed to
     * startTracking.
     */
    private RectF mTutorialSelection;
    /**
     * Pixel radius within which a finger must land near an expected corner or center for a
     * tutorial gesture to count.
     */
    private float mShowcaseBlockRadius;
    /**
     * On-screen version of the tutorial selection, made from the view-relative rectangle offset by
     * the tracking view's screen position.
     */
    private RectF mSelectionInScreen;
    private ResourceVideoData mTutorialVideoResource = null;
    private TutorialVideoDecoder mTutorialVideoDecoder = null;

    /**
     * Chooses where processBytes sends raw video: true sends bytes straight to the native tracker,
     * false sends them through the NAL extractor to the hardware decoder.
     */
    private boolean mUseSoftwareDecode = false;

    /**
     * Sends an analytics event naming the changed key and its new value for each preference
     * change; registered in onCreate.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            new Event(getString(R.string.event_pref_changed))
                    .put("Key", key)
                    .put("Value", prefs.getAll().get(key))
                    .send();
        }
    };

    /**
     * Created on the thread that builds the activity, the main thread, so every runnable posted to
     * it touches views safely.
     */
    private final Handler mHandler = new Handler();

    /**
     * Adds one second, shows minutes and zero-padded seconds, and reschedules itself; at 125
     * seconds the label reads 2:05. onStartedRecording starts it, and onStoppedRecording and
     * onStartedPhoto remove it.
     */
    Runnable mRecordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ++mRecordTimeSeconds;
                mRecordTimerText.setText(String.format("%d:%02d", mRecordTimeSeconds / 60, mRecordTimeSeconds % 60));
                mHandler.postDelayed(this, RECORD_TIMER_INTERVAL);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Refreshes the share button once a second; it appears only after the cache holds more than 10
     * s, and the label rounds to the nearest second, so 12400 ms gives (500+12400)/1000 = 12. The
     * label stays frozen while a share disables the button, but the timer keeps rescheduling.
     */
    Runnable mShareTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShareButton.isEnabled()) {
                long time = mVideoCache.getCachedVideoTime();
                if (time > 10000L) {
                    mShareButton.setText(String.format("Share last %d seconds", (500 + time) / 1000));
                    mShareButton.setVisibility(View.VISIBLE);
                } else {
                    mShareButton.setVisibility(View.GONE);
                }
            }
            mHandler.postDelayed(this, SHARE_TIMER_INTERVAL);
        }
    };


    /**
     * Main UI loop, run every 100 ms from onCreate until onDestroy, and kept running while paused;
     * it recomputes button states from polled ControlManager and TrackingView state rather than
     * relying on change events.
     */
    Runnable mUpdateUIRunnable = new Runnable() {
        @Override
        public void run() {
            if (Application.getInstance().hasActivationError()) {
                if(!mActivationErrorAlerted) {
                    mActivationErrorAlerted = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.activation_error_dialog_message))
                            .setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    // The dialog is built here but shown on a later turn of the handler queue.
                    final AlertDialog dialog = builder.create();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                }

                // Overwrites the status line on every tick while the activation error lasts, and
                // records it as the last status so the flight-controller callback's change check
                // compares against it.
                mVehicleStatusText.setText(getString(R.string.activation_error_message));
                mPrevDisplayText = getString(R.string.activation_error_message);

            }

            // flash the record button when the "Record" target is locked
            if (mTrackingView.isTracking()) {
                // Starts the pulse only in video mode, but marks the prompt as handled in photo
                // mode too, so the check is not repeated on every tick during one tracking lock.
                if (!mRecording && !mRecordPrompted) {
                    if(mVideoPhotoSwitch.isChecked()){
                        mRecordImageButton.startAnimation(mScaleAnimation);
                    }
                    mRecordPrompted = true;
                } else if (mRecording && mRecordPrompted) {
                    mRecordImageButton.clearAnimation();
                    mRecordPrompted = false;
                }
            } else {
                mRecordImageButton.clearAnimation();
                mRecordPrompted = false;
            }

            // Orbit is enabled whenever a subject is tracked; it is disabled only when tracking is
            // off, no orbit target is held and no trajectory is active, so a running orbit or rail
            // keeps its controls after the track is lost.
            if(mTrackingView.isTracking()) {
                if(!mOrbitButton.isEnabled()){
                    mOrbitButton.setEnabled(true);
                    mOrbitButton.setAlpha(1.f);
                }
            } else {
                // Orbit off, orbit inactive
                if( !mControlManager.orbitIsTargetAcquired() &&
                         mOrbitButton.isEnabled() &&
                        !mControlManager.TrajIsActive()) {

                    mMotionControlLayout.setVisibility(View.GONE);
                    mOrbitButton.setEnabled(false);
                    mOrbitButton.setAlpha(0.5f);
                    // The white filter replaces the pressed-state tint that onOrbitClick applies
                    // when an orbit starts.
                    mOrbitButton.setColorFilter(Color.WHITE);
                }
            }

            // The geofence toggle is usable only when the fence has points; green means active and
            // red means inactive, and the color is reapplied on every tick.
            if(!mControlManager.geofenceIsEmpty()){
                if(!mGeofenceToggleButton.isEnabled()){
                    mGeofenceToggleButton.setEnabled(true);
                    mGeofenceToggleButton.setAlpha(1.f);
                }

                int color = getResources().getColor(mControlManager.geofenceIsActive() ?
                        android.R.color.holo_green_light : android.R.color.holo_red_light);
                mGeofenceToggleButton.setColorFilter(color);
            } else if (mGeofenceToggleButton.isEnabled()){
                mGeofenceToggleButton.setEnabled(false);
                mGeofenceToggleButton.clearColorFilter();
                mGeofenceToggleButton.setAlpha(0.5f);
            }


            // While a valid trajectory is driving and no orbit is active, the motion controls are
            // switched out of the play prompt and the speed label is synced from the
            // ControlManager on every tick.
            if( mControlManager.TrajIsValid() &&
               !mControlManager.OrbitIsActive() &&
                mControlManager.TrajIsDriving()
                ){
                setupTrajMControlView(false);
                mTrajVelocity = mControlManager.getSetTrajVelocity();
                updateTrajVelocityText();
            }

            // The edit toolbar is refreshed only while visible; in geofence mode undo, redo and
            // clear are all disabled while a point insertion is in progress.
            if(mEditLayout.getVisibility() == View.VISIBLE){
                if (mMapView.getCurrentMode() == MapView.Mode.GEOFENCE) {
                    boolean enable = !mControlManager.geofenceIsInserting() && mControlManager.geofenceCanUndo();
                    mGeofenceUndoButton.setEnabled(enable);
                    mGeofenceUndoButton.setAlpha((enable) ? 1.f : 0.5f);

                    enable = !mControlManager.geofenceIsInserting() && mControlManager.geofenceCanRedo();
                    mGeofenceRedoButton.setEnabled(enable);
                    mGeofenceRedoButton.setAlpha((enable) ? 1.f : 0.5f);

                    enable = !mControlManager.geofenceIsInserting() && !mControlManager.geofenceIsEmpty();
                    mClearButton.setEnabled(enable);
                    mClearButton.setAlpha((enable) ? 1.f : 0.5f);
                }
                else if (mMapView.getCurrentMode() == MapView.Mode.TRAJ) {
                    boolean enable = false;
                    mGeofenceUndoButton.setEnabled(enable);
                    mGeofenceUndoButton.setAlpha((enable) ? 1.f : 0.5f);

                    mGeofenceRedoButton.setEnabled(enable);
                    mGeofenceRedoButton.setAlpha((enable) ? 1.f : 0.5f);

                    enable = mControlManager.TrajIsValid();
                    mClearButton.setEnabled(enable);
                    mClearButton.setAlpha((enable) ? 1.f : 0.5f);
                }
            }

            mHandler.postDelayed(this, UPDATE_UI_INTERVAL);
        }
    };

    /**
     * True when more than CAMERA_SETTINGS_WAIT ms have passed since the stamp; with a stamp of
     * 5000, a report at 5800 is rejected and one at 6001 is accepted, and a stamp of 0 always
     * passes.
     */
    private boolean okToUpdate(long updateTimeStamp) {
        return (System.currentTimeMillis() - updateTimeStamp) > CAMERA_SETTINGS_WAIT;
    }

    /**
     * Handles the exposure mode returned by the sync poll on the UI thread; Program maps to the
     * switch's auto position and Manual to its manual position, and the stamp is checked again
     * here because a user change may have happened while the request was in flight.
     */
    private final DJIBaseComponent.DJICompletionCallbackWith<DJICameraSettingsDef.CameraExposureMode> mCameraExposureModeCallback = new DJIBaseComponent.DJICompletionCallbackWith<DJICameraSettingsDef.CameraExposureMode>() {
        @Override
        public void onSuccess(final DJICameraSettingsDef.CameraExposureMode cameraExposureMode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (okToUpdate(mUpdatingCameraExpModeStamp)) {
                        switch(cameraExposureMode) {
                            case Program :
                                if( mAutoManualSwitch.isChecked()){
                                    mAutoManualSwitch.setChecked(false);
                                    onCameraModeAuto();
                                }

                                // In Program mode, average metering is requested on each poll
                                // until one request succeeds, unless metering was written by the
                                // user within the last second.
                                if (okToUpdate(mUpdatingCameraExpMeteringStamp)) {
                                    if (!mMeteringSetToAvg) {
                                        DJICamera camera = Utility.getCamera();
                                        if (camera != null) {
                                            camera.setMeteringMode(DJICameraSettingsDef.CameraMeteringMode.Average, new DJIBaseComponent.DJICompletionCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {
                                                    if (djiError == null) {
                                                        mMeteringSetToAvg = true;
                                                    }
                                                    MainActivity.this.onResult(djiError, "CEMetering - A1");
                                                }
                                            });
                                        }
                                    }
                                }
                                break;
                            case Manual :
                                if( !mAutoManualSwitch.isChecked()) {
                                    mAutoManualSwitch.setChecked(true);
                                    onCameraModeManual();
                                }

                                break;
                            // Priority modes and Unknown are only logged; the switch and controls
                            // are left as they are.
                            case ShutterPriority:
                            case AperturePriority:
                            case Unknown:
                                Log.e(TAG, "Unknown exposure mode: " + cameraExposureMode.name());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(DJIError djiError) {
            onResult(djiError, "CEMC");
        }
    };

    /**
     * Aligns the video/photo switch with the mode the camera reports; any real switch of mode also
     * stops tracking so the subject is selected again under the new mode.
     */
    private final DJIBaseComponent.DJICompletionCallbackWith<DJICameraSettingsDef.CameraMode> mCameraModeCallback = new DJIBaseComponent.DJICompletionCallbackWith<DJICameraSettingsDef.CameraMode>() {
        @Override
        public void onSuccess(final DJICameraSettingsDef.CameraMode mode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (okToUpdate(mUpdatingCameraModeStamp)) {
                        boolean toStopTracking = false;
                        switch(mode) {
                            case RecordVideo :
                                if( !mVideoPhotoSwitch.isChecked()){
                                    onStoppedPhoto();

                                    mVideoPhotoSwitch.setChecked(true);
                                    toStopTracking = true;
                                }

                                break;
                            case ShootPhoto :
                                if( mVideoPhotoSwitch.isChecked()){
                                    onStartedPhoto();

                                    mVideoPhotoSwitch.setChecked(false);
                                    toStopTracking = true;
                                }

                                break;
                            case Unknown:
                                break;
                            // Any mode other than the three handled above is forced back to video
                            // recording; changeCameraMode stamps the mode time, so the next poll
                            // within a second cannot flip the switch again.
                            default:
                                onStoppedPhoto();
                                toStopTracking = true;
                                changeCameraMode(DJICameraSettingsDef.CameraMode.RecordVideo);
                                mVideoPhotoSwitch.setChecked(true);
                                Log.e(TAG, "Unknown camera mode: " + mode.name() + ", changing to RECORD mode");
                        }

                        // The tracking stop is posted as a separate UI runnable after the switch
                        // state has been updated.
                        if (toStopTracking) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTrackingView.isTracking()) {
                                        mTrackingView.stopTracking("Camera mode changed", true);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(DJIError djiError) {
            onResult(djiError, "CMC");
        }
    };

    /**
     * Poll run every CAMERA_SETTINGS_INTERVAL while resumed: when the camera is connected it asks
     * for exposure mode and camera mode, skipping each one the user changed within the last
     * second. Posted in onResume and removed in onPause.
     */
    Runnable mCameraSettingsSyncer = new Runnable() {
        @Override
        public void run() {

            DJICamera camera = Utility.getCamera();
            if (camera != null && camera.isConnected()) {

                if (okToUpdate(mUpdatingCameraExpModeStamp)) {
                    camera.getExposureMode(mCameraExposureModeCallback);
                }

                if (okToUpdate(mUpdatingCameraModeStamp)) {
                    camera.getCameraMode(mCameraModeCallback);
                }
            }
            mHandler.postDelayed(this, CAMERA_SETTINGS_INTERVAL);
        }
    };

    /**
     * The showcase button ends the tutorial at any step: it hides the overlay, stops any clip
     * still streaming and runs the normal completion path.
     */
    View.OnClickListener mTutorialClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mShowcaseView.hide();
            if (mTutorialVideoResource != null) {
                mTutorialVideoResource.stop();
            }
            onTutorialComplete();
        }
    };

    /**
     * Sends white balance only when the picked entry differs from the current value;
     * setCurrentWhiteBalance updates the current value before it selects the spinner, so
     * camera-driven selections hit the equality check and are not sent back. Temperature 0
     * accompanies every preset.
     */
    AdapterView.OnItemSelectedListener mWhiteBalItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            SpinnerEntry entry = (SpinnerEntry)(mWhiteBalSpinner.getItemAtPosition(position));
            DJICameraSettingsDef.CameraWhiteBalance newWhiteBal = (DJICameraSettingsDef.CameraWhiteBalance) entry.data;
            if (newWhiteBal != mCurrentWhiteBalance) {
                setCurrentWhiteBalance(newWhiteBal, false);
                sendWhiteBalanceUpdate(newWhiteBal, 0);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * Choosing a new resolution rebuilds the frame-rate list and forces 24 fps, then writes both
     * to the camera in a single call, so the camera never receives a pair the new resolution may
     * not allow.
     */
    AdapterView.OnItemSelectedListener mVideoResItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentAdapter, View selectedItemView, int position, long id)
        {
            SpinnerEntry entry = (SpinnerEntry)(mVideoResSpinner.getItemAtPosition(position));
            // get video resolution
            final DJICameraSettingsDef.CameraVideoResolution videoRes = (DJICameraSettingsDef.CameraVideoResolution)entry.data;

            if (videoRes != mCurrentVideoResolution) {
                setCurrentVideoResolution(videoRes, false);
                // Every resolution in the table seeded in onCreate has a 24 fps entry.
                final DJICameraSettingsDef.CameraVideoFrameRate videoFps = DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps;

                // set a default FPS together with the new resolution
                setCurrentVideoFrameRate(videoFps, true);

                DJICamera camera = Utility.getCamera();
                if (camera != null) {
                    camera.setVideoResolutionAndFrameRate(videoRes, videoFps, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            MainActivity.this.onResult(djiError, "SVRFR1");
                        }
                    });
                }
                else {
                    Log.w(TAG, "Null camera in mVideoResItemSelectedListener");
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * Writes the picked frame rate together with the current resolution, since the camera takes
     * both in a single call; unchanged picks are ignored.
     */
    AdapterView.OnItemSelectedListener mVideoFpsItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentAdapter, View selectedItemView, int position, long id)
        {
            SpinnerEntry key = (SpinnerEntry)(mVideoFpsSpinner.getItemAtPosition(position));
            // get video frame rate
            final DJICameraSettingsDef.CameraVideoFrameRate videoFps = (DJICameraSettingsDef.CameraVideoFrameRate)key.data;

            if (videoFps != mCurrentVideoFrameRate) {
                setCurrentVideoFrameRate(videoFps, false);

                DJICamera camera = Utility.getCamera();
                if (camera != null) {
                    camera.setVideoResolutionAndFrameRate(mCurrentVideoResolution, videoFps, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {

                            MainActivity.this.onResult(djiError, "SVRFR2");
                        }
                    });
                }
                else {
                    Log.w(TAG, "Null camera in mVideoFpsItemSelectedListener");
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * Feeds packets of the bundled tutorial clip to the tutorial decoder, whose listener is
     * mVideoDecoderListener, so tutorial frames reach the tracker the same way live video does.
     */
    ResourceVideoData.PacketHandler mVideoPacketHandler = new ResourceVideoData.PacketHandler() {
        @Override
        public void onPacket(byte[] packet) {
            mTutorialVideoDecoder.queueInputBuffer(packet, packet.length, 0, 0, false);
        }
    };

    /**
     * The showcase is built with blockAllTouches, so every touch lands in
     * onShowcaseViewTouchBlocked, which drives the tutorial state machine; the other callbacks are
     * empty.
     */
    OnShowcaseEventListener mTutorialShowcaseEventListener = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

            // Raw-screen distance from the touch to the showcase focus; button steps accept a tap
            // only if this distance is within both the target button's width and its height.
            float dx = Math.abs(motionEvent.getRawX() - mShowcaseView.getShowcaseX());
            float dy = Math.abs(motionEvent.getRawY() - mShowcaseView.getShowcaseY());
            double distanceFromFocus = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            // Converts the tutorial selection to screen space: toScreenRect gives view-relative
            // pixels, and the view's screen position is then added, yielding the corners used for
            // the two-finger check.
            int[] location = new int[2];
            mTrackingView.getLocationOnScreen(location);
            mSelectionInScreen = mTrackingView.toScreenRect(mTutorialSelection);
            mSelectionInScreen.offset(location[0], location[1]);
            PointF bottomLeft = new PointF(mSelectionInScreen.left, mSelectionInScreen.bottom);
            PointF topRight = new PointF(mSelectionInScreen.right, mSelectionInScreen.top);
            // each step only advances the tutorial when the expected gesture was made
            switch (mTutorialCounter) {
                // Step 0: any finger lift after the welcome text plays clip 1; when the clip ends
                // the overlay asks for a two-finger selection and draws the expected rectangle.
                case 0:
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                    mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier("tut_clip_1", "raw", getPackageName())));
                    mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                        @Override
                        public void onVideoFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShowcaseView.setContentTitle("");
                                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                    mShowcaseView.setContentText(getString(R.string.tutorial_tracking_text));
                                    mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                    mOrbitButton.setAlpha(1.f);

                                    mShowcaseView.setShowcase(Target.NONE, false);
                                    mTutorialShowcaseDrawer.setRectangle(mSelectionInScreen);
                                }
                            });
                        }
                    });
                    mTutorialVideoResource.start(mVideoPacketHandler);
                    mShowcaseView.setTarget(Target.NONE);
                    mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                    mShowcaseView.setContentTitle("");
                    mShowcaseView.setContentText("");
                    break;
                case 1:
                    // Step 1 accepts only a second finger lifting with exactly two pointers down,
                    // where one finger is within the radius of the bottom-left corner and the
                    // other within the radius of the top-right corner, in either order; with
                    // radius 60 and corners (400,600) and (560,300), fingers at (410,590) and
                    // (555,310) pass.
                    if (motionEvent.getActionMasked() != MotionEvent.ACTION_POINTER_UP || motionEvent.getPointerCount() != 2) return;
                    PointF pt0 = new PointF(motionEvent.getX(0), motionEvent.getY(0));
                    PointF pt1 = new PointF(motionEvent.getX(1), motionEvent.getY(1));
                    if (!((distance(pt0, bottomLeft) < mShowcaseBlockRadius && distance(pt1, topRight) < mShowcaseBlockRadius) ||
                        (distance(pt1, bottomLeft) < mShowcaseBlockRadius && distance(pt0, topRight) < mShowcaseBlockRadius))) {
                        Log.i(TAG, "pt0 " + pt0 + " pt1 " + pt1 + " bottomLeft " + bottomLeft + " topRight " + topRight);
                        return;
                    }

                    // The gesture counts: clip 2 plays, tracking starts on the expected rectangle
                    // and the hint rectangle is cleared; once the clip ends the overlay points at
                    // the orbit button.
                    mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier("tut_clip_2", "raw", getPackageName())));
                    mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                        @Override
                        public void onVideoFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShowcaseView.setContentText(getString(R.string.tutorial_orbit_text));
                                    mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                }
                            });
                        }
                    });
                    mTutorialVideoResource.start(mVideoPacketHandler);
                    mTrackingView.startTracking(mTutorialSelection);
                    mShowcaseView.setTarget(Target.NONE);
                    mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                    mShowcaseView.setContentTitle("");
                    mShowcaseView.setContentText("");
                    mTutorialShowcaseDrawer.setRectangle(null);
                    break;
                // Step 2: a tap on the orbit button starts a real orbit through onOrbitClick,
                // which tutorial mode allows regardless of gimbal mode, and the overlay moves on
                // to the speed-up button.
                case 2:
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                    if (distanceFromFocus > mOrbitButton.getWidth()) return;
                    if (distanceFromFocus > mOrbitButton.getHeight()) return;
                    onOrbitClick(mOrbitButton);
                    mShowcaseView.setTarget(Target.NONE);
                    mShowcaseView.setContentText(getString(R.string.tutorial_orbit_velocity_text));
                    mShowcaseView.setShowcase(new ViewTarget(mVelocityIncreaseButton), true);
                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                    break;
                // Step 3: a tap on speed-up raises orbit speed by 0.5 and plays clip 3; when it
                // ends, the overlay asks the user to tap orbit again to leave it.
                case 3:
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                    if (distanceFromFocus > mVelocityIncreaseButton.getWidth()) return;
                    if (distanceFromFocus > mVelocityIncreaseButton.getHeight()) return;

                    mShowcaseView.setTarget(Target.NONE);
                    mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                    mShowcaseView.setContentTitle("");
                    mShowcaseView.setContentText("");
                    onVelocityIncreaseButtonClick(mVelocityIncreaseButton);
                    mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier("tut_clip_3", "raw", getPackageName())));
                    mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener(){
                        @Override
                        public void onVideoFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShowcaseView.setContentText(getString(R.string.tutorial_orbit_exit_text));
                                    mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                }
                            });
                        }
                    });
                    mTutorialVideoResource.start(mVideoPacketHandler);
                    break;
                // Step 4: the second orbit tap ends the orbit and plays clip 4, after which a
                // one-tap reselection on a new subject is prompted.
                case 4:
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                    if (distanceFromFocus > mOrbitButton.getWidth()) return;
                    if (distanceFromFocus > mOrbitButton.getHeight()) return;

                    onOrbitClick(mOrbitButton);
                    mShowcaseView.setTarget(Target.NONE);
                    mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                    mShowcaseView.setContentTitle("");
                    mShowcaseView.setContentText("");
                    mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier("tut_clip_4", "raw", getPackageName())));
                    mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener(){
                        @Override
                        public void onVideoFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShowcaseView.setContentText(getString(R.string.tutorial_tracking_break_text));
                                    mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                    mShowcaseView.setShowcase(Target.NONE, false);
                                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);

                                    // Second expected subject, again in clip video coordinates;
                                    // only its center is drawn, as a zero-size rectangle, and it
                                    // is offset with the screen position captured from the step 4
                                    // touch.
                                    mTutorialSelection = new RectF(810, 250, 970, 450);
                                    RectF selectionCenter = new RectF(mTutorialSelection.centerX(), mTutorialSelection.centerY(), mTutorialSelection.centerX(), mTutorialSelection.centerY());
                                    mSelectionInScreen = mTrackingView.toScreenRect(selectionCenter);
                                    mSelectionInScreen.offset(location[0], location[1]);
                                    mTutorialShowcaseDrawer.setRectangle(mSelectionInScreen);
                                }
                            });
                        }
                    });
                    mTutorialVideoResource.start(mVideoPacketHandler);
                    break;
                // Step 5: a finger lift within the radius of the highlighted center starts
                // tracking the new rectangle and plays clip 5, which ends by pointing at the
                // cancel button.
                case 5:
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                    pt0 = new PointF(motionEvent.getX(0), motionEvent.getY(0));

                    PointF selectionCenter = new PointF(mSelectionInScreen.centerX(), mSelectionInScreen.centerY());
                    if (!(distance(pt0, selectionCenter) < mShowcaseBlockRadius)) {
                        Log.i(TAG, "pt0 " + pt0 + " center " + selectionCenter);
                        return;
                    }
                    mTrackingView.startTracking(mTutorialSelection);
                    mShowcaseView.setTarget(Target.NONE);
                    mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                    mShowcaseView.setContentTitle("");
                    mShowcaseView.setContentText("");
                    mTutorialShowcaseDrawer.setRectangle(null);
                    mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier("tut_clip_5", "raw", getPackageName())));
                    mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                        @Override
                        public void onVideoFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShowcaseView.setContentText(getString(R.string.tutorial_tracking_cancel_text));
                                    mShowcaseView.setShowcase(new ViewTarget(mCancelButton), false);
                                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                }
                            });
                        }
                    });
                    mTutorialVideoResource.start(mVideoPacketHandler);
                    break;
                // Step 6: tapping cancel stops tracking and shows the end screen, and the tutorial
                // preference is written with commit, which blocks until stored, so the tutorial is
                // skipped on the next launch.
                case 6:
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                    if (distanceFromFocus > mCancelButton.getWidth()) return;
                    if (distanceFromFocus > mCancelButton.getHeight()) return;

                    onStopTrackingClick(mCancelButton);
                    mShowcaseView.setContentTitle(getString(R.string.tutorial_end_title));
                    mShowcaseView.setContentText(getString(R.string.tutorial_end_text));
                    mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                    mShowcaseView.setShowcase(Target.NONE, false);
                    mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                    mShowcaseView.setButtonText("End");
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(getString(R.string.pref_key_show_tracking_tutorial), false);
                    editor.commit();
                    break;
                // Step 7: any touch on the end screen closes the tutorial by the same path as the
                // button.
                case 7:
                    mShowcaseView.hide();
                    onTutorialComplete();
                    break;
                default:
                    Log.w(TAG, "Unhandled tutorial case " + mTutorialCounter);
                    break;
            }

            // Reached only when the current step did not return early, including the default case.
            mTutorialCounter++;
        }
    };

    /**
     * Shows the weakest remote-controller signal across all reported entries; the minimum starts
     * at 100, so [80, 65, 90] shows 65% and an empty list shows 100%.
     */
    private final DJILBAirLink.DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback mLbRcSignalInformationCallback =
            new DJILBAirLink.DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback() {
                @Override
                public void onResult(ArrayList<DJISignalInformation> data) {
                    int min = 100;
                    for (DJISignalInformation info : data) {
                        min = Math.min(min, info.getPercent());
                    }
                    final String txt = min+"%";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRcLinkText.setText(txt);
                        }
                    });
                }
    };

    /**
     * Same weakest-signal reduction as the LB link callback, used when the product exposes an
     * auxiliary link instead.
     */
    private final DJIAuxLink.DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback mAuxSignalInformationCallback =
            new DJIAuxLink.DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback() {
        @Override
        public void onResult(ArrayList<DJISignalInformation> data) {
            int min = 100;
            for (DJISignalInformation info : data) {
                min = Math.min(min, info.getPercent());
            }
            final String txt = min+"%";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRcLinkText.setText(txt);
                }
            });
        }
    };

    /**
     * Picks one SD card summary in priority order: error, then unverified, invalid or formatting,
     * then full, then missing card, and otherwise the remaining capacity for the current mode.
     * Video mode shows h:mm:ss from one hour up (3725 s gives 1:02:05) and m:ss below that (1805 s
     * gives 30:05); photo mode shows the remaining shot count with locale digit grouping.
     */
    private final DJICamera.CameraUpdatedSDCardStateCallback mSdCardInfoCallBack = new DJICamera.CameraUpdatedSDCardStateCallback() {

        @Override
        public void onResult(DJICamera.CameraSDCardState djiSDCardState) {
            final String titleText;
            final String detailText;

            if (djiSDCardState.hasError()) {
                titleText = "SD:";
                detailText = "Error";
            }
            else if (!djiSDCardState.isVerified() || djiSDCardState.isInvalidFormat() || djiSDCardState.isFormatting()) {
                titleText = "SD:";
                detailText = "Invalid";
            }
            else if (djiSDCardState.isFull()) {
                titleText = "SD:";
                detailText = "Full";
            }
            else if (!djiSDCardState.isInserted()) {
                titleText = "SD:";
                detailText = "No Card";
            }
            else {
                if (mVideoPhotoSwitch.isChecked()) {
                    titleText = "Video:";
                    if (djiSDCardState.getAvailableRecordingTime() >= 3600) {
                        detailText = String.format("%d:%02d:%02d", (djiSDCardState.getAvailableRecordingTime() / 60) / 60, (djiSDCardState.getAvailableRecordingTime() / 60) % 60, djiSDCardState.getAvailableRecordingTime() % 60);
                    }
                    else {
                        detailText = String.format("%d:%02d", (djiSDCardState.getAvailableRecordingTime() / 60), djiSDCardState.getAvailableRecordingTime() % 60);
                    }
                }
                else {
                    titleText = "Photos:";
                    detailText = NumberFormat.getInstance().format(djiSDCardState.getAvailableCaptureCount());
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdTitleText.setText(titleText);
                    mSdDetailsText.setText(detailText);
                }
            });
        }
    };

    /**
     * Replaces the stepper lists with the ranges the camera reports, ignoring null arrays; each
     * list is rebuilt and swapped in, so readers never see a half-filled list.
     */
    private DJICameraParameters.DJICameraParametersListener mCamParamListener = new DJICameraParameters.DJICameraParametersListener() {
        @Override
        public void onCameraISORangeChange(DJICameraSettingsDef.CameraISO[] cameraISOs) {

            if (cameraISOs != null) {
                LinkedList<DJICameraSettingsDef.CameraISO> list = new LinkedList<>();
                for (DJICameraSettingsDef.CameraISO iso : cameraISOs) {
                    list.addLast(iso);
                }
                mIsoList = list;
            }

        }

        @Override
        public void onCameraExposureCompensationRangeChange(DJICameraSettingsDef.CameraExposureCompensation[] cameraExposureCompensations) {

            if (cameraExposureCompensations != null) {
                LinkedList<DJICameraSettingsDef.CameraExposureCompensation> list = new LinkedList<>();
                for (DJICameraSettingsDef.CameraExposureCompensation comp : cameraExposureCompensations) {
                    list.addLast(comp);
                }
                mExpCompList = list;
            }
            
        }

        @Override
        public void onCameraExposureModeRangeChange(DJICameraSettingsDef.CameraExposureMode[] cameraExposureModes) {


        }

        @Override
        public void onCameraShutterSpeedRangeChange(DJICameraSettingsDef.CameraShutterSpeed[] cameraShutterSpeeds) {

            if (cameraShutterSpeeds != null) {
                LinkedList<DJICameraSettingsDef.CameraShutterSpeed> list = new LinkedList<>();
                for (DJICameraSettingsDef.CameraShutterSpeed shutter : cameraShutterSpeeds) {
                    list.addLast(shutter);
                }
                mShutterList = list;
            }
            
        }
        
        @Override
        public void onCameraModeRangeChange(DJICameraSettingsDef.CameraMode[] cameraModes) {


        }

        // Groups resolution and frame-rate pairs by resolution in first-seen order; input (4K,24),
        // (UHD,30), (UHD,24) gives 4K:[24] and UHD:[30,24], at positions 0 and 1. The maps are
        // swapped in, then the spinner adapter is replaced on the UI thread and the current
        // resolution is reselected, which also rebuilds the frame-rate spinner. onCreate calls
        // this directly with a seed table.
        @Override
        public void onCameraVideoResolutionAndFrameRateRangeChange(DJICameraParameters.VideoResolutionFps[] videoResolutionFpses) {

            // update video resolution/fps dropdowns when parameter range changes

            if (videoResolutionFpses != null) {
                Map<DJICameraSettingsDef.CameraVideoResolution, ArrayList<DJICameraSettingsDef.CameraVideoFrameRate>> map = new HashMap<>();
                Map<DJICameraSettingsDef.CameraVideoResolution, Integer> posMap = new HashMap<>();
                ArrayList<SpinnerEntry> vrList = new ArrayList<>();
                int currentPos = 0;
                for (DJICameraParameters.VideoResolutionFps vrfps : videoResolutionFpses) {
                    // Holds the listener object's monitor while each pair is added to the local
                    // maps.
                    synchronized (this) {
                        if (map.containsKey(vrfps.resolution)) {
                            ArrayList<DJICameraSettingsDef.CameraVideoFrameRate> frameRateList = map.get(vrfps.resolution);
                            frameRateList.add(vrfps.fps);
                        } else {
                            ArrayList<DJICameraSettingsDef.CameraVideoFrameRate> frameRateList = new ArrayList<>();
                            frameRateList.add(vrfps.fps);
                            map.put(vrfps.resolution, frameRateList);

                            posMap.put(vrfps.resolution, currentPos++);

                            vrList.add(new SpinnerEntry(Utility.toDisplayString(vrfps.resolution, false), vrfps.resolution));
                        }
                    }
                }

                mResFpsMap = map;
                mResPosMap = posMap;

                final ArrayAdapter<SpinnerEntry> vrListAdaptor = new ArrayAdapter<SpinnerEntry> (MainActivity.this, android.R.layout.simple_spinner_item, vrList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoResSpinner.setAdapter(vrListAdaptor);
                        if (mCurrentVideoResolution != null) {
                            setCurrentVideoResolution(mCurrentVideoResolution, true);
                        }
                    }
                });
            }

        }

        @Override
        public void onCameraApertureRangeChange(DJICameraSettingsDef.CameraAperture[] cameraApertures) {


        }

    };

    /**
     * On success, shows the camera's white balance in the spinner without writing it back. A
     * failure re-requests it while the camera is connected, and the tenth consecutive failure
     * shows a toast and resets the count.
     */
    private DJIBaseComponent.DJICompletionCallbackWithTwoParam<DJICameraSettingsDef.CameraWhiteBalance,Integer> mGetWhiteBalCallback = new DJIBaseComponent.DJICompletionCallbackWithTwoParam<DJICameraSettingsDef.CameraWhiteBalance, Integer>() {
        @Override
        public void onSuccess(final DJICameraSettingsDef.CameraWhiteBalance whiteBalance, Integer temperature) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCurrentWhiteBalance(whiteBalance, true);
                }
            });
        }

        @Override
        public void onFailure(DJIError djiError) {
            onResult(djiError, "GCWB");

            // retry
            mWhiteBalRetry++;
            if (mWhiteBalRetry < 10) {
                DJICamera camera = Utility.getCamera();
                if (camera != null && camera.isConnected()) {
                    camera.getWhiteBalanceAndColorTemperature(this);
                }
            } else {
                String mes = "Failed to get white balance after " + mWhiteBalRetry + " try: " + djiError.getDescription();
                ToastManager.showToast(mes, 0);
                mWhiteBalRetry = 0;
            }
        }
    };

    /**
     * Shows the camera's resolution and frame rate in both spinners and clears the retry count.
     * Failures re-request while connected, and the tenth in a row gives a toast and a reset.
     */
    private DJIBaseComponent.DJICompletionCallbackWithTwoParam<DJICameraSettingsDef.CameraVideoResolution,DJICameraSettingsDef.CameraVideoFrameRate> mGetResFpsCallback = new DJIBaseComponent.DJICompletionCallbackWithTwoParam<DJICameraSettingsDef.CameraVideoResolution, DJICameraSettingsDef.CameraVideoFrameRate>() {
        @Override
        public void onSuccess(final DJICameraSettingsDef.CameraVideoResolution videoRes, final DJICameraSettingsDef.CameraVideoFrameRate videoFps) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCurrentVideoResolution(videoRes, true);
                    setCurrentVideoFrameRate(videoFps, true);
                }
            });

            mResFpsRetry = 0;
        }

        @Override
        public void onFailure(DJIError djiError) {
            onResult(djiError, "GRF");

            // retry
            mResFpsRetry++;
            if (mResFpsRetry < 10) {
                DJICamera camera = Utility.getCamera();
                if (camera != null && camera.isConnected()) {
                    camera.getVideoResolutionAndFrameRate(this);
                }
            } else {
                String mes = "Failed to get resolution and FPS after " + mResFpsRetry + " try: " + djiError.getDescription();
                ToastManager.showToast(mes, 0);
                mResFpsRetry = 0;
            }
        }
    };

    /**
     * A failed start-recording is re-issued while the camera stays connected, up to 10 tries in
     * total, after which a toast reports the last error; success clears the counter.
     */
    private DJIBaseComponent.DJICompletionCallback mRecordRetryCallback = new DJIBaseComponent.DJICompletionCallback() {
        @Override
        public void onResult(DJIError error) {
            if (error != null) {
                // retry
                mRecordRetry++;
                if (mRecordRetry < 10) {
                    DJICamera camera = Utility.getCamera();
                    if (camera != null && camera.isConnected()) {
                        camera.startRecordVideo(mRecordRetryCallback);
                    }
                } else {
                    String mes = "Failed to start recording after " + mRecordRetry + " try: " + error.getDescription();
                    ToastManager.showToast(mes, 0);
                    mRecordRetry = 0;
                }
            } else {
                mRecordRetry = 0;
            }
        }
    };

    /**
     * Checked means manual exposure. The control layout is switched first, then the exposure-mode
     * stamp is set so the sync poll will not revert the switch within a second, and then the mode
     * is sent. Auto also requests average metering under its own stamp.
     */
    private final CompoundButton.OnCheckedChangeListener mAutoManualCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
            final DJICamera camera = Utility.getCamera();
            if( isChecked){
                onCameraModeManual();

                mUpdatingCameraExpModeStamp = System.currentTimeMillis();
                if (camera != null) {
                    camera.setExposureMode(DJICameraSettingsDef.CameraExposureMode.Manual, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            MainActivity.this.onResult(djiError, "CEM-M");
                        }
                    });
                }
            }
            else {
                onCameraModeAuto();

                mUpdatingCameraExpModeStamp = System.currentTimeMillis();
                if (camera != null) {
                    camera.setExposureMode(DJICameraSettingsDef.CameraExposureMode.Program, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            MainActivity.this.onResult(djiError, "CEM-P");
                        }
                    });
                }

                mUpdatingCameraExpMeteringStamp = System.currentTimeMillis();
                if (camera != null) {
                    camera.setMeteringMode(DJICameraSettingsDef.CameraMeteringMode.Average, new DJIBaseComponent.DJICompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                mMeteringSetToAvg = true;
                            }
                            MainActivity.this.onResult(djiError, "CEMetering - A2");
                        }
                    });
                }
            }
        }
    };


    /**
     * Unchecked selects photo mode and checked selects video; the UI buttons switch before the
     * camera call, and tracking is stopped so the subject is reselected. With no connected camera
     * only a toast is shown.
     */
    private final CompoundButton.OnCheckedChangeListener mVideoPhotoCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton videoPhotoSwitchView, boolean isChecked) {
                DJICamera camera = Utility.getCamera();
                if (camera != null && camera.isConnected()) {
                    if( !isChecked){
                        DJICameraSettingsDef.CameraMode mode = DJICameraSettingsDef.CameraMode.ShootPhoto;
                        onStartedPhoto();

                        changeCameraMode(mode);
                    }
                    else {
                        DJICameraSettingsDef.CameraMode mode = DJICameraSettingsDef.CameraMode.RecordVideo;
                        onStoppedPhoto();
                        changeCameraMode(mode);
                    }

                    // stop tracking so the subject gets reselected
                    if (mTrackingView.isTracking()) {
                        mTrackingView.stopTracking("Camera mode changed", true);
                    }
                }
                else {
                    ToastManager.showToast("Cannot change camera mode: not connected to camera", 0);
                }
            }
        };

    /**
     * Shows the non-cancelable purchase dialog at most once per activity; Purchase hands off to
     * the purchase manager and Not now just closes it.
     */
    private void launchUpgradePrompt() {
        if (!mUpgradePromptShown) {
            mUpgradePromptShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String displayMsg = "To enable recording, please purchase Orbiter App!";

            builder.setTitle("Orbiter App Trial")
                    .setMessage(displayMsg)
                    .setCancelable(false)
                    .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            PurchaseManager.getInstance().purchasePro(MainActivity.this);
                        }
                    })
                    .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Forwards the GL surface lifecycle to the native tracker on the GL thread; because the
     * surface renders only when dirty, onDrawFrame runs only after onFrameReceived requests a
     * render.
     */
    private final GLSurfaceView.Renderer mRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mTracker.native_on_surface_created();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mTracker.native_on_surface_changed(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            mTracker.native_on_draw_frame();
        }
    };

    /**
     * Bridges native tracker events to the UI; a tracking output of x=100, y=50, w=40, h=30
     * becomes RectF(100,50,140,80) for the ControlManager before the tracking view receives the
     * raw values.
     */
    private final Tracker.TrackerListener mTrackerListener = new Tracker.TrackerListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            MainActivity.this.onVideoSizeChanged(width, height);
        }

        @Override
        public void onFrameReceived() {
            mGLSurfaceView.requestRender();
        }

        @Override
        public void onTrackingOutput(int x, int y, int w, int h, float psr, long time) {
            mControlManager.updateTrackerTrackedRoi(new RectF(x,y,x+w,y+h), time);
            mTrackingView.onTrackingOutput(x, y, w, h, psr, time);
        }
    };

    /**
     * Subscribes to the connection-change broadcast and, when a product is already connected,
     * handles it at once so no connection is missed; the registered flag lets onDestroy
     * unregister.
     */
    private void connectToDrone() {
        //Register broadcast receiver to handle connection changes
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daltator.dji.tracker.ConnectionChange");
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;

        //For case where drone is already connected
        if (Utility.getProductInstance() != null) {
            onProductChanged(Utility.getProductInstance());
        }
    }

    /**
     * Enters tutorial mode on both the activity and the ControlManager, then builds a full-screen
     * showcase that blocks every touch and routes them to the tutorial listener.
     */
    private void initTutorialShowcase(){
        mTutorialShowcaseDrawer = new TutorialShowcaseDrawer(getResources(), getTheme());
        mTutorialShowcaseDrawer.scaleTarget(0.35f);
        mInTutorialMode = true;
        mControlManager.setTutorialMode(mInTutorialMode);
        mShowcaseView = new ShowcaseView.Builder(this)
                .withMaterialShowcase()
                .setContentTitle(getString(R.string.tutorial_welcome_title))
                .setContentText(getString(R.string.tutorial_welcome_text))
                .setStyle(R.style.CustomShowcaseTheme)
                .setShowcaseEventListener(mTutorialShowcaseEventListener)
                .setOnClickListener(mTutorialClickListener)
                .setShowcaseDrawer(mTutorialShowcaseDrawer)
                .blockAllTouches()
                .build();
        mShowcaseView.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        mShowcaseView.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
    }

    /**
     * Shared exit for a finished or skipped tutorial: stops the tutorial decoder, leaves tutorial
     * mode, clears any tutorial tracking and connects to the drone. When the purchase query
     * reports no pro version, the upgrade prompt is shown.
     */
    private void onTutorialComplete(){
        if (mTutorialVideoDecoder != null) {
            mTutorialVideoDecoder.stopVideoDecoder();
            mTutorialVideoDecoder = null;
        }
        mInTutorialMode = false;
        mControlManager.setTutorialMode(mInTutorialMode);
        mTrackingView.stopTracking("tutorial end", true);
        connectToDrone();
        PurchaseManager.getInstance().addProQueryListener(
                new PurchaseManager.ProQueryResultListener() {
                    @Override
                    public void onResult(boolean isPro) {
                        if (!isPro) launchUpgradePrompt();
                    }
                });
    }

    /**
     * The purchase manager, tracker, NAL extractor and video cache are created before the views
     * that use them, and the ControlManager needs the tracking view and map already found. Camera
     * controls are seeded with defaults before the camera is heard from; then either the tutorial
     * starts or the drone connection begins, and finally the UI loop is scheduled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (!PurchaseManager.init()) {
            Log.e(TAG, "Purchase Manger is already initialized!? Something is wrong");
        }
        mPurchaseManager = PurchaseManager.getInstance();

        mTracker = new Tracker(this, mTrackerListener, 0.35f);
        mNalExtractor = new NalExtractor(mNalExtractorListener);

        mVideoCache = new VideoCache(60000L);

        mLetterboxLayout = (RelativeLayout)findViewById(R.id.letterboxLayout);
        // Records the letterbox size after each non-empty layout and posts the padding update, so
        // the padding is applied after the current layout pass instead of inside it.
        mLetterboxLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
                // sometimes we get an empty rect (0,0,0,0), skip those
                if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                    mLetterboxSize = new Size(right - left, bottom - top);
                    mLetterboxLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            adjustLetterboxPadding();
                        }
                    });
                }
            }
        });

        mGLSurfaceView = (GLSurfaceView)findViewById(R.id.gLSurfaceView);
        mTrackingView = (TrackingView)findViewById(R.id.trackingView);
        // The tracking view shares the tracker, logger and video cache with the activity.
        mTrackingView.setTracker(mTracker);
        mTrackingView.setLogger(mLogger);
        mTrackingView.setVideoCache(mVideoCache);

        mMapView = (MapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);

        mGroundStationDebugView = (TextView)findViewById(R.id.groundStationDebugView);
        mGroundStationDebugView.setVisibility(View.GONE);

        mTrajDebugView = (TextView)findViewById(R.id.trajDebugView);
        mTrajDebugView.setVisibility(View.GONE);

        // The ControlManager receives the two debug text views, whose visibility onResume sets
        // from the app's debug mode.
        mControlManager = new ControlManager(this, mTrackingView, mMapView, mGroundStationDebugView, mTrajDebugView);
        mControlManager.setLogger(mLogger);
        mTrackingView.setControlManager(mControlManager);

        mBatteryIcon = (ImageView)findViewById(R.id.batteryIcon);
        mBatteryPercentageText = (TextView)findViewById(R.id.batteryPercentageText);

        mRecordImageButton = (ImageView)findViewById(R.id.recordImageButton);
        mPhotoImageButton = (ImageView)findViewById(R.id.photoImageButton);
        mStopRecordImageButton = (ImageView)findViewById(R.id.stopRecordImageButton);
        mStopRecordImageButton.setVisibility(View.GONE);
        mRecordTimerText = (TextView)findViewById(R.id.recordTimerText);
        mRecordTimerText.setVisibility(View.INVISIBLE);

        mShareButton = (Button)findViewById(R.id.shareButton);
        mShareButton.setVisibility(View.GONE);

        mTrackingTooltipLayout = (RelativeLayout)findViewById(R.id.trackingTooltipLayout);
        mTrackingTooltipDoNotShowCheckBox = (CheckBox)findViewById(R.id.trackingTooltipDoNotShowCheckBox);

        mTelemLayout = (RelativeLayout)findViewById(R.id.telemLayout);
        mTelem2Layout = (RelativeLayout)findViewById(R.id.telem2Layout);
        mStatusLayout = (LinearLayout)findViewById(R.id.statusLayout);

        mCameraConfigLayout = (LinearLayout)findViewById(R.id.cameraConfigLayout);
        mCameraConfigLayout.setVisibility(View.GONE);

        mMotionControlLayout = (LinearLayout)findViewById(R.id.motionControlLayout);
        mMotionControlLayout.setVisibility(View.GONE);

        mEditLayout = (LinearLayout) findViewById(R.id.editLayout);
        mEditLayout.setVisibility(View.GONE);

        mGeofenceInfoLayout = (LinearLayout)findViewById(R.id.geofenceInfoLayout);
        mGeofenceInfoLayout.setVisibility(View.GONE);

        mTrajInfoLayout = (LinearLayout)findViewById(R.id.trajInfoLayout);
        mTrajInfoLayout.setVisibility(View.GONE);

        mAutoManualSwitch = (ToggleView)findViewById(R.id.autoManualSwitch);
        mAutoManualSwitch.setOnCheckedChangeListener(mAutoManualCheckedListener);

        mVideoPhotoSwitch = (ToggleView)findViewById(R.id.videoPhotoSwitch);
        mVideoPhotoSwitch.setOnCheckedChangeListener(mVideoPhotoCheckedListener);

        mIsoTitle = (TextView)findViewById(R.id.isoTitle);
        mIsoText = (TextView)findViewById(R.id.isoText);
        mIsoDownButton = (ImageView)findViewById(R.id.isoDownButton);
        mIsoUpButton = (ImageView)findViewById(R.id.isoUpButton);
        mShutterTitle = (TextView)findViewById(R.id.shutterTitle);
        mShutterText = (TextView)findViewById(R.id.shutterText);
        mSdTitleText = (TextView)findViewById(R.id.sdTitleText);
        mSdDetailsText = (TextView)findViewById(R.id.sdDetailsText);
        mShutterDownButton = (ImageView)findViewById(R.id.shutterDownButton);
        mShutterUpButton = (ImageView)findViewById(R.id.shutterUpButton);
        mVelocityIncreaseButton = (ImageView)findViewById(R.id.velocityIncreaseButton);
        mVelocityDecreaseButton = (ImageView)findViewById(R.id.velocityDecreaseButton);
        mVelocityStopButton = (ImageView)findViewById(R.id.stopMotionButton);

        mExpCompTitle = (TextView)findViewById(R.id.expCompTitle);
        mExpCompText = (TextView)findViewById(R.id.expCompText);
        mExpCompDownButton = (ImageView)findViewById(R.id.expCompDownButton);
        mExpCompUpButton = (ImageView)findViewById(R.id.expCompUpButton);

        mVehicleStatusText = (TextView)findViewById(R.id.vehicleStatusText);
        mGpsCountText = (TextView)findViewById(R.id.gpsNumText);
        mHeightText = (TextView)findViewById(R.id.heightNumText);
        mDistanceText = (TextView)findViewById(R.id.distanceNumText);
        mMotionControlText = (TextView)findViewById(R.id.motionControlText);
        mRcLinkText = (TextView)findViewById(R.id.rcLinkNumText);

        mCancelButton = (ImageView)findViewById(R.id.cancelButton);

        mOrbitButton = (ImageView)findViewById(R.id.orbitButton);
        // Orbit starts disabled and semi-transparent; the UI loop enables it once a subject is
        // tracked.
        mOrbitButton.setEnabled(false);
        mOrbitButton.setAlpha(0.5f);

        mGeofenceToggleButton = (ImageView) findViewById(R.id.geofenceToggleButton);
        mGeofenceToolButton = (ImageView) findViewById(R.id.geofenceToolButton);
        mGeofenceUndoButton = (ImageView) findViewById(R.id.geofenceUndoButton);
        mGeofenceRedoButton = (ImageView) findViewById(R.id.geofenceRedoButton);
        mClearButton = (ImageView) findViewById(R.id.clearButton);
        mTrajToolButton = (ImageView) findViewById(R.id.trajToolButton);

        mWhiteBalSpinner = (Spinner) findViewById(R.id.whiteBalList);
        mWhiteBalSpinner.setOnItemSelectedListener(mWhiteBalItemSelectedListener);
        mVideoResSpinner = (Spinner) findViewById(R.id.videoResList);
        mVideoResSpinner.setOnItemSelectedListener(mVideoResItemSelectedListener);
        mVideoFpsSpinner = (Spinner) findViewById(R.id.videoFpsList);
        mVideoFpsSpinner.setOnItemSelectedListener(mVideoFpsItemSelectedListener);

        // Record prompt pulse: scales from 1.0 to 1.2 about the button's center over 100 ms and
        // reverses forever until cleared.
        mScaleAnimation = new ScaleAnimation(1.f, 1.2f, 1.f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(100);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.setRepeatCount(Animation.INFINITE);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);

        // Status bar blink used for red status: alpha goes between 0.5 and 1.0 over one second,
        // reversing forever.
        mAlphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        mAlphaAnimation.setDuration(1000);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);

        mWhite = getResources().getColor(android.R.color.white);
        mHoloBlueLight = getResources().getColor(android.R.color.holo_blue_light);
        mWarnYellow = getResources().getColor(R.color.status_bar_warn_dark_yellow);
        mErrorRed = getResources().getColor(R.color.status_bar_error_dark_red);
        mOkTransparent = getResources().getColor(R.color.status_bar_ok_transparent);
        mPrevColor = mOkTransparent;

        // OpenGL ES 2 context, redrawn only on request, one frame per decoded frame.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(mRenderer);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // The ISO stepper starts with every named ISO except Auto and Unknown, in enum order, and
        // shows 400 without writing it to the camera; a camera-reported range replaces the list
        // later.
        for (DJICameraSettingsDef.CameraISO iso : DJICameraSettingsDef.CameraISO.values()) {
            if (iso == DJICameraSettingsDef.CameraISO.Auto || iso == DJICameraSettingsDef.CameraISO.Unknown) {continue;}
            mIsoList.addLast(iso);
        }
        setCurrentIso(DJICameraSettingsDef.CameraISO.ISO_400, false);

        // The shutter list starts as every enum value in declaration order, with 1/60 shown and
        // not sent.
        for (DJICameraSettingsDef.CameraShutterSpeed shutter : DJICameraSettingsDef.CameraShutterSpeed.values()) {
            mShutterList.addLast(shutter);
        }
        setCurrentShutterSpeed(DJICameraSettingsDef.CameraShutterSpeed.ShutterSpeed1_60, false);

        // Exposure compensation starts as every value except Unknown, with P_1_0 shown and not
        // sent.
        for (DJICameraSettingsDef.CameraExposureCompensation comp : DJICameraSettingsDef.CameraExposureCompensation.values()) {
            if (comp == DJICameraSettingsDef.CameraExposureCompensation.Unknown) {continue;}
            mExpCompList.addLast(comp);
        }
        setCurrentExpComp(DJICameraSettingsDef.CameraExposureCompensation.P_1_0, false);

        // The white balance spinner lists every preset except the custom-temperature and unknown
        // entries; each entry keeps its enum value for the selection listener.
        ArrayList<SpinnerEntry> wbList = new ArrayList<>();
        for (DJICameraSettingsDef.CameraWhiteBalance wb : DJICameraSettingsDef.CameraWhiteBalance.values()) {
            if (wb == DJICameraSettingsDef.CameraWhiteBalance.CustomColorTemperature || wb == DJICameraSettingsDef.CameraWhiteBalance.Unknown) {
                continue;
            }

            // Create SpinnerEntry with shortened display text
            wbList.add(new SpinnerEntry(Utility.toDisplayString(wb), wb));
        }
        ArrayAdapter<SpinnerEntry> wbListAdaptor = new ArrayAdapter<SpinnerEntry> (MainActivity.this, android.R.layout.simple_spinner_item, wbList);
        mWhiteBalSpinner.setAdapter(wbListAdaptor);

        // seed the resolution/fps dropdowns with a default set of combinations
        List<DJICameraParameters.VideoResolutionFps> videoResFpsList = new ArrayList<>();
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_4096x2160, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_3840x2160, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_3840x2160, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_2704X1520, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_2704X1520, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_60fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_48fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_60fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_48fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_30fps));
        videoResFpsList.add(new DJICameraParameters.VideoResolutionFps(DJICameraSettingsDef.CameraVideoResolution.Resolution_1280x720, DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_24fps));

        // The seed table goes through the same range handler the camera uses, so both paths fill
        // the spinners the same way; 1080p at 60 fps is then selected without being written to the
        // camera.
        DJICameraParameters.VideoResolutionFps[] resFpsArray = videoResFpsList.toArray(new DJICameraParameters.VideoResolutionFps[videoResFpsList.size()]);
        mCamParamListener.onCameraVideoResolutionAndFrameRateRangeChange(resFpsArray);
        setCurrentVideoResolution(DJICameraSettingsDef.CameraVideoResolution.Resolution_1920x1080, true);
        setCurrentVideoFrameRate(DJICameraSettingsDef.CameraVideoFrameRate.FrameRate_60fps, true);

        // Registered after seeding so that ranges reported by the camera overwrite the seed table
        // and not the other way round.
        DJICameraParameters.getInstance().addDJICameraParametersListener(mCamParamListener);

        //determine whether to show the tutorial
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The tutorial preference defaults to true, so a first launch shows the tutorial; the
        // tracking view gets the clip's 1280x720 size, making the selection rectangle valid in
        // clip coordinates.
        if(sp.getBoolean(getString(R.string.pref_key_show_tracking_tutorial), true)){
            mTutorialVideoDecoder = new TutorialVideoDecoder(this);
            //set the listener to our video decoder listener
            mTutorialVideoDecoder.setListener(mVideoDecoderListener);
            mTrackingView.setVideoSize(1280, 720);
            mTutorialSelection = new RectF(390, 230, 550, 430);
            mShowcaseBlockRadius = getResources().getDimension(R.dimen.showcase_radius);
            initTutorialShowcase();
        }else{
            //we skip the tutorial and connect to the drone since we are not in tutorial mode.
            onTutorialComplete();
        }

        sp.registerOnSharedPreferenceChangeListener(mPrefChangeListener);
        // The UI loop starts here and runs until onDestroy removes it, including while the
        // activity is paused.
        mHandler.postDelayed(mUpdateUIRunnable, UPDATE_UI_INTERVAL);
    }

    /**
     * Euclidean distance in the points' coordinate space; (0,0) to (3,4) gives 5.
     */
    private float distance(PointF p1, PointF p2) {
        return (float)Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Updates the battery readout only when the percentage changes, remembering the last value
     * inside the callback object; above 30 is green, so 31% is green and 30% is red.
     */
    private final DJIBattery.DJIBatteryStateUpdateCallback mBatteryUpdateInfoCallback = new DJIBattery.DJIBatteryStateUpdateCallback() {
        int mLastBatterPercentage = -1;
        @Override
        public void onResult(final DJIBattery.DJIBatteryState djiBatteryProperty) {
            if (djiBatteryProperty.getBatteryEnergyRemainingPercent() != mLastBatterPercentage) {
                mLastBatterPercentage = djiBatteryProperty.getBatteryEnergyRemainingPercent();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBatteryPercentageText.setText(String.format("%d%%", djiBatteryProperty.getBatteryEnergyRemainingPercent()));
                        int color = getResources().getColor(djiBatteryProperty.getBatteryEnergyRemainingPercent() > 30 ? android.R.color.holo_green_light : android.R.color.holo_red_light);
                        mBatteryIcon.setColorFilter(color);
                        mBatteryPercentageText.setTextColor(color);
                    }
                });
            }
        }
    };

    /**
     * Reconciles the record UI with the camera's actual recording state, ignoring reports for one
     * second after the app itself started or stopped recording. A start detected without the pro
     * purchase opens the purchase dialog and stops the recording; a detected stop is applied only
     * in video mode.
     */
    private final DJICamera.CameraUpdatedSystemStateCallback mCameraSystemStateCallback = new DJICamera.CameraUpdatedSystemStateCallback() {
        @Override
        public void onResult(final DJICamera.CameraSystemState djiCameraSystemState) {

            if (okToUpdate(mUpdatingCameraRecordStamp)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecording != djiCameraSystemState.isRecording()) {
                            if (djiCameraSystemState.isRecording()) {
                                Log.i(TAG, "Detected recording started");

                                onStartedRecording();
                                // Set after onStartedRecording, which zeroes the counter, so the
                                // timer continues from the camera's own elapsed time instead of
                                // starting at 0:00.
                                mRecordTimeSeconds = djiCameraSystemState.getCurrentVideoRecordingTimeInSeconds();
                                mVideoPhotoSwitch.setChecked(true);
                                if(! mPurchaseManager.isProPurchased()){
                                    PurchaseManager.launchPurchaseDialog(MainActivity.this);
                                    onStopRecordClick(mStopRecordImageButton);
                                } else{
                                    // With the pro purchase, this second call meets the mRecording
                                    // guard and changes nothing.
                                    onStartedRecording();
                                    mVideoPhotoSwitch.setChecked(true);
                                }

                            } else {
                                if( mVideoPhotoSwitch.isChecked()){
                                    Log.i(TAG, "Detected recording stopped");
                                    onStoppedRecording();
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * The camera report is checked against the ISO stamp again on the UI thread, since a user
     * change may land between the callback and this runnable; the value is shown without being
     * sent back.
     */
    private void onCameraISOChanged(final DJICameraSettingsDef.CameraISO iso) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (okToUpdate(mUpdatingCameraIsoStamp)) {
                    setCurrentIso(iso, false);
                }
            }
        });
    }

    /**
     * Same late stamp check for shutter speed before showing the camera's value.
     */
    private void onCameraShutterSpeedChanged(final DJICameraSettingsDef.CameraShutterSpeed shutterSpeed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (okToUpdate(mUpdatingCameraShutterStamp)) {
                    setCurrentShutterSpeed(shutterSpeed, false);
                }
            }
        });
    }

    /**
     * Same late stamp check for exposure compensation before showing the camera's value.
     */
    private void onCameraExposureCompensationChanged(final DJICameraSettingsDef.CameraExposureCompensation exposureCompensation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (okToUpdate(mUpdatingCameraExpCompStamp)) {
                    setCurrentExpComp(exposureCompensation, false);
                }
            }
        });
    }

    /**
     * Forwards each non-null exposure value the camera reports, unless the user wrote that setting
     * within the last second.
     */
    private final DJICamera.CameraUpdatedCurrentExposureValuesCallback mCameraExposureValuesCallback = new DJICamera.CameraUpdatedCurrentExposureValuesCallback() {
        @Override
        public void onResult(final DJICamera.DJICameraExposureParameters djiCameraExposureParameters) {
            if (djiCameraExposureParameters.getISO() != null && okToUpdate(mUpdatingCameraIsoStamp)) {
                onCameraISOChanged(djiCameraExposureParameters.getISO());
            }

            if (djiCameraExposureParameters.getShutterSpeed() != null && okToUpdate(mUpdatingCameraShutterStamp)) {
                onCameraShutterSpeedChanged(djiCameraExposureParameters.getShutterSpeed());
            }

            if (djiCameraExposureParameters.getExposureCompensation() != null && okToUpdate(mUpdatingCameraExpCompStamp)) {
                onCameraExposureCompensationChanged(djiCameraExposureParameters.getExposureCompensation());
            }
        }
    };

    /**
     * Both video sources stamp packets with arrival time and go through processBytes;
     * onProductChanged registers only one of them, depending on the product model.
     */
    private final DJICamera.CameraReceivedVideoDataCallback mReceivedVideoDataCallBack = new DJICamera.CameraReceivedVideoDataCallback() {
        @Override
        public void onResult(byte[] videoBuffer, int size) {
            processBytes(videoBuffer, size, System.currentTimeMillis(), false);
        }
    };

    private final DJILBAirLink.DJIOnReceivedVideoCallback mOnReceivedVideoCallback = new DJILBAirLink.DJIOnReceivedVideoCallback() {
        @Override
        public void onResult(byte[] data, int size) {
            processBytes(data, size, System.currentTimeMillis(), false);
        }
    };

    /**
     * Decoder output formats the tracker can read, each with its row and column alignment and its
     * plane layout flags as passed to setFrameFormat; the two plain YUV420 layouts need no padding
     * (alignment 1x1).
     */
    private final ColorFormatInfo[] SUPPORTED_FORMATS = new ColorFormatInfo[]{
            new ColorFormatInfo(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 1, 1, false, false),
            new ColorFormatInfo(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, 1, 1, true, false),
            new ColorFormatInfo(OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka, 128, 32, true, true),
            new ColorFormatInfo(COLOR_QCOM_FormatYUV420SemiPlanar32m, 128, 32, true, false),
    };

    /**
     * Shared by the live codec manager and the tutorial decoder; it caches encoded input for
     * sharing, configures the tracker when the output format changes, and hands every decoded
     * frame to the tracker.
     */
    private final DJIVideoDecoderListener mVideoDecoderListener = new DJIVideoDecoderListener() {
        private int mColorFormat = -1;
        private int mBufferSize = -1;
        private int mVideoWidth = 0;
        private int mVideoHeight = 0;

        @Override
        public void onReceivedInputBuffer(byte[] buffer, int size, boolean reset) {
            // Only the first size bytes are copied, because the buffer can be reused and be larger
            // than the packet; the reset flag travels with the packet into the cache.
            mVideoCache.addPacket(new VideoCache.VideoPacket(Arrays.copyOf(buffer, size), System.currentTimeMillis(), reset));
        }

        @Override
        public void onOutputFormatChanged(MediaFormat format) {
            // A new color format is looked up in SUPPORTED_FORMATS and configures the tracker on a
            // match; an analytics event records each change, and unsupported formats are also
            // logged.
            int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            if (colorFormat != mColorFormat) {
                mColorFormat = colorFormat;
                boolean supported = false;
                for (ColorFormatInfo colorFormatInfo : SUPPORTED_FORMATS) {
                    if (colorFormatInfo.colorFormat == colorFormat) {
                        mTracker.setFrameFormat(colorFormatInfo.horizontalAlignment, colorFormatInfo.verticalAlignment, colorFormatInfo.semiPlanar, colorFormatInfo.tiled);
                        supported = true;
                        break;
                    }
                }

                new Event(getString(R.string.event_output_format_changed))
                        .putValue(colorFormat)
                        .put("Supported", supported)
                        .send();

                if (!supported) {
                    Log.e(TAG, "Unsupported color format: " + colorFormat);
                }
            }

            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            // Zero dimensions are ignored; only a real size change updates the tracker frame size
            // and the letterbox and tracking view sizes.
            if (width != 0 && height != 0 && (width != mVideoWidth || height != mVideoHeight)) {
                mVideoWidth = width;
                mVideoHeight = height;
                mTracker.setFrameSize(width, height);

                onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onReceivedVideoFrame(byte[] buffer, int size) {
            // An analytics event is sent whenever the decoded frame byte size changes, together
            // with the current video dimensions.
            if (size != mBufferSize) {
                mBufferSize = size;
                new Event(getString(R.string.event_output_size_changed))
                        .putValue(size)
                        .putSize(mVideoWidth, mVideoHeight).send();
            }

            mTracker.processFrame(buffer, size, System.currentTimeMillis());
        }
    };

    /**
     * Connects the NAL extractor to the hardware decoder; mCodecManager is created in
     * onProductChanged before any video callback is registered, so it exists by the time data
     * arrives.
     */
    private final NalExtractor.Listener mNalExtractorListener = new NalExtractor.Listener() {
        @Override
        public void onPictureSizeChanged(int width, int height) {
            mCodecManager.getVideoDecoder().setVideoWidthHeight(width, height);
        }

        @Override
        public void onNalAccessUnitExtracted(byte[] buffer, int size) {
            mCodecManager.getVideoDecoder().queueInputBuffer(buffer, size, 0, 0, false);
        }
    };


    /**
     * Optionally logs gimbal attitude, stores the yaw-at-stop flag for the status line and the
     * current pitch, and forwards the attitude with a timestamp to the ControlManager.
     */
    private final DJIGimbal.GimbalStateUpdateCallback mGimbalUpdateStateCallBack = new DJIGimbal.GimbalStateUpdateCallback() {
        @Override
        public void onGimbalStateUpdate(DJIGimbal djiGimbal, DJIGimbal.DJIGimbalState djiGimbalState) {
            if(mEnableLogging) {
                String logString = "" + System.currentTimeMillis()
                        + ", " + djiGimbalState.getAttitudeInDegrees().roll
                        + ", " + djiGimbalState.getAttitudeInDegrees().pitch
                        + ", " + djiGimbalState.getAttitudeInDegrees().yaw;
                mLogger.appendLog(GIMBAL_LOG_NAME, logString, false);
            }
            mIsGimbalYawAtStop = djiGimbalState.isYawAtStop();
            mCurrGimbalPitch = djiGimbalState.getAttitudeInDegrees().pitch;
            mControlManager.updateGimbalAttitude(djiGimbalState.getAttitudeInDegrees(), System.currentTimeMillis());
        }
    };

    /**
     * Color format codes that are matched against the decoder's reported format in
     * SUPPORTED_FORMATS.
     */
    public static final int OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;
    public static final int COLOR_QCOM_FormatYUV420SemiPlanar32m = 0x7FA30C04;

    /**
     * Written by the gimbal callback and read by the flight-controller status chain, which then
     * shows a gimbal-limit warning.
     */
    boolean mIsGimbalYawAtStop = false;

    /**
     * Runs once per flight-controller update: optionally logs a CSV row, pushes the state to the
     * map and ControlManager, starts a battery-warning read, picks one status message, then
     * refreshes satellite count, height and home distance.
     */
    private final DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback mFlightControllerUpdateStateCallback = new DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback() {
        @Override
        public void onResult(final DJIFlightControllerDataType.DJIFlightControllerCurrentState djiFlightControllerCurrentState) {

            long timestamp = System.currentTimeMillis();
            if(mEnableLogging) {
                String logString = timestamp
                        + ", " + djiFlightControllerCurrentState.getAircraftLocation().getLatitude()
                        + ", " + djiFlightControllerCurrentState.getAircraftLocation().getLongitude()
                        + ", " + djiFlightControllerCurrentState.getAircraftLocation().getAltitude()
                        + ", " + djiFlightControllerCurrentState.getAttitude().roll
                        + ", " + djiFlightControllerCurrentState.getAttitude().pitch
                        + ", " + djiFlightControllerCurrentState.getAttitude().yaw
                        + ", " + djiFlightControllerCurrentState.getHomeLocation().getLatitude()
                        + ", " + djiFlightControllerCurrentState.getHomeLocation().getLongitude()
                        + ", " + djiFlightControllerCurrentState.getVelocityX()
                        + ", " + djiFlightControllerCurrentState.getVelocityY()
                        + ", " + djiFlightControllerCurrentState.getVelocityZ();
                mLogger.appendLog(DRONE_LOG_NAME, logString, false);
            }

            mMapView.updateDroneState(djiFlightControllerCurrentState);
            mControlManager.updateDroneState(djiFlightControllerCurrentState, timestamp);

            DJIBattery battery = Utility.getBattery();
            if (battery != null) {
                battery.getCurrentWarningInformation(new DJIBaseComponent.DJICompletionCallbackWith<DJIBattery.DJIBatteryWarningInformation>() {
                    @Override
                    public void onSuccess(final DJIBattery.DJIBatteryWarningInformation object) {
                        mBatteryWarning = object;
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        MainActivity.this.onResult(djiError, "BCWI");
                    }
                });
            }

            final double droneLocationLat = djiFlightControllerCurrentState.getAircraftLocation().getLatitude();
            final double droneLocationLng = djiFlightControllerCurrentState.getAircraftLocation().getLongitude();
            final double altitude = djiFlightControllerCurrentState.getAircraftLocation().getAltitude();

            // update vehicle status if needed
            DJIFlightController fc = Utility.getFlightController();
            String displayText;
            // The first matching condition wins: unknown flight mode shows disconnected; battery
            // faults and compass errors are red; IMU preheating, fewer than 4 satellites, gimbal
            // yaw at stop and geofence collision are yellow; otherwise GPS locked. With 3
            // satellites while the IMU warms up, the text is IMU warming up.
            if (djiFlightControllerCurrentState.getFlightMode() == DJIFlightControllerDataType.DJIFlightControllerFlightMode.Unknown) {
                displayText = getString(R.string.disconnected);
                setStatusColor(mOkTransparent);
            }
            else if (mBatteryWarning != null && mBatteryWarning.getDamagedBatteryCellIndex() > 0) {
                displayText = "Cell " + (int) mBatteryWarning.getDamagedBatteryCellIndex() + " damaged";
                setStatusColor(mErrorRed);
            }
            else if (mBatteryWarning != null && mBatteryWarning.isDischargeDueToCurrentOverload()) {
                displayText = "Current level warning";
                setStatusColor(mErrorRed);
            }
            else if (mBatteryWarning != null && mBatteryWarning.isDischargeDueToLowTemperature()) {
                displayText = "Battery too cold";
                setStatusColor(mErrorRed);
            }
            else if (mBatteryWarning != null && mBatteryWarning.isDischargeDueToOverHeating()) {
                displayText = "Battery overheated";
                setStatusColor(mErrorRed);
            }
            else if (mBatteryWarning != null && mBatteryWarning.getUnderVoltageBatteryCellIndex() > 0) {
                displayText = "Cell " + (int) mBatteryWarning.getUnderVoltageBatteryCellIndex() + " low voltage";
                setStatusColor(mErrorRed);
            }
            else if (fc != null && fc.getCompass().hasError()) {
                displayText = "Recalibrate compass";
                setStatusColor(mErrorRed);
            }
            else if (djiFlightControllerCurrentState.isIMUPreheating()) {
                displayText = "IMU warming up";
                setStatusColor(mWarnYellow);
            }
            else if (djiFlightControllerCurrentState.getSatelliteCount() < 4) {
                displayText = "No GPS lock";
                setStatusColor(mWarnYellow);
            } else if (mIsGimbalYawAtStop) {
                displayText = "Gimbal near limit";
                setStatusColor(mWarnYellow);
            } else if (mControlManager.geofenceIsActive() && mControlManager.geofenceIsColliding()) {
                displayText = "Collision with wall";
                setStatusColor(mWarnYellow);
            }
            else {
                displayText = "GPS locked";
                setStatusColor(mOkTransparent);
            }

            // The status text is posted only when it differs from the last text shown; the color
            // is deduplicated separately inside setStatusColor.
            if (!displayText.equals(mPrevDisplayText)) {
                final CharSequence text = displayText;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateVehicleStatusText(text);
                    }
                });
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGpsCountText.setText(String.format("%.0f", djiFlightControllerCurrentState.getSatelliteCount()));
                    // Altitude in meters times the unit scale with one decimal, so 30.5 m in
                    // imperial shows 100.1ft.
                    mHeightText.setText(String.format("%.1f" + mPosUnitText, altitude * mPosUnitScale));
                }
            });

            // The home distance is shown only when GPS is locked and the home point is valid;
            // otherwise it is a question mark with the unit. SphericalUtil returns the
            // great-circle distance in meters, which is then scaled to the display unit.
            if (!Utility.isDroneGPSLocked(djiFlightControllerCurrentState)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDistanceText.setText("? " + mPosUnitText);
                    }
                });
            }
            else {
                if (Utility.isHomeLocationValid(djiFlightControllerCurrentState)) {
                    final double homedist = SphericalUtil.computeDistanceBetween(
                            new LatLng(droneLocationLat, droneLocationLng),
                            new LatLng(djiFlightControllerCurrentState.getHomeLocation().getLatitude(), djiFlightControllerCurrentState.getHomeLocation().getLongitude()));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDistanceText.setText(String.format("%.1f" + mPosUnitText, homedist * mPosUnitScale));
                        }
                    });
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDistanceText.setText("? " + mPosUnitText);
                        }
                    });
                }
            }
        }
    };

    /**
     * Forwards each remote-controller hardware state with its arrival time to the ControlManager.
     */
    private final DJIRemoteController.RCHardwareStateUpdateCallback mRemoteControllerUpdateAttitudeCallBack = new DJIRemoteController.RCHardwareStateUpdateCallback() {
        @Override
        public void onHardwareStateUpdate(DJIRemoteController djiRemoteController, DJIRemoteController.DJIRCHardwareState djircHardwareState) {
            long timestamp = System.currentTimeMillis();
            mControlManager.updateRemoteController(djircHardwareState, timestamp);
        }
    };

    /**
     * Any broadcast on the registered connection-change action makes the activity read the current
     * product again and rewire its callbacks.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onProductChanged(Utility.getProductInstance());
        }
    };
    private boolean mReceiverRegistered = false;

    /**
     * A null product or model means disconnected: the ControlManager gets a null state and the
     * status line shows disconnected. Otherwise it reports the connection, creates the codec
     * manager once, and registers video, camera, gimbal, battery, flight-controller and
     * remote-controller callbacks before setting up the ControlManager and link signal callbacks.
     */
    private void onProductChanged(DJIBaseProduct product) {
        DJIBaseProduct.Model droneType = null;
        if (product != null) {
            droneType = product.getModel();
        }

        if (droneType == null) {
            Log.i("MainActivity", "new drone type: null");
            mControlManager.updateDroneState(null, System.currentTimeMillis());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVehicleStatusText(getString(R.string.disconnected));
                    setStatusColor(mOkTransparent);
                }
            });
        }
        else {
            Log.i("MainActivity", "new drone type: " + droneType.getDisplayName());
            new Event(getString(R.string.event_drone_connected))
                    .put("Drone Type", droneType.getDisplayName())
                    .send();

            // identify this user by drone type
            MixpanelManager.getMixpanel().getPeople().set("Drone Type", droneType.getDisplayName());

            ToastManager.showToast("Connected to " + droneType.getDisplayName(), 0);

            //Update camera
            DJICamera camera = product.getCamera();

            // The callback for receiving the raw H264 video data for camera live view
            if (mCodecManager == null) {
                // Created only once and reused across reconnects; it must exist before the video
                // callbacks below can deliver bytes.
                mCodecManager = new DJICodecManager(this, mVideoDecoderListener);
            }

            // Named models receive video through the camera callback; UnknownAircraft receives it
            // through the LB air link when one is present.
            if (product.getModel() != DJIBaseProduct.Model.UnknownAircraft) {
                if (camera != null) {
                    camera.setDJICameraReceivedVideoDataCallback(mReceivedVideoDataCallBack);
                }
            } else {
                if (product.getAirLink().getLBAirLink() != null) {
                    product.getAirLink().getLBAirLink().setDJIOnReceivedVideoCallback(mOnReceivedVideoCallback);
                }
            }

            if (camera != null) {
                camera.setDJICameraUpdatedSystemStateCallback(mCameraSystemStateCallback);
                camera.setCameraUpdatedCurrentExposureValuesCallback(mCameraExposureValuesCallback);
                camera.setDJIUpdateCameraSDCardStateCallBack(mSdCardInfoCallBack);

                // One-time reads so the white balance and resolution/frame-rate controls reflect
                // the camera right after connecting; each read has its own retry on failure.
                camera.getWhiteBalanceAndColorTemperature(mGetWhiteBalCallback);
                camera.getVideoResolutionAndFrameRate(mGetResFpsCallback);
            }

            DJIGimbal gimbal = product.getGimbal();
            if (gimbal != null) {
                gimbal.setGimbalStateUpdateCallback(mGimbalUpdateStateCallBack);
            }

            //Update battery info
            DJIBattery battery = Utility.getBattery();
            if(battery != null) {
                battery.setBatteryStateUpdateCallback(mBatteryUpdateInfoCallback);
            }

            //Update flight controller and remote controller
            DJIFlightController flightController = Utility.getFlightController();
            if (flightController != null) {
                flightController.setUpdateSystemStateCallback(mFlightControllerUpdateStateCallback);
            }

            DJIRemoteController remoteController = Utility.getRemoteController();
            if (remoteController != null) {
                remoteController.setHardwareStateUpdateCallback(mRemoteControllerUpdateAttitudeCallBack);
                // The RC control mode is re-requested after every failure for as long as a remote
                // controller is available, so it keeps trying until one read succeeds.
                remoteController.getRCControlMode(new DJIBaseComponent.DJICompletionCallbackWith<DJIRemoteController.DJIRCControlMode>() {
                    @Override
                    public void onSuccess(DJIRemoteController.DJIRCControlMode djircControlMode) {
                        mControlManager.updateRcControlMode(djircControlMode);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        onResult(djiError, "GRCM");

                        // try again
                        DJIRemoteController remoteController = Utility.getRemoteController();
                        if (remoteController != null) {
                            remoteController.getRCControlMode(this);
                        }
                    }
                });
            }


            //Set up control manager
            mControlManager.initFlightController();
            mControlManager.updatePreferences(this);
            if(Utility.has3DGimbal()){
                mControlManager.setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.YawFollowMode, "Gimbal in Yaw Follow Mode");
            }

            //Update airlink
            DJIAirLink airlink = Utility.getAirlink();
            if (airlink != null && airlink.getLBAirLink() != null) {
                airlink.getLBAirLink().setLBAirLinkUpdatedRemoteControllerSignalInformationCallback(mLbRcSignalInformationCallback);
            } else if (airlink != null && airlink.getAuxLink() != null) {
                airlink.getAuxLink().setAuxLinkUpdatedRemoteControllerSignalInformationCallback(mAuxSignalInformationCallback);
            }
        }
    }

    /**
     * Routes raw bytes either straight to the native tracker for software decoding or to the NAL
     * extractor that feeds the hardware decoder.
     */
    private void processBytes(byte[] buffer, int size, long timestamp, boolean isSpsPpsData) {
        if (mUseSoftwareDecode) {
            mTracker.processBytes(buffer, size, timestamp, isSpsPpsData);
        } else {
            mNalExtractor.putVideoData(buffer, size);
        }
    }

    /**
     * The purchase manager gets the first chance at the result; only results it does not claim
     * reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        boolean purchaseManagerHandled = false;
        if (mPurchaseManager != null) {
            if (mPurchaseManager.handleActivityResult(requestCode, resultCode, data)) {
                Log.i(TAG, "onActivityResult handled by IABUtil.");
                purchaseManagerHandled = true;
            }
        }

        if (!purchaseManagerHandled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reapplies everything that depends on preferences on each resume, restarts the camera poll
     * and share timer, and empties the video cache so a share covers only video received after
     * resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utility.updatePreferences(this);

        mGLSurfaceView.onResume();
        mMapView.onResume();

        mTrackingView.updatePreferences(this);
        mControlManager.updatePreferences(this);
        mControlManager.onResume();

        mHandler.post(mCameraSettingsSyncer);
        mHandler.post(mShareTimerRunnable);
        mVideoCache.clear();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Units value 0, which is also the default, selects imperial; any other value selects
        // metric.
        if(sp.getString(getString(R.string.pref_key_units), "0").equals("0")){
            mPosUnitScale = 3.28084;
            mPosUnitText = "ft";
            mSpdUnitScale = 2.23694;
            mSpdUnitText = "mph";
            mOrbitSpdUnitText = "ft/s";
            mOrbitSpdUnitScale = 3.28084;
        } else {
            mPosUnitText = "m";
            mPosUnitScale = 1;
            mSpdUnitText = "m/s";
            mSpdUnitScale = 1;
            mOrbitSpdUnitText = mSpdUnitText;
            mOrbitSpdUnitScale = mSpdUnitScale;
        }

        if (sp.getBoolean(getString(R.string.pref_key_show_telemetry), true))  {
            mTelemLayout.setVisibility(View.VISIBLE);
            mTelem2Layout.setVisibility(View.VISIBLE);
        }
        else {
            mTelemLayout.setVisibility(View.GONE);
            mTelem2Layout.setVisibility(View.GONE);
        }

        // The trajectory speed limit is stored as a string preference and parsed here, with 2.0 as
        // the default.
        mMaxTrajVelocity = Float.valueOf(sp.getString(Application.getInstance().getString(R.string.pref_key_trajectory_max_speed), "2.0"));

        mGroundStationDebugView.setVisibility(Application.getInstance().inDebugMode() ? View.VISIBLE:View.GONE);
        mTrajDebugView.setVisibility(Application.getInstance().inDebugMode() ? View.VISIBLE:View.GONE);

        // Each resume that has logging enabled writes a header row to both CSV logs through the
        // logger.
        mEnableLogging = sp.getBoolean(getString(R.string.pref_key_enable_logging), false);
        if (mEnableLogging) {
            mLogger.appendLog(GIMBAL_LOG_NAME, "time, roll, pitch, yaw", true);
            mLogger.appendLog(DRONE_LOG_NAME, "time, lat, lon, alt, roll, pitch, yaw, hlat, hlon, vx, vy, vz", true);
        }
        if (mPurchaseManager != null) {
            Log.i(TAG, "Activity resumed. Register broadcaster receiver.");
            mPurchaseManager.registerReceiver(this);
        } else {
            Log.w(TAG, "mPurchaseManager is null, but how!? Skipping resume");
        }
    }

    /**
     * Stops tracking and pauses rendering, the map, the camera poll and the share timer; the 100
     * ms UI loop keeps running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mControlManager.onPause();
        mTrackingView.stopTracking("Activity paused", true);
        mGLSurfaceView.onPause();
        mMapView.onPause();
        mHandler.removeCallbacks(mCameraSettingsSyncer);
        mHandler.removeCallbacks(mShareTimerRunnable);
        if (mPurchaseManager != null) {
            Log.i(TAG, "Activity paused. Unregistering broadcast receiver");
            mPurchaseManager.unregisterReceiver();
        } else {
            Log.w(TAG, "mPurchaseManager is null, but how!? Skipping resume");
        }
    }

    /**
     * Undoes what onCreate and connectToDrone set up: the broadcast receiver if registered, the UI
     * loop, the camera range listener and the NAL extractor thread.
     */
    @Override
    protected void onDestroy() {
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }

        mHandler.removeCallbacks(mUpdateUIRunnable);
        DJICameraParameters.getInstance().removeListener(mCamParamListener);
        mNalExtractor.quit();

        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
        mMapView.connectLocationClient();
        // Created once on the first start and kept across later stop and start cycles.
        if( mCollapseManager == null ) {
            mCollapseManager = new CollapseManager(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
        mMapView.disconnectLocationClient();
    }

    public void onSettingsClick(View v) {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        settingsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.GeneralPreferenceFragment.class.getName());
        startActivity(settingsIntent);
    }

    /**
     * While tracking, recentering follows the subject; without tracking the gimbal is reset and a
     * hint explains two-finger selection.
     */
    public void onRecenterClick(View v) {
        if (mTrackingView.isTracking()) {
            mTrackingView.recenter();
        } else {
            mControlManager.resetGimbal();
            ToastManager.showToast("Tracking off, recentering gimbal. \nUse 2 fingers to select a tracking subject.", 1);
        }
    }

    public void onStopTrackingClick(View v) {
        if (mTrackingView.isTracking()) {
            mTrackingView.stopTracking("Cancel pressed", true);
        } else {
            ToastManager.showToast("Stop tracking only works when tracking.\nUse 2 fingers to select a tracking subject.", 1);
        }
    }

    /**
     * Toggles the camera settings panel and tints the button to show its open state.
     */
    public void onCameraConfigClick(View v) {
        if (mCameraConfigLayout.getVisibility() != View.VISIBLE) {
            v.setBackgroundColor(getResources().getColor(R.color.top_bar_background2_pressed));
            mCameraConfigLayout.setVisibility(View.VISIBLE);
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.top_bar_background2));
            mCameraConfigLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ticking the box before closing stores the same preference key that disables the tutorial.
     */
    public void onTrackingTooltipCloseClick(View v) {
        mTrackingTooltipLayout.setVisibility(View.GONE);
        if (mTrackingTooltipDoNotShowCheckBox.isChecked()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            sp.edit().putBoolean(getString(R.string.pref_key_show_tracking_tutorial), false).apply();
        }
    }

    /**
     * Without the pro purchase only the purchase dialog opens. Otherwise the record stamp is set
     * first so the system-state callback cannot revert the UI during the next second, recording
     * starts with the retrying callback, and the UI switches to recording immediately.
     */
    public void onRecordClick(View v) {
        if (! mPurchaseManager.isProPurchased()){

            PurchaseManager.launchPurchaseDialog(MainActivity.this);
        } else {

            DJICamera camera = Utility.getCamera();
            if (camera != null && camera.isConnected()) {
                // start recording
                mUpdatingCameraRecordStamp = System.currentTimeMillis();
                camera.startRecordVideo(mRecordRetryCallback);

                // update UI
                onStartedRecording();
            } else {
                ToastManager.showToast("Cannot start recording: not connected to camera", 0);
            }
        }
    }

    /**
     * Stamps the record time, asks the camera to stop, and updates the UI at once without waiting
     * for the result; a failed stop is only reported in a toast.
     */
    public void onStopRecordClick(View v) {
        DJICamera camera = Utility.getCamera();
        if (camera != null && camera.isConnected()) {
            // stop recording
            mUpdatingCameraRecordStamp = System.currentTimeMillis();
            camera.stopRecordVideo(new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        ToastManager.showToast("Failed to stop recording: " + djiError.getDescription(), 0);
                    }
                }
            });

            // update UI
            onStoppedRecording();
        }
        else {
            ToastManager.showToast("Cannot stop recording: not connected to camera", 0);
        }

    }
    public void onPhotoButtonClick(View v){

        DJICamera camera = Utility.getCamera();
        if(camera != null && camera.isConnected()){
            // A single 100 ms fade from 0.3 to full opacity on the tapped button gives shutter
            // feedback.
            AlphaAnimation flash = new AlphaAnimation(0.3f, 1.0f);

            flash.setDuration(100);
            flash.setInterpolator(new LinearInterpolator());
            flash.setRepeatCount(0);

            v.setAnimation(flash);

            camera.startShootPhoto(DJICameraSettingsDef.CameraShootPhotoMode.Single, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        Log.d(TAG, "Start Take photo errorDescription = " + djiError.getDescription());
                        String mes = "errorDescription =" + djiError.getDescription();
                        ToastManager.showToast("Error from camera driver: " + mes, 0);
                    }
                }
            });
        }
        else {
            ToastManager.showToast("Cannot take picture: not connected to camera", 0);
        }

    }

    /**
     * Stamps the mode change before sending it, so mode reports within the next second are
     * ignored.
     */
    private void changeCameraMode(DJICameraSettingsDef.CameraMode newCameraMode) {
        DJICamera camera = Utility.getCamera();
        if (camera != null && camera.isConnected()) {
            mUpdatingCameraModeStamp = System.currentTimeMillis();

            camera.setCameraMode(newCameraMode, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    MainActivity.this.onResult(djiError, "SCM");
                }
            });
        }
    }
    /**
     * Switches the bottom controls to photo mode and stops the record timer; mRecording is forced
     * off without the transition guard.
     */
    private void onStartedPhoto() {
        mRecording = false;
        mHandler.removeCallbacks(mRecordTimerRunnable);
        mRecordTimeSeconds = 0;
        mRecordTimerText.setVisibility(View.INVISIBLE);
        mStopRecordImageButton.setVisibility(View.GONE);
        mRecordImageButton.setVisibility(View.GONE);
        mPhotoImageButton.setVisibility(View.VISIBLE);
        mAutoManualSwitch.setEnabled(true);

    }

    /**
     * Restores the video-mode controls with the record button visible; unlike onStartedPhoto it
     * does not remove the timer runnable.
     */
    private void onStoppedPhoto() {
        mRecording = false;
        mRecordTimeSeconds = 0;
        mRecordTimerText.setVisibility(View.INVISIBLE);
        mStopRecordImageButton.setVisibility(View.GONE);
        mRecordImageButton.setVisibility(View.VISIBLE);
        mPhotoImageButton.setVisibility(View.GONE);
        mAutoManualSwitch.setEnabled(true);
    }

    /**
     * On the first transition into recording, starts the timer at 0:00 and swaps record for stop;
     * both mode switches are disabled so exposure and capture mode cannot change while recording.
     */
    private void onStartedRecording() {
        if (!mRecording) {
            mRecording = true;
            mRecordTimeSeconds = 0;
            mRecordTimerText.setText("0:00");
            mRecordTimerText.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mRecordTimerRunnable, RECORD_TIMER_INTERVAL);
            mRecordImageButton.setVisibility(View.GONE);
            mStopRecordImageButton.setVisibility(View.VISIBLE);
            mPhotoImageButton.setVisibility(View.GONE);
            mAutoManualSwitch.setEnabled(false);
            mVideoPhotoSwitch.setEnabled(false);
        }
    }

    /**
     * On the first transition out of recording, stops the timer, restores the record button and
     * re-enables both mode switches.
     */
    private void onStoppedRecording() {
        if (mRecording) {
            mRecording = false;
            mHandler.removeCallbacks(mRecordTimerRunnable);
            mRecordTimeSeconds = 0;
            mRecordTimerText.setVisibility(View.INVISIBLE);
            mStopRecordImageButton.setVisibility(View.GONE);
            mRecordImageButton.setVisibility(View.VISIBLE);
            mPhotoImageButton.setVisibility(View.GONE);
            mAutoManualSwitch.setEnabled(true);
            mVideoPhotoSwitch.setEnabled(true);
        }
    }

    public void showMessage(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Describes one decoder output color format: its code, the row and column alignment and the
     * semi-planar and tiled layout flags that setFrameFormat needs.
     */
    private static class ColorFormatInfo {
        public final int colorFormat;
        public final int horizontalAlignment;
        public final int verticalAlignment;
        public final boolean semiPlanar;
        public final boolean tiled;

        public ColorFormatInfo(int colorFormat, int horizontalAlignment, int verticalAlignment, boolean semiPlanar, boolean tiled) {
            this.colorFormat = colorFormat;
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignment;
            this.semiPlanar = semiPlanar;
            this.tiled = tiled;
        }
    }

    /**
     * Spinner item whose toString supplies the ArrayAdapter's display text, while data carries the
     * camera enum that listeners compare by identity.
     */
    private class SpinnerEntry {
        public String name;
        public Object data;

        public SpinnerEntry(String stringPart, Object dataPart) {
            name = stringPart;
            data = dataPart;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Can run off the UI thread: the tracker and tracking view are told directly, while the size
     * used for the letterbox is stored and applied on the UI thread.
     */
    private void onVideoSizeChanged(final int width, final int height) {

        Log.i(TAG, String.format("onVideoSizeChanged: %dx%d", width, height));
        mControlManager.trackerSetVideoSize(width, height);
        mTrackingView.setVideoSize(width, height);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // make sure other parts of the UI are the same size
                mVideoSize = new Size(width, height);

                // when we have all these numbers, go ahead and adjust the padding
                adjustLetterboxPadding();
            }
        });
    }

    /**
     * Pads the letterbox so the video keeps its aspect ratio inside it. With a 2000x1000 layout
     * and 1280x720 video, the X scale 1.5625 exceeds the Y scale 1.3889, so the scaled width is
     * 1777 and each side gets (2000-1777)/2 = 111 pixels; equal scales give no padding.
     */
    private void adjustLetterboxPadding() {
        if (mLetterboxSize != null && mVideoSize != null) {
            // figure out which dimension will have the larger scaling factor
            float dScaleX = (float)mLetterboxSize.getWidth()/(float)mVideoSize.getWidth();
            float dScaleY = (float)mLetterboxSize.getHeight()/(float)mVideoSize.getHeight();

            // apply the lesser scaling factor to both X and Y
            // in other words if X is the bounding dimension multiply original X size by X scale and original Y size by X scale
            int nPadX = 0;
            int nPadY = 0;
            if (dScaleX > dScaleY) {
                nPadX = (mLetterboxSize.getWidth() - (int)(mVideoSize.getWidth()*dScaleY))/2;
            }
            else if (dScaleY > dScaleX) {
                nPadY = (mLetterboxSize.getHeight() - (int)(mVideoSize.getHeight()*dScaleX))/2;
            }

            mLetterboxLayout.setPadding(nPadX, nPadY, nPadX, nPadY);
        }
    }

    /**
     * A null error means success and is ignored, as are descriptions matching IGNORE_ERRORS; any
     * other error becomes a toast prefixed with the call-site tag, such as SCI: followed by the
     * description.
     */
    private void onResult(DJIError djiError, String context) {
        boolean ignore = false;
        if (djiError != null) {
            for (DJIError error : IGNORE_ERRORS) {
                if (djiError.getDescription().equals(error.getDescription())) {
                    ignore = true;
                    break;
                }
            }
        }
        else {
            ignore = true;
        }

        if (!ignore) {
            String errorMsg = String.format("%s: %s", context, djiError.getDescription());
            ToastManager.showToast(errorMsg,0);
        }
    }

    /**
     * Sets speed to zero for the active orbit, or otherwise for a valid trajectory; orbit takes
     * precedence when both conditions hold.
     */
    public void onStopMotionClick(View view) {
        if (mControlManager.OrbitIsActive()) {
            mOrbitVelocity = 0.0f;
            mControlManager.orbitSetVelocity(mOrbitVelocity);
            updateOrbitVelocityText();
        }
        else if( mControlManager.TrajIsValid()) {
            mTrajVelocity = 0.0f;
            mControlManager.setTrajVelocity(mTrajVelocity);
            updateTrajVelocityText();
        }
    }

    /**
     * Lowers speed by 0.5 down to the negative limit; an orbit at -3.5 goes to -4.0 and then stays
     * at -4.0.
     */
    public void onVelocityDecreaseButtonClick(View view) {
        if (mControlManager.OrbitIsActive()) {
            mOrbitVelocity -= 0.5;
            mOrbitVelocity = Math.max(mOrbitVelocity, -MAX_ORBIT_VELOCITY);
            mControlManager.orbitSetVelocity(mOrbitVelocity);
            updateOrbitVelocityText();
        }
        else if(mControlManager.TrajIsValid()) {
            mTrajVelocity -= 0.5;
            mTrajVelocity = Math.max(mTrajVelocity, -mMaxTrajVelocity);
            mControlManager.setTrajVelocity(mTrajVelocity);
            updateTrajVelocityText();
        }
    }

    /**
     * Ends the active orbit, or otherwise clears a valid trajectory, and hides the motion
     * controls; a cleared trajectory's speed is reset to zero.
     */
    public void onClearMotion(View view) {
        if (mControlManager.OrbitIsActive()) {
            mControlManager.setOrbitInactive();
            mMotionControlLayout.setVisibility(View.GONE);
            mOrbitButton.setColorFilter(Color.WHITE);
        }
        else if (mControlManager.TrajIsValid()) {
            mControlManager.trajClear();
            mMotionControlLayout.setVisibility(View.GONE);
            mTrajVelocity = 0;
        }
    }

    /**
     * Raises orbit speed by 0.5 up to the limit; a trajectory that is resetting steps by 1.0 and a
     * driving one by 0.5, both capped at mMaxTrajVelocity, so with a 2.0 cap, 1.5 plus 1.0 becomes
     * 2.0.
     */
    public void onVelocityIncreaseButtonClick(View view) {
        if (mControlManager.OrbitIsActive()) {
            mOrbitVelocity += 0.5;
            mOrbitVelocity = Math.min(mOrbitVelocity, MAX_ORBIT_VELOCITY);
            mControlManager.orbitSetVelocity(mOrbitVelocity);
            updateOrbitVelocityText();
        }
        else if(mControlManager.TrajIsResetting())
        {
            mTrajVelocity += 1.0;
            mTrajVelocity = Math.min(mTrajVelocity, mMaxTrajVelocity);
            mControlManager.setTrajVelocity(mTrajVelocity);
            updateTrajVelocityText();
        }
        else if (mControlManager.TrajIsDriving()) {
            mTrajVelocity += 0.5;
            mTrajVelocity = Math.min(mTrajVelocity, mMaxTrajVelocity);
            mControlManager.setTrajVelocity(mTrajVelocity);
            updateTrajVelocityText();
        }
    }

    /**
     * Formats the speed in the orbit display unit; 1.5 m/s in imperial shows Speed: 4.9 ft/s.
     */
    private void updateOrbitVelocityText() {
        mMotionControlText.setText(String.format("Speed: %.1f " + mOrbitSpdUnitText, mOrbitVelocity*mOrbitSpdUnitScale));
    }
    /**
     * Trajectory speed uses the same orbit unit pair as orbit speed.
     */
    private void updateTrajVelocityText() {
        mMotionControlText.setText(String.format("Speed: %.1f " + mOrbitSpdUnitText, mTrajVelocity*mOrbitSpdUnitScale));
    }

    /**
     * Remembers the text so the flight-controller callback can skip posting an unchanged status.
     */
    private void updateVehicleStatusText(CharSequence statusText) {
        mVehicleStatusText.setText(statusText);
        mPrevDisplayText = statusText.toString();
    }


    /**
     * In auto exposure, ISO and shutter are read-only with white titles and hidden arrows, and
     * only exposure compensation is adjustable.
     */
    public void onCameraModeAuto(){

        mIsoTitle.setTextColor(mWhite);
        mIsoDownButton.setVisibility(View.INVISIBLE);
        mIsoUpButton.setVisibility(View.INVISIBLE);
        mShutterTitle.setTextColor(mWhite);
        mShutterDownButton.setVisibility(View.INVISIBLE);
        mShutterUpButton.setVisibility(View.INVISIBLE);
        mExpCompTitle.setTextColor(mHoloBlueLight);
        mExpCompDownButton.setVisibility(View.VISIBLE);
        mExpCompUpButton.setVisibility(View.VISIBLE);
    }

    /**
     * In manual exposure, ISO and shutter become adjustable and exposure compensation is shown
     * read-only.
     */
    public void onCameraModeManual(){

        mIsoTitle.setTextColor(mHoloBlueLight);
        mIsoDownButton.setVisibility(View.VISIBLE);
        mIsoUpButton.setVisibility(View.VISIBLE);
        mShutterTitle.setTextColor(mHoloBlueLight);
        mShutterDownButton.setVisibility(View.VISIBLE);
        mShutterUpButton.setVisibility(View.VISIBLE);
        mExpCompTitle.setTextColor(mWhite);
        mExpCompDownButton.setVisibility(View.INVISIBLE);
        mExpCompUpButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Steps to the previous ISO in the list and does nothing at index 0; a current value missing
     * from the list, as after the camera's range changes, jumps to the first entry. With [100,
     * 200, 400, 800] and current 400 the result is 200.
     */
    public void onIsoDownClick(View v) {
        int idx = mIsoList.indexOf(mCurrentIso);
        if (idx != -1) {
            if (idx != 0) {
                DJICameraSettingsDef.CameraISO iso = mIsoList.get(idx - 1);
                setCurrentIso(iso, true);
            }
        } else if (!mIsoList.isEmpty()){
            // unknown, just go to closest value
            setCurrentIso(mIsoList.peekFirst(), true);
        }

    }

    /**
     * Steps to the next ISO unless already last; a current value missing from the list jumps to
     * the last entry.
     */
    public void onIsoUpClick(View v) {
        int idx = mIsoList.indexOf(mCurrentIso);
        if (idx != -1) {
            if (idx + 1 < mIsoList.size()) {
                DJICameraSettingsDef.CameraISO iso = mIsoList.get(idx + 1);
                setCurrentIso(iso, true);
            }
        } else if (!mIsoList.isEmpty()){
            // unknown, just go to closest value
            setCurrentIso(mIsoList.peekLast(), true);
        }

    }

    /**
     * Shows the value and disables each arrow at its end of the list by identity comparison, so
     * the first entry disables down; doSend is false for values that came from the camera, which
     * keeps them from being echoed back.
     */
    private void setCurrentIso(final DJICameraSettingsDef.CameraISO iso, boolean doSend) {
        mCurrentIso = iso;
        mIsoText.setText(Utility.toDisplayString(iso));
        mIsoDownButton.setEnabled(((!mIsoList.isEmpty()) && mIsoList.peekFirst() != iso));
        mIsoDownButton.setAlpha((mIsoDownButton.isEnabled()) ? 1.f : 0.5f);
        mIsoUpButton.setEnabled((!mIsoList.isEmpty()) && mIsoList.peekLast() != iso);
        mIsoUpButton.setAlpha((mIsoUpButton.isEnabled()) ? 1.f : 0.5f);

        if (doSend) {
            sendIsoUpdate(iso);
        }
    }

    /**
     * The stamp is set before the call so exposure reports in the next second cannot overwrite the
     * value just chosen; errors go to onResult tagged SCI.
     */
    private void sendIsoUpdate(final DJICameraSettingsDef.CameraISO iso) {
        mUpdatingCameraIsoStamp = System.currentTimeMillis();

        DJICamera camera = Utility.getCamera();
        if (camera != null) {
            camera.setISO(iso, new DJIBaseComponent.DJICompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        MainActivity.this.onResult(djiError, "SCI");
                    }
                });
        }
    }

    /**
     * Steps to the previous shutter speed, with the same end and missing-value rules as the ISO
     * stepper.
     */
    public void onShutterDownClick(View v) {
        int idx = mShutterList.indexOf(mCurrentShutterSpeed);
        if (idx != -1) {
            if (idx != 0) {
                DJICameraSettingsDef.CameraShutterSpeed shutterSpeed = mShutterList.get(idx - 1);
                setCurrentShutterSpeed(shutterSpeed, true);
            }
        } else if (!mShutterList.isEmpty()){
            // unknown, just go to closest value
            setCurrentShutterSpeed(mShutterList.peekFirst(), true);
        }

    }

    /**
     * Steps to the next shutter speed; a missing current value jumps to the last entry.
     */
    public void onShutterUpClick(View v) {
        int idx = mShutterList.indexOf(mCurrentShutterSpeed);
        if (idx != -1) {
            if (idx + 1 < mShutterList.size()) {
                DJICameraSettingsDef.CameraShutterSpeed shutterSpeed = mShutterList.get(idx + 1);
                setCurrentShutterSpeed(shutterSpeed, true);
            }
        } else if (!mShutterList.isEmpty()){
            // unknown, just go to closest value
            setCurrentShutterSpeed(mShutterList.peekLast(), true);
        }

    }

    /**
     * Shows the shutter value and greys the arrow at each end of the list; camera-originated
     * values pass doSend false.
     */
    private void setCurrentShutterSpeed(final DJICameraSettingsDef.CameraShutterSpeed shutterSpeed, boolean doSend) {
        mCurrentShutterSpeed = shutterSpeed;
        mShutterText.setText(Utility.toDisplayString(shutterSpeed));
        mShutterDownButton.setEnabled((!mShutterList.isEmpty()) && mShutterList.peekFirst() != shutterSpeed);
        mShutterDownButton.setAlpha((mShutterDownButton.isEnabled()) ? 1.f : 0.5f);
        mShutterUpButton.setEnabled((!mShutterList.isEmpty()) && mShutterList.peekLast() != shutterSpeed);
        mShutterUpButton.setAlpha((mShutterUpButton.isEnabled()) ? 1.f : 0.5f);

        if (doSend) {
            sendShutterUpdate(shutterSpeed);
        }
    }

    /**
     * Stamps before sending so camera exposure reports cannot revert the new shutter speed for one
     * second.
     */
    private void sendShutterUpdate(final DJICameraSettingsDef.CameraShutterSpeed shutterSpeed) {

        mUpdatingCameraShutterStamp = System.currentTimeMillis();

        DJICamera camera = Utility.getCamera();
        if (camera != null) {
            camera.setShutterSpeed(shutterSpeed, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    MainActivity.this.onResult(djiError, "SCSS");
                }
            });
        }
    }

    /**
     * Steps exposure compensation down one entry, clamping at the first and jumping to it when the
     * current value is missing.
     */
    public void onExpCompDownClick(View v) {
        int idx = mExpCompList.indexOf(mCurrentExpComp);
        if (idx != -1) {
            if (idx != 0) {
                DJICameraSettingsDef.CameraExposureCompensation expComp = mExpCompList.get(idx - 1);
                setCurrentExpComp(expComp, true);
            }
        } else if (!mExpCompList.isEmpty()){
            // unknown, just go to closest value
            setCurrentExpComp(mExpCompList.peekFirst(), true);
        }

    }

    /**
     * Steps exposure compensation up one entry, clamping at the last and jumping to it when the
     * current value is missing.
     */
    public void onExpCompUpClick(View v) {
        int idx = mExpCompList.indexOf(mCurrentExpComp);
        if (idx != -1) {
            if (idx + 1 < mExpCompList.size()) {
                DJICameraSettingsDef.CameraExposureCompensation expComp = mExpCompList.get(idx + 1);
                setCurrentExpComp(expComp, true);
            }
        } else if (!mExpCompList.isEmpty()){
            // unknown, just go to closest value
            setCurrentExpComp(mExpCompList.peekLast(), true);
        }

    }

    /**
     * Shows the compensation value and greys the arrow at each end of the list; doSend writes to
     * the camera.
     */
    private void setCurrentExpComp(final DJICameraSettingsDef.CameraExposureCompensation exposureCompensation, boolean doSend) {
        mCurrentExpComp = exposureCompensation;
        mExpCompText.setText(Utility.toDisplayString(exposureCompensation));
        mExpCompDownButton.setEnabled((!mExpCompList.isEmpty()) && mExpCompList.peekFirst() != exposureCompensation);
        mExpCompDownButton.setAlpha((mExpCompDownButton.isEnabled()) ? 1.f : 0.5f);
        mExpCompUpButton.setEnabled((!mExpCompList.isEmpty()) && mExpCompList.peekLast() != exposureCompensation);
        mExpCompUpButton.setAlpha((mExpCompUpButton.isEnabled()) ? 1.f : 0.5f);

        if (doSend) {
            sendExpCompUpdate(exposureCompensation);
        }
    }

    /**
     * Stamps before sending so camera reports cannot revert the new compensation for one second.
     */
    private void sendExpCompUpdate(final DJICameraSettingsDef.CameraExposureCompensation exposureCompensation) {

        mUpdatingCameraExpCompStamp = System.currentTimeMillis();

        DJICamera camera = Utility.getCamera();
        if (camera != null) {
            camera.setExposureCompensation(exposureCompensation, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    MainActivity.this.onResult(djiError, "SCEC");
                }
            });
        }
    }

    /**
     * Stores the resolution, optionally selects its spinner entry without an animation, then
     * rebuilds the frame-rate spinner from mResFpsMap and reselects the current frame rate; a
     * resolution missing from the map only logs a warning and leaves the frame-rate spinner as it
     * was.
     */
    private void setCurrentVideoResolution(DJICameraSettingsDef.CameraVideoResolution videoRes, boolean setSpinner) {
        mCurrentVideoResolution = videoRes;

        if (setSpinner) {
            for (int i = 0; i < mVideoResSpinner.getCount(); i++) {
                SpinnerEntry entry = (SpinnerEntry) mVideoResSpinner.getItemAtPosition(i);
                if (videoRes == entry.data) {
                    mVideoResSpinner.setSelection(i, false);
                    break;
                }
            }
        }

        ArrayList<DJICameraSettingsDef.CameraVideoFrameRate> fpsList = mResFpsMap.get(videoRes);
        if (fpsList != null) {
            ArrayList<SpinnerEntry> vfList = new ArrayList<>();

            for (DJICameraSettingsDef.CameraVideoFrameRate fps : fpsList) {
                vfList.add(new SpinnerEntry(Utility.toDisplayString(fps), fps));
            }

            final ArrayAdapter<SpinnerEntry> vfListAdaptor = new ArrayAdapter<SpinnerEntry> (MainActivity.this, android.R.layout.simple_spinner_item, vfList);

            mVideoFpsSpinner.setAdapter(vfListAdaptor);

            // set FPS to current value once resolution is locked
            if (mCurrentVideoFrameRate != null) {
                setCurrentVideoFrameRate(mCurrentVideoFrameRate, true);
            }
        }
        else {
            Log.w(TAG, "No FPS list for resolution " + videoRes.name());
        }
    }

    /**
     * Stores the frame rate and, when asked, selects the matching entry; if the current list has
     * no such rate, the spinner keeps its previous selection.
     */
    private void setCurrentVideoFrameRate(DJICameraSettingsDef.CameraVideoFrameRate videoFps, boolean setSpinner) {
        mCurrentVideoFrameRate = videoFps;

        if (setSpinner) {
            for (int i = 0; i < mVideoFpsSpinner.getCount(); i++) {
                SpinnerEntry entry = (SpinnerEntry) mVideoFpsSpinner.getItemAtPosition(i);
                if (videoFps == entry.data) {
                    mVideoFpsSpinner.setSelection(i, false);

                    break;
                }
            }
        }
    }

    /**
     * Stores the white balance; the flag selects the matching spinner entry, while the camera
     * itself is written only by sendWhiteBalanceUpdate.
     */
    private void setCurrentWhiteBalance(DJICameraSettingsDef.CameraWhiteBalance whiteBalance, boolean doSend) {
        mCurrentWhiteBalance = whiteBalance;

        if (doSend) {
            for (int i = 0; i < mWhiteBalSpinner.getCount(); i++) {
                SpinnerEntry entry = (SpinnerEntry) mWhiteBalSpinner.getItemAtPosition(i);
                if (whiteBalance == entry.data) {
                    mWhiteBalSpinner.setSelection(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Sends the preset with the given color temperature, which every caller passes as 0.
     */
    private void sendWhiteBalanceUpdate(final DJICameraSettingsDef.CameraWhiteBalance whiteBalance, int temp) {
        DJICamera camera = Utility.getCamera();
        if (camera != null) {
            camera.setWhiteBalanceAndColorTemperature(whiteBalance, temp, new DJIBaseComponent.DJICompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        MainActivity.this.onResult(djiError, "SCWB");
                    }
                });
        }
    }

    /**
     * Disables the button and exports the cached video on a background thread: the raw H.264 goes
     * to the app's external files folder, is converted to MP4 in a DCIM subfolder, and is offered
     * through the system share chooser.
     */
    public void onShareClick(View v) {
        mShareButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = mVideoCache.getVideoData();
                    File rawVideoCache = new File(getExternalFilesDir(null), "raw_video.h264");
                    FileOutputStream stream = new FileOutputStream(rawVideoCache);
                    stream.write(data);
                    stream.close();

                    // create directory
                    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // The folder is created on first use; if it cannot be created the share ends
                    // here.
                    File vertical_studio_dir = new File(dcimDir, "Orbiter_App");
                    if (!vertical_studio_dir.exists()) {
                        if (!vertical_studio_dir.mkdir()) {
                            Log.e(TAG, "Can't create video directory... Failed to share");
                            return;
                        }
                    }

                    // save video to file
                    String dateTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    File videoFile = new File(vertical_studio_dir, String.format("VID_%s.mp4", dateTimeStamp));
                    // Name clashes within the same second get a four-digit suffix, so an existing
                    // VID_<stamp>.mp4 leads to VID_<stamp>_0001.mp4, then _0002 and so on.
                    for (int i = 1; videoFile.exists(); i++) {
                        videoFile = new File(vertical_studio_dir, String.format("VID_%s_%04d.mp4", dateTimeStamp, i));
                    }
                    if (!Avconv.convertH264ToMp4(rawVideoCache, videoFile)) {
                        ToastManager.showToast("Failed to create video file", 1);
                        return;
                    }

                    Uri videoURI = Uri.fromFile(videoFile);
                    Intent shareVideo = new Intent(Intent.ACTION_SEND);
                    shareVideo.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareVideo.setType("video/mp4");
                    shareVideo.putExtra(Intent.EXTRA_STREAM, videoURI);
                    shareVideo.putExtra(Intent.EXTRA_SUBJECT, "Shared from Orbiter App");
                    shareVideo.putExtra(Intent.EXTRA_TEXT, "Shared from Orbiter App");
                    shareVideo.putExtra(Intent.EXTRA_TITLE, "Shared from Orbiter App");

                    try {
                        startActivity(Intent.createChooser(shareVideo, "Share " + videoFile.getName()));
                    } catch (ActivityNotFoundException ex) {
                        ToastManager.showToast("There are no app installed to share your video file.", 0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastManager.showToast(e.getMessage(), 1);
                }

                // Reached after the chooser launch or a reported IOException, and re-enables the
                // button two seconds later through the view's queue.
                mShareButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShareButton.setEnabled(true);
                    }
                }, 2000);
            }
        }).start();

    }

    /**
     * Applied on the UI thread and only when the color changes; switching to red starts the blink,
     * and leaving red clears it.
     */
    private void setStatusColor(int newColor) {
        final int color = newColor;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (color != mPrevColor) {
                    mStatusLayout.setBackgroundColor(color);
                    if (color == mErrorRed) {
                        mStatusLayout.setAnimation(mAlphaAnimation);
                    }
                    else if (mPrevColor == mErrorRed) {
                        mStatusLayout.clearAnimation();
                    }

                    mPrevColor = color;
                }
            }
        });
    }


    /**
     * Outside the tutorial, a 3D-gimbal setup refuses orbit with a hint. With the motion controls
     * hidden, orbit is requested at zero speed, and the controls, analytics and pressed tint
     * appear only if the ControlManager accepts it. An active trajectory is cleared first and the
     * method runs again, now with hidden controls, to start the orbit; otherwise the tap ends the
     * orbit.
     */
    public void onOrbitClick(View view) {
        if(Utility.use3DGimbal() && !mInTutorialMode){
            ToastManager.showToast("Switch to Yaw Follow mode in preferences to use Orbit", 1);
        } else if (mMotionControlLayout.getVisibility() == View.GONE) {
            mOrbitVelocity = 0;
            mControlManager.orbitSetVelocity(mOrbitVelocity);
            if(mControlManager.setOrbitActive()) {
                mMotionControlLayout.setVisibility(View.VISIBLE);
                updateOrbitVelocityText();
                sendStartOrbitEvent();
                mOrbitButton.setColorFilter(getResources().getColor(R.color.top_bar_background2_pressed));
            }
        } else if (mControlManager.TrajIsActive()) {
            onClearMotion(view);
            onOrbitClick(view); //activate orbit again
        }
        else {
            sendStopOrbitEvent();
            mControlManager.setOrbitInactive();
            mMotionControlLayout.setVisibility(View.GONE);
            mOrbitButton.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Creates the timed stop event only when none is pending, so the timing starts at the first
     * orbit start.
     */
    private void createStopOrbitEvent() {
        if (mStopOrbitEvent == null) {
            mStopOrbitEvent = new TimedEventAndProperty(getString(R.string.event_orbit_stopped),getString(R.string.property_total_orbit_time));
        }
    }

    /**
     * Attaches the final speed and sends the pending stop event, then clears it so an orbit stop
     * is reported only once.
     */
    private void sendStopOrbitEvent() {
        if (mStopOrbitEvent != null) {
            mStopOrbitEvent.put("Velocity", mOrbitVelocity).send();
            mStopOrbitEvent = null;
        }
    }

    private void sendStartOrbitEvent() {
        new Event(getString(R.string.event_orbit_started)).send();
        createStopOrbitEvent();
    }

    public void onMapMyLocationClick(View view) {
        mMapView.centerOnMyLocation(true, true);
    }

    /**
     * Flips geofence enforcement; the toggle is enabled only while the fence has points, as set by
     * the UI loop.
     */
    public void onGeofenceToggleClick(View view) {
        if(mControlManager.geofenceIsActive()){
            mControlManager.setGeofenceInactive();
        } else {
            mControlManager.setGeofenceActive(true);
        }
    }

    /**
     * Leaving geofence editing returns the map to browse mode, re-enables the trajectory tool and
     * collapse behavior, and activates a non-empty fence. Entering it locks out the trajectory
     * tool, clears any active trajectory with a toast, and disables collapsing while editing.
     */
    public void onGeofenceToolClick(View view) {
        if (mMapView.getCurrentMode() == MapView.Mode.GEOFENCE) {
            mMapView.setCurrentMode(MapView.Mode.BROWSE);
            mGeofenceToolButton.setColorFilter(Color.WHITE);
            mEditLayout.setVisibility(View.GONE);
            mGeofenceInfoLayout.setVisibility(View.GONE);
            mTrajToolButton.setEnabled(true);
            mTrajToolButton.setAlpha(1f);
            mCollapseManager.enable();
            if(! mControlManager.geofenceIsEmpty() && ! mControlManager.geofenceIsActive()){
                mControlManager.setGeofenceActive(true);
            }

        } else {
            mMapView.setCurrentMode(MapView.Mode.GEOFENCE);
            mGeofenceToolButton.setColorFilter(getResources().getColor(R.color.top_bar_background2_pressed));
            mEditLayout.setVisibility(View.VISIBLE);
            mGeofenceInfoLayout.setVisibility(View.VISIBLE);
            mTrajToolButton.setEnabled(false);
            mTrajToolButton.setAlpha(0.5f);
            if( mControlManager.TrajIsActive()){
                ToastManager.showToast("Rails Reset", 0x0);
                mControlManager.trajClear();
                mMotionControlLayout.setVisibility(View.GONE);
                mTrajVelocity=0;
            }
            mCollapseManager.disable();
            if(mControlManager.geofenceIsEmpty()  && ! mControlManager.geofenceIsActive()){
                mControlManager.setGeofenceActive(false);
            }
        }
    }

    /**
     * Leaving trajectory editing returns to browse mode and, for a valid path, activates it and
     * shows the motion controls in their play prompt state. Entering it deactivates any running
     * trajectory, puts the ControlManager into drawing and hides the motion controls.
     */
    public void onTrajToolClick(View view) {
        if (mMapView.getCurrentMode() == MapView.Mode.TRAJ) {
            Log.d(TAG, "Exiting spline edit mode");
            mMapView.setCurrentMode(MapView.Mode.BROWSE);
            mTrajToolButton.setColorFilter(Color.WHITE);
            mEditLayout.setVisibility(View.GONE);
            mGeofenceRedoButton.setClickable(true);
            mGeofenceUndoButton.setClickable(true);
            mTrajInfoLayout.setVisibility(View.GONE);
            mGeofenceToolButton.setEnabled(true);
            mGeofenceToolButton.setAlpha(1f);
            mCollapseManager.enable();

            if (mControlManager.TrajIsValid()) {
                    mMotionControlLayout.setVisibility(View.VISIBLE);
                    mControlManager.setTrajActive(true);
                    setupTrajMControlView(true);
            }
        } else {
            mMapView.setCurrentMode(MapView.Mode.TRAJ);
            mTrajToolButton.setColorFilter(getResources().getColor(R.color.top_bar_background2_pressed));
            mEditLayout.setVisibility(View.VISIBLE);
            mGeofenceRedoButton.setClickable(false);
            mGeofenceUndoButton.setClickable(false);
            mClearButton.setClickable(true);
            mEditLayout.setVisibility(View.VISIBLE);
            mTrajInfoLayout.setVisibility(View.VISIBLE);
            mGeofenceToolButton.setEnabled(false);
            mGeofenceToolButton.setAlpha(0.5f);
            if (mControlManager.TrajIsActive()) {
                mControlManager.setTrajInactive();
            }
            mControlManager.setTrajDrawing();
            mMotionControlLayout.setVisibility(View.GONE);
            mCollapseManager.disable();
        }
    }

    /**
     * The play prompt tints speed-up green, greys speed-down and makes it non-clickable; passing
     * false clears both tints and makes speed-down clickable again, which the UI loop does once
     * the trajectory is driving.
     */
    public void setupTrajMControlView(boolean selectPlay)
    {
        if( selectPlay){
            mVelocityIncreaseButton.setColorFilter(Color.GREEN);
            mVelocityDecreaseButton.setColorFilter(Color.GRAY);
            mMotionControlText.setText("Hit Play to Start ==>");
            mVelocityDecreaseButton.setClickable(false);
        } else {
            mVelocityIncreaseButton.clearColorFilter();
            mVelocityDecreaseButton.clearColorFilter();
            mVelocityDecreaseButton.setClickable(true);
        }
    }

    /**
     * The map is in one mode at a time, so at most one of the two clears runs.
     */
    public void onMapClearClick(View view) {
        if (mMapView.getCurrentMode() == MapView.Mode.GEOFENCE) {
            mControlManager.geofenceClear();
        } if( mMapView.getCurrentMode() == MapView.Mode.TRAJ) {
            mControlManager.trajClear();
        }
    }

    /**
     * Undo applies only to the geofence; in other modes the tap does nothing.
     */
    public void onGeofenceUndoClick(View view) {
        if (mMapView.getCurrentMode() == MapView.Mode.GEOFENCE) {
            mControlManager.geofenceUndo();
        }
    }

    /**
     * Redo applies only to the geofence, matching undo.
     */
    public void onGeofenceRedoClick(View view) {
        if (mMapView.getCurrentMode() == MapView.Mode.GEOFENCE) {
            mControlManager.geofenceRedo();
        }
    }
}
