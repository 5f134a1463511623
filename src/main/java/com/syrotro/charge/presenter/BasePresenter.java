/*
 * Declares destroy, which presenters implement to release their screen.
 */
package com.syrotro.charge.presenter;

public interface BasePresenter {
    void destroy();
}
