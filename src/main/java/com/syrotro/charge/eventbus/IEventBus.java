/*
 * Contract for adding and removing UIEventHandler receivers of bus events.
 */
package com.syrotro.charge.eventbus;

public interface IEventBus {
    void register(UIEventHandler handler);
    void unregister(UIEventHandler handler);
}
