// Stand-in for the woodys core library: an RxJava event bus that also keeps the last event of each type.
package com.woodys.core.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus a() {
        return INSTANCE;
    }

    /**
     * Every event is kept as the sticky event of its class until the next one of that class or
     * removeStickyEvent.
     */
    public void post(Object event) {
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public void b(Object event) {
        post(event);
    }

    /**
     * A subscriber first gets the sticky event of this type, if any, so an event posted just
     * before it subscribed is not lost.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        Observable<T> events = bus.ofType(eventType);
        Object sticky = stickyEvents.get(eventType);
        return sticky == null ? events : events.startWith(eventType.cast(sticky));
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.get(eventType));
    }

    public void removeStickyEvent(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }
}
