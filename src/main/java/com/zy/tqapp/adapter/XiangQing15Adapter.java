/*
 * Feeds the 15-day forecast list. Each row map supplies date, text, lowTemp and highTemp, and the
 * text is also passed to WeatherIcon to choose the row's icon. Rows are reused when the list
 * passes a recycled view.
 */
package com.zy.tqapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.tqapp.R;
import com.zy.tqapp.bean.WeatherIcon;

import java.util.List;
import java.util.Map;

/**
 * 未来15天预报列表
 */
public class XiangQing15Adapter extends BaseAdapter {
    /**
     * Each map must hold non-null text and date values, since toString is called on both.
     */
    List<Map<String, Object>> data;
    Context context;

    public XiangQing15Adapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xiangqing15, parent, false);
        }
        // Temperatures are joined as low then high; for example, lowTemp 3 and highTemp 12 show as
        // "3°-12°", and a missing value shows as "null".
        Map<String, Object> map = data.get(position);
        String text = map.get("text").toString();
        ((TextView) convertView.findViewById(R.id.item15_date)).setText(map.get("date").toString());
        ImageView icon = (ImageView) convertView.findViewById(R.id.item15_icon);
        // A recycled row may still show another day's icon; clearing it first means a text for
        // which picIcon sets nothing leaves the icon blank.
        icon.setImageDrawable(null);
        WeatherIcon.picIcon(text, icon);
        ((TextView) convertView.findViewById(R.id.item15_text)).setText(text);
        ((TextView) convertView.findViewById(R.id.item15_temp)).setText(map.get("lowTemp") + "°-" + map.get("highTemp") + "°");
        return convertView;
    }
}
