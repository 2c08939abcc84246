package clientapi;

/**
 * Describes one client API: the builder of its client and the key that identifies it.
 */
public final class Api<O> {
    public final ClientBuilder builder;
    public final ClientKey<?> key;

    public Api(ClientBuilder builder, ClientKey<?> key) {
        this.builder = builder;
        this.key = key;
    }

    public abstract static class ClientBuilder {
    }

    public static final class ClientKey<C> {
    }
}
