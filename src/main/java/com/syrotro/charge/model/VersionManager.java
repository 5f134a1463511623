package com.syrotro.charge.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syrotro.charge.view.AppContext;
import com.syrotro.common.net.NetConfig;

/**
 * The installed version and the way to the new one. The version is announced by the member
 * server (sysinfo), so the download is fetched from that server too.
 */
public class VersionManager {
    private static final String DOWNLOAD_PATH = "bikemt/manager/download";

    /**
     * The installed version name, or null when the package cannot be read.
     */
    public static String getCurAppVer() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the new version's download in the browser.
     */
    public static void getNewVersionApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NetConfig.MT_URL + DOWNLOAD_PATH));
        activity.startActivity(intent);
    }
}
