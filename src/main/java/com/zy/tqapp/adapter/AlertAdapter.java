/*
 * Feeds a list of weather warnings, where each entry is a map with title, pubdate and icon keys. A
 * recycled row view is reused when the list supplies one, and the icon image is fetched over the
 * network.
 */
package com.zy.tqapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zy.tqapp.R;

import java.util.List;
import java.util.Map;

public class AlertAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is held, not copied, so changes to it show after the list view is refreshed.
     */
    List<Map<String, String>> data;

    public AlertAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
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
        // The position doubles as the id, so ids are not stable when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous entry's contents; all three views are set again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alert, parent, false);
        }
        Map<String, String> map = data.get(position);
        ((TextView) convertView.findViewById(R.id.item_alert_title)).setText(map.get("title"));
        ((TextView) convertView.findViewById(R.id.item_alert_pubdate)).setText(map.get("pubdate"));
        // The icon value is used as a file name appended to a fixed warning-image path; Picasso
        // loads it asynchronously into the row's image view.
        Picasso.with(context).load("http://m.weather-app.example/qxapp/mui/images/warning/" + map.get("icon"))
                .into((ImageView) convertView.findViewById(R.id.item_alert_icon));
        return convertView;
    }
}
