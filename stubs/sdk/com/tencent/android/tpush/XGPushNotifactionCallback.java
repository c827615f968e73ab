// Stand-in for XG push's XGPushNotifactionCallback (not served by any registry): the app's hook for an arriving message.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notifaction);
}
