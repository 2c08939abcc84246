package com.ev.live.zebra.utils.async;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Retry state of the master's astro-id lookup: how many refreshes ran, the scheduler holding the
 * next one, and the listener told the id (app.dispatch.DispatchObserver handles each reply).
 */
public final class AstroIdManager {
    public int retryCount;
    public ScheduledExecutorService executor;
    public Listener callback;

    /** Told the astro id once the lookup returns one. */
    public interface Listener {
        void saveMintInfo(String astroId);
    }
}
