/*
 * Lets the user pick one city from a radio group and appends it to a comma-separated list saved
 * under "ccity" in the "city1" preferences. A city already in the list is not added again, and the
 * screen closes after any confirmed choice.
 */
package com.zy.tqapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zy.tqapp.R;

import java.util.Arrays;
import java.util.List;

public class CityActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String appendCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        sharedPreferences = this.getSharedPreferences("city1", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Held in memory and extended across taps; the saved string starts with a comma, e.g.
        // ",A,B".
        appendCity = sharedPreferences.getString("ccity","");

        initView();

    }


    private void initView() {
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_city);

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = radioGroup.getCheckedRadioButtonId();
                // -1 means no radio button is checked; the screen stays open.
                if (id == -1) {
                    Toast.makeText(CityActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    RadioButton rb = (RadioButton) findViewById(id);
                    int a = 0;
                    // stored as ",city1,city2,..."; skip the leading comma
                    String[] cityDatass = (appendCity.length() > 0 ? appendCity.substring(1) : appendCity).split(",");
                    List<String> lists = Arrays.asList(cityDatass);
                    System.out.println("===llll====" + lists.size());
                    for (int i = 0; i < lists.size(); i++){
                        System.out.println("===for=" + appendCity + "===" + lists.get(i) + "==" + rb.getText().toString());
                        // a counts entries that differ from the choice; saving happens only when
                        // all differ. For ",A,B" picking C gives a=2 and ",A,B,C", while picking A
                        // shows the toast and a stops at 1.
                        if (!lists.get(i).equals(rb.getText().toString())) {
                            a++;
                            System.out.println("====hhhh==" + a);
                            if (a == lists.size()) {
                                appendCity += "," + rb.getText();
                                System.out.println("===ggg=" + appendCity);
                                editor.putString("ccity", appendCity);
                                editor.commit();
                            }
                        }else {
                            System.out.println("===else=" + appendCity);
                            Toast.makeText(CityActivity.this, "已经添加过", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Finishes whether or not the city was added.
                    CityActivity.this.finish();
                }
            }
        });
    }
}
