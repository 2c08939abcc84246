package app.apksig;

/** A failure while extracting or promoting a pack; the install session callers name is not kept. */
public final class PackException extends RuntimeException {

  public PackException(String message) {
    super(message);
  }

  public PackException(String message, int sessionId) {
    super(message);
  }

  public PackException(String message, Throwable cause, int sessionId) {
    super(message, cause);
  }
}
