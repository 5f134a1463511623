/*
 * Contract for sending one UIEvent to the bus's registered handlers.
 */
package com.syrotro.charge.eventbus;

public interface UIDispatcher {
    void dispatch(UIEvent event);
}
