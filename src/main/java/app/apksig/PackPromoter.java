/*
 * Moves a pack's files from one version's location in PackStorage to another's. The steps are:
 * rename the source onto the target, submit a PromotionRunnable to the executor, record the
 * promotion in the SessionTracker, drop the pack's PackStateStore entry, then notify the
 * SessionClient. A missing source or a failed rename throws PackException with the request's
 * session id before any later step.
 */
package app.apksig;

import common.Provider;

import java.io.File;
import java.util.concurrent.Executor;

public final class PackPromoter {
  public final PackStorage storage;

  public final Provider executorFactory;

  public final SessionTracker sessionTracker;

  public final Provider executorProvider;

  public final PackStateStore packStateStore;

  public PackPromoter(
      PackStorage storage,
      Provider executorFactory,
      SessionTracker sessionTracker,
      Provider executorProvider,
      PackStateStore packStateStore) {
    this.storage = storage;
    this.executorFactory = executorFactory;
    this.sessionTracker = sessionTracker;
    this.executorProvider = executorProvider;
    this.packStateStore = packStateStore;
  }

  public final void promotePack(PackPromotionRequest request) {

    File source = storage
        .getPackFile(request.sizeBytes, request.sourceVersion, (String) request.packName);

    // Checked first, so a missing source reports its own path instead of a generic rename failure.
    if (!source.exists()) {
      throw new PackException(
          String.format("Cannot find pack files to promote for pack %s at %s",
              request.packName, source.getAbsolutePath()),
          request.sessionId);
    }

    File destination = storage
        .getPackFile(request.sizeBytes, request.targetVersion, (String) request.packName);
    destination.mkdirs();

    if (!source.renameTo(destination)) {
      throw new PackException(String.format("Cannot promote pack %s from %s to %s",
          request.packName, source.getAbsolutePath(), destination.getAbsolutePath()),
          request.sessionId);
    }

    ((Executor) executorProvider.get()).execute(new PromotionRunnable(1, this, request));

    // Reached only after the rename succeeded, so the tracker and the state store never record a
    // promotion whose files did not move.
    this.sessionTracker
        .trackPromoted((String) request.packName, request.targetVersion, request.sizeBytes);

    packStateStore.remove((String) request.packName);

    ((SessionClient) executorFactory.get())
        .notifyPackPromoted(request.sessionId, (String) request.packName);
  }
}
