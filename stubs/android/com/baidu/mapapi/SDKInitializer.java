// Stand-in for the Baidu map SDK's SDKInitializer: the real one loads the native map engine;
// the stand-in map needs no engine, so initializing does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
