package clientapi;

/**
 * Listeners of a service client's connection: the error code of a failed connect, or a
 * successful one.
 */
public final class Callbacks {
    public interface ErrorListener<T> {
        void onError(int errorCode);
    }

    public interface ResultListener<T> {
        void onResult();
    }
}
