/*
 * Adds no behaviour to Switch; the constructors only pass through, and the two- and three-argument
 * ones are the ones used when the view is inflated from XML.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The two-way switches of the main screen (auto/manual exposure, video/photo). Checked is the
 * second choice: Manual, or Video. setChecked fires the listener like any CompoundButton.
 */
public class ToggleView extends Switch {
    public ToggleView(Context context) {
        super(context);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
