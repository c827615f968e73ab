/*
 * Shows the user's saved cities from the "city1" preferences as a list, with the located city in a
 * header, and lets a long press delete a city. The list is rebuilt in onResume, so cities added in
 * CityActivity appear on return. A deletion rewrites three things together: the comma-joined names
 * under "ccity", the matching codes under "citycode", and the session "area" value. When the last
 * city is deleted, the located city takes its place.
 */
package com.zy.tqapp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.tqapp.HnWeatherApp;
import com.zy.tqapp.R;
import com.zy.tqapp.db.DBManager;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The first two stores are read on every resume and written on every deletion; the third only
     * supplies the located city name.
     */
    SharedPreferences sharedPreferences, sharedPreferences2, sharedPreferences3;
    SharedPreferences.Editor editor, editor2;
    /**
     * Backs MyAdapter; it is cleared and refilled in onResume and shrunk by the delete dialog.
     */
    List<String> lists = new ArrayList<String>();
    String appendCity, loccity;

    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        adapter = new MyAdapter();
        sharedPreferences3 = getSharedPreferences("location", MODE_PRIVATE);
        // Falls back to 郑州 when no located city has been saved; it is read only here, so the
        // header keeps this value for the life of the activity.
        loccity = sharedPreferences3.getString("cityloc", "郑州");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps initData from appending a second copy of every city on each resume.
        lists.clear();
        initData();
        initView();
    }

    private void initData() {
        // 获取sharedPreferences对象
        sharedPreferences = getSharedPreferences("city1", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        sharedPreferences2 = getSharedPreferences("citycode", MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();

        // ccity holds names each preceded by one separator character, e.g. ",北京,上海"; substring(1)
        // drops that leading character to give "北京,上海", which splits into two entries.
        appendCity = sharedPreferences.getString("ccity", "");
        String[] cityDatass = appendCity.substring(1).split(",");
        for (int i = 0; i < cityDatass.length; i++) {
            String city = cityDatass[i];
            lists.add(city);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back_citylist);
        TextView item_citylist_text_loc = (TextView) findViewById(R.id.item_citylist_text_loc);
        item_citylist_text_loc.setText(loccity);
        TextView tv_citylist_bianji = (TextView) findViewById(R.id.tv_citylist_bianji);

        tv_citylist_bianji.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listview_citylist);
        LinearLayout ll_add_citylist = (LinearLayout) findViewById(R.id.ll_add_citylist);

        ll_add_citylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CityListActivity.this, CityActivity.class));
            }
        });

        listView.setAdapter(adapter);
        // Long press opens a confirm dialog; position is captured as final so the confirm button
        // removes the row that was pressed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Dialog alertDialog = new AlertDialog.Builder(CityListActivity.this).
                        setTitle("是否删除").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lists.remove(position);
                        adapter.notifyDataSetChanged();
                        String str = "";
                        String code = "";
                        DBManager db = new DBManager(CityListActivity.this);
                        // Rebuilds both strings from the remaining list in order: names get a
                        // leading comma (",郑州,洛阳") and codes a trailing one ("c1,c2,"), the same
                        // layouts stored under each key.
                        for (int i = 0; i < lists.size(); i++) {
                            str += "," + lists.get(i);
                            code += db.getCodeByName(lists.get(i)) + ",";
                        }
                        if (str.equals("")) {
                            // 列表删空后回退到定位城市（去掉末尾的“市”）
                            String loc = loccity;
                            if (loccity.endsWith("市")) {
                                loc = loccity.substring(0, loccity.length() - 1);
                            }
                            // The leading space is the character initData's substring(1) strips,
                            // so " 郑州" reads back as the single entry 郑州, and its code is stored
                            // with a trailing comma like the list case.
                            editor.putString("ccity", " " + loc);
                            editor2.putString("citycode", db.getCodeByName(loc) + ",");
                            HnWeatherApp.setSessionValue("area", db.getCodeByName(loc));
                        } else {
                            editor.putString("ccity", str);
                            editor2.putString("citycode", code);
                            HnWeatherApp.setSessionValue("area", code);
                        }
                        // Nothing is saved until both commits run here, after all values are put;
                        // commit writes synchronously.
                        editor.commit();
                        editor2.commit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
                alertDialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_citylist_bianji:
                // Only shows a hint; deletion itself happens through the long press on a row.
                Dialog alertDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("长按城市名称删除")
                        .setIcon(R.mipmap.alertbu). // 设置对话框图标
                        create();
                alertDialog.show();
                break;
            case R.id.ll_back_citylist:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not reused.
            View view = View.inflate(CityListActivity.this, R.layout.item_citylist, null);
            TextView item_citylist_text = (TextView) view.findViewById(R.id.item_citylist_text);
            item_citylist_text.setText(lists.get(position));

            return view;
        }
    }

}
