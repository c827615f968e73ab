/*
 * Shows the app's feature summary as a static page, with newline characters separating the
 * sections.
 */
package com.zy.tqapp.activity;

public class FunctionActivity extends TextActivity {

    public FunctionActivity() {
        super("功能介绍",
                "首页：多城市实况天气、未来15天预报、24小时温度曲线、降水预报、空气质量和生活指数，下拉刷新。\n周边：周边天气。\n气象产品：各类气象服务产品。\n预警：气象预警推送提醒，点击查看详情。\n分享：截屏分享到QQ、QQ空间、微信和朋友圈。\n设置：账号注册登录、温度和风力单位、检查更新。");
    }
}
