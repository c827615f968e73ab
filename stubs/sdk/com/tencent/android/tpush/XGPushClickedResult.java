// Stand-in for XG push's XGPushClickedResult (not served by any registry): the message whose notification opened the app.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title, content, customContent;

    XGPushClickedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
