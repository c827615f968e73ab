// Stand-in for MPAndroidChart 2.x's Legend (not served by any registry): each data set's form and label under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE }

    public LegendForm form = LegendForm.SQUARE;
    public float formSize = 8f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }
}
