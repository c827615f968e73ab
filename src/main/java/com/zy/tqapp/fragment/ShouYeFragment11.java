/*
 * Shows a swipeable pager of per-city weather pages with a row of dot indicators under it.
 * onResume rebuilds the city list from the "city1" preferences with the located city moved to the
 * front. It creates one ShouYeXiangQingFragment per city, keyed by area code in viewsMap, and
 * stores the comma-joined codes in the session "area" value. initData then sends a request on a
 * worker thread, and handler caches the JSON in cache.json and hands it to reloadData, which
 * routes each area's data to its page. onCreateView must run before onResume, because initView
 * creates the adapter that onResume notifies; the two dot receivers registered there are
 * unregistered in onDestroyView.
 */
package com.zy.tqapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.open.utils.Global;
import com.zy.tqapp.HnWeatherApp;
import com.zy.tqapp.R;
import com.zy.tqapp.bean.DepthPageTransformer;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.utils.EzUtil;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.view.CustomProgress;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShouYeFragment11 extends Fragment {

    public ViewPager viewPager;
    Adapter adapter;
    HideDotsReceiver hideDotsReceiver;
    ShowDotsReceiver showDotsReceiver;
    SharedPreferences sharedPreferences, sharedPreferences2, sharedPreferences3;
    SharedPreferences.Editor editor, editor2;
    String cityss, loc;
    private List<String> lists = new ArrayList<>();
    private List<String> savedCities = new ArrayList<>();
    private List<ShouYeXiangQingFragment> datas = new ArrayList<>();
    private Map<String, ShouYeXiangQingFragment> viewsMap = new HashMap<>();
    CustomProgress customProgress = null;
    View view;
    private ViewGroup vg;
    SharedPreferences message_fresh;
    SharedPreferences.Editor editorrefresh;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs the
     * fragment, so handleMessage runs there and not on initData's worker thread.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Only a String or null obj is handled; a null obj comes from sendEmptyMessage on
            // request failure and leads to the error toast below.
            if(msg.obj != null && !(msg.obj instanceof String))
                return;

            try
            {
                // The dialog is cancelled on every outcome, including failure; customProgress
                // stays null when onResume took the cache path.
                if (customProgress != null) {
                    customProgress.cancel();
                }
                if(msg.obj == null || ((String)msg.obj).length() == 0)
                {
                    Toast.makeText(getContext(),"服务错误",Toast.LENGTH_LONG).show();
                }
                else
                {
                    String json = msg.obj.toString();
                    // The raw response is written to disk before parsing, so a resume within 30
                    // minutes can replay it through reloadData.
                    EzUtil.writeFile("cache.json",json);
                    reloadData(json);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    Button btn_again;
    JSONObject jsonData;
    /**
     * Unwraps nested JSON whose inner levels arrive as strings: "retds" holds a JSON string, its
     * "data" holds another, and that one holds "error" and "areas". Areas whose "areaid" has no
     * page in viewsMap are skipped, and any parse failure is printed and leaves every page
     * unchanged.
     */
    public void reloadData(String json)
    {
        try
        {
            if(TextUtils.isEmpty(json))
            {
                return;
            }

            jsonData = new JSONObject(json);
            String retDs = jsonData.getString("retds");
            JSONObject temp = new JSONObject(retDs);
            String data = temp.getString("data");
            JSONObject jsdata = new JSONObject(data);
            String error = jsdata.getString("error");

            // Any error value other than "0" (case-insensitive) means no page is updated.
            if(!error.equalsIgnoreCase("0"))
            {
                return;
            }
            JSONObject areas = jsdata.getJSONObject("areas");
            Iterator<String> it = areas.keys();
            while(it.hasNext())
            {
                String key = it.next();
                JSONObject area = areas.getJSONObject(key);
                String code = area.getString("areaid");
                ShouYeXiangQingFragment page = viewsMap.get(code);
                if(page != null)
                {
                    // The same area JSON goes to both calls, setViewData first and then
                    // refreshData.
                    page.setViewData(area.toString());
                    page.refreshData(area.toString());
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the request on a new thread; the result always ends up in handler, either as the
     * response string or as an empty message.
     */
    public void initData()
    {
        new Thread()
        {
            public void run()
            {
                super.run();

                try
                {
                    String url = "http://m.qxapp.example/qxapp/JsonGate";
                    // If getSessionValue returns null here, toString throws outside the inner try,
                    // and the outer catch sends the empty message.
                    String imei = HnWeatherApp.getSessionValue("imei").toString();
                    JSONObject jsonObject = new JSONObject();
                    // A failure while building the body is swallowed, so the request still goes
                    // out with whatever fields were added before the failure.
                    try {
                        jsonObject.put("svc", "com.eznext.qxapp.infs.IUI_IndexSvc");
                        jsonObject.put("method", "reload");
                        JSONObject attrs = new JSONObject();
                        attrs.put("uid",imei);
                        attrs.put("imei",imei);
                        attrs.put("lng",HnWeatherApp.getSessionValue("lng").toString());
                        attrs.put("lat",HnWeatherApp.getSessionValue("lat").toString());
                        attrs.put("mtype",HnWeatherApp.getSessionValue("mtype").toString());
                        attrs.put("mtVersion",HnWeatherApp.getSessionValue("mtVersion").toString());
                        jsonObject.put("attrs",attrs);
                        JSONObject args = new JSONObject();
                        // lng and lat go into attrs as strings and into args as doubles; a
                        // non-numeric value throws here, and "args" is then never added.
                        args.put("0", Double.parseDouble(HnWeatherApp.getSessionValue("lng").toString()));
                        args.put("1",Double.parseDouble(HnWeatherApp.getSessionValue("lat").toString()));
                        // area is the comma-joined code list written by onResume, for example
                        // "c1,c2,".
                        args.put("2",HnWeatherApp.getSessionValue("area").toString());
                        jsonObject.put("args",args);
                    } catch (Exception e) {

                    }

                    Map<String, String> map = new HashMap<>();
                    // The whole request object travels as one string value under the key "#json".
                    map.put("#json",jsonObject.toString());
                    String json = HttpClient.getUrl(url, map);

                    Message message = new Message();
                    message.what = 0;
                    message.obj = json;
                    handler.sendMessage(message);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    handler.sendEmptyMessage(0);//请求失败也要关闭加载框
                }
            }
        }
        .start();
    }
    private ImageView[] ivPointArray;
    private ImageView iv_point;
    LinearLayout ll_weilian;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shouye, container, false);

        new DBManager(getActivity());

        ll_weilian = (LinearLayout) view.findViewById(R.id.ll_weilian);
        btn_again = (Button) view.findViewById(R.id.btn_again);
        // Retry refreshes the offline/pager visibility and re-requests, but opens no progress
        // dialog.
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternet();
                initData();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_slide22);
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        vg = (ViewGroup) view.findViewById(R.id.guide_ll_point22);

        // "city1" holds the saved city list under "ccity", "citycode" holds the codes, and
        // "location" holds the located city under "cityloc".
        sharedPreferences = getActivity().getSharedPreferences("city1", Context.MODE_PRIVATE);
        sharedPreferences2 = getActivity().getSharedPreferences("citycode", Context.MODE_PRIVATE);
        sharedPreferences3 = getActivity().getSharedPreferences("location", Context.MODE_PRIVATE);


        SharedPreferences setting=getActivity().getSharedPreferences("into",Context.MODE_PRIVATE);
        Boolean user_first=setting.getBoolean("FIRSTInTo",true);
        String loccity=sharedPreferences3 .getString("cityloc", "郑州");
        // A trailing "市" is stripped so the name matches the saved list and the DB lookup, for
        // example "郑州市" becomes "郑州". An empty stored value falls back to the default city.
        if(!loccity.equals("")) {
            if (loccity.endsWith("市")) {
                loc = loccity.substring(0, loccity.length() - 1);
            } else {
                loc = loccity;
            }
        }else{
             loc = "郑州";
        }
        // This runs only on first launch. The list is stored with a leading space because onResume
        // drops the first character with substring(1), so " 郑州" reads back as "郑州".
        if(user_first){//第一次
            setting.edit().putBoolean("FIRSTInTo",false).commit();
             editor=sharedPreferences .edit();
             editor.putString("ccity", " "+loc);
             editor.commit();
            DBManager db = new DBManager(getActivity());
            String code = db.getCodeByName(loc);
             editor2=sharedPreferences2 .edit();
             editor2.putString("citycode",code+",");
             editor2.commit();
            HnWeatherApp.setSessionValue("area",code);
        }
        // initView creates the adapter, so it must run here before onResume calls
        // adapter.notifyDataSetChanged.
        initView();
        // 动态注册内部广播
        IntentFilter hideDotsFilter = new IntentFilter();
        // The "scroll" action hides the dots.
        hideDotsFilter.addAction("scroll");
        // 创建广播接收对象
         hideDotsReceiver = new HideDotsReceiver();
        // 执行注册
        getActivity().registerReceiver(hideDotsReceiver, hideDotsFilter);
        // 动态注册内部广播
        IntentFilter showDotsFilter = new IntentFilter();
        // The "scroll22" action shows the dots again.
        showDotsFilter.addAction("scroll22");
        // 创建广播接收对象
         showDotsReceiver = new ShowDotsReceiver();
        // 执行注册
        getActivity().registerReceiver(showDotsReceiver, showDotsFilter);
        // "message_fresh" keeps the time of the last resume, in milliseconds as a string, for the
        // 30-minute check.
        message_fresh = Global.getSharedPreferences("message_fresh", Context.MODE_PRIVATE);
        editorrefresh = message_fresh.edit();
        return view;
    }
    /**
     * Wifi and mobile connections show the pager and dots and hide ll_weilian; any other type, or
     * no active network (getActiveNetworkInfo returns null), does the reverse.
     */
    public void isInternet(){
        ConnectivityManager connectivity=(ConnectivityManager)getActivity().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo=  connectivity.getActiveNetworkInfo();
        if(netInfo!= null&&netInfo.isAvailable()){
            if(netInfo.getType()==ConnectivityManager.TYPE_WIFI){
                ll_weilian.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                vg.setVisibility(View.VISIBLE);
            }else if(netInfo.getType()==ConnectivityManager.TYPE_MOBILE){
                ll_weilian.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                vg.setVisibility(View.VISIBLE);
            }else{
                ll_weilian.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                vg.setVisibility(View.GONE);
            }

        }else{
            ll_weilian.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            vg.setVisibility(View.GONE);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        isInternet();
        // The default " " becomes "" after substring(1), which splits into a single empty name. A
        // value like " A,B" yields ["A","B"].
        cityss=sharedPreferences .getString("ccity"," ");

        String citydatas = cityss.substring(1);

        String[] cityDatass = citydatas.split(",");
        lists.clear();
        savedCities.clear();
        for(String cc:cityDatass){
            lists.add(cc);
            savedCities.add(cc);
        }

        // a counts the entries that differ from loc, so it reaches the list size only when none
        // match, and then loc is prepended. On a match, lists[i] is removed and loc put first. For
        // saved [A, loc, B] the result is [loc, A, B].
        int a=0;
        for(int i=0; i<savedCities.size();i++){
            if(!savedCities.get(i).equals(loc)){
                a++;
                if(a==savedCities.size()){
                    lists.add(0,loc);
                }
            }else{
                lists.remove(i);
                lists.add(0,loc);
            }

        }

        // datas is rebuilt on every resume. viewsMap is only overwritten per code, never cleared,
        // so each code points at its newest page.
        datas.clear();
        String cityCode = "";

        DBManager db = new DBManager(getActivity());
        for (int i=0; i<lists.size(); i++) {
            String code = db.getCodeByName(lists.get(i));
            cityCode += code + ",";
            datas.add(ShouYeXiangQingFragment.newInstance(lists.get(i),code,this));

            viewsMap.put(code,datas.get(i));
        }
        // The session area becomes every listed code joined with a trailing comma, and initData
        // sends it as args "2".
        HnWeatherApp.setSessionValue("area",cityCode);

        // Because getItemPosition returns POSITION_NONE, this recreates every page from the new
        // datas.
        adapter.notifyDataSetChanged();
        // This relies on isInternet having just set the pager's visibility at the top of onResume.
        if(lists.size()==1 || viewPager.getVisibility() != View.VISIBLE){//单个城市或无网络时不显示圆点
            vg.setVisibility(View.GONE);
        }else{
            vg.setVisibility(View.VISIBLE);
        }
        initPoint(datas);
        long currentTime = System.currentTimeMillis();
        // With no stored time the default is now, giving 0 minutes and the cache path. Example: a
        // stored time 2,700,000 ms ago gives 45 minutes, which is at least 30, so the progress
        // dialog is shown.
        String name = message_fresh.getString("time", currentTime + "");
        long savetime = Long.parseLong(name);
        long time = (currentTime - savetime) / 1000 / 60;
        if (time >= 30) {
            customProgress = CustomProgress.show(getActivity(), "正在加载...", true, null);
            initData();
        }else {
            try
            {
                // If readFile throws, the catch also skips initData, so no request is made on that
                // resume.
                String json = EzUtil.readFile("cache.json");
                if(json != null && json.trim().length() > 0)
                {
                    reloadData(json);
                }
                initData();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // The time is saved on every resume, so the 30-minute window counts from the last resume,
        // not from the last successful fetch.
        editorrefresh.putString("time", currentTime + "");
        editorrefresh.commit();
    }

    private void initView() {
        adapter = new Adapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // onPageSelected indexes ivPointArray by page position, so initPoint must have been run on
        // the current datas first.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 根据position设置当前界面对应的点是选中状态
                int length = datas.size();
                for (int i = 0; i < length; i++) {
                    ivPointArray[position].setBackgroundResource(R.mipmap.yuan);
                    // 不是当前选中的page，其写点设置为未选中的状态
                    if (position != i) {
                        ivPointArray[i].setBackgroundResource(R.mipmap.yuan1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds one 10x10 px dot per page with 50 px side padding. Only the dot at the pager's
     * current item gets the selected drawable.
     */
    private void initPoint(List<ShouYeXiangQingFragment> d) {
        vg.removeAllViews();
        ivPointArray = new ImageView[d.size()];
        int size = d.size();
        for (int i = 0; i < size; i++) {
            iv_point = new ImageView(this.getActivity());
            iv_point.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            iv_point.setPadding(50, 0, 50, 0);

            ivPointArray[i] = iv_point;
            if (i == viewPager.getCurrentItem()) {
                iv_point.setBackgroundResource(R.mipmap.yuan);
            } else {
                iv_point.setBackgroundResource(R.mipmap.yuan1);
            }
            vg.addView(ivPointArray[i]);
        }
    }

    private int mChildCount = 0;


    /**
     * Serves the prebuilt fragments in datas by position.
     */
    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already attached under a position's tag and
            // skips getItem. Removing it first makes the fragment now in datas take that slot.
            removeFragment(container, position);
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return datas.get(position);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

    }
    /**
     * 删除viewPager中的Fragment
     *
     * @param container  ViewGroup，必须为viewPager
     * @param index      必须为当前viewPager中fragment的位置
     */
    private void removeFragment(ViewGroup container, int index) {
        // The tag must match the one FragmentPagerAdapter gave the page, or the old fragment is
        // not found.
        String tag = getFragmentTag(container.getId(), index);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // The removal is executed at once so it finishes before super.instantiateItem looks up
            // the same tag.
            getChildFragmentManager().executePendingTransactions();
        }
    }
    /**
     *  这个方法实际上是FragmentPagerAdapter的私有方法
     *  获取FragmentPagerAdapter中的Fragment的tag
     */
    private String getFragmentTag(int viewId, int index) {
        String tag = "";
        try {
            Class<FragmentPagerAdapter> cl = FragmentPagerAdapter.class;
            Class<?>[] paramTypes = {int.class, long.class};
            Method method = cl.getDeclaredMethod("makeFragmentName", paramTypes);
            method.setAccessible(true);
            tag = (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
    //去掉小圆点的广播接收者
    class HideDotsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("log", 6);
            vg.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the dots whenever "scroll22" arrives, regardless of city count or network state.
     */
    class ShowDotsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("log22", 5);
            vg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消注册（与onCreateView中的注册成对）
        getActivity().unregisterReceiver(hideDotsReceiver);
        getActivity().unregisterReceiver(showDotsReceiver);

    }
}
