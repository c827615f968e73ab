/*
 * Shows life indices in a grid: the JSON string passed in the "life" intent extra is unwrapped to
 * its "lifeIndex" object, and that object's "24hours" value becomes the list of maps handed to
 * LifeAdapter. initData has to run before initView because the adapter is built from datas.
 */
package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zy.tqapp.R;
import com.zy.tqapp.adapter.LifeAdapter;
import com.zy.tqapp.utils.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 生活指数
 */
public class LifeActivity extends AppCompatActivity implements View.OnClickListener {
    GridView gridView_life;
    List<Map<String, Object>> datas;
    String jso, json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life);
        jso = getIntent().getStringExtra("life");
        initData();

        initView();
    }

    private void initData() {
        try {
            String life = (String) JsonUtils.getMapStr(jso).get("lifeIndex");
            datas = JsonUtils.getListMap((String) JsonUtils.getMapStr(life).get("24hours"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        LinearLayout back = (LinearLayout) findViewById(R.id.life_btn_back);
        back.setOnClickListener(this);

        gridView_life = (GridView) findViewById(R.id.gridview_life);
        // Alpha 80 out of 255 leaves the grid background about 31% opaque.
        gridView_life.getBackground().setAlpha(80);
        gridView_life.setAdapter(new LifeAdapter(datas, this, gridView_life));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.life_btn_back:
                finish();
                // The exit transition is applied right after finish so it plays as this screen
                // closes.
                overridePendingTransition(R.anim.life_leftin22, R.anim.life_leftout22);
                break;
            default:
                break;
        }
    }
}
