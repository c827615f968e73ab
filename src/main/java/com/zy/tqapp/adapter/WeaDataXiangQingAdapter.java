/*
 * Binds a list of daily forecasts to RecyclerView rows, each showing the date, a night icon, wind
 * text and one slice of a high/low temperature curve drawn by XiangQingWeatherLineView. Every
 * slice gets the same lowest and highest temperature, so rows share one vertical scale, plus
 * midpoints toward its neighbours so the slices join. The adapter is also the click listener of
 * every row and forwards taps with the row's position to an optional OnItemClickListener.
 */
package com.zy.tqapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.tqapp.R;
import com.zy.tqapp.bean.WeatherIcon;
import com.zy.tqapp.view.XiangQingWeatherLineView;

import java.util.List;

/**
 * 天气详情Adapter
 */
public class WeaDataXiangQingAdapter extends RecyclerView.Adapter<WeaDataXiangQingAdapter.WeatherDataViewHolder> implements View.OnClickListener {

    private List<WeatherDailyModel> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Both bounds are fixed at construction; data changed without a new adapter keeps the old
     * scale.
     */
    private float mHighestTem;
    private float mLowestTem;

    public WeaDataXiangQingAdapter(Context context, List<WeatherDailyModel> datats, float lowtem, float hightem) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
        this.mLowestTem = lowtem;
        this.mHighestTem = hightem;
    }

    /**
     * Stays null until set, and taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;


    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 我们只设置了一个ViewHolder，没有进行区分
     */
    public static class WeatherDataViewHolder extends RecyclerView.ViewHolder {
        TextView date, wind,winds;
        XiangQingWeatherLineView weatherLineView;
        ImageView nighticon;

        public WeatherDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 点击某个Item时，整个Item的view作为参数传过来，其tag为该项的位置
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag written in onBindViewHolder, so it is the position
            // at the row's last bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public WeatherDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_linexiangqing, parent, false);
        // 为当前项Item组件view添加点击事件，点击时整个Item的view被当作参数传回
        view.setOnClickListener(this);
        WeatherDataViewHolder viewHolder = new WeatherDataViewHolder(view);
        viewHolder.date = (TextView) view.findViewById(R.id.xiangqingline_date);
        viewHolder.weatherLineView = (XiangQingWeatherLineView) view.findViewById(R.id.wea_line_xiangqing);
        viewHolder.nighticon = (ImageView) view.findViewById(R.id.id_night_icon_iv_xiangqing);
        viewHolder.wind = (TextView) view.findViewById(R.id.id_night_text_wind_xiangqing);
        viewHolder.winds = (TextView) view.findViewById(R.id.id_night_text_winds_xiangqing);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WeatherDataViewHolder holder, int position) {
        holder.itemView.setTag(position);

        Resources resource = mContext.getResources();

        WeatherDailyModel weatherModel = mDatas.get(position);
        holder.date.setText("  "+weatherModel.getDate()+"  ");

        int code = weatherModel.getCode_night();

        // The total length is read from the first item, so at least one entry must exist when a
        // row is bound, which holds because rows are bound only while getItemCount is above zero.
        holder.weatherLineView.initPaint(position, mDatas.get(0).getLength());// 设置当前高低点坐标和画笔
        holder.weatherLineView.setLowHighestData(mLowestTem, mHighestTem); // 最高点最低点在恒定，和天气画板无关

        // 图标
        WeatherIcon.picIcon(weatherModel.getText_night(),holder.nighticon);
        holder.wind.setText(weatherModel.getWind()+"风");
        holder.winds.setText(weatherModel.getWinds()+"m/s");
        // 最高点与最低点
        float[] low = new float[3], high = new float[3];
        low[1] = weatherModel.getLow(); // 低温
        high[1] = weatherModel.getHigh(); // 高温

        // 设置在画板中上一条高低点用于绘制曲线的数据
        if (position <= 0) {
            low[0] = 0;
            high[0] = 0;
        } else {
            WeatherDailyModel weatherModelLeft = mDatas.get(position - 1);
            low[0] = (weatherModelLeft.getLow() + weatherModel.getLow()) / 2;
            high[0] = (weatherModelLeft.getHigh() + weatherModel.getHigh()) / 2;
        }
        // 设置在画板中下一条高低点用于绘制曲线的数据
        if (position >= mDatas.size() - 1) {
            low[2] = 0;
            high[2] = 0;
        } else {
            WeatherDailyModel weatherModelRight = mDatas.get(position + 1);
            low[2] = (weatherModel.getLow() + weatherModelRight.getLow()) / 2;
            high[2] = (weatherModel.getHigh() + weatherModelRight.getHigh()) / 2;
        }
        // 高低点的连线数据和坐标数据
        holder.weatherLineView.setLowHighData(low, high);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
