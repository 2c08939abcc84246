package app.apksig;

/** A failure while extracting or promoting a pack; sessionId is the install session it belongs to. */
public final class PackException extends RuntimeException {

  /** The install session, -1 when the failure belongs to none. */
  public final int sessionId;

  public PackException(String message) {
    this(message, -1);
  }

  public PackException(String message, int sessionId) {
    super(message);
    this.sessionId = sessionId;
  }

  public PackException(String message, Throwable cause, int sessionId) {
    super(message, cause);
    this.sessionId = sessionId;
  }
}
