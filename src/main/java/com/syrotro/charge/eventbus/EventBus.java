/*
 * A process-wide event bus: dispatch pushes a UIEvent into one shared PublishSubject, and each
 * registered UIEventHandler receives every event sent after it registered. A map from each handler
 * to its Subscription stops a handler being registered twice and lets unregister cancel the right
 * stream.
 */
package com.syrotro.charge.eventbus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class EventBus implements UIDispatcher,IEventBus{
    private  static EventBus INSTANCE=new EventBus();
    private EventBus(){
    }
    public static EventBus getInstance(){
        return INSTANCE;
    }
    /**
     * Static and shared by every caller; a PublishSubject replays nothing, so a handler never
     * receives events dispatched before it registered.
     */
    private static PublishSubject<UIEvent> mEventBus = PublishSubject.create();
    /**
     * 发射一个消息
     * @param event 订阅的消息
     */
    @Override
    public void dispatch(UIEvent event) {
        mEventBus.onNext(event);
    }

    private  static Map<UIEventHandler,Subscription> cache = new HashMap<>();
    public  void register(final UIEventHandler handler){
        // A handler already in the cache is ignored, so registering it twice still yields one
        // delivery per event.
        if(cache.get(handler)==null){
            Subscription subscription=mEventBus.subscribe(new Subscriber<UIEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UIEvent uiEvent) {
                    // Runs on whichever thread called dispatch. A handler's exception is printed and
                    // does not end its subscription.
                    try {
                        handler.onReceiver(uiEvent);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
            cache.put(handler,subscription);
        }
    }
    public void unregister(final UIEventHandler handler){
       Subscription subscription= cache.get(handler);
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        cache.remove(handler);
    }

}
