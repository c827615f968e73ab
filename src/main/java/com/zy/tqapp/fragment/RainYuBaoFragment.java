/*
 * Draws daily rainfall as a horizontally scrolling bar chart using the older MPAndroidChart API.
 * The value and date lists from the two-argument constructor are kept in fields and also copied
 * into the arguments. When the system recreates the fragment with the no-argument constructor,
 * onCreateView restores them from there. onCreateView inflates the layout and calls initView, and
 * getBarChart then sets up axes and zoom. It builds the data with getBarData and passes the result
 * to showBarChart. Each value string becomes one bar, labelled by the date at the same index and
 * printed with an "mm" suffix.
 */
package com.zy.tqapp.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zy.tqapp.R;
import com.zy.tqapp.view.MyBarChart;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RainYuBaoFragment extends Fragment {
    View view;
    /**
     * Stays 15 in this file, so getBarChart always takes the 10x zoom branch.
     */
    int num = 15;
    List<String> rainVal;
    List<String> rainDate;
    MyBarChart barChart;
    public RainYuBaoFragment() {
    }
    /**
     * The fields point at the caller's lists, while the arguments hold copies of them.
     */
    public RainYuBaoFragment(List<String> val,List<String> date){
        rainVal=val;
        rainDate=date;
        //存入参数，系统重建时用无参构造再取回
        Bundle args = new Bundle();
        args.putStringArrayList("val", new ArrayList<>(val));
        args.putStringArrayList("date", new ArrayList<>(date));
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are null only after the no-argument constructor ran, which is the case where
        // the arguments must supply the data.
        if (rainVal == null) {
            rainVal = getArguments().getStringArrayList("val");
            rainDate = getArguments().getStringArrayList("date");
        }
        view = View.inflate(getActivity(), R.layout.fragment_rain_yu_bao, null);
        initView();
        return view;
    }

    public void initView(){

        getBarChart();
    }
    private void getBarChart(){
        barChart =(MyBarChart)view.findViewById(R.id.barchart);
        YAxis yAxis = barChart.getAxisLeft();
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        yAxis.setDrawGridLines(false);
        //隐藏左右两侧Y轴
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setEnabled(false);
        YAxis mLeftYAxis = barChart.getAxisLeft();
        YAxis mRightYAxis = barChart.getAxisRight();
        // The Y range is fixed at 0 to 50 rather than taken from the data, so a bar keeps the same
        // height for the same value from day to day.
        mLeftYAxis.setAxisMaxValue(50f);  //设置Y轴左边的最大值
        mRightYAxis.setAxisMaxValue(50f);//设置Y轴右边的最大值
        mLeftYAxis.setAxisMinValue(0f);  //这里和上面代码保持一致
        mRightYAxis.setAxisMinValue(0f);
        barChart.setScaleEnabled(false);//设置图表不可缩放
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getXAxis().setGridColor(getResources().getColor(R.color.trans));//去掉XY轴辅助线，即网格线
        // A horizontal zoom of 10 shows about a tenth of the X range, so with 15 bars only about
        // one and a half fit on screen. Dragging, turned on in showBarChart, scrolls to the rest.
        if(num>18){
            barChart.zoom(3.5f, 1f,0,0); //设置缩放

        }else{
            barChart.zoom(10f, 1f,0,0); //设置缩放
        }
        // The bar count follows the value list, and rainDate must have a label for each of those
        // indexes.
        BarData mBarData = getBarData(rainVal.size(), 100);
        showBarChart(barChart,mBarData);
    }
    /**
     * Data is attached before the legend is set up, and animateX then plays a 2500 ms entry
     * animation.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false);  ////是否在图表上添加边框
        barChart.setDescription("");
        // 如果没有数据的时候，会显示这个，类似listview的emptyview
        barChart.setNoDataTextDescription("You need to provide data for the chart.");
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setGridBackgroundColor(0x70FFFFFF); // 表格的的颜色，在这里是半透明白色
        barChart.setTouchEnabled(true); // 设置是否可以触摸
        barChart.setDragEnabled(true);// 是否可以拖拽
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);//
        // Shadows are drawn, but getBarData gives them the transparent colour.
        barChart.setDrawBarShadow(true);
        barChart.setBackgroundColor(getResources().getColor(R.color.trans));
         barChart.setData(barData); // 设置数据
        Legend mLegend = barChart.getLegend(); // 设置比例图标示
        mLegend.setEnabled(false);
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(0f);// 图例大小
        mLegend.setTextColor(Color.WHITE);// 颜色
        // //显示动画 x轴
        barChart.animateX(2500);
    }
    /**
     * 生成一个数据
     *
     * @param count 表示图表中有多少个柱子
     * @param range 未使用
     * @return
     */
    private BarData getBarData(int count, float range) {
        List<String> numBer = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();

        // Each string is parsed with Float.parseFloat, so "12.5" gives a bar of 12.5 at index 0. A
        // non-numeric entry throws NumberFormatException and stops the view from being built.
        for (int i = 0; i < count; i++) {
            String val = rainVal.get(i);

            Float v = Float.parseFloat(val);
            // In this API the value comes first and the X index second.
            yValues.add(new BarEntry(v, i));
        }// y轴的数据
        //用y轴的集合来设置参数
        BarDataSet barDataSet = new BarDataSet(yValues, "");
        barDataSet.setValueTextSize(10f);//显示柱形图顶部值的大小
        barDataSet.setValueTextColor(Color.WHITE);//顶部值的颜色
        barDataSet.setColor(0xff1c98f9);
        barDataSet.setBarShadowColor(getResources().getColor(R.color.trans));
        // Half of each bar slot is left as a gap between bars.
        barDataSet.setBarSpacePercent(50f);
        barDataSet.setHighLightAlpha(90);

        /**
         * 将 BarDataSet 对象放入数组中
         */
        List<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);

        // The X labels come straight from rainDate, and they line up with the bars by position.
        BarData barData = new BarData(rainDate, barDataSets);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The float is joined to the unit text as it is, so 12.5 shows as "12.5mm" and 3
                // shows as "3.0mm".
                return value + "mm";
            }

        });
        return barData;
    }

}
