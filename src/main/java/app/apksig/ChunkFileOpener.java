/*
 * Opens one chunk of a pack as an input stream. It asks the SessionClient from the provider for
 * the chunk's file descriptor, waits for that request to finish, and wraps the descriptor in a
 * stream. A bad descriptor, a failed request and an interrupt all surface as a PackException
 * carrying the session number.
 */
package app.apksig;

import android.os.ParcelFileDescriptor;
import api.model.LivePendingAction;
import common.Provider;

import java.util.concurrent.ExecutionException;

public final class ChunkFileOpener {

  public final Provider serviceProvider;

  public ChunkFileOpener(Provider serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public final ParcelFileDescriptor.AutoCloseInputStream openChunk(
      String packName, int session, int chunkNum, String sliceId) {

    LivePendingAction getFdResult =
        ((SessionClient) serviceProvider.get())
            .getChunkFileDescriptor(
                packName,
                session,
                chunkNum,
                sliceId);

    try {

      // Blocks until the descriptor request completes.
      ParcelFileDescriptor fileDescriptor =
          (ParcelFileDescriptor) androidx.databinding.MiscHelpers.awaitResult(getFdResult);

      // A result without a usable underlying descriptor is reported as corrupted instead of being
      // wrapped.
      if (fileDescriptor == null || fileDescriptor.getFileDescriptor() == null) {
        throw new PackException(
            String.format("Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s",
                session, packName, sliceId, chunkNum),
            session);
      }

      // Closing the returned stream also closes the ParcelFileDescriptor.
      return new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor);
    } catch (ExecutionException e) {
      // The cause is kept, so the error behind the failed request stays visible in the
      // PackException.
      throw new PackException(
          String.format("Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s",
              session, packName, sliceId, chunkNum), e,
          session);
    } catch (InterruptedException e) {
      throw new PackException(
          "Extractor was interrupted while waiting for chunk file.", e, session);
    }
  }
}
