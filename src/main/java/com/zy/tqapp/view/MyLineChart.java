/*
 * LineChart subclass with no added behaviour, whose two constructors let it be built in code or
 * inflated from layout XML, like the bar chart.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 首页的折线图
 */
public class MyLineChart extends LineChart {

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
