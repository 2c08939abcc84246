/*
 * Lazily creates one shared SessionHolder under the class lock; its payload field holds any object
 * a caller stores, such as the payment callback.
 */
package app.payment4;

public final class SessionHolder {
    public static SessionHolder instance;
    public Object payload;

    public static synchronized SessionHolder getInstance() {
        SessionHolder sessionHolder;
        synchronized (SessionHolder.class) {
            if (instance == null) {
                instance = new SessionHolder();
            }
            sessionHolder = instance;
        }
        return sessionHolder;
    }
}
