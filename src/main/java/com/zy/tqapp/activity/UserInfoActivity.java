/*
 * Shows the locally stored profile read through LoginUtils: name, id, group, registration date and
 * icon. It offers three actions: going back, opening IconActivity, and signing out. The text
 * fields are filled once in initView, while the icon is reloaded on every onResume, so a change
 * made in IconActivity shows on return. Signing out overwrites the five stored keys with empty
 * strings before closing.
 */
package com.zy.tqapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zy.tqapp.R;
import com.zy.tqapp.utils.LoginUtils;
import com.zy.tqapp.utils.XCRoundImageView;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    XCRoundImageView userinfo_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_activity);
        initView();
    }

    private void initView() {
        LinearLayout userinfo_back = (LinearLayout) findViewById(R.id.userinfo_back_back);
        userinfo_back.setOnClickListener(this);
        TextView userinfo_name = (TextView) findViewById(R.id.userinfo_name);
        TextView userinfo_id = (TextView) findViewById(R.id.userinfo_id);
        TextView userinfo_type = (TextView) findViewById(R.id.userinfo_type);
        TextView userinfo_date = (TextView) findViewById(R.id.userinfo_date);
        // The values are read only once, at creation, so changes made elsewhere appear only when
        // this activity is created again.
        userinfo_name.setText(LoginUtils.getUserInfo(this, "username"));
        userinfo_id.setText(LoginUtils.getUserInfo(this, "userId"));
        userinfo_type.setText(LoginUtils.getUserInfo(this, "userGroup"));
        userinfo_date.setText(LoginUtils.getUserInfo(this, "registerDate"));
        Button button = (Button) findViewById(R.id.userinfo_btnup);
        button.setOnClickListener(this);
        this.userinfo_icon = (XCRoundImageView) findViewById(R.id.userinfo_icon);
        userinfo_icon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from any other activity, including
        // IconActivity, so the icon always reflects the current stored value.
        displayImage(LoginUtils.getUserInfo(this, "usericon"));
    }

    /**
     * An empty stored name shows the bundled default image. Otherwise the name is appended to the
     * server_base string and /qxapp/temp/, and Picasso loads that path asynchronously with the
     * default image as placeholder.
     */
    private void displayImage(String imagPath) {
        if (!imagPath.equals("")) {
            String path = getString(R.string.server_base) + "/qxapp/temp/" + imagPath;
            Picasso.with(this)
                    .load(path)
                    .placeholder(R.mipmap.name_ioc)
                    .into(userinfo_icon);
        } else {
            userinfo_icon.setImageResource(R.mipmap.name_ioc);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_back_back:
                finish();
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;
            case R.id.userinfo_icon:
                Intent intent = new Intent(this, IconActivity.class);
                startActivity(intent);
                break;
            case R.id.userinfo_btnup:
                // Emptying these keys makes displayImage fall back to the default icon and leaves
                // every profile text blank the next time this screen is created.
                LoginUtils.setuserInfo(this, "usericon", "");
                LoginUtils.setuserInfo(this, "username", "");
                LoginUtils.setuserInfo(this, "userId", "");
                LoginUtils.setuserInfo(this, "userGroup", "");
                LoginUtils.setuserInfo(this, "registerDate", "");
                finish();
                overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
                break;

        }
    }
}
