/*
 * Shows the user's avatar full size, with a title bar whose back button closes the page. When no
 * avatar name is stored it shows a bundled image. Otherwise it loads the named file from the
 * server.
 */
package com.zy.tqapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zy.tqapp.R;
import com.zy.tqapp.utils.LoginUtils;

//头像大图
public class IconActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);
        ((TextView) findViewById(R.id.title_text)).setText("头像");
        findViewById(R.id.title_back).setOnClickListener(this);
        ImageView icon = (ImageView) findViewById(R.id.icon_big);
        // getUserInfo turns a missing or null preference into an empty string, so the equals check
        // below never sees null.
        String imagPath = LoginUtils.getUserInfo(this, "usericon");
        if (imagPath.equals("")) {
            icon.setImageResource(R.mipmap.name_ioc);
        } else {
            // The stored value is used as a file name appended to the server base and a fixed
            // path; Picasso shows the bundled image while it loads.
            Picasso.with(this).load(getString(R.string.server_base) + "/qxapp/temp/" + imagPath)
                    .placeholder(R.mipmap.name_ioc).into(icon);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
        // The transition must be set right after finish to replace the default exit animation.
        overridePendingTransition(R.anim.life_leftin, R.anim.life_leftout);
    }
}
