/*
 * Registers a new account from a phone number and password entered on this screen. A tap on the
 * register button goes through zhuCe, which checks the input and shows a loading dialog. getData
 * then builds a JSON request on a worker thread and posts the server's reply to handler, which
 * dismisses the dialog and hands the text to parseJson. On success the screen closes with a slide
 * animation; otherwise the server's message or a generic error is toasted. The back control closes
 * the screen and the code label starts a countdown.
 */
package com.zy.tqapp.activity;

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
import com.zy.tqapp.utils.CountDownTimerUtils;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.view.DialogLoadingView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ZhuCeActivity extends AppCompatActivity implements View.OnClickListener {
    EditText zhuhce_username, zhuhce_psw;
    TextView tv_zhuce_yzm, zhuhce_btn;
    DialogLoadingView dialogLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_ce);
        initView();
        // The dialog is created once here and reused by every registration attempt; zhuCe shows it
        // and handler dismisses it.
        dialogLoadingView = new DialogLoadingView(this);
    }

    private void initView() {
        zhuhce_username = (EditText) findViewById(R.id.zhuhce_username);
        zhuhce_psw = (EditText) findViewById(R.id.zhuhce_psw);
        LinearLayout zhuce_btn_back = (LinearLayout) findViewById(R.id.zhuce_btn_back);
        zhuce_btn_back.setOnClickListener(this);
        tv_zhuce_yzm = (TextView) findViewById(R.id.tv_zhuce_yzm);
        tv_zhuce_yzm.setOnClickListener(this);
        zhuhce_btn = (TextView) findViewById(R.id.zhuhce_btn);
        zhuhce_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce_btn_back:
                finish();
                // Called right after finish so the closing transition uses the left-slide
                // animations instead of the default one.
                this.overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.tv_zhuce_yzm:
                // A new timer is built on every tap, given 60000 ms in total and 1000 ms steps,
                // and bound to the same label.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_zhuce_yzm, 60000, 1000);
                mCountDownTimerUtils.start();
                break;
            case R.id.zhuhce_btn:
                zhuCe();
                break;
        }
    }

    private void zhuCe() {
        String userphone = zhuhce_username.getText().toString().trim();
        String userpsw = zhuhce_psw.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and gets the
        // empty-field toast.
        if (!TextUtils.isEmpty(userphone) && !TextUtils.isEmpty(userpsw)) {
            // The phone format is checked only after both fields are non-empty; an invalid number
            // stops here, before the dialog or the network is touched.
            boolean result = Utils.isPhone(userphone);
            if (!result) {
                Toast.makeText(ZhuCeActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                dialogLoadingView.settext("正在注册，请稍等...");
                dialogLoadingView.show();
                getData(userphone, userpsw);
            }
        } else {
            Toast.makeText(ZhuCeActivity.this, "手机号或密码不可以为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so this no-argument
     * Handler delivers to the main looper and the toasts and finish in parseJson run on the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before parsing, so the dialog closes on success, on a server error and on
            // a parse failure alike.
            dialogLoadingView.dismiss();
            String json = (String) msg.obj;
            parseJson(json);
        }
    };

    private void parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject retObject = jsonObject.getJSONObject("retds");
            // Expects a reply shaped like {"retds": {"error": n, "message": ...}}; an error of 0
            // means registered, and any other value uses message as the toast text.
            int code = retObject.getInt("error");
            if (code == 0) {
                Toast.makeText(ZhuCeActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                finish();
                this.overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
            } else {
                String message = retObject.getString("message");
                Toast.makeText(ZhuCeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {//应答为空或格式不对
            e.printStackTrace();
            Toast.makeText(ZhuCeActivity.this, "服务错误", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The network call runs off the main thread because HttpClient.getUrl hands back the response
     * as its return value; the result reaches the UI only through handler.
     */
    private void getData(final String phone, final String psw) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Device id, location and model values come from the app's session store; the
                // device id fills uid, imei and the first argument.
                String imei = HnWeatherApp.getSessionValue("imei").toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("svc", "com.eznext.qxapp.infs.IPn_UsrAuthSvc");
                    jsonObject.put("method", "registerUser");
                    JSONObject attrs = new JSONObject();
                    attrs.put("uid", imei);
                    attrs.put("imei", imei);
                    attrs.put("lng", HnWeatherApp.getSessionValue("lng").toString());
                    attrs.put("lat", HnWeatherApp.getSessionValue("lat").toString());
                    attrs.put("mtype", HnWeatherApp.getSessionValue("mtype").toString());
                    attrs.put("mtVersion", HnWeatherApp.getSessionValue("mtVersion").toString());
                    jsonObject.put("attrs", attrs);
                    JSONObject args = new JSONObject();
                    // Arguments are keyed by their position as strings, so the order 0 device id,
                    // 1 phone, 2 password is part of the request format.
                    args.put("0", imei);
                    args.put("1", phone);
                    args.put("2", psw);
                    jsonObject.put("args", args);
                } catch (Exception e) {
                }
                Map<String, String> map = new HashMap<>();
                // The whole request travels as a single parameter named #json holding the
                // serialized object.
                map.put("#json", jsonObject.toString());
                String json = HttpClient.getUrl(getString(R.string.server_base) + "/qxapp/JsonGate", map);
                Message message = new Message();
                // handleMessage does not check what, so every message sent to handler is treated
                // as a server reply.
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }
        }.start();
    }

    public static class Utils {
        public static boolean isPhone(String inputText) {
            // Accepts exactly eleven digits: a prefix of 13, 14, 15, 17 or 18 followed by nine
            // more digits, with nothing before or after. A number starting with 16, or one of ten
            // digits, fails.
            Pattern p = Pattern.compile("^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
            Matcher m = p.matcher(inputText);
            return m.matches();
        }
    }
}
