/*
 * BarChart subclass with no added behaviour, whose two constructors let it be built in code or
 * inflated from layout XML.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * 首页的降水柱状图
 */
public class MyBarChart extends BarChart {

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
