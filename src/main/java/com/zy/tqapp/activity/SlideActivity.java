/*
 * Runs a two-page guide: a pager holds two fragments, and the enter button appears only on the
 * second page. Pressing it starts the main activity and finishes the guide, so Back does not
 * return to it.
 */
package com.zy.tqapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zy.tqapp.MainActivity;
import com.zy.tqapp.R;
import com.zy.tqapp.fragment.AFragment;
import com.zy.tqapp.fragment.CFragment;

//首次启动的引导页
public class SlideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        final View enter = findViewById(R.id.slide_enter);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_slide);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gives the second fragment; with a count of 2 that
                // can only be position 1.
                return position == 0 ? new AFragment() : new CFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This runs only on page changes, so until the first swipe the button keeps the
                // visibility set in the layout.
                enter.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SlideActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.leftin, R.anim.leftout);
                // Finishing after starting the main screen removes the guide from the back stack.
                finish();
            }
        });
    }
}
