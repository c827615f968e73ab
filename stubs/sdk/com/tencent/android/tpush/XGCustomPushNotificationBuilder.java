// Stand-in for XG push's XGCustomPushNotificationBuilder (not served by any registry): the settings doNotify builds notifications from.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {
    Uri sound;
    int defaults, flags, icon, layoutId, layoutTitleId, layoutTextId, layoutIconId, layoutIconDrawableId, layoutTimeId;

    public XGCustomPushNotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public XGCustomPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGCustomPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public XGCustomPushNotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutId(int id) {
        layoutId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTitleId(int id) {
        layoutTitleId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTextId(int id) {
        layoutTextId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconId(int id) {
        layoutIconId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconDrawableId(int id) {
        layoutIconDrawableId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTimeId(int id) {
        layoutTimeId = id;
        return this;
    }
}
