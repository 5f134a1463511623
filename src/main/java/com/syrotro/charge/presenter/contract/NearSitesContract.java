/*
 * Declares the near-sites view's two setup calls, one for the list and one for search.
 */
package com.syrotro.charge.presenter.contract;

public class NearSitesContract {


    public interface View {
        void initNearSitesView();

        void initSearchView();


    }
}
