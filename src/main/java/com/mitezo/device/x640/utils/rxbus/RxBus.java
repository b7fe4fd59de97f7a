/*
 * In-process event bus over RxJava 3: register(type) gives an Observable that receives every
 * object later posted with exactly that class; unregister(type, observable) stops it. One
 * process-wide instance.
 */
package com.mitezo.device.x640.utils.rxbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * Delivers only to observables registered for an event's exact runtime class.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * Keyed by class. CopyOnWriteArrayList lets post iterate while register or unregister change
     * the list on another thread.
     */
    private final Map<Class<?>, List<Subject<?>>> subjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return instance;
    }

    public <T> Observable<T> register(Class<T> type) {
        // A PublishSubject passes on only events posted after subscription. toSerialized keeps
        // onNext calls from several threads from overlapping.
        Subject<T> subject = PublishSubject.<T>create().toSerialized();
        // compute creates the list and adds to it atomically, so two concurrent first
        // registrations share one list.
        subjects.compute(type, (k, l) -> {
            List<Subject<?>> target = l != null ? l : new CopyOnWriteArrayList<>();
            target.add(subject);
            return target;
        });
        return subject;
    }

    public void unregister(Class<?> type, Observable<?> observable) {
        List<Subject<?>> list = subjects.get(type);
        if (list == null) return;
        list.remove(observable);
        // Completes the stream, so its subscribers end.
        if (observable instanceof Subject) ((Subject<?>) observable).onComplete();
        // Drops the empty list atomically, which re-checks emptiness in case a register added to
        // it meanwhile.
        subjects.computeIfPresent(type, (k, l) -> l.isEmpty() ? null : l);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        // Uses an exact-class lookup, so events of a subclass don't reach registrants of its
        // superclass. A null event throws at getClass.
        List<Subject<?>> list = subjects.get(event.getClass());
        if (list == null) return;
        for (Subject<?> s : list) ((Subject<Object>) s).onNext(event);
    }
}
