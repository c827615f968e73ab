/*
 * Robolectric tests of the home tab of MainActivity, a ViewPager of ShouYeXiangQingFragment pages
 * with one page per city, each filled from the weather JSON. Expected values are mostly not
 * written into the tests but read back through area() from cache.json, so the checks follow
 * whatever data that file holds. Each test launches the activity, then waits or idles the main
 * looper until the asynchronous load has reached the views, and reads them by id. The
 * fragment-level tests edit a parsed copy of one area and push it through refreshData to reach
 * boundary cases directly. Tests that change StandInServer's static fields or the network state
 * put them back in finally blocks, because that state outlives the test.
 */
package com.zy.tqapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.tqapp.activity.SplashActivity;
import com.zy.tqapp.bean.WeatherIcon;
import com.zy.tqapp.fragment.ShouYeXiangQingFragment;
import com.zy.tqapp.utils.EzUtil;
import com.zy.tqapp.view.MyBarChart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.TimeZone;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /** A page per city (the location city first, dots under the pager), each filled from the reload answer. */
    @Test
    public void onePagePerCityWithItsWeather() throws Exception {
        // Both preferences are written before launch: a stored ccity makes a second city and so a
        // second page, and the leading space in " 安阳" must not reach the page title, which is
        // asserted as "安阳".
        app().getSharedPreferences("into", 0).edit().putBoolean("FIRSTInTo", false).commit();
        app().getSharedPreferences("city1", 0).edit().putString("ccity", " 安阳").commit();
        MainActivity main = launch();
        // The second page's temperature stays empty until its reload answer is bound; text()
        // returns "" while the view is missing, so the condition can be polled from the start.
        waitFor(() -> text(page(main, 1).getView(), R.id.xiangqing_temperature).length() > 0);
        View p = page(main, 0).getView(), q = page(main, 1).getView();
        p.findViewById(R.id.myscrollview).scrollTo(0, 0);
        ShadowLooper.idleMainLooper();
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.guide_ll_point22);
        // Two cities give two pages and two dots, and the dot row is visible.
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals("安阳", text(q, R.id.shouye_tv_city));
        // area(1) is the second key of areas as names() returns it, here the entry for the stored
        // city.
        assertEquals(area(1).getJSONObject("realtime").getString("temperature") + "°", text(q, R.id.xiangqing_temperature));
        JSONObject a = area(0), now = a.getJSONObject("realtime");
        JSONArray days = a.getJSONObject("forcast").getJSONArray("daily");
        assertEquals("郑州", text(p, R.id.shouye_tv_city));
        assertEquals(now.getString("temperature") + "°", text(p, R.id.xiangqing_temperature));
        assertNotNull(((ImageView) p.findViewById(R.id.xiangqing_temperature_icon)).getDrawable());
        assertEquals(now.getString("wind_direction") + "风" + now.getString("wind_speed") + "m/s", text(p, R.id.xiangqing_wind));
        // Humidity is rounded to a whole percent, for example "65.6" gives "66%".
        assertEquals(Math.round(Float.parseFloat(now.getString("humidity"))) + "%", text(p, R.id.xiangqing_humidity));
        assertEquals(now.getString("visibility") + "km", text(p, R.id.xiangqing_see));
        // Only the tail is checked here, a space and the cityIaqi number; the grade word before it
        // is covered by aqiGradesAndTheirBounds.
        assertTrue(text(p, R.id.xiangqing_aqi).endsWith(" " + a.getJSONObject("aqi").getString("cityIaqi")));
        // The refresh time is shown to the hour, for example "2024-01-01 01:00".
        assertTrue(text(p, R.id.xiangqing_refreshtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));
        // Each row holds the date, weather and temperature views for one of the first three daily
        // entries, in order.
        int[][] ids = {{R.id.xiangqing_today, R.id.xiangqing_today_weather, R.id.xiangqing_today_temperature},
                {R.id.xiangqing_tomorrow, R.id.xiangqing_tomorrow_weather, R.id.xiangqing_tomorrow_temperature},
                {R.id.xiangqing_houtian, R.id.xiangqing_houtian_weather, R.id.xiangqing_houtian_temperature}};
        for (int i = 0; i < 3; i++) {
            JSONObject d = days.getJSONObject(i);
            // The label is month and day from a yyyyMMdd date: "20240229" gives "02" + "-" + "29"
            // = "02-29".
            assertEquals(d.getString("date").substring(4, 6) + "-" + d.getString("date").substring(6), text(p, ids[i][0]));
            assertEquals(d.getString("text"), text(p, ids[i][1]));
            // Low before high, for example lowTemp 3 and highTemp 12 give "3°-12°".
            assertEquals(d.getString("lowTemp") + "°-" + d.getString("highTemp") + "°", text(p, ids[i][2]));
        }
        assertTrue(text(p, R.id.xiangqing_alert).startsWith("最近一小时"));
        // The alert icon is shown only when the area's alert array has at least one entry.
        assertEquals(a.getJSONArray("alert").length() > 0 ? View.VISIBLE : View.GONE, p.findViewById(R.id.xiangqing_temperature_alert).getVisibility());
        // The curve holds 12 past hours from current12 plus 24 forecast hours; without current12
        // only the 24 remain, as dateAndTimeFormatsAndUtcConversion checks.
        assertEquals(12 + 24, ((RecyclerView) p.findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());
        assertTrue(p.findViewById(R.id.barchart) instanceof MyBarChart);
    }

    /** Offline the copy cache.json is shown under 网络未连接, 重新加载 comes back, pulling down refreshes. */
    @Test
    public void offlineShowsTheCopyAndRetriesAndPullRefreshes() {
        MainActivity main = launch();
        // Recorded while online, so that after going offline the page can be compared with it.
        String shown = text(main, R.id.xiangqing_temperature);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The server is stopped inside the try so that the finally block always starts it again
        // for the pull-to-refresh steps and later tests.
        StandInServer.stop();
        try {
            // With no active network, the rebuilt home page must show the ll_weilian block and
            // hide the pager.
            shadowOf(cm).setActiveNetworkInfo(null);
            reopenHome(main);
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_weilian).getVisibility());
            assertEquals(View.GONE, pager(main).getVisibility());
            // A connected Wi-Fi network; the server is still stopped, so after 重新加载 the
            // temperature must equal the earlier one, coming from the stored copy.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            main.findViewById(R.id.btn_again).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, main.findViewById(R.id.ll_weilian).getVisibility());
            assertEquals(shown, text(main, R.id.xiangqing_temperature));
            // With time reset to "0", the reopened home page asks the stopped server again; that
            // request must end in the 服务错误 toast and leave no dialog showing.
            app().getSharedPreferences("message_fresh", 0).edit().putString("time", "0").commit();
            reopenHome(main);
            waitFor(() -> "服务错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandInServer.start();
        }
        // Scrolled to the top so that the drag below is taken as a pull on refresh_view rather
        // than as a scroll of the content.
        main.findViewById(R.id.myscrollview).scrollTo(0, 0);
        ViewGroup refresh = (ViewGroup) main.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // A drag from y 100 through 400 to 800, then release, with events 50 ms apart: a 700-pixel
        // pull.
        float[] ys = {100, 400, 800, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        // The header is the first child of refresh_view; it reads 正在刷新... right after release and
        // 刷新成功 once the restarted server has answered.
        TextView header = (TextView) refresh.getChildAt(0);
        assertEquals("正在刷新...", header.getText().toString());
        waitFor(() -> header.getText().toString().equals("刷新成功"));
        assertEquals("刷新成功", header.getText().toString());
    }

    /** The 未来15天 row opens and closes days 4-15. */
    @Test
    public void fifteenDayRowOpensAndClosesDaysFourToFifteen() throws Exception {
        MainActivity main = launch();
        // The first click opens the list and turns the row's text into 收起; a second click restores
        // the title and hides the list.
        main.findViewById(R.id.ll_xiangqing_xila15).performClick();
        ListView list = (ListView) main.findViewById(R.id.listview_xiangqing_15day);
        assertEquals("收起", text(main, R.id.tv_xiangqing_xiala15));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Days 4 to 15 make 12 rows, as the first three days are shown above the list.
        assertEquals(12, list.getAdapter().getCount());
        JSONObject day4 = area(0).getJSONObject("forcast").getJSONArray("daily").getJSONObject(3);
        // Building row 0 with getView needs no layout pass; it must match daily index 3, the
        // fourth day.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(day4.getString("date").substring(4, 6) + "-" + day4.getString("date").substring(6), text(row, R.id.item15_date));
        assertEquals(day4.getString("text"), text(row, R.id.item15_text));
        main.findViewById(R.id.ll_xiangqing_xila15).performClick();
        assertEquals("未来15天天气预报", text(main, R.id.tv_xiangqing_xiala15));
        assertEquals(View.GONE, list.getVisibility());
    }

    /** A new bkimg is downloaded and saved, the open pages redraw with it, the splash shows nav_. */
    @Test
    public void newBackgroundIsDownloadedAndShown() throws Exception {
        MainActivity main = launch();
        // The new name is set only after the first launch: the first wait confirms spring1 was
        // stored, and the second launch picks up summer2.
        StandInServer.bkimg = "summer2";
        try {
            waitFor(() -> "spring1".equals(app().getSharedPreferences("setting", 0).getString("bkimg", "")));
            launch();
            waitFor(() -> "summer2".equals(app().getSharedPreferences("setting", 0).getString("bkimg", "")));
        } finally {
            // Restored even if a wait fails, since later tests expect spring1.
            StandInServer.bkimg = "spring1";
        }
        ShadowLooper.idleMainLooper();
        // Read from the first window's page, which must have been redrawn with the image
        // downloaded for the second launch.
        Bitmap page = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.img_xiangqing)).getDrawable()).getBitmap();
        boolean rain = Integer.parseInt(area(0).getJSONObject("imm").getString("precipitation")) > 0;
        // With precipitation above 0 the page must show neither the day_ nor the ngt_ summer2
        // image; otherwise it must show one of them.
        assertEquals(!rain, page.sameAs(bg("day_summer2")) || page.sameAs(bg("ngt_summer2")));
        // A splash built afterwards must show nav_summer2, the image for the stored bkimg.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(((BitmapDrawable) ((ImageView) splash.findViewById(R.id.image_splash)).getDrawable()).getBitmap().sameAs(bg("nav_summer2")));
    }

    /** AQI grades at their bounds. */
    @Test
    public void aqiGradesAndTheirBounds() throws Exception {
        ShouYeXiangQingFragment page = page(launch(), 0);
        JSONObject a = area(0);
        // Each grade is tried at its lower and upper bound: 0–50 优, 51–100 良, 101–150 轻度污染,
        // 151–200 中度污染, 201–300 重度污染, and 301 严重污染.
        int[] aqi = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301};
        String[] grade = {"优", "优", "良", "良", "轻度污染", "轻度污染", "中度污染", "中度污染", "重度污染", "重度污染", "严重污染"};
        for (int i = 0; i < aqi.length; i++) {
            // area() parses the file anew on each call, so editing this copy changes nothing
            // another test reads.
            a.getJSONObject("aqi").put("cityIaqi", "" + aqi[i]);
            page.refreshData(a.toString());
            assertEquals(grade[i] + " " + aqi[i], text(page.getView(), R.id.xiangqing_aqi));
        }
    }

    /** The last-hour rain words (cold: with/without precipitation) and the temperature/rain warnings. */
    @Test
    public void lastHourRainWordsAndWarnings() throws Exception {
        ShouYeXiangQingFragment page = page(launch(), 0);
        JSONObject a = area(0), now = a.getJSONObject("realtime");
        // Rows are temperature, imm precipitation and expected words. At 20 the amount picks 没雨,
        // 小雨, 中雨, 大雨 or 暴雨, with the bounds tried at 25/26, 80/81 and 150/160; at 4.9 only 有降水 or
        // 无降水 is shown.
        String[][] rain = {{"20", "0", "没雨"}, {"20", "25", "小雨"}, {"20", "26", "中雨"}, {"20", "80", "中雨"}, {"20", "81", "大雨"},
                {"20", "150", "大雨"}, {"20", "160", "暴雨"}, {"4.9", "1", "有降水"}, {"4.9", "0", "无降水"}};
        for (String[] r : rain) {
            now.put("temperature", r[0]);
            a.getJSONObject("imm").put("precipitation", r[1]);
            page.refreshData(a.toString());
            assertEquals("最近一小时" + r[2], text(page.getView(), R.id.xiangqing_alert));
        }
        // Rows are realtime temperature, realtime precipitation, expected xiangqing_lifealert text
        // and expected xiangqing_rain_mm text. This precipitation is the realtime field, not the
        // imm one used by the last-hour words.
        String[][] warn = {{"35", "0", "温度提醒： 郑州:目前观测到温度达到35.0度，请注意防范。", ""},
                {"-5", "0.0", "温度提醒： 郑州:目前观测到温度达到-5.0度，请注意防范。", ""},
                {"34.9", "16.5", "    降水提醒： 郑州:观测到每小时降水量为16.5mm，请注意防范。", "16.5mm"},
                {"-4.9", "16.0", "", "16.0mm"}};
        // The 35 and -5 cases give the temperature warning, written with one decimal. The 34.9
        // case with 16.5 gives the indented rain warning. The -4.9 case with 16.0 gives no warning
        // text, though the amount is still shown.
        for (String[] w : warn) {
            now.put("temperature", w[0]).put("precipitation", w[1]);
            page.refreshData(a.toString());
            assertEquals(w[2], text(page.getView(), R.id.xiangqing_lifealert));
            assertEquals(w[3], text(page.getView(), R.id.xiangqing_rain_mm));
        }
    }

    /** Day and hour formats, and the observation time from UTC to GMT+8 (converTime). */
    @Test
    public void dateAndTimeFormatsAndUtcConversion() throws Exception {
        ShouYeXiangQingFragment page = page(launch(), 0);
        JSONObject a = area(0);
        JSONArray past = a.getJSONArray("current12"), hours = a.getJSONObject("forcast").getJSONArray("hours");
        // A leap day, to check the label is cut from the string and not rejected as a date:
        // "20240229" gives "02-29".
        a.getJSONObject("forcast").getJSONArray("daily").getJSONObject(0).put("date", "20240229");
        // 17:00 UTC on the 31st plus 8 hours crosses the year: "2024-01-01 01:00".
        a.getJSONObject("realtime").put("observtimes", "20231231170000");
        // The last current12 entry must become the curve's first row, and the last forecast hour,
        // in yyyyMMddHH form, its last row.
        past.getJSONObject(past.length() - 1).put("date", "2024-02-29 23:00:00");
        hours.getJSONObject(hours.length() - 1).put("date", "2099123123");
        page.refreshData(a.toString());
        ShadowLooper.idleMainLooper();
        View v = page.getView();
        assertEquals("02-29", text(v, R.id.xiangqing_today));
        assertEquals("2024-01-01 01:00", text(v, R.id.xiangqing_refreshtime));
        // converTime with another zone: midnight UTC at GMT-5 is 19:00 the evening before.
        assertEquals("2023-12-31 19:00", page.converTime("20240101000000", TimeZone.getTimeZone("GMT-5")));
        RecyclerView.Adapter curve = ((RecyclerView) v.findViewById(R.id.id_recyclerview_horizontal)).getAdapter();
        assertEquals("  02/29 23时  ", text(row(curve, v, 0).itemView, R.id.xiangqingline_date));
        assertEquals("  12/31 23时  ", text(row(curve, v, curve.getItemCount() - 1).itemView, R.id.xiangqingline_date));
        // Without current12, the curve holds only the 24 forecast hours.
        a.remove("current12");
        page.refreshData(a.toString());
        ShadowLooper.idleMainLooper();
        assertEquals(24, ((RecyclerView) page.getView().findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());
    }

    /** WeatherIcon.picIcon: the icon for each weather text, none for an unknown one. */
    @Test
    public void weatherIconChoice() {
        String[] weather = {"晴", "阵雨转晴", "多云转晴", "阴", "雷阵雨", "小雨", "暴雨转小雨", "中雨", "大雨", "霾", "轻雾"};
        int[] icon = {R.mipmap.i1, R.mipmap.i1, R.mipmap.i2, R.mipmap.i3, R.mipmap.i4, R.mipmap.i8, R.mipmap.i8, R.mipmap.i9,
                R.mipmap.i10, R.mipmap.i31, R.mipmap.i19};
        for (int i = 0; i < weather.length; i++) {
            ImageView v = new ImageView(app());
            WeatherIcon.picIcon(weather[i], v);
            // The weather text is the assertion message, so a failure names the entry that chose
            // the wrong icon.
            assertEquals(weather[i], icon[i], shadowOf(v.getDrawable()).getCreatedFromResId());
        }
        ImageView v = new ImageView(app());
        // A text with no icon leaves the ImageView without a drawable.
        WeatherIcon.picIcon("冰雹", v);
        assertNull(v.getDrawable());
    }

    /**
     * Creates and binds a holder directly, with the RecyclerView as parent and view type 0, so any
     * position can be checked without scrolling it on screen; the raw Adapter type is why the
     * unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView.Adapter adapter, View page, int position) {
        RecyclerView.ViewHolder h = adapter.createViewHolder((ViewGroup) page.findViewById(R.id.id_recyclerview_horizontal), 0);
        adapter.bindViewHolder(h, position);
        return h;
    }

    private static ViewPager pager(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.viewpager_slide22);
    }

    private static ShouYeXiangQingFragment page(MainActivity main, int i) {
        return (ShouYeXiangQingFragment) ((FragmentPagerAdapter) pager(main).getAdapter()).getItem(i);
    }

    /**
     * A null view or an id missing from it gives "" instead of throwing, so wait conditions can
     * poll before the page exists.
     */
    private static String text(View v, int id) {
        TextView t = v == null ? null : (TextView) v.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    private static JSONObject area(int i) throws Exception {
        // The file is read and parsed on each call, and areas is reached through retds.data.areas;
        // the index follows the key order that names() returns.
        JSONObject areas = new JSONObject(EzUtil.readFile("cache.json")).getJSONObject("retds").getJSONObject("data").getJSONObject("areas");
        return areas.getJSONObject(areas.names().getString(i));
    }

    /** Leaves the home tab and comes back to it: the home page is made anew. */
    private static void reopenHome(MainActivity main) {
        // Switching to rd2 and back to rd1 makes the home page anew, with the idle after each
        // click letting the fragment change complete.
        main.findViewById(R.id.rd2_main).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rd1_main).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap bg(String name) throws Exception {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The image is decoded as RGB_565; Bitmap.sameAs also compares the pixel config, not only
        // size and pixels.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(new FileInputStream(new File(app().getExternalCacheDir(), "bg/" + name)), null, opt);
    }
}
