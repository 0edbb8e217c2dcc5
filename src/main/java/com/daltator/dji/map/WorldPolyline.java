/*
 * Wraps one map polyline and keeps its stroke matching a fixed ground width: the constructor sizes
 * it at the start point, and updatePolylineWidth must be called after each projection change to
 * size it again. The wrapper owns a color animator, so remove() stops it before taking the line
 * off the map.
 */
package com.daltator.dji.map;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.List;

/**
 * A map polyline whose width is given in metres on the ground rather than in screen pixels: the
 * pixel width is worked out again whenever the map's projection changes.
 */
public class WorldPolyline {
    private final Polyline mPolyline;
    private final float mWidthM;
    private ValueAnimator mColorAnimator;

    public WorldPolyline(GoogleMap map, Projection projection, LatLng start, float widthM, int color, float zIndex) {
        mWidthM = widthM;
        mPolyline = map.addPolyline(new PolylineOptions()
                .add(start)
                .color(color)
                .zIndex(zIndex)
                .width(pixelWidth(projection, start)));
    }

    /**
     * Reads the point list, appends, and writes the whole list back with setPoints; the width is
     * not recomputed here.
     */
    public void addPoint(LatLng point) {
        List<LatLng> points = mPolyline.getPoints();
        points.add(point);
        mPolyline.setPoints(points);
    }

    public Polyline getPolyline() {
        return mPolyline;
    }

    /**
     * Fades from the current color to the given one over ms milliseconds; with loop it keeps
     * fading back and forth until another animation or remove.
     */
    public void animateToColor(int color, int ms, boolean loop) {
        // Cancelling the running animator first stops two animators from setting the color in
        // turn; the new fade starts from whatever color is showing, even mid-fade.
        if (mColorAnimator != null) {
            mColorAnimator.cancel();
        }
        mColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mPolyline.getColor(), color);
        mColorAnimator.setDuration(ms);
        if (loop) {
            mColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        mColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPolyline.setColor((Integer) animation.getAnimatedValue());
            }
        });
        mColorAnimator.start();
    }

    public void updatePolylineWidth(Projection projection) {
        // Measured at the first point, which always exists because the constructor adds start.
        mPolyline.setWidth(pixelWidth(projection, mPolyline.getPoints().get(0)));
    }

    public void remove() {
        // Cancelled first so no further update sets the color of a removed polyline.
        if (mColorAnimator != null) {
            mColorAnimator.cancel();
        }
        mPolyline.remove();
    }

    /**
     * Screen pixels spanned by the width in metres at the given place.
     */
    private float pixelWidth(Projection projection, LatLng at) {
        Point start = projection.toScreenLocation(at);
        // Offsetting due east and taking the screen distance with hypot keeps the result right on
        // a rotated or tilted map: if the offset lands 3 px right and 4 px down, the width is 5
        // px.
        Point end = projection.toScreenLocation(SphericalUtil.computeOffset(at, mWidthM, 90));
        return (float) Math.hypot(end.x - start.x, end.y - start.y);
    }
}
