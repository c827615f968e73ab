/*
 * Logs a user in by phone number and password. login checks that both fields are non-empty,
 * getData posts a JSON request on a background thread, and the handler brings the response back to
 * the main thread for parseJson. On success parseJson saves the user's profile through LoginUtils,
 * copies the group fields into the app session, and closes the screen; otherwise it shows the
 * server's message. Two other links open registration and password recovery with the same slide
 * transition.
 */
package com.zy.tqapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.tqapp.HnWeatherApp;
import com.zy.tqapp.R;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText login_userpwd, login_username;
    /**
     * Created on the main thread along with the activity, so handleMessage runs there and
     * parseJson may show toasts and finish the activity; msg.what is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            parseJson(json);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        login_username = (EditText) findViewById(R.id.login_username);
        login_userpwd = (EditText) findViewById(R.id.login_userpwd);
        LinearLayout login_btn_back = (LinearLayout) findViewById(R.id.login_btn_back);

        login_btn_back.setOnClickListener(this);

        TextView tv_zuche = (TextView) findViewById(R.id.tv_zuche);
        TextView tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);

        TextView login_btn = (TextView) findViewById(R.id.login_btn);
        tv_zuche.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        login_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_btn_back:
                finish();
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.tv_zuche:
                startActivity(new Intent(LoginActivity.this, ZhuCeActivity.class));
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.tv_forgetpwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    /**
     * Expects a body like {"retds":{"error":0,"user":{...}}}; any non-zero error shows
     * retds.message instead.
     */
    private void parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("retds");
            int code = jsonObject1.getInt("error");
            if (code == 0) {
                JSONObject user = jsonObject1.getJSONObject("user");
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                LoginUtils.setuserInfo(this, "username", user.getString("phone"));//用户名
                LoginUtils.setuserInfo(this, "usericon", user.getString("path"));//头像
                // Stores the field's current text, which, unlike the value sent in getData, is not
                // trimmed.
                LoginUtils.setuserInfo(this, "userpwd", login_userpwd.getText().toString());//密码
                LoginUtils.setuserInfo(this, "userId", user.getString("userGroupId"));//用户等级
                LoginUtils.setuserInfo(this, "userGroup", user.getString("userGroup"));//用户等级别名
                LoginUtils.setuserInfo(this, "registerDate", user.getString("registerDate"));//注册时间
                HnWeatherApp.setSessionValue("userGroupId", user.getString("userGroupId"));
                HnWeatherApp.setSessionValue("userGroup", user.getString("userGroup"));

                finish();
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
            } else {
                Toast.makeText(this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Missing keys or a non-JSON body land here, including a missing "message" on the
            // error path.
            e.printStackTrace();
            Toast.makeText(this, "服务错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void login() {
        String username = login_username.getText().toString().trim();
        String userpsw = login_userpwd.getText().toString().trim();
        // Both values are trimmed before the check, so input made only of spaces counts as empty.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpsw)) {
            getData(username, userpsw);
        } else {
            Toast.makeText(this, "手机号或密码不可以为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void getData(final String username, final String userpsw) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //svc=com.eznext.qxapp.infs.IPn_UsrAuthSvc&method=userLogin&attrs={uid:"123",imei:"123"}&args={0:,1:,2:}
                String imei = HnWeatherApp.getSessionValue("imei").toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("svc", "com.eznext.qxapp.infs.IPn_UsrAuthSvc");
                    jsonObject.put("method", "userLogin");
                    JSONObject attrs = new JSONObject();
                    attrs.put("uid", imei);
                    attrs.put("imei", imei);
                    attrs.put("lng", HnWeatherApp.getSessionValue("lng").toString());
                    attrs.put("lat", HnWeatherApp.getSessionValue("lat").toString());
                    attrs.put("mtype", HnWeatherApp.getSessionValue("mtype").toString());
                    attrs.put("mtVersion", HnWeatherApp.getSessionValue("mtVersion").toString());
                    jsonObject.put("attrs", attrs);
                    JSONObject args = new JSONObject();
                    // args are positional, keyed "0" to "2": device id, phone number, password.
                    args.put("0", imei);
                    args.put("1", username);
                    args.put("2", userpsw);
                    jsonObject.put("args", args);
                } catch (Exception e) {
                }
                Map<String, String> map = new HashMap<>();
                // The whole request travels as one parameter named "#json".
                map.put("#json", jsonObject.toString());

                //通过http调用返回json
                String url = getString(R.string.server_base) + "/qxapp/JsonGate";

                String json = HttpClient.getUrl(url, map);
                // A null response sends no message, so the user gets no feedback in that case.
                if (json != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = json;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }
}
