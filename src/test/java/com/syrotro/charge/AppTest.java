package com.syrotro.charge;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meldaza.webapi.mt.v1.retClientLogin;
import com.syrotro.charge.view.AppContext;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: waiting for the server's replies, the device location, signing in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final double LAT = 39.9087, LON = 116.4075;

    /** ButterKnife re-enables clicks from the main looper, which a test may end before running. */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds, while replies come from io threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A tap as the user makes it: ButterKnife takes one tap per main-looper turn. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a step, closes the page before its replies come back (io work runs at once) and returns what they threw. */
    public static List<Throwable> closedBeforeReply(FragmentActivity page, Fragment fragment, Runnable step) {
        List<Throwable> errors = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        try {
            step.run();
            page.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaHooks.reset();
            RxJavaPlugins.getInstance().reset();
        }
        return errors;
    }

    public static void setLocation(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Signs in as LoginActivity does on success (credentials kept, member marked signed in). */
    public static void signIn(String phone, String pwd) {
        retClientLogin login = AppContext.getService().userLogin(phone, pwd).toBlocking().first();
        if (!"0".equals(login.getRetcode())) fail(login.getRetmsg());
        AppContext.putString("name", phone);
        AppContext.putString("pwd", pwd);
        AppContext.loginSuccess(login);
    }
}
