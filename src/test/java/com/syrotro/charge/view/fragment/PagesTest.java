/*
 * Opens the help, about and settings pages through Router, and checks the back key on the map
 * screen. The web pages are checked by the URL the WebView last loaded and by fetching that URL
 * over HTTP. Back handling is tested on Robolectric's shadow WebView: history entries are pushed
 * by hand, and onKeyDown is called directly with KEYCODE_BACK. The helpers open a page from a
 * Router call, cast the shown fragment, and read a page's body.
 */
package com.syrotro.charge.view.fragment;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.activity.SimpleBackActivity;
import com.syrotro.common.net.NetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppTest {

    /** Help and about load the gateway's pages; back steps through the history, then leaves. */
    @Test
    public void helpAndAboutLoadTheGatewayPagesAndBackStepsThroughHistory() throws IOException {
        AppContext.getChargeGateWay().querySitesInfo("", "" + LON, "" + LAT).toBlocking().first();
        SimpleBackActivity about = open(Router::goToAbout);
        WebView aboutView = page(about, WebViewFragment.class).webView;
        assertEquals("关于", page(about, WebViewFragment.class).topbarTitle.getText().toString());
        // Each page URL is NetConfig.GW_URL followed by the page's path under html/.
        assertEquals(NetConfig.GW_URL + "html/aboutus.html", shadowOf(aboutView).getLastLoadedUrl());

        SimpleBackActivity help = open(Router::goToHelp);
        WebViewFragment fragment = page(help, WebViewFragment.class);
        WebView webView = fragment.webView;
        String url = NetConfig.GW_URL + "html/helper.html";
        assertEquals("帮助与反馈", fragment.topbarTitle.getText().toString());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The gateway must really serve the help page with status 200 and the expected title.
        assertTrue(served(url).contains("<title>帮助与反馈</title>"));

        // the page, then a link followed inside it: back steps to the page, then leaves
        shadowOf(webView).pushEntryToHistory(url);
        String link = NetConfig.GW_URL + "html/aboutus.html";
        // The page's WebViewClient loads a followed link in the same view, so it becomes the last
        // loaded URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory(link);
        // With two entries, the first back returns to the help URL and the page stays. The second
        // back, with nothing left to go back to, finishes the activity.
        back(help);
        assertEquals(url, webView.getUrl());
        assertFalse(help.isFinishing());
        back(help);
        assertTrue(help.isFinishing());
    }

    /** The settings page opens with its title and its back button closes it; the map's first key press hints at exit. */
    @Test
    public void settingsPageOpensAndTheMapHintsBeforeExit() {
        SimpleBackActivity setting = open(Router::goToSetting);
        SettingFragment fragment = page(setting, SettingFragment.class);
        assertEquals("设置", fragment.topbarTitle.getText().toString());
        fragment.topbar_back.performClick();
        assertTrue(setting.isFinishing());

        setLocation(LAT, LON);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A key other than back is not consumed: onKeyDown returns false.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back on the map only shows the exit hint toast; the activity keeps running.
        back(main);
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static void back(Activity activity) {
        // Sends only a key-down event. No key-up follows.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static SimpleBackActivity open(Consumer<Activity> route) {
        // Same approach as opening from a bare host: the Router's started intent carries the
        // extras for SimpleBackActivity.
        Activity host = Robolectric.setupActivity(Activity.class);
        route.accept(host);
        return Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static <T> T page(SimpleBackActivity activity, Class<T> type) {
        // type.cast throws ClassCastException if the container shows another fragment. A null
        // result passes through.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer));
    }

    private static String served(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter makes the whole stream one token. next() throws
            // NoSuchElementException on an empty body.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
