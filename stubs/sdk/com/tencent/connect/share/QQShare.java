// Stand-in for the QQ open SDK's QQShare (not served by any registry): the share request's type and flags.
package com.tencent.connect.share;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;
}
