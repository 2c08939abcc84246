/*
 * Builds a new SessionTracker on each get call from four injected factories. Storage and the
 * PackStateStore are resolved directly with get. The other two factories are wrapped with
 * Providers.wrap, so the tracker receives Provider objects for them instead of resolved values.
 */
package app.apksig;

import common.CustomDecoder;
import common.Provider;
import common.ProviderHolder;
import common.Providers;

public final class ChunkManagerFactory implements CustomDecoder {

  public final CustomDecoder storageFactory;
  public final CustomDecoder executorFactory;
  public final CustomDecoder trackerFactory;
  public final CustomDecoder storeFactory;

  public ChunkManagerFactory(
      CustomDecoder storageFactory,
      ProviderHolder executorFactory,
      CustomDecoder trackerFactory,
      CustomDecoder storeFactory) {
    this.storageFactory = storageFactory;
    this.executorFactory = executorFactory;
    this.trackerFactory = trackerFactory;
    this.storeFactory = storeFactory;
  }

  @Override
  public final Object get() {
    Object storage = storageFactory.get();
    Object executorFactory = Providers.wrap(this.executorFactory);
    // The object from trackerFactory is the one cast to PackStateStore, not a tracker.
    Object saver = trackerFactory.get();
    Object store = Providers.wrap(storeFactory);

    return new SessionTracker(
        (PackStorage) storage,
        (Provider) executorFactory,
        (PackStateStore) saver,
        (Provider) store);
  }
}
