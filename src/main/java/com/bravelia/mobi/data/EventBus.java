/*
 * A process-wide publish/subscribe hub. Listeners register for an ApiResult subclass, and post
 * hands an event to every listener registered under the simple name of that event's class, on the
 * caller's thread. Register and the lookup in post both lock on the bus. Delivery runs outside the
 * lock, over a copy of the list.
 */
package com.bravelia.mobi.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static EventBus instance = null;
    // Listeners keyed by the simple class name of the event they receive
    private Map<String, List<ResultListener>> listeners;

    private EventBus() {
        this.listeners = new HashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }

        return instance;
    }

    public synchronized void register(ResultListener listener, Class<? extends ApiResult> eventType) {
        if (listener == null || eventType == null) {
            return;
        }

        // Keys are simple names, so event classes with the same simple name in different packages
        // share one listener list.
        String key = eventType.getSimpleName();
        List<ResultListener> valueList;
        if (listeners.containsKey(key)) {
            valueList = listeners.get(key);
        } else {
            valueList = new ArrayList<>();
            listeners.put(key, valueList);
        }
        // A listener that is already registered (by equals) is not added again, so it gets each
        // event only once.
        if (!valueList.contains(listener)) {
            valueList.add(listener);
        }
    }

    public void post(ApiResult event) {
        if (event == null) {
            return;
        }

        // The key is the exact runtime class of the event, so listeners registered for a
        // superclass are not called for subclass events.
        String key = event.getClass().getSimpleName();
        List<ResultListener> valueList = null;
        synchronized (this) {
            if (listeners.containsKey(key)) {
                // The copy lets callbacks register listeners during delivery, and it keeps the
                // lock released while onResult runs.
                valueList = new ArrayList<>(listeners.get(key));
            }
        }
        if (valueList != null) {
            for (ResultListener item : valueList) {
                item.onResult(event);
            }
        }
    }

}
