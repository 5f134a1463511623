/*
 * Callback a registered receiver implements to get each dispatched UIEvent.
 */
package com.syrotro.charge.eventbus;

public interface UIEventHandler {
    void onReceiver(UIEvent event);
}
