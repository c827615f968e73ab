/*
 * Tests the city list reached from the home page's city name, the picker that adds cities, how the
 * location city survives edits, and the city database. The city list is stored in the preferences
 * city1/ccity and citycode/citycode. Tests seed these before launch and read them back after
 * edits. comeBack replays the stop and restart lifecycle so a screen shows the stored changes.
 */
package com.zy.tqapp;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zy.tqapp.activity.CityActivity;
import com.zy.tqapp.activity.CityListActivity;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.fragment.ShouYeFragment11;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zy.tqapp.DetailTest.page;
import static com.zy.tqapp.DetailTest.tv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CityTest extends AppTest {

    /** The user comes back to this activity: Android stops and restarts it. */
    static void comeBack(Activity a) {
        // A plain Instrumentation calls the lifecycle callbacks directly. Running pause, stop,
        // restart, start and resume covers whichever of these the screen reloads in.
        Instrumentation i = new Instrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnRestart(a);
        i.callActivityOnStart(a);
        i.callActivityOnResume(a);
        ShadowLooper.idleMainLooper();
    }

    static List<String> shown(CityListActivity list) {
        // Idling first lets the list lay out. Only rows that have been laid out are read, so this
        // returns the visible rows.
        ShadowLooper.idleMainLooper();
        ListView lv = (ListView) list.findViewById(R.id.listview_citylist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) names.add(tv(lv.getChildAt(i), R.id.item_citylist_text));
        return names;
    }

    /** Opens the picker from the city list, picks the city (none if null) and confirms. */
    static CityActivity add(CityListActivity list, String city) {
        list.findViewById(R.id.ll_add_citylist).performClick();
        CityActivity pick = follow(CityActivity.class);
        RadioGroup rg = (RadioGroup) pick.findViewById(R.id.rg_city);
        // Buttons are matched by label. With null, equals never matches, so nothing is picked.
        for (int i = 0; i < rg.getChildCount(); i++) {
            if (((TextView) rg.getChildAt(i)).getText().toString().equals(city)) rg.getChildAt(i).performClick();
        }
        pick.findViewById(R.id.btn_sure).performClick();
        return pick;
    }

    static ViewPager pager(MainActivity main) {
        return ((ShouYeFragment11) main.getSupportFragmentManager().findFragmentById(R.id.fragment_main)).viewPager;
    }

    @Test
    public void cityNameOpensTheCityListWhereCitiesAreAdded() {
        MainActivity main = launch();
        main.findViewById(R.id.shouye_tv_city).performClick();
        CityListActivity list = follow(CityListActivity.class);
        assertEquals("郑州", text(list, R.id.item_citylist_text_loc));
        assertEquals(Arrays.asList("郑州"), shown(list));
        list.findViewById(R.id.tv_citylist_bianji).performClick();
        // The edit button only shows a hint dialog explaining that a long press deletes a city.
        assertEquals("长按城市名称删除", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Confirming with no pick keeps the picker open with a toast. A duplicate still closes it,
        // with a toast saying the city was already added.
        assertFalse(add(list, null).isFinishing());
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertTrue(add(list, "郑州").isFinishing());
        assertEquals("已经添加过", ShadowToast.getTextOfLatestToast());
        assertTrue(add(list, "安阳").isFinishing());
        // The added city shows in the list only after the list comes back to the front.
        comeBack(list);
        assertEquals(Arrays.asList("郑州", "安阳"), shown(list));
        list.findViewById(R.id.ll_back_citylist).performClick();
        assertTrue(list.isFinishing());

        comeBack(main);
        // The home pager now has one page per city; page finds the new one by its code.
        assertEquals(2, pager(main).getAdapter().getCount());
        View anyang = page(main, "101180201");
        assertEquals("安阳", tv(anyang, R.id.shouye_tv_city));
        assertEquals("anyang", tv(anyang, R.id.shouye_tv_city1));
    }

    @Test
    public void locationCityComesFirstAndStaysWhenTheListIsEmptied() {
        // Marks the first run as done so launch skips the guide. It also seeds two cities; the
        // leading space in " 安阳,郑州" is part of the stored value checked later.
        app().getSharedPreferences("into", 0).edit().putBoolean("FIRSTInTo", false).commit();
        app().getSharedPreferences("city1", 0).edit().putString("ccity", " 安阳,郑州").commit();
        MainActivity main = launch();
        // The home header shows 郑州 even though the stored list starts with 安阳.
        assertEquals("郑州", text(main, R.id.shouye_tv_city));
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals("安阳", tv(page(main, "101180201"), R.id.shouye_tv_city));

        main.findViewById(R.id.shouye_tv_city).performClick();
        CityListActivity list = follow(CityListActivity.class);
        assertEquals(Arrays.asList("安阳", "郑州"), shown(list));
        add(list, "郑州");
        assertEquals("已经添加过", ShadowToast.getTextOfLatestToast());
        // A duplicate add leaves the stored string unchanged.
        assertEquals(" 安阳,郑州", app().getSharedPreferences("city1", 0).getString("ccity", ""));
        // Deletes the top row twice, each time by long press and confirm, checking that the row
        // count falls to 1 and then to 0.
        for (int n = 2; n > 0; n--) {
            ((ListView) list.findViewById(R.id.listview_citylist)).getChildAt(0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(n - 1, shown(list).size());
        }
        // With the list emptied, both preferences still hold 郑州 and its code "101180101,", so the
        // location city stays.
        assertEquals(" 郑州", app().getSharedPreferences("city1", 0).getString("ccity", ""));
        assertEquals("101180101,", app().getSharedPreferences("citycode", 0).getString("citycode", ""));
        comeBack(list);
        assertEquals(Arrays.asList("郑州"), shown(list));
        comeBack(main);
        assertEquals(1, pager(main).getAdapter().getCount());
    }

    @Test
    public void cityDatabaseGivesCodesAndPinyin() {
        // The first lookup copies the asset database if it is missing.
        DBManager db = new DBManager(app());
        assertEquals("101180101", db.getCodeByName("郑州"));
        // A name missing from the city table gives "" rather than null.
        assertEquals("", db.getCodeByName("北京"));
        assertEquals("zhengzhou", db.getPinYinByName("郑州"));
    }
}
