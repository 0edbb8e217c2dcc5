/*
 * Replaces the material showcase's drawing with a cut-out, either round or rectangular, made by
 * erasing pixels from the dimmed buffer with a CLEAR transfer mode. scaleTarget and setRectangle
 * only store state, which drawShowcase reads on the next draw. The reported width, height and
 * blocked radius always follow the scaled circle, even while a rectangle is shown.
 */
package com.daltator.dji.tracker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;

/**
 * The tutorial's showcase: the material circle, scaled by scaleTarget, or, while a rectangle is
 * set, a see-through box over that part of the screen (the subject to select).
 */
public class TutorialShowcaseDrawer extends MaterialShowcaseDrawer {
    private final Paint mEraserPaint = new Paint();
    private final Paint mOutlinePaint = new Paint();
    private final float mRadius;
    private float mTargetScale = 1.f;
    private RectF mRectangle;

    public TutorialShowcaseDrawer(Resources resources, Resources.Theme theme) {
        super(resources);
        // the same radius the material drawer uses, so that scaleTarget can shrink it
        mRadius = resources.getDimension(R.dimen.showcase_radius_material);
        // CLEAR makes the drawn pixels fully transparent, which punches the hole in the overlay.
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraserPaint.setAntiAlias(true);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(4.f);
        mOutlinePaint.setColor(Color.WHITE);
        mOutlinePaint.setAntiAlias(true);
    }

    public void scaleTarget(float scale) {
        mTargetScale = scale;
    }

    /**
     * @param rectangle the box to show, in screen pixels; null goes back to the circle
     */
    public void setRectangle(RectF rectangle) {
        // The rect is copied, so the caller can reuse its own RectF without moving the box.
        mRectangle = (rectangle == null) ? null : new RectF(rectangle);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        // The canvas draws straight into the buffer. x and y centre the circle, and
        // scaleMultiplier is not used.
        Canvas canvas = new Canvas(buffer);
        if (mRectangle == null) {
            canvas.drawCircle(x, y, getBlockedRadius(), mEraserPaint);
        } else {
            canvas.drawRect(mRectangle, mEraserPaint);
            // The outline is drawn after the erase so it stays visible along the box's edge.
            canvas.drawRect(mRectangle, mOutlinePaint);
        }
    }

    @Override
    public int getShowcaseWidth() {
        return (int) (2 * getBlockedRadius());
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (2 * getBlockedRadius());
    }

    @Override
    public float getBlockedRadius() {
        // For example, a scale of 0.5 halves the radius, and the showcase width and height above
        // with it.
        return mRadius * mTargetScale;
    }
}
