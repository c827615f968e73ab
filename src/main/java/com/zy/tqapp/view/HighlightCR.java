/*
 * Immutable holder of an arc's start angle, sweep angle and colour; its fields are readable only
 * within this package.
 */
package com.zy.tqapp.view;

/**
 * 仪表盘的一段高亮色带：起始角度、扫过角度、颜色
 */
public class HighlightCR {
    final int startAngle, sweepAngle, color;

    public HighlightCR(int startAngle, int sweepAngle, int color) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.color = color;
    }
}
