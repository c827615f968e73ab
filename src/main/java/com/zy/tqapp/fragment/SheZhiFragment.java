/*
 * Builds the settings page, with login, alerts, function, unit, road, about-us and version-check
 * entries. onCreateView inflates the layout and wires the version check and about-us items. It
 * opens the "usericon" preferences and then calls initView, which sends every other row to the
 * shared onClick. onResume reloads the avatar and user name from LoginUtils on each return to the
 * page, so changes made on the login or user-info screens show up here. onClick opens the activity
 * for the tapped row with the same slide animation. For version check it passes a Handler to
 * TqAppInit.updateChecker, which either offers an update dialog or shows a toast with the current
 * version.
 */
package com.zy.tqapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zy.tqapp.R;
import com.zy.tqapp.TqAppInit;
import com.zy.tqapp.activity.FunctionActivity;
import com.zy.tqapp.activity.LoginActivity;
import com.zy.tqapp.activity.NewsAlertActivity;
import com.zy.tqapp.activity.NotifyAlertActivity;
import com.zy.tqapp.activity.RoadActivity;
import com.zy.tqapp.activity.TempurtureDanWeiActivity;
import com.zy.tqapp.activity.UserInfoActivity;
import com.zy.tqapp.activity.WebViewActivity;
import com.zy.tqapp.activity.WindDanWeiActivity;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public  class SheZhiFragment extends Fragment implements View.OnClickListener {
    public static final int REQUEST_CODE = 200;
    View view;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ImageView setting_icon;
    TextView userback, setting_newsAlert, setting_notify, setting_function, zuclogin, zuche, login,checkversion,aboutus;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zhezhi, container, false);
        checkversion = (TextView) view.findViewById(R.id.checkversion);
        checkversion.setOnClickListener(this);
        // The view with id updpwn is the about-us entry. It gets its own listener, which opens
        // WebViewActivity on a fixed page, instead of going through the shared onClick.
        aboutus = (TextView) view.findViewById(R.id.updpwn);
        aboutus.setClickable(true);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("url","http://weather-app.example/qxapp/aboutus.html");
                startActivity(intent);
            }
        });
        sharedPreferences = getActivity().getSharedPreferences("usericon", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initView();
        return view;
    }

    private void initView() {
        setting_icon = (ImageView) view.findViewById(R.id.setting_icon);
        zuclogin = (TextView) view.findViewById(R.id.zuclogin);
        RelativeLayout temperture_danwei = (RelativeLayout) view.findViewById(R.id.temperture_danwei);
        RelativeLayout wind_danwei = (RelativeLayout) view.findViewById(R.id.wind_danwei);
        LinearLayout ll_bg_icon = (LinearLayout) view.findViewById(R.id.ll_bg_icon);
        // An alpha of 220 out of 255 leaves the header background slightly see-through.
        ll_bg_icon.getBackground().setAlpha(220);
        LinearLayout ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_login.setOnClickListener(this);
        wind_danwei.setOnClickListener(this);
        temperture_danwei.setOnClickListener(this);
        userback = (TextView) view.findViewById(R.id.user_back);
        userback.setOnClickListener(this);
        setting_newsAlert = (TextView) view.findViewById(R.id.setting_newsAlert);
        setting_notify = (TextView) view.findViewById(R.id.setting_notify);
        setting_function = (TextView) view.findViewById(R.id.setting_function);
        setting_newsAlert.setOnClickListener(this);
        setting_notify.setOnClickListener(this);
        setting_function.setOnClickListener(this);
    }

    /**
     * An empty name shows the default icon. Otherwise the image is loaded from server_base plus
     * "/qxapp/temp/" plus the name, so "a.png" becomes server_base/qxapp/temp/a.png, with the
     * default icon shown while it loads.
     */
    private void displayImage(String imagPath){

        if (!imagPath.equals("")){
            String path=getString(R.string.server_base)+"/qxapp/temp/"+imagPath;
            Picasso.with(getActivity()).load(path).placeholder(R.mipmap.name_ioc).into(setting_icon);
        }else{
            setting_icon.setImageResource(R.mipmap.name_ioc);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only once at creation, so the header follows login and
        // logout done on other screens.
        displayImage(LoginUtils.getUserInfo(getActivity(),"usericon"));
        // An empty stored user name means nobody is logged in, so the row asks the user to
        // register or log in.
        if (LoginUtils.getUserInfo(getActivity(),"username").isEmpty())
        {
            zuclogin.setText("注册/登录");
        }
        else
        {
            zuclogin.setText(LoginUtils.getUserInfo(getActivity(),"username"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same row opens the login screen for a guest and the user-info screen for a
            // logged-in user.
            case R.id.ll_login:
                Intent ilogin;
                if (LoginUtils.getUserInfo(getActivity(),"username").isEmpty())
                {
                    ilogin = new Intent(getActivity(), LoginActivity.class);
                }
                else
                {
                    ilogin = new Intent(getActivity(), UserInfoActivity.class);
                }
                startActivity(ilogin);
                // The slide animation only applies when this call comes right after startActivity,
                // which is why it follows each launch below.
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.setting_newsAlert:
                Intent inten = new Intent(getActivity(), NewsAlertActivity.class);
                startActivity(inten);
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.setting_notify:
                Intent inte = new Intent(getActivity(), NotifyAlertActivity.class);
                startActivity(inte);
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.setting_function:
                Intent i = new Intent(getActivity(), FunctionActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.temperture_danwei:
                startActivity(new Intent(getActivity(), TempurtureDanWeiActivity.class));
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.wind_danwei:
                startActivity(new Intent(getActivity(), WindDanWeiActivity.class));
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.user_back:
                Intent intent1 = new Intent(getActivity(), RoadActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);

                break;
            case R.id.checkversion:
                // The Handler is created inside onClick on the main thread, so it binds to the
                // main looper and handleMessage can touch views and show dialogs.
                TqAppInit.updateChecker(new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (getActivity() == null) {//应答到来时已离开此页
                            return;
                        }
                        // A what of 0 with a JSONObject in obj leads to the update dialog. Any
                        // other what shows the up-to-date toast, and a what of 0 with a null obj
                        // shows nothing.
                        if(msg.what==0){
                            final JSONObject version = (JSONObject)msg.obj;
                            if(version!=null){
                                android.app.Dialog alertDialog;
                                alertDialog = null;
                                try {
                                    // getString("text") throws JSONException when the key is
                                    // missing, and in that case alertDialog stays null and no
                                    // dialog appears.
                                    alertDialog = new AlertDialog.Builder(getActivity())
                                            .setTitle("版本提示")
                                            .setMessage(getActivity().getString(R.string.app_name)+"当前版本为"+TqAppInit.getVersionName()+",有新版本"+version.getString("text")+"，是否更新？")
                                            .setIcon(R.mipmap.ic_launcher)
                                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The database file is copied first, and then the
                                                    // APK download starts with the same version JSON
                                                    // that was used for the dialog text.
                                                    DBManager dbManager = new DBManager(getActivity());
                                                    dbManager.copyDBFile();
                                                    TqAppInit.downLoadApk(version,getActivity());
                                                }

                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                // Cancel adds nothing beyond the dialog's own
                                                // dismissal.
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .create();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (alertDialog != null) {
                                    alertDialog.show();
                                }
                            }
                        }else{
                            Toast.makeText(getActivity(),"当前版本为最新版本:"+TqAppInit.getVersionName(),Toast.LENGTH_LONG).show();
                        }

                    }
                });
                break;
        }
    }
}
