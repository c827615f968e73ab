/*
 * Tests the home page's detail screens (live weather and air, life index, alerts) by comparing
 * what each screen shows with what the server returns for the same data. gate posts a JsonGate
 * request through HttpClient, so a test fetches its expected values independently of the screens.
 * page turns the home pager to one city and waits until that city's fragment is filled. JsonUtils
 * parsing and HttpClient's null on failure are checked at the end.
 */
package com.zy.tqapp;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.tqapp.activity.AlertActivity;
import com.zy.tqapp.activity.LifeActivity;
import com.zy.tqapp.activity.TemperatureActivity;
import com.zy.tqapp.activity.WebViewActivity;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.fragment.ShouYeFragment11;
import com.zy.tqapp.fragment.ShouYeXiangQingFragment;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTest {

    /** The server's JsonGate answer (retds) to IUI_IndexSvc.method with the given args. */
    static JSONObject gate(String method, Object... args) throws Exception {
        JSONObject a = new JSONObject();
        // Arguments are keyed by position as strings. For example, gate("reload", 0, 0, codes)
        // sends the args {"0":0,"1":0,"2":codes}.
        for (int i = 0; i < args.length; i++) a.put("" + i, args[i]);
        Map<String, String> map = new HashMap<>();
        // The whole call is one JSON text in the form field #json, naming the service, the method
        // and the args.
        map.put("#json", new JSONObject().put("svc", "com.eznext.qxapp.infs.IUI_IndexSvc").put("method", method).put("args", a).toString());
        return new JSONObject(HttpClient.getUrl(app().getString(R.string.server_base) + "/qxapp/JsonGate", map)).getJSONObject("retds");
    }

    /** The server's home data (areas) for these city codes. */
    static JSONObject areas(String codes) throws Exception {
        // The result is keyed by city code, as in areas("101180101").getJSONObject("101180101").
        return gate("reload", 0, 0, codes).getJSONObject("data").getJSONObject("areas");
    }

    static String tv(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Turns the home pager to the city with this code and returns its filled page. */
    static View page(MainActivity main, String code) {
        ViewPager pager = ((ShouYeFragment11) main.getSupportFragmentManager().findFragmentById(R.id.fragment_main)).viewPager;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final ShouYeXiangQingFragment f = (ShouYeXiangQingFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // Pages are matched by the fragment's city code, not by their index in the pager.
            if (code.equals(f.getCitycode())) {
                // false skips the scroll animation. The wait then runs the looper until the
                // fragment has a view showing a temperature.
                pager.setCurrentItem(i, false);
                waitFor(() -> f.getView() != null && tv(f.getView(), R.id.xiangqing_temperature).length() > 0);
                return f.getView();
            }
        }
        throw new AssertionError("no page for " + code);
    }

    /** The smooth scroll moves as frames are drawn: the test runs computeScroll as drawing would. */
    @Test
    public void temperatureOpensTheLiveWeatherAndAir() throws Exception {
        MainActivity main = launch();
        // The visibility text is read from the home page before leaving it, to compare with the
        // live screen.
        String see = text(main, R.id.xiangqing_see);
        main.findViewById(R.id.xiangqing_temperature).performClick();
        // Built through a controller rather than follow, so the test can recreate the activity
        // later.
        ActivityController<TemperatureActivity> screen = Robolectric.buildActivity(TemperatureActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        final TemperatureActivity t = screen.get();
        waitFor(() -> text(t, R.id.tem_temp).length() > 0);
        // Expected values come from getSkWeatData for the same code; h is the first entry of
        // current12.
        JSONObject sk = gate("getSkWeatData", "101180101"), aqi = sk.getJSONObject("area_aqi"), cur = sk.getJSONObject("current");
        JSONObject h = sk.getJSONArray("current12").getJSONObject(0);
        assertEquals(aqi.getString("pm25_avg"), text(t, R.id.tem_pm2));
        assertEquals(aqi.getString("pm10_avg"), text(t, R.id.tem_pm10));
        assertEquals(aqi.getString("no2_avg"), text(t, R.id.tem_no2));
        assertEquals(aqi.getString("so2_avg"), text(t, R.id.tem_so2));
        assertEquals(aqi.getString("co_avg"), text(t, R.id.tem_co));
        assertEquals(aqi.getString("o3_avg"), text(t, R.id.tem_o3));
        assertEquals("空气质量指数:" + cur.getString("cityIaqi"), text(t, R.id.tem_air));
        assertEquals(cur.getString("windD") + "风" + cur.getString("windV") + "m/s", text(t, R.id.tem_wind));
        assertEquals(cur.getString("precipitation") + "mm", text(t, R.id.tem_rain));
        assertEquals(cur.getString("humidity") + "%", text(t, R.id.tem_humi));
        assertEquals(see, text(t, R.id.tem_see));
        // Temperatures go through Float.parseFloat, so a server value of "25" is expected as
        // "25.0".
        assertEquals("最高:" + Float.parseFloat(h.getString("maxTemp")) + "℃ 最低:" + Float.parseFloat(h.getString("minTemp")) + "℃",
                text(t, R.id.tem_temp));
        RecyclerView chart = (RecyclerView) t.findViewById(R.id.framelayout_realtime).findViewById(R.id.id_recyclerview_horizontal);
        assertEquals(12, chart.getAdapter().getItemCount());
        ScrollView scroll = (ScrollView) t.findViewById(R.id.scrollview_temact);
        // One second of looper time lets layout and pending posts settle before anything is
        // measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // bottom is the largest scroll offset: content height minus viewport height.
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertTrue(bottom > 0 && scroll.getScrollY() == 0);
        // Clicking the air row starts a smooth scroll toward the bottom.
        t.findViewById(R.id.ll_temact_air).performClick();
        // The wait ends once the scroll reaches bottom, or after 20 s.
        waitFor(() -> {
            scroll.computeScroll();
            return scroll.getScrollY() == bottom;
        });
        assertEquals(bottom, scroll.getScrollY());
        // After recreate, the new activity's chart must again hold 12 items.
        screen.recreate();
        chart = (RecyclerView) screen.get().findViewById(R.id.framelayout_realtime).findViewById(R.id.id_recyclerview_horizontal);
        assertEquals(12, chart.getAdapter().getItemCount());
    }

    @Test
    public void lifeIndexShowsTheGridWithIcons() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.xiangqing_life).performClick();
        LifeActivity life = follow(LifeActivity.class);
        // One second of looper time lets the grid lay out before its rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JSONArray idx = areas("101180101").getJSONObject("101180101").getJSONObject("lifeIndex").getJSONArray("24hours");
        // names and icons are parallel arrays. The icon expected for an entry is the one at its
        // name's index here, whatever order the server sends.
        List<String> names = Arrays.asList("穿衣指数,紫外线指数,洗车指数,晾晒指数,霉变指数,人体舒适度,感冒指数,晨练指数".split(","));
        int[] icons = {R.mipmap.chaunyi, R.mipmap.ziwaixian, R.mipmap.xiche, R.mipmap.shai, R.mipmap.mei, R.mipmap.renti, R.mipmap.ganmao, R.mipmap.lian};
        GridView grid = (GridView) life.findViewById(R.id.gridview_life);
        assertEquals(8, grid.getCount());
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < 8; i++) {
            // Rows the grid has not laid out are built from its adapter, so all 8 are checked.
            View item = i < grid.getChildCount() ? grid.getChildAt(i) : grid.getAdapter().getView(i, null, grid);
            JSONObject o = idx.getJSONObject(i);
            assertEquals(o.getString("name"), tv(item, R.id.item_life_name));
            assertEquals(o.getString("value"), tv(item, R.id.item_life_value));
            assertEquals(o.getString("memo"), tv(item, R.id.item_life_memo));
            assertEquals(icons[names.indexOf(o.getString("name"))],
                    shadowOf(((ImageView) item.findViewById(R.id.item_life_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    /** Picks, from the server's answer, a city with one alert and one with two. */
    @Test
    public void alertBadgeOpensTheAlertPageOrTheList() throws Exception {
        // The server must run before launch, because the expected areas are fetched first.
        StandInServer.start();
        DBManager db = new DBManager(app());
        String codes = "", one = null, two = null;
        String[] names = "郑州,安阳,新乡,许昌,平顶山,信阳,南阳,开封,洛阳,商丘,焦作,鹤壁,濮阳,周口,漯河,驻马店,三门峡,济源".split(",");
        // The codes are joined with a trailing comma, one per listed city.
        for (String n : names) codes += db.getCodeByName(n) + ",";
        JSONObject areas = areas(codes);
        for (String n : names) {
            int count = areas.getJSONObject(db.getCodeByName(n)).getJSONArray("alert").length();
            // Keeps the first city with exactly one alert and the first with exactly two.
            if (count == 1 && one == null) one = n;
            if (count == 2 && two == null) two = n;
        }
        // Skips the guide and seeds those two cities, so their pages exist on the home pager.
        app().getSharedPreferences("into", 0).edit().putBoolean("FIRSTInTo", false).commit();
        app().getSharedPreferences("city1", 0).edit().putString("ccity", " " + one + "," + two).commit();
        MainActivity main = launch();
        // pubdate arrives as yyyyMMddHHmmss, and the screens show it as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss"), out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        JSONObject a = areas.getJSONObject(db.getCodeByName(one)).getJSONArray("alert").getJSONObject(0);
        // With one alert, the badge opens the web page directly.
        page(main, db.getCodeByName(one)).findViewById(R.id.xiangqing_temperature_alert).performClick();
        JSONObject v = alertPage();
        assertEquals(a.getString("title"), v.getString("title"));
        assertEquals(out.format(in.parse(a.getString("pubdate"))), v.getString("date"));
        assertEquals(a.getString("description"), v.getString("content"));
        // Only the path's end is checked, because the host comes from the server base.
        assertTrue(v.getString("icon").endsWith("/qxapp/mui/images/warning/" + a.getString("icon")));

        JSONArray several = areas.getJSONObject(db.getCodeByName(two)).getJSONArray("alert");
        // With two alerts, the badge opens the list instead.
        page(main, db.getCodeByName(two)).findViewById(R.id.xiangqing_temperature_alert).performClick();
        AlertActivity list = follow(AlertActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.listview_alert);
        ShadowLooper.idleMainLooper();
        // Both alerts are listed, in the server's order.
        assertEquals(2, lv.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(several.getJSONObject(i).getString("title"), tv(lv.getChildAt(i), R.id.item_alert_title));
            assertEquals(out.format(in.parse(several.getJSONObject(i).getString("pubdate"))), tv(lv.getChildAt(i), R.id.item_alert_pubdate));
        }
        // Tapping the second row opens the page for that alert.
        shadowOf(lv).performItemClick(1);
        v = alertPage();
        assertEquals(several.getJSONObject(1).getString("title"), v.getString("title"));
        assertEquals(several.getJSONObject(1).getString("description"), v.getString("content"));
    }

    /** The alert handed to yuJingChaKan.html by the WebViewActivity that was just opened. */
    static JSONObject alertPage() throws Exception {
        WebViewActivity w = follow(WebViewActivity.class);
        String url = shadowOf((WebView) w.findViewById(R.id.webView11)).getLastLoadedUrl();
        // The alert travels as URL-encoded JSON after ?v=; the + 3 below skips those three
        // characters.
        assertTrue(url, url.matches("http://[\\w.-]+/qxapp/mui/yuJingChaKan\\.html\\?v=.+"));
        return new JSONObject(URLDecoder.decode(url.substring(url.indexOf("?v=") + 3), "utf-8"));
    }

    @Test
    public void jsonUtilsGiveNestedValuesAsJsonText() throws Exception {
        // Nested values come back as JSON text, so lifeIndex is parsed again with getMapStr. The
        // number 0 comes back as the string "0".
        Map<String, String> area = JsonUtils.getMapStr("{\"error\":0,\"lifeIndex\":{\"24hours\":[{\"name\":\"穿衣指数\",\"value\":\"舒适\"},"
                + "{\"name\":\"感冒指数\",\"value\":\"少发\"}]}}");
        assertEquals("0", area.get("error"));
        List<Map<String, Object>> list = JsonUtils.getListMap(JsonUtils.getMapStr(area.get("lifeIndex")).get("24hours"));
        assertEquals(2, list.size());
        assertEquals("感冒指数", list.get(1).get("name"));
        assertEquals("少发", list.get(1).get("value"));
    }

    @Test
    public void httpClientAnswersNullOnFailure() {
        StandInServer.start();
        String base = app().getString(R.string.server_base);
        Map<String, String> form = new HashMap<>();
        form.put("imei", "1");
        // With no form, the static a.txt answers with text.
        assertNotNull(HttpClient.getUrl(base + "/qxapp/a.txt", null));
        // JsonGate without a form fails, and HttpClient gives null instead of throwing.
        assertNull(HttpClient.getUrl(base + "/qxapp/JsonGate", null));
        // An unknown path also gives null.
        assertNull(HttpClient.getUrl(base + "/qxapp/none", form));
        // Nothing answers on port 1, so the connection fails and the result is null.
        assertNull(HttpClient.getUrl("https://localhost:1/qxapp/JsonGate", form));
    }
}
