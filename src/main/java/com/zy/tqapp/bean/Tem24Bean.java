/*
 * Serializable carrier for one set of weather values: high and low temperature, precipitation,
 * humidity, average, weather text, wind direction and wind. It has only plain getters and setters,
 * and none of them validate or convert.
 */
package com.zy.tqapp.bean;

public class Tem24Bean implements java.io.Serializable {
    /**
     * Every value is stored as an unparsed string, and a field that was never set stays null.
     */
    String highTemp;
    String lowTemp;
    String precipitation;
    String humidty;
    String avg;
    String weather;
    String winddir;
    String wind;

    public String getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getHumidty() {
        return humidty;
    }

    public void setHumidty(String humidty) {
        this.humidty = humidty;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWinddir() {
        return winddir;
    }

    public void setWinddir(String winddir) {
        this.winddir = winddir;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
