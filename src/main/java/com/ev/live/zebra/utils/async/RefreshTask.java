package com.ev.live.zebra.utils.async;

/**
 * One delayed retry of the astro-id lookup. The lookup request itself is absent from the tree, so
 * a retry only counts the attempt; the count caps the retries at three.
 */
public final class RefreshTask implements Runnable {
    public final AstroIdManager manager;

    public RefreshTask(AstroIdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.retryCount++;
    }
}
