/*
 * Holds one day's forecast as plain fields with getters and setters: date, day and night codes and
 * texts, high and low temperatures, rain, wind, wind speed and a length count. It is Serializable,
 * so it can be placed in a Bundle or Intent extra.
 */
package com.zy.tqapp.adapter;

/**
 * 每日天气数据
 */
public class WeatherDailyModel implements java.io.Serializable {
    private String date ;
    private int code_day;
    private int code_night;
    private String text_day ;
    private String text_night ;
    /**
     * Floats because the adapter averages neighbouring days' values, which can give halves.
     */
    private float high ;
    private float low ;
    private String rain ;
    /**
     * The adapter reads this only from the first item and passes it to each row's line view along
     * with the row position.
     */
    private int length;
    /**
     * The adapter shows wind with a fixed suffix appended and winds followed by m/s.
     */
    private String wind ;
    private String winds ;

    public int getCode_night() {
        return code_night;
    }

    public void setCode_night(int code_night) {
        this.code_night = code_night;
    }
    public String getText_day() {
        return text_day ;
    }

    public void setText_day(String text_day) {
        this.text_day = text_day;
    }

    public String getDate() {
        return date ;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCode_day() {
        return code_day ;
    }

    public void setCode_day(int code_day) {
        this.code_day = code_day;
    }

    public String getText_night() {
        return text_night ;
    }

    public void setText_night(String text_night) {
        this.text_night = text_night;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWinds() {
        return winds;
    }

    public void setWinds(String winds) {
        this.winds = winds;
    }
}
