/*
 * Callback contract: implementers react whenever notifyChange is invoked, without arguments.
 */
package com.zy.tqapp.bean;

public interface ChangeListener {
    public void notifyChange();
}
