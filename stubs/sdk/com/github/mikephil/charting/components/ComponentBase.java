// Stand-in for MPAndroidChart 2.x's ComponentBase (not served by any registry): shown or not, and its text style.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    public boolean enabled = true;
    public float textSize = 10f;
    public int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
