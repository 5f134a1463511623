/*
 * Robolectric tests for account flows against the test server: the personal tab's rows and where
 * each leads, empty-field checks and remembered credentials on sign-in, registration and password
 * reset with code countdowns, and the settings chain of phone change, password change and
 * sign-out. Verification codes are read by reflection from the server's per-phone codes map, and
 * freshPhone makes new numbers so registrations do not collide. Countdowns are stepped by
 * advancing the main looper's clock. leaveWhileRequesting checks that a code request still
 * answered after its page is destroyed throws nothing.
 */
package com.syrotro.charge.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.TestAppContext;
import com.syrotro.charge.view.activity.AnncActivity;
import com.syrotro.charge.view.activity.LoginActivity;
import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.activity.SimpleBackActivity;
import com.syrotro.common.net.service.ServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab, sign in, register, forgotten password and account settings. */
public class AccountTest extends AppTest {
    /**
     * An existing member; the personal tab test expects a balance of 100.0元 and a stored user name
     * for this account.
     */
    private static final String MEMBER = "13800000004";
    /**
     * Added to the time-based part of freshPhone, so two calls within the same 10 ms still give
     * different numbers.
     */
    private static int serial;

    @Test
    public void personalTabShowsNameAndBalanceAndOpensItsPages() {
        signIn(MEMBER, "123456");
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.personal_info));
        // The click replaces the fragment in frameContainer, and the test polls until
        // PersonalFragment is the one shown.
        waitUntil(() -> top(activity) instanceof PersonalFragment);
        PersonalFragment personal = (PersonalFragment) top(activity);
        waitUntil(() -> "100.0元".equals(personal.restAccount.getText().toString()));
        assertEquals("zhaoliu", personal.userName.getText().toString());

        // SimpleBackActivity picks its page from ARG_FRAGMENT, so each row is checked by the value
        // it passes, with 0 returned if the extra is absent.
        assertEquals(20, opens(activity, R.id.personalAcRL).getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));
        assertEquals(5, opens(activity, R.id.orderRecords).getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));
        assertEquals(17, opens(activity, R.id.transactionDetail).getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));
        assertEquals(16, opens(activity, R.id.paying).getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));
        assertEquals(AnncActivity.class.getName(), opens(activity, R.id.annc).getComponent().getClassName());
        assertEquals(8, opens(activity, R.id.help).getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));
        assertEquals(18, opens(activity, R.id.about).getIntExtra(SimpleBackActivity.ARG_FRAGMENT, 0));

        // signed out, the account rows ask for sign-in first
        AppContext.isLogined = false;
        for (int row : new int[]{R.id.personalAcRL, R.id.orderRecords, R.id.transactionDetail, R.id.paying}) {
            assertEquals(LoginActivity.class.getName(), opens(activity, row).getComponent().getClassName());
        }
    }

    @Test
    public void signInWarnsOnEmptyFieldsAndRemembersTheMember() {
        // Clearing AppContext means no stored credentials are in play, so the click with empty
        // fields reaches the empty-field check.
        AppContext.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.loginBtn));
        assertEquals(text(R.string.hint_pwd_login_noempty), ShadowToast.getTextOfLatestToast());
        // A rejected sign-in leaves the activity open.
        assertFalse(login.isFinishing());

        login.userName.setText(MEMBER);
        login.userPassword.setText("123456");
        click(login.findViewById(R.id.loginBtn));
        waitUntil(login::isFinishing);
        assertTrue(AppContext.isLogined);
        assertEquals(MEMBER, AppContext.phone);
        assertEquals(MEMBER, AppContext.getString("name"));
        assertEquals("123456", AppContext.getString("pwd"));
    }

    @Test
    public void registerRequestsACodeWithCountdownAndRegisters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.registBtn));
        Intent registerPage = shadowOf(login).getNextStartedActivity();
        String phone = freshPhone();
        // A first page requests a code for the same phone and closes before its reply; the page
        // built next is a separate activity from the same Intent.
        leaveWhileRequesting(registerPage, phone, R.id.register_et_tel, R.id.getCodeBtn);
        ActivityController<SimpleBackActivity> controller = Robolectric.buildActivity(SimpleBackActivity.class, registerPage).setup();
        SimpleBackActivity page = controller.get();
        RegisterFragment register = (RegisterFragment) top(page);

        click(register.getCodeBtn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        register.phone.setText(phone);
        click(register.getCodeBtn);
        // The button shows 29秒 after the request; advancing the clock by one second must move it
        // to 28秒.
        waitUntil(() -> "29秒".equals(register.getCodeBtn.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("28秒", register.getCodeBtn.getText().toString());
        countsDownAgain(register.getCodeBtn, "29秒");

        register.pwd.setText("abc123");
        register.verify.setText(code(phone));
        click(register.getView().findViewById(R.id.registBtn));
        // Success finishes the page; closeAndRunOn then destroys it and runs the clock on, so
        // countdown callbacks also fire after destroy.
        waitUntil(page::isFinishing);
        closeAndRunOn(controller);
        // Signing in through the service with the new password shows the account was created;
        // retcode "0" is success.
        assertEquals("0", ServiceImpl.getInstance().userLogin(phone, "abc123").toBlocking().first().getRetcode());
    }

    @Test
    public void forgottenPasswordResetsWithAMatchingPair() {
        // registered creates the account through ServiceImpl directly, not through the screens.
        String phone = registered("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forgetPwd));
        Intent forgetPage = shadowOf(login).getNextStartedActivity();
        leaveWhileRequesting(forgetPage, phone, R.id.forgetphone_et, R.id.sendforgetphone_tv);
        ActivityController<SimpleBackActivity> controller = Robolectric.buildActivity(SimpleBackActivity.class, forgetPage).setup();
        SimpleBackActivity page = controller.get();
        FragmentForgetPwd forget = (FragmentForgetPwd) top(page);

        forget.phone.setText(phone);
        click(forget.getCodeBtn);
        waitUntil(() -> "29秒后再次发送".equals(forget.getCodeBtn.getText().toString()));
        countsDownAgain(forget.getCodeBtn, "29秒后再次发送");
        forget.checkCode.setText(code(phone));
        forget.forgetPwd.setText("new123");
        // The mismatched pair must stop at a toast, and the valid pair is entered afterwards.
        forget.forgetPwdAgain.setText("new124");
        click(forget.getView().findViewById(R.id.rfpwd_btn));
        assertEquals(text(R.string.hint_two_pwd_diff), ShadowToast.getTextOfLatestToast());

        forget.forgetPwdAgain.setText("new123");
        click(forget.getView().findViewById(R.id.rfpwd_btn));
        waitUntil(page::isFinishing);
        closeAndRunOn(controller);
        // After a reset the page starts LoginActivity, and the new password then signs in on the
        // server.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", ServiceImpl.getInstance().userLogin(phone, "new123").toBlocking().first().getRetcode());
    }

    @Test
    public void accountSettingsChangePhoneAndPasswordThenSignOut() {
        String phone = registered("old123");
        signIn(phone, "old123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.goToPersonSetting(host);
        Intent settings = shadowOf(host).getNextStartedActivity();
        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, settings).setup().get();
        FragmentPersonalSetting setting = (FragmentPersonalSetting) top(page);
        assertEquals(phone, setting.phone.getText().toString());

        // change phone: a code to the new number, then bind it
        click(setting.getView().findViewById(R.id.changePhone_rl));
        waitUntil(() -> top(page) instanceof FragmentUpdatePhone);
        FragmentUpdatePhone update = (FragmentUpdatePhone) top(page);
        String newPhone = freshPhone();
        update.phone.setText(newPhone);
        click(update.getCodeBtn);
        waitUntil(() -> "29秒".equals(update.getCodeBtn.getText().toString()));
        countsDownAgain(update.getCodeBtn, "29秒");
        click(update.getView().findViewById(R.id.ensure));
        assertEquals(text(R.string.hint_input_code), ShadowToast.getTextOfLatestToast());
        update.code.setText(code(newPhone));
        click(update.getView().findViewById(R.id.ensure));
        // Binding the new number starts LoginActivity; that Intent is consumed so the later
        // started() check sees only the next one, and the test signs in again as the new number
        // with the old password.
        waitUntil(() -> started(page, LoginActivity.class));
        shadowOf(page).getNextStartedActivity();
        signIn(newPhone, "old123");

        // back to the settings, then change password
        click(update.topbar_back);
        waitUntil(() -> top(page) instanceof FragmentPersonalSetting);
        click(setting.getView().findViewById(R.id.updatepwd_rl));
        waitUntil(() -> top(page) instanceof FragmentChargePwd);
        FragmentChargePwd pwd = (FragmentChargePwd) top(page);
        click(pwd.getView().findViewById(R.id.ensure));
        assertEquals(text(R.string.hint_input_old), ShadowToast.getTextOfLatestToast());
        pwd.originalPwd.setText("old123");
        pwd.newPwd.setText("new123");
        pwd.newPwdAgain.setText("new123");
        click(pwd.getView().findViewById(R.id.ensure));
        waitUntil(page::isFinishing);
        // The earlier LoginActivity Intent was already taken, so this one comes from the password
        // change.
        assertTrue(started(page, LoginActivity.class));
        signIn(newPhone, "new123");

        // sign out
        SimpleBackActivity again = Robolectric.buildActivity(SimpleBackActivity.class, settings).setup().get();
        click(top(again).getView().findViewById(R.id.loginout_btn));
        waitUntil(again::isFinishing);
        assertFalse(AppContext.isLogined);
        // Sign-out clears the stored name as well as the signed-in flag.
        assertNull(AppContext.getString("name"));
        assertTrue(started(again, LoginActivity.class));

        // a page closed before the reply still signs out
        signIn(newPhone, "new123");
        SimpleBackActivity closing = Robolectric.buildActivity(SimpleBackActivity.class, settings).setup().get();
        Fragment leaving = top(closing);
        // The page is closed before the sign-out reply, yet the flag must still end up false.
        assertTrue(closedBeforeReply(closing, leaving, () -> leaving.getView().findViewById(R.id.loginout_btn).performClick()).isEmpty());
        assertFalse(AppContext.isLogined);
    }

    /** Destroys the finished page, as the system does, and runs the main looper on past a countdown tick. */
    private static void closeAndRunOn(ActivityController<SimpleBackActivity> controller) {
        controller.pause().stop().destroy();
        // Two seconds covers more than one countdown tick after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The button stays off through the countdown, comes back at its end, and a second code counts down again. */
    private static void countsDownAgain(TextView button, String first) {
        assertFalse(button.isClickable());
        // 31 seconds is longer than a countdown that starts at 29 s, so the button must be
        // clickable again afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isClickable());
        click(button);
        waitUntil(() -> first.equals(button.getText().toString()));
        assertFalse(button.isClickable());
    }

    /**
     * Opens the page, requests a code for the phone and leaves before the reply comes in. A reply
     * that throws reaches the main thread's uncaught handler, which on a device ends the app.
     */
    private static void leaveWhileRequesting(Intent intent, String phone, int phoneField, int codeButton) {
        // This page exists only to be left during the request; the real test page is built from
        // the same Intent later.
        ActivityController<SimpleBackActivity> left = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup();
        ((TextView) left.get().findViewById(phoneField)).setText(phone);
        click(left.get().findViewById(codeButton));
        left.pause().stop().destroy();
        // A one-element array lets the lambda record the exception; the handler is set only on the
        // current thread and reset to null afterwards.
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // The server storing a code shows that the request was answered; the extra 500 ms gives
        // the reply time to reach the destroyed page.
        waitUntil(() -> code(phone) != null);
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private static Intent opens(MainActivity activity, int row) {
        click(top(activity).getView().findViewById(row));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean started(Activity activity, Class<?> screen) {
        // peek leaves the Intent queued, so repeated checks see the same Intent.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }

    private static String text(int id) {
        return AppContext.getContext().getString(id);
    }

    private static String freshPhone() {
        // Ten-millisecond time units plus the serial, kept to seven digits: for example
        // 123456789012 mod 10000000 gives 6789012, so the phone is "13926789012".
        return "1392" + String.format("%07d", (System.currentTimeMillis() / 10 + serial++) % 10000000L);
    }

    /** The code the server sent to the phone (its console stands in for the text message). */
    private static String code(String phone) {
        // Reads the server's codes map by reflection; get returns null until a code has been
        // requested for that phone.
        Object members = ReflectionHelpers.getField(TestAppContext.server, "memberServer");
        Map<String, String> codes = ReflectionHelpers.getField(members, "codes");
        return codes.get(phone);
    }

    private static String registered(String pwd) {
        String phone = freshPhone();
        ServiceImpl service = ServiceImpl.getInstance();
        // Requests a code and registers with it in one blocking sequence; retcode "0" means the
        // account now exists.
        String code = service.userRegistVcode(phone).toBlocking().first().getCheckcode();
        assertEquals("0", service.userReg(phone, pwd, code).toBlocking().first().getRetcode());
        return phone;
    }

}
