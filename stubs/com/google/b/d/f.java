/* Stand-in for the obfuscated Guava EventBus (com.google.b.d.f): Guava's own EventBus, with a/b/c = register/unregister/post,
   delivering to methods marked @com.google.b.d.m as well as to Guava's @Subscribe. */
package com.google.b.d;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class f extends EventBus {

    /** Adapters of each registered object's @m methods, so unregister can remove the same ones. */
    private final Map<Object, List<Object>> adapters = new IdentityHashMap<>();

    public void a(final Object subscriber) {
        register(subscriber);
    }

    public void b(final Object subscriber) {
        unregister(subscriber);
    }

    public void c(final Object event) {
        post(event);
    }

    @Override
    public void register(final Object subscriber) {
        synchronized (adapters) {
            if (adapters.containsKey(subscriber)) {
                return;
            }
            final List<Object> list = new ArrayList<>();
            for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (final Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(m.class) && method.getParameterTypes().length == 1) {
                        method.setAccessible(true);
                        list.add(new Adapter(subscriber, method));
                    }
                }
            }
            adapters.put(subscriber, list);
            for (final Object adapter : list) {
                super.register(adapter);
            }
        }
        super.register(subscriber);
    }

    @Override
    public void unregister(final Object subscriber) {
        final List<Object> list;
        synchronized (adapters) {
            list = adapters.remove(subscriber);
        }
        if (list == null) {
            return;
        }
        for (final Object adapter : list) {
            super.unregister(adapter);
        }
        try {
            super.unregister(subscriber);
        } catch (final IllegalArgumentException ignored) {
            // the object has no @Subscribe methods of its own
        }
    }

    /** Hands one event on to one @m method when the event fits its parameter. */
    private static final class Adapter {
        private final Object target;
        private final Method method;

        Adapter(final Object target, final Method method) {
            this.target = target;
            this.method = method;
        }

        /**
         * Sees every event, so it locks only for the events its method takes, as Guava locks a
         * subscriber: unrelated events never wait on it.
         */
        @Subscribe
        @AllowConcurrentEvents
        public void on(final Object event) throws Throwable {
            if (method.getParameterTypes()[0].isInstance(event)) {
                synchronized (this) {
                    try {
                        method.invoke(target, event);
                    } catch (final InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
        }
    }
}
