package app.apksig;

import api.model.LivePendingAction;

/** The pack service's session calls the extractor makes. */
public interface SessionClient {

  /** Asks for the file descriptor of one chunk; the action completes with a ParcelFileDescriptor. */
  LivePendingAction getChunkFileDescriptor(String packName, int sessionId, int chunkNumber, String sliceId);

  /** Tells the service that a pack of the session was moved to its final place. */
  void notifyPackPromoted(int sessionId, String packName);
}
