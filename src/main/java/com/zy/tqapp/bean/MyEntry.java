/*
 * Chart point type for MPAndroidChart. Its constructors and setData only pass through to Entry.
 */
package com.zy.tqapp.bean;

import com.github.mikephil.charting.data.Entry;

public class MyEntry extends Entry {
    public MyEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public MyEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }
}
