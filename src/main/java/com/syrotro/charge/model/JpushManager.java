/*
 * Wraps JPush setup: init turns on debug mode and starts the SDK with the app context, and
 * setAliasAndTags binds an alias with no tags.
 */
package com.syrotro.charge.model;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syrotro.charge.view.AppContext;

import java.util.Set;

public class JpushManager {
    public static void init(){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(AppContext.getContext());
    }
    public static void setAliasAndTags(String alias){
        JPushInterface.setAliasAndTags(AppContext.getContext(), alias, null, mAliasCallback);
    }
    private static TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only result code 6002 is handled, by sending the same alias again after 60 seconds;
            // every other code is ignored.
            switch (code) {
                case 6002:
                    // new Handler() binds to the Looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setAliasAndTags(alias);
                        }
                    }, 1000 * 60);
                    break;
            }
        }
    };

}
