/*
 * Builds a new PackPromoter on each get call from five injected factories. Storage, the
 * SessionTracker and the PackStateStore are resolved directly with get. executorFactory and
 * executorProvider are wrapped with Providers.wrap, matching the Provider parameters of
 * PackPromoter.
 */
package app.apksig;

import common.CustomDecoder;
import common.Provider;
import common.ProviderHolder;
import common.Providers;

public final class PackPromoterFactory implements CustomDecoder {

  public final CustomDecoder storageFactory;
  public final CustomDecoder executorFactory;
  public final CustomDecoder trackerFactory;
  public final CustomDecoder executorProvider;
  public final CustomDecoder storeFactory;

  public PackPromoterFactory(
      CustomDecoder storageFactory,
      ProviderHolder executorFactory,
      CustomDecoder trackerFactory,
      CustomDecoder executorProvider,
      CustomDecoder storeFactory) {
    this.storageFactory = storageFactory;
    this.executorFactory = executorFactory;
    this.trackerFactory = trackerFactory;
    this.executorProvider = executorProvider;
    this.storeFactory = storeFactory;
  }

  @Override
  public final Object get() {
    Object storage = storageFactory.get();
    // PackPromoter calls get on this Provider only inside promotePack, to reach the SessionClient
    // it notifies.
    Object executorFactory = Providers.wrap(this.executorFactory);
    Object tracker = trackerFactory.get();
    Object executorProvider = Providers.wrap(this.executorProvider);
    Object store = storeFactory.get();

    return new PackPromoter(
        (PackStorage) storage,
        (Provider) executorFactory,
        ((SessionTracker) tracker),
        (Provider) executorProvider,
        (PackStateStore) store);
  }
}
