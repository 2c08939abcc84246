package json;

import buffers.BufferPool;

import encoding.EncodingContext;

/**
 * Holds the byte and char buffers taken from a {@link BufferPool} and
 * hands them back to the pool on release.
 */
public final class BufferRecycler {
    /**
     * Pool slot of the read buffer (byte[]).
     */
    public final static int BYTE_READ_IO_BUFFER = 0;
    /**
     * Pool slot of the base64 buffer (byte[]).
     */
    public final static int BYTE_BASE64_CODEC_BUFFER = 3;
    /**
     * Kept alongside the pool; this class only stores it.
     */
    public final Object reference;
    /**
     * Buffer pool used for obtaining/returning recycled instances.
     */
    public final BufferPool pool;
    public final boolean recycleEnabled;
    public byte[] readBuffer;
    public byte[] writeBuffer;
    public byte[] base64Buffer;
    public char[] outputBuffer;
    public char[] charBuffer;
    public char[] nameBuffer;
    public EncodingContext context;

    /**
     * @param pool      Buffer pool in which allocations were made, and to which buffer(s) are to be returned
     * @param reference Underlying reference managed by {@code pool}
     */
    public BufferRecycler(BufferPool pool, Object reference, boolean recycleEnabled) {
        this.pool = pool;
        this.reference = reference;
        this.recycleEnabled = recycleEnabled;
    }

    /**
     * Each buffer may be taken only once until it is released; a second alloc call throws.
     */
    public static void ensureUnallocated(Object buffer) {
        if (buffer != null) throw new IllegalStateException("Trying to call same allocXxx() method second time");
    }

    public final byte[] allocBase64Buffer() {
        ensureUnallocated(base64Buffer);
        return base64Buffer = pool.allocBytes(BYTE_BASE64_CODEC_BUFFER);
    }

    public final void releaseBase64Buffer(byte[] buffer) {
        // Call only after allocBase64Buffer; a different array is accepted only if it is at least
        // as large as the one handed out.
        if (buffer != base64Buffer && buffer.length < base64Buffer.length) {
            throw new IllegalArgumentException("Trying to release buffer smaller than original");
        }
        base64Buffer = null;
        // The returned array goes into pool slot 3 and replaces whatever that slot held.
        pool.bufferRefs.set(BYTE_BASE64_CODEC_BUFFER, buffer);
    }

    public final void releaseReadBuffer(byte[] buffer) {
        // Same rule for the read buffer, which goes back to slot 0.
        if (buffer != readBuffer && buffer.length < readBuffer.length) {
            throw new IllegalArgumentException("Trying to release buffer smaller than original");
        }
        readBuffer = null;
        pool.bufferRefs.set(BYTE_READ_IO_BUFFER, buffer);
    }

}
