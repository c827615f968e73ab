/*
 * Feeds a GridView of life-index cards, each built from a map whose name, value and memo entries
 * fill three text views and whose name picks an icon. Row views are recycled through a ViewHolder
 * kept in the row's tag. Each newly inflated row also registers a layout listener that evens its
 * height with the card just before it, so neighbouring cards line up.
 */
package com.zy.tqapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.tqapp.R;

import java.util.List;
import java.util.Map;

public class LifeAdapter extends BaseAdapter {
    /**
     * Each map must hold name, value and memo entries, since getView calls toString on all three;
     * name is also compared against eight fixed index names.
     */
    List<Map<String, Object>> data;
    Context context;
    /**
     * Kept so the height listener can reach the previous card through getChildAt.
     */
    GridView gridView             ;
    public LifeAdapter(List<Map<String, Object>> data, Context context, GridView gridView) {
        this.data = data;
        this.context = context;
        this.gridView=gridView;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_life, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_life_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_life_name);
            viewHolder.value = (TextView) convertView.findViewById(R.id.item_life_value);
            viewHolder.memo = (TextView) convertView.findViewById(R.id.item_life_memo);
             convertView.setTag(viewHolder);
            // The listener is added once, when the row view is first inflated; recycled rows keep
            // that listener and only receive fresh tags below.
            viewHolder.update();
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is chosen by exact string match on the name; a name outside the eight leaves
        // the image view unchanged.
        if (data.get(position).get("name").toString().equals("晾晒指数")) {
            viewHolder.icon.setImageResource(R.mipmap.shai);
        } else if (data.get(position).get("name").toString().equals("霉变指数")) {
            viewHolder.icon.setImageResource(R.mipmap.mei);
        } else if (data.get(position).get("name").toString().equals("洗车指数")) {
            viewHolder.icon.setImageResource(R.mipmap.xiche);
        } else if (data.get(position).get("name").toString().equals("紫外线指数")) {
            viewHolder.icon.setImageResource(R.mipmap.ziwaixian);
        } else if (data.get(position).get("name").toString().equals("人体舒适度")) {
            viewHolder.icon.setImageResource(R.mipmap.renti);
        } else if (data.get(position).get("name").toString().equals("穿衣指数")) {
            viewHolder.icon.setImageResource(R.mipmap.chaunyi);
        } else if (data.get(position).get("name").toString().equals("感冒指数")) {
            viewHolder.icon.setImageResource(R.mipmap.ganmao);
        } else if (data.get(position).get("name").toString().equals("晨练指数")) {
            viewHolder.icon.setImageResource(R.mipmap.lian);
        }
        viewHolder.name.setText(data.get(position).get("name").toString());
        viewHolder.value.setText(data.get(position).get("value").toString());
        viewHolder.memo.setText(data.get(position).get("memo").toString());
        // These two tags are what the layout listener reads: memo carries the adapter position and
        // name carries the row's root view, so a recycled row's listener sees its latest binding.
        viewHolder.memo.setTag(position);
        viewHolder.name.setTag(convertView);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView value;
        TextView memo;

        /**
         * On each global layout pass, compares this row's height with the grid child just before
         * it and raises the shorter one to the taller height, keeping width as MATCH_PARENT. For
         * example, a 140 px row after a 100 px row resizes the earlier row to 140 px; equal
         * heights change nothing.
         */
        public void update() {
                memo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 与前一项对齐高度，取两者中较大的高度
                    int position = (int) memo.getTag();
                    // Position 0 has no predecessor, so the first card is only resized through the
                    // listener of the card after it.
                    if (position>0){
                    View v= (View) name.getTag();
                    int height = v.getHeight();
                    View view=gridView.getChildAt(position-1);
                    int lastheight=view.getHeight();
                    if (height>lastheight){
                        AbsListView.LayoutParams linLp = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, height);
                        view.setLayoutParams(linLp);
                    }else if (height<lastheight){
                        AbsListView.LayoutParams linLp1 = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, lastheight);
                        v.setLayoutParams(linLp1);
                    }
                    }
                }

       });
        }
    }
}
