/*
 * Turns a two-finger gesture into a tracking session and keeps the overlay in step with the
 * tracker's output for each frame. Touch handling builds a box in view pixels and converts it with
 * toVideoRect. startTracking then hands that box to both the tracker and the control manager.
 * onTrackingOutput updates the tracked box from any thread, and a zero-size result posts
 * stopTracking to the main looper. mTracking, mTrackedRect, mTargetRect and the video size are
 * shared across threads and are read or written only under the view's monitor. onDraw copies the
 * references under the lock and draws outside it. setTracker and setControlManager must be called
 * before touches or tracker output arrive, and setLogger before updatePreferences turns logging
 * on.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.daltator.dji.controller.ControlManager;

/**
 * The layer over the video: the user boxes a subject with two fingers (one at each corner of the
 * box), and the view starts the tracker on it and turns on the tracking controller. It draws the
 * tracked box and the framing point, where the controller holds the subject: first where it was
 * selected, or the middle of the video after recenter(). The view has the video's aspect ratio
 * (the letterbox layout pads around it), so video and view pixels differ by a scale only.
 */
public class TrackingView extends View {
    private static final String TAG = "TrackingView";
    private static final String TRACKER_LOG_NAME = "tracker_log.csv";
    /** A selection smaller than this (view pixels, either side) is taken as a slip and ignored. */
    private static final float MIN_SELECTION_SIZE = 20.f;

    /**
     * Main-looper handler that lets onTrackingOutput, which may run on any thread, have
     * stopTracking run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mTrackedPaint = new Paint();
    private final Paint mSelectionPaint = new Paint();
    private final Paint mTargetPaint = new Paint();
    private final Paint mDebugPaint = new Paint();

    private Tracker mTracker;
    private Logger mLogger;
    private VideoCache mVideoCache;
    private ControlManager mControlManager;

    private boolean mTracking = false;
    private boolean mUserInterfaceEnabled = true;
    private boolean mEnableLogging = false;
    /**
     * These are defaults until setVideoSize is called; recenter and both coordinate conversions
     * scale by them.
     */
    private int mVideoWidth = 1280;
    private int mVideoHeight = 720;
    private RectF mTrackedRect;   // video pixels
    private RectF mTargetRect;    // video pixels
    private RectF mSelection;     // view pixels, while two fingers are down

    public TrackingView(Context context) {
        super(context);
        init();
    }

    public TrackingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrackingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTrackedPaint.setStyle(Paint.Style.STROKE);
        mTrackedPaint.setStrokeWidth(4.f);
        mTrackedPaint.setColor(Color.GREEN);
        mSelectionPaint.setStyle(Paint.Style.STROKE);
        mSelectionPaint.setStrokeWidth(3.f);
        mSelectionPaint.setColor(Color.YELLOW);
        mTargetPaint.setStyle(Paint.Style.STROKE);
        mTargetPaint.setStrokeWidth(2.f);
        mTargetPaint.setColor(Color.WHITE);
        mDebugPaint.setColor(Color.MAGENTA);
    }

    public void setTracker(Tracker tracker) {
        mTracker = tracker;
    }

    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    public void setVideoCache(VideoCache videoCache) {
        mVideoCache = videoCache;
    }

    public void setControlManager(ControlManager controlManager) {
        mControlManager = controlManager;
    }

    public void updatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        mEnableLogging = sp.getBoolean(context.getString(R.string.pref_key_enable_logging), false);
        if (mEnableLogging) {
            // Writes the CSV header, whose columns match the rows that onTrackingOutput appends.
            mLogger.appendLog(TRACKER_LOG_NAME, "time, x, y, w, h, psr", true);
        }
    }

    public void setUserInterfaceEnabled(boolean enabled) {
        mUserInterfaceEnabled = enabled;
        if (!enabled) {
            // Drops any half-drawn selection so it does not stay on screen while touches are
            // ignored; postInvalidate works from any thread.
            mSelection = null;
            postInvalidate();
        }
    }

    public synchronized boolean isTracking() {
        return mTracking;
    }

    /**
     * Starts tracking the box (video pixels), if the control manager allows it; its refusal is
     * shown to the user.
     */
    public void startTracking(RectF videoRect) {
        // The control manager is asked first. A non-null message means tracking is refused, and no
        // state here changes.
        String error = mControlManager.setTrackerActive();
        if (error != null) {
            ToastManager.showToast(error, Toast.LENGTH_SHORT);
            return;
        }
        synchronized (this) {
            mTracking = true;
            // Both boxes are copies, so later changes to the caller's rect do not move them. The
            // framing point starts as the selected box itself.
            mTrackedRect = new RectF(videoRect);
            mTargetRect = new RectF(videoRect);
        }
        mTracker.startTracking(videoRect);
        // The controller gets its own copy as the framing target, which matches mTargetRect until
        // recenter moves it.
        mControlManager.updateTrackerTargetRoi(new RectF(videoRect));
        Log.i(TAG, "Tracking started at " + videoRect);
        postInvalidate();
    }

    /**
     * @param reason          why tracking stops (logged)
     * @param stopControllers also turn the tracking controller off
     */
    public void stopTracking(String reason, boolean stopControllers) {
        synchronized (this) {
            // Returns early when tracking is already stopped, so repeated calls (a queued
            // subject-lost post, for example) do not reach the tracker or controller twice.
            if (!mTracking) {
                return;
            }
            mTracking = false;
            mTrackedRect = null;
            mTargetRect = null;
        }
        Log.i(TAG, "Tracking stopped: " + reason);
        mTracker.stopTracking();
        // When this is false, only the tracker stops and the tracking controller is left as it is.
        if (stopControllers) {
            mControlManager.setTrackerInactive();
        }
        postInvalidate();
    }

    /**
     * Moves the framing point to the middle of the video: the controller then turns the camera
     * until the subject is centred.
     */
    public void recenter() {
        RectF target;
        synchronized (this) {
            if (!mTracking || mTargetRect == null) {
                return;
            }
            // Keeps the box size and moves only its centre. For example, a 1280 x 720 video and a
            // 200 x 100 box give the new box (540, 310, 740, 410).
            float halfW = mTargetRect.width() / 2, halfH = mTargetRect.height() / 2;
            mTargetRect = new RectF(mVideoWidth / 2.f - halfW, mVideoHeight / 2.f - halfH,
                    mVideoWidth / 2.f + halfW, mVideoHeight / 2.f + halfH);
            // The controller gets a copy made under the lock, and it is called after the lock is
            // released.
            target = new RectF(mTargetRect);
        }
        mControlManager.updateTrackerTargetRoi(target);
        postInvalidate();
    }

    /**
     * The tracker's result for one frame (any thread). A zero-size box means the subject is lost.
     */
    public void onTrackingOutput(int x, int y, int w, int h, float psr, long time) {
        // Every result is logged, lost ones included, before the lost check runs.
        if (mEnableLogging) {
            mLogger.appendLog(TRACKER_LOG_NAME, time + ", " + x + ", " + y + ", " + w + ", " + h + ", " + psr, false);
        }
        if (w == 0 || h == 0) {
            // Stopping touches the tracker and the controller, so it is posted to the main looper
            // rather than run on the caller's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopTracking("Subject lost", true);
                }
            });
            return;
        }
        synchronized (this) {
            // Results that arrive after stopTracking are dropped, so they cannot bring back a box
            // that was cleared.
            if (mTracking) {
                mTrackedRect = new RectF(x, y, x + w, y + h);
            }
        }
        postInvalidate();
    }

    public synchronized void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        postInvalidate();
    }

    /**
     * Video pixels to this view's pixels.
     */
    public synchronized RectF toScreenRect(RectF videoRect) {
        // The x and y scales are kept separate. Because the view shares the video's aspect ratio
        // they come out equal: a 1280 x 720 video in a 1920 x 1080 view gives 1.5, and (100, 100,
        // 300, 200) maps to (150, 150, 450, 300).
        float sx = (float) getWidth() / mVideoWidth;
        float sy = (float) getHeight() / mVideoHeight;
        return new RectF(videoRect.left * sx, videoRect.top * sy, videoRect.right * sx, videoRect.bottom * sy);
    }

    private synchronized RectF toVideoRect(RectF viewRect) {
        // This is the inverse of toScreenRect. For example, a 1920 x 1080 view over 1280 x 720
        // video scales view pixels by 2/3.
        float sx = (float) mVideoWidth / getWidth();
        float sy = (float) mVideoHeight / getHeight();
        return new RectF(viewRect.left * sx, viewRect.top * sy, viewRect.right * sx, viewRect.bottom * sy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture unconsumed, so the touches pass to
        // other views.
        if (!mUserInterfaceEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger's DOWN must be claimed, or the view does not receive the rest
                // of the gesture, including the second finger.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The box follows the fingers only while exactly two are down; with three or more
                // it stays where it was.
                if (event.getPointerCount() == 2) {
                    mSelection = boxOf(event);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The box is taken when the first of the two fingers lifts.
                if (event.getPointerCount() == 2) {
                    // During POINTER_UP the pointer count still includes the finger being lifted,
                    // so indices 0 and 1 are both valid here.
                    RectF selection = boxOf(event);
                    mSelection = null;
                    invalidate();
                    // Both sides must reach MIN_SELECTION_SIZE; for example, a 100 x 15 box is
                    // dropped without any change to tracking.
                    if (selection.width() >= MIN_SELECTION_SIZE && selection.height() >= MIN_SELECTION_SIZE) {
                        if (isTracking()) {
                            // The old session is stopped, controllers included, before the new one
                            // starts. The control manager may still refuse the new one.
                            stopTracking("New subject selected", true);
                        }
                        startTracking(toVideoRect(selection));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelection = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static RectF boxOf(MotionEvent event) {
        // min and max order the corners, so the two fingers may sit at either pair of opposite
        // corners.
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        return new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF tracked, target;
        synchronized (this) {
            tracked = mTrackedRect;
            target = mTargetRect;
        }
        if (tracked != null) {
            canvas.drawRect(toScreenRect(tracked), mTrackedPaint);
        }
        if (target != null) {
            RectF t = toScreenRect(target);
            // Each arm of the cross is a quarter of the shorter screen side. For example, a 200 x
            // 100 box gives 25-pixel arms, 50 pixels across.
            float arm = Math.min(t.width(), t.height()) / 4;
            canvas.drawLine(t.centerX() - arm, t.centerY(), t.centerX() + arm, t.centerY(), mTargetPaint);
            canvas.drawLine(t.centerX(), t.centerY() - arm, t.centerX(), t.centerY() + arm, mTargetPaint);
        }
        // Read without the lock because touch handling and drawing both run on the UI thread.
        if (mSelection != null) {
            canvas.drawRect(mSelection, mSelectionPaint);
        }
        // the orbit's reprojection of the triangulated subject (OrbitController redraws for it)
        if (mControlManager != null && Application.getInstance().inDebugMode() && mControlManager.orbitIsTargetAcquired()) {
            PointF p = mControlManager.orbitGetTargetPixel();
            if (p != null) {
                // A zero-size rect reuses toScreenRect to scale a single point; its left and top
                // are that point in view pixels.
                RectF r = toScreenRect(new RectF(p.x, p.y, p.x, p.y));
                canvas.drawCircle(r.left, r.top, 10.f, mDebugPaint);
            }
        }
    }
}
