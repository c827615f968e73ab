/*
 * Integer codes for the locating, failed and succeeded location states.
 */
package com.zy.tqapp.bean;

public class LocateState {
    /**1.正在定位，2.定位失败,3.定位成功*/
    public static final int LOCATING=111;
    public static final int FAILED=666;
    public static final int SUCCESS=888;
}
