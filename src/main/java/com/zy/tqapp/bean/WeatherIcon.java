/*
 * Sets an ImageView's icon from a Chinese weather description by exact string comparison against
 * fixed groups of phrases.
 */
package com.zy.tqapp.bean;

import android.widget.ImageView;

import com.zy.tqapp.R;

/**
 * 天气的各种图标
 */

public class WeatherIcon {
    /**
     * 各种天气的图标
     */
    public static void picIcon(String wea,ImageView imageView){
        // The groups are tested in order and the first match wins. For example, "阴转多云" fails the
        // first group and matches the second, so the view gets i2. A text that appears in no group
        // leaves the ImageView unchanged. A null wea throws NullPointerException, because equals
        // is called on it.
        if(wea.equals("晴")||wea.equals("晴天")||wea.equals("阴转晴")||wea.equals("小雨转晴")||
                wea.equals("阵雨转晴")||wea.equals("雷阵雨转晴")){
            imageView.setImageResource(R.mipmap.i1);
        }
        else if(wea.equals("多云")||wea.equals("晴转多云")||wea.equals("多云转晴")||wea.equals("小雨转多云")||
                wea.equals("阴转多云")||wea.equals("中雨转多云")||wea.equals("阵雨转多云")||wea.equals("雷阵雨转多云")){
            imageView.setImageResource(R.mipmap.i2);
        }
        else if(wea.equals("阴")||wea.equals("中雨转阴")||wea.equals("晴转阴")||wea.equals("多云转阴")||
                wea.equals("小雨转阴")||wea.equals("雷阵雨转阴")||wea.equals("阵雨转阴")){
            imageView.setImageResource(R.mipmap.i3);
        }
        else if(wea.equals("阵雨")||wea.equals("阴转雷阵雨")||wea.equals("阴转阵雨")||wea.equals("阵雨转雷阵雨")||
                wea.equals("雷阵雨转阵雨")||wea.equals("晴转雷阵雨")||wea.equals("多云转阵雨")||

                wea.equals("多云转雷阵雨")||wea.equals("晴转阵雨")||wea.equals("雷阵雨")){
            imageView.setImageResource(R.mipmap.i4);
        }
        else if(wea.equals("小雨")||wea.equals("降雨")||wea.equals("阴转小雨")||wea.equals("暴雨转小雨")||
                wea.equals("晴转小雨")||wea.equals("多云转小雨")||wea.equals("中雨转小雨")||wea.equals("雷阵雨转小雨")||
                wea.equals("大雨转小雨")||wea.equals("间歇性小雨")){
            imageView.setImageResource(R.mipmap.i8);
        }
        else if(wea.equals("中雨")||wea.equals("小雨转中雨")||wea.equals("阴转中雨")||wea.equals("阵雨转中雨")||
                wea.equals("多云转中雨")||wea.equals("间歇性中雨")){
            imageView.setImageResource(R.mipmap.i9);
        }
        else if(wea.equals("大雨")||wea.equals("中雨转大雨")||wea.equals("小雨转大雨")){
            imageView.setImageResource(R.mipmap.i10);
        }
        else if(wea.equals("霾")){
            imageView.setImageResource(R.mipmap.i31);
        }
        else if(wea.equals("轻雾")){
            imageView.setImageResource(R.mipmap.i19);
        }
    }
}
