/*
 * Exposes an EventsTracker to whoever holds a provider.
 */
package com.welledor.lightroompresets.core.events;

public interface EventsTrackerProvider {

    EventsTracker getEventsTracker();
}
