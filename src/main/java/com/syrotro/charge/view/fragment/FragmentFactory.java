/*
 * Turns an integer screen type into a new Fragment. The Type annotation limits callers to the
 * listed constants, but only in source checks. create switches on the value and passes extraStr
 * only to the near-sites screen. It builds the help and about screens from bundled html paths and
 * throws for any value that has no case.
 */
package com.syrotro.charge.view.fragment;

import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FragmentFactory implements IFragmentFactory {
    /**
     * With SOURCE retention the annotation is dropped at compile time, so lint flags a bad int but
     * nothing stops one at runtime.
     */
    @IntDef({FRAGMENT_REGISTER, FRAGMENT_CHARGE, FRAGMENT_NEARSITES,
            FRAGMENT_SITE_DETAIL, FRAGMENT_RECORDS, FRAGMENT_SETTING,
            FRAGMENT_HELP, FRAGMENT_COLLECTION,
            FRAGMENT_PAY, FRAGMENT_TRANSACTION,
            FRAGMENT_ABOUT, FRAGMENT_FORGET, FRAGMENT_PERSONAL_SETTING, FRAGMENT_UPDATE_PHONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * The values are not contiguous: 7 and 10 to 15 are unused, and TRANSACTION (17) is declared
     * after ABOUT (18). A switch needs only that each value is distinct.
     */
    public static final int FRAGMENT_REGISTER = 1;
    public static final int FRAGMENT_CHARGE = 2;
    public static final int FRAGMENT_NEARSITES = 3;
    public static final int FRAGMENT_SITE_DETAIL = 4;
    public static final int FRAGMENT_RECORDS = 5;
    public static final int FRAGMENT_SETTING = 6;
    public static final int FRAGMENT_HELP = 8;
    public static final int FRAGMENT_COLLECTION = 9;
    public static final int FRAGMENT_PAY = 16;
    public static final int FRAGMENT_ABOUT = 18;
    public static final int FRAGMENT_TRANSACTION = 17;
    public static final int FRAGMENT_FORGET = 19;
    public static final int FRAGMENT_PERSONAL_SETTING = 20;
    public static final int FRAGMENT_UPDATE_PHONE = 21;

    @Override
    public Fragment create(@Type int type, String extraStr) {
        Fragment fragment;
        switch (type) {
            case FRAGMENT_REGISTER:
                fragment = new RegisterFragment();
                break;
            case FRAGMENT_NEARSITES:
                // This is the only case that uses extraStr; every other case ignores it.
                fragment = NearSitesFragment.newInstance(extraStr);
                break;
            case FRAGMENT_SITE_DETAIL:
                fragment = new DetailSiteFragment();
                break;
            case FRAGMENT_RECORDS:
                fragment = new RecordsFragment();
                break;
            case FRAGMENT_SETTING:
                fragment = new SettingFragment();
                break;
            case FRAGMENT_HELP:
                // The help and about cases share WebViewFragment and differ only in the title text
                // and the html path.
                fragment = WebViewFragment.newInstance("帮助与反馈", "html/helper.html");
                break;
            case FRAGMENT_COLLECTION:
                fragment = new CollectionFragment();
                break;
            case FRAGMENT_PAY:
                fragment = new PayFragment();
                break;
            case FRAGMENT_TRANSACTION:
                fragment = new TransactionFragment();
                break;
            case FRAGMENT_ABOUT:
                fragment = WebViewFragment.newInstance("关于", "html/aboutus.html");
                break;
            case FRAGMENT_FORGET:
                fragment = new FragmentForgetPwd();
                break;
            case FRAGMENT_PERSONAL_SETTING:
                fragment = new FragmentPersonalSetting();
                break;
            case FRAGMENT_UPDATE_PHONE:
                fragment = new FragmentUpdatePhone();
                break;
            // Any value without a case lands here and throws a RuntimeException. That includes
            // FRAGMENT_CHARGE (2), which Type lists.
            default:
                throw new RuntimeException("FragmentFactory 中未定义对应的 fragment");
        }
        return fragment;
    }
}
