/*
 * A message passed through the event bus: an int type code taken from the constants below, plus an
 * optional typed payload, sender name and resource id, all public fields set after construction.
 */
package com.syrotro.charge.eventbus;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UIEvent<T> {

    /**
     * 切换Fragment事件
     */

    public static final int FRAGMENT_LOGIN = 0x01;
    public static final int FRAGMENT_CLEAR = 0x02;
    public static final int FRAGMENT_POSITION = 0x03;
    public static final int BACK_ACTIVITY = 0x04;
    public static final int BACK_FRAGMENT = 0x05;
    public static final int BACK_WEBVIEW = 0x06;
    public static final int FRAGMENT_ADD_CP = 0x07;
    public static final int FRAGMENT_ADD_FORGETPWD = 0x08;
    public static final int NAVIGATION = 0x09;
    public static final int FRAGMENT_UPDATE = 10;
    /**
     * 0x0B is 11, one above FRAGMENT_UPDATE.
     */
    public static final int FRAGMENT_NAVIGATION = 0x0B;

    /**
     * SOURCE retention means this annotation only guides lint and the compiler; nothing checks the
     * value at runtime.
     */
    @IntDef({FRAGMENT_LOGIN,FRAGMENT_ADD_CP,FRAGMENT_CLEAR,FRAGMENT_POSITION,BACK_ACTIVITY
            ,BACK_FRAGMENT,BACK_WEBVIEW,FRAGMENT_ADD_FORGETPWD,FRAGMENT_NAVIGATION,
            NAVIGATION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {}

    public int eventType;
    public T content;
    public String sendName;
    public int resId;

     public UIEvent(int eventType){
        this.eventType=eventType;
    }

 }
