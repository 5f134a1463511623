/*
 * Checks three shared mechanisms under the app's screens: the registration rules of the EventBus
 * singleton, the back stack that MainActivity's tabs build in frameContainer, and how
 * DefaultSubscription reports replies and errors. The subscription test watches the latest toast
 * and counts calls to success and always through the Recorder subclass.
 */
package com.syrotro.charge;

import android.support.v4.app.Fragment;

import com.meldaza.webapi.mt.v1.retClientLogin;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.eventbus.UIEventHandler;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.fragment.CollectionFragment;
import com.syrotro.charge.view.fragment.MapFragment;
import com.syrotro.charge.view.fragment.PersonalFragment;
import com.syrotro.common.DefaultSubscription;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the event bus, the tab stack and the reply handling. */
public class RulesTest extends AppTest {

    @Test
    public void eventBusReachesEachRegisteredHandlerOnceUntilUnregistered() {
        List<Integer> received = new ArrayList<>();
        UIEventHandler handler = event -> received.add(event.eventType);
        EventBus bus = EventBus.getInstance();
        // Dispatched before any handler is registered, 99 reaches no one and is not replayed
        // later.
        bus.dispatch(new UIEvent(99));
        bus.register(handler);
        // Registering the same handler twice still delivers 98 only once, and after unregister 97
        // is not delivered, leaving only 98.
        bus.register(handler);
        bus.dispatch(new UIEvent(98));
        bus.unregister(handler);
        bus.dispatch(new UIEvent(97));
        assertEquals(Arrays.asList(98), received);
    }

    @Test
    public void tabsAddEachPageOnceAndTheMapTabClearsTheStack() {
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second tap on the saved tab adds nothing, so the back stack keeps one entry.
        click(activity.findViewById(R.id.collection_tab));
        click(activity.findViewById(R.id.collection_tab));
        waitUntil(() -> top(activity) instanceof CollectionFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The personal page takes the saved page's place instead of stacking on it, so the count
        // stays at one.
        click(activity.findViewById(R.id.personal_info));
        waitUntil(() -> top(activity) instanceof PersonalFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The map tab empties the back stack completely.
        click(activity.findViewById(R.id.charge));
        waitUntil(() -> top(activity) instanceof MapFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void repliesOtherThanSuccessWarnOnlyWhenAsked() {
        ShadowToast.reset();
        // With showFailMsg false, a wrong password shows no toast; success is not called, but
        // always runs once.
        Recorder<retClientLogin> quiet = new Recorder<>(false);
        AppContext.getService().userLogin("13800000004", "wrong").subscribe(quiet);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("0 1", quiet.successes + " " + quiet.always);

        // With showFailMsg true, the server's failure message appears as a toast, and the call
        // counts are the same.
        Recorder<retClientLogin> shown = new Recorder<>(true);
        AppContext.getService().userLogin("13800000004", "wrong").subscribe(shown);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("0 1", shown.successes + " " + shown.always);

        ShadowToast.reset();
        Recorder<retClientLogin> broken = new Recorder<>(true);
        // A generic error shows no toast, while a ConnectException shows the network error string;
        // always runs once for each, and success never runs.
        Observable.<retClientLogin>error(new IllegalStateException()).subscribe(broken);
        assertNull(ShadowToast.getTextOfLatestToast());
        Recorder<retClientLogin> offline = new Recorder<>(true);
        Observable.<retClientLogin>error(new ConnectException()).subscribe(offline);
        assertEquals(AppContext.getContext().getString(R.string.hint_net_err), ShadowToast.getTextOfLatestToast());
        assertTrue(broken.always == 1 && offline.always == 1 && broken.successes + offline.successes == 0);
    }

    /**
     * The fragment now in frameContainer, the page the tabs show.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /**
     * Counts calls instead of acting on them, so each test can read how often success and always
     * ran.
     */
    private static class Recorder<T> extends DefaultSubscription<T> {
        int successes;
        int always;

        Recorder(boolean showFailMsg) {
            super(showFailMsg);
        }

        @Override
        protected void success(T t) {
            successes++;
        }

        @Override
        public void always() {
            always++;
        }
    }

}
