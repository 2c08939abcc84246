package pool;

import android.util.Log;

import pooling.BoundedPool;
import pooling.Pool;

/**
 * Creates pools that build a new object with a {@link Factory} whenever the underlying pool is
 * empty.
 */
public final class FactoryPools {

  /**
   * Interface for objects that can manage their own use in a pool (namely, track whether or not they
   * are currently in the pool).
   */
  public interface Poolable {

    /** Returns a {@link PoolStates.PoolState} object that tracks whether or not this object is in the pool. */
    PoolStates.PoolState getState();
  }

  /** Interface for resetting an object before it is returned to the pool. */
  public interface Resetter<T> {
    /** Reset the given object to a representative "empty" state. */
    void reset(T object);
  }


  /**
   * Factory interface for creating new objects.
   *
   * @param <T> The type of object that will be created.
   */
  public interface Factory<T> {
    /** Create a new object. */
    T create();
  }

  /**
   * The unchecked cast holds because NO_OP_RESETTER never touches its argument, so one shared
   * instance serves every T.
   */
  @SuppressWarnings("unchecked")
  public static <T> FactoryPool<T> threadSafe(int maxPoolSize, Factory<T> factory) {
    return new FactoryPool<>(new BoundedPool<T>(maxPoolSize), factory, (Resetter<T>) NO_OP_RESETTER);
  }

  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  /**
   * A {@link Pool} implementation that generates its objects using the provided {@link Factory}
   * and marks {@link Poolable} objects as in or out of the pool through their state.
   */
  public static final class FactoryPool<T> implements Pool<T> {
    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(BoundedPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // Reuse a pooled object first; the factory only runs when the pool returns null.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // The check keeps the message string from being built unless verbose logging is on.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getState().inPool = false;
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The flag is set before reset and release, mirroring acquire, which clears it.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getState().inPool = true;
      }
      resetter.reset(instance);
      // Returns the underlying pool's answer on whether it kept the instance.
      return pool.release(instance);
    }
  }
}
