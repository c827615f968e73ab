/*
 * Draws a two-line chart of 24 hourly temperatures, low and high, from a list of Tem24Bean with
 * one x label per point. The argument constructor keeps the lists in fields and also saves xdatas
 * and ytem24 in the arguments Bundle. onCreateView restores them when the fragment was recreated
 * through the no-arg constructor, then calls initView. initView configures axes and zoom, gets the
 * data from getLineData and hands both to showChart. Each point carries its bean, so the marker
 * view receives it through the highlighted Entry.
 */
package com.zy.tqapp.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zy.tqapp.R;
import com.zy.tqapp.bean.Tem24Bean;
import com.zy.tqapp.view.CustomMarkerView;
import com.zy.tqapp.view.MyLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression allows the constructor with arguments. The no-arg constructor plus the
 * Bundle written in that constructor let Android recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class LineChart24Fragment extends Fragment {
    View view;
    MyLineChart lineChart;
    List<String> ymax;
    List<String> ymin;
    List<String> xdatas;
    /**
     * One bean per point. getLineData reads its low and high temperatures as strings and indexes
     * it up to xdatas.size() - 1, so it must be at least that long.
     */
    List<Tem24Bean> ytem24;
    /**
     * Starts at 100, which selects the 10x zoom branch in initView.
     */
    int num = 100;

    public LineChart24Fragment() {
    }

    /**
     * Each list is copied into a new ArrayList because putStringArrayList needs that type and
     * putSerializable needs a Serializable list.
     */
    public LineChart24Fragment(List<String> xdatas, List<String> ymax, List<String> ymin, List<Tem24Bean> ytem24) {
        this.xdatas = xdatas;
        this.ymax = ymax;
        this.ymin = ymin;
        this.ytem24=ytem24;
        //存入参数，系统重建时用无参构造再取回
        Bundle args = new Bundle();
        args.putStringArrayList("xdatas", new ArrayList<>(xdatas));
        args.putSerializable("ytem24", new ArrayList<>(ytem24));
        setArguments(args);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xdatas is null only after the no-arg constructor, when Android rebuilt the fragment. The
        // lists then come back from the arguments, which must be present.
        if (xdatas == null) {
            xdatas = getArguments().getStringArrayList("xdatas");
            ytem24 = (List<Tem24Bean>) getArguments().getSerializable("ytem24");
        }
        view = View.inflate(getActivity(), R.layout.fragment_zhuanhualv, null);
        initView();
        return view;
    }

    public void initView() {
        lineChart = (MyLineChart) view.findViewById(R.id.linechart);
        // Tapping a point shows this marker. It receives the highlighted Entry, whose data is the
        // Tem24Bean attached in getLineData.
        CustomMarkerView customMarkerView = new CustomMarkerView(getActivity(), R.layout.markview_line);
        lineChart.setMarkerView(customMarkerView);
        // Scaling and double-tap zoom are off, so the user cannot undo the matrix zoom set below.
        // Dragging, enabled in showChart, is how they move along the hours.
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.animateXY(2000, 2000);
        XAxis xAxis = lineChart.getXAxis();
        lineChart.setExtraOffsets(35f, 0, 30f, 0);
        xAxis.setSpaceBetweenLabels(4);
        xAxis.setTextSize(4f);
        xAxis.setTextColor(Color.WHITE);
//避免首尾标签被裁剪
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.trans));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis mLeftYAxis = lineChart.getAxisLeft();
        YAxis mRightYAxis = lineChart.getAxisRight();
        mLeftYAxis.setEnabled(false);
        mRightYAxis.setEnabled(false);
        //不使Y轴数据轴值从0开始
        mLeftYAxis.setStartAtZero(false);
        mRightYAxis.setStartAtZero(false);

        // Both axes are pinned to -5..40 whatever the data, so the two lines share one fixed
        // vertical scale.
        mLeftYAxis.setAxisMaxValue(40f);
        mRightYAxis.setAxisMaxValue(40f);
        mLeftYAxis.setAxisMinValue(-5f);
        mRightYAxis.setAxisMinValue(-5f);
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.trans));
        xAxis.setDrawGridLines(true);
        xAxis.setTextSize(10f);//x轴文本大小
        // Scales only the x direction. With num = 100 the else-if branch applies 10x, so about a
        // tenth of the points fit on screen and the rest are reached by dragging.
        Matrix mMatrix = new Matrix();
        if (num > 5 && num <= 10) {
            mMatrix.postScale(2f, 1f);//图表放大x轴
        } else if (num > 10) {
            mMatrix.postScale(10f, 1f);//图表放大x轴
        }
        // Applies the zoom to the viewport before data is set. false means the chart is not
        // invalidated yet.
        lineChart.getViewPortHandler().refresh(mMatrix, lineChart, false);
        lineChart.animateY(800);
        // The point count follows the x labels, so each label gets exactly one low and one high
        // point.
        LineData mLineData = getLineData(xdatas.size(), 10f);
        showChart(lineChart, mLineData, getResources().getColor(R.color.trans));
    }

    /**
     * Applies the styling and touch settings shared by both lines, then attaches the data. color
     * becomes the chart background.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {


        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(0xffff8200);
        lineChart.setBorderWidth(2);
        // A single space keeps the description slot blank.
        lineChart.setDescription(" ");//数据描述
        lineChart.setNoDataTextDescription("你需要插入数据");
        lineChart.setDrawingCacheEnabled(false);

        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);


        lineChart.setFitsSystemWindows(true);
        lineChart.setTouchEnabled(true);
        //设置拖拽
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);


        lineChart.setBackgroundColor(color);// 设置背景
        lineChart.setData(lineData);// 设置数据

        Legend mLegend = lineChart.getLegend();// 设置比例图标示，就是那个一组y的value的

        // Off because both data sets carry the same label, so a legend could not tell them apart.
        mLegend.setEnabled(false);// 是否绘制

        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(10f);// 图例形状大小
        mLegend.setTextColor(Color.WHITE);// 颜色

        lineChart.animateX(2500); // 立即执行的动画,x轴

    }
    /**
     * @param count     个数
     */

    private LineData getLineData(int count, float range) {
        // Low-temperature series. Each Entry takes the parsed value and the index i as its x
        // position. A string that is not a float throws NumberFormatException.
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String ym = ytem24.get(i).getLowTemp();
            float yym=Float.parseFloat(ym);

            Entry entry = new Entry(yym, i);
            entry.setData(ytem24.get(i));
            yValues.add(entry);
        }
        // High-temperature series over the same indices, so index i pairs a low and a high point
        // for one hour.
        ArrayList<Entry> yValues1 = new ArrayList<>();
        for (int i = 0; i <count; i++) {
            String ym = ytem24.get(i).getHighTemp();
            float yym=Float.parseFloat(ym);
            Entry entry = new Entry(yym, i);
            entry.setData(ytem24.get(i));
            yValues1.add(entry);
        }

        // Low series is added first and high second, which fixes the data-set index each gets.
        LineDataSet lineDataSet = new LineDataSet(yValues, "测试折线图");
        LineDataSet lineDataSet1 = new LineDataSet(yValues1, "测试折线图");
        lineDataSet.setDrawValues(true);

        // The cast truncates toward zero: 23.7 becomes "23°" and -2.6 becomes "-2°".
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int n=(int) value;
                return n+"°";
            }
        });

        lineDataSet1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int n=(int) value;
                return n+"°";
            }
        });

// 定义第一组折线的样式

        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCubic(true);
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(Color.WHITE);//设置折线对应的文字颜色

// 折线粗细

        lineDataSet.setLineWidth(1f);

// 每个圆点的半径
        lineDataSet.setCircleSize(4f);

        // Low line is blue and high line orange. Circles are the same grey on both.
        lineDataSet.setColor(0xff1c98f9);// 折线颜色

        lineDataSet.setCircleColor(0xffDBDBDB);

        lineDataSet.setHighLightColor(getResources().getColor(R.color.trans));//设置高亮颜色

// 定义第二组的折线样式

        lineDataSet1.setDrawCircles(true);

        lineDataSet1.setDrawCubic(true);

        lineDataSet1.setCubicIntensity(0.2f);


        lineDataSet1.setDrawFilled(false);// 不填充折线下方区域


        lineDataSet1.setValueTextSize(10f);
        lineDataSet1.setValueTextColor(Color.WHITE);//设置折线对应的文字颜色

// 折线粗细

        lineDataSet1.setLineWidth(1f);

// 每个圆点的半径

        lineDataSet1.setCircleSize(4f);

        lineDataSet1.setColor(0xffff8200);// 折线颜色

        lineDataSet1.setCircleColor(0xffDBDBDB);

        lineDataSet1.setHighLightColor(getResources().getColor(R.color.trans));//设置高亮颜色

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();

        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet1);
        // xdatas supplies the labels: the entry at index i is drawn under xdatas.get(i).
        LineData lineData = new LineData(xdatas, lineDataSets);

        return lineData;
    }



}
