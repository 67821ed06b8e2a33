/*
 * Exercises the adapter from a Flux of ByteBuffer chunks to a blocking InputStream. It covers byte
 * order across empty chunks, end of stream, error mapping, the per-chunk timeout and cancellation
 * on close.
 */
package com.telralix.nexus.blobstore.azure.internal.io;

import com.azure.storage.blob.models.BlobStorageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import reactor.core.publisher.Flux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class FluxByteBufferInputStreamTest
{
  /**
   * One second keeps the timeout test short.
   */
  private static final Duration TIMEOUT = Duration.ofSeconds(1);

  private static ByteBuffer chunk(final String text) {
    return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void readsEveryByteInOrderAcrossEmptyChunksThenEnd() throws IOException {
    // Empty chunks must be skipped, not taken as end of stream; single-byte reads give a, b, then
    // -1.
    final InputStream bytes = new FluxByteBufferInputStream(
        Flux.just(chunk(""), chunk("a"), chunk(""), chunk("b"), chunk("")), TIMEOUT);
    assertEquals('a', bytes.read());
    assertEquals('b', bytes.read());
    assertEquals(-1, bytes.read());

    final InputStream arrays = new FluxByteBufferInputStream(
        Flux.just(chunk(""), chunk("ab"), chunk(""), chunk("c"), chunk("")), TIMEOUT);
    final byte[] b = new byte[8];
    // One read asked for 8 bytes gathers the 3 from chunks ab and c, so it fills across chunk
    // boundaries until the Flux completes.
    assertEquals(3, arrays.read(b, 0, 8));
    assertEquals("abc", new String(b, 0, 3, StandardCharsets.UTF_8));
    assertEquals(-1, arrays.read(b, 0, 8));
  }

  @Test
  public void storageErrorsAreRethrownAndOthersBecomeIOException() {
    final BlobStorageException storageError = new BlobStorageException("missing", null, null);
    // assertSame requires the very same instance, not a wrapped copy.
    assertSame(storageError, assertThrows(BlobStorageException.class,
        () -> new FluxByteBufferInputStream(Flux.error(storageError), TIMEOUT).read()));
    // Any other error type comes out as IOException.
    assertThrows(IOException.class,
        () -> new FluxByteBufferInputStream(Flux.error(new IllegalStateException()), TIMEOUT).read());
  }

  @Test
  public void noChunkWithinTimeoutIsIOException() {
    // Flux.never emits nothing, so the read must give up after TIMEOUT with IOException instead of
    // blocking.
    assertThrows(IOException.class, () -> new FluxByteBufferInputStream(Flux.never(), TIMEOUT).read());
  }

  @Test
  public void closeCancelsSubscription() throws IOException {
    final AtomicBoolean cancelled = new AtomicBoolean();
    // close alone, with no read before it, must cancel the upstream.
    new FluxByteBufferInputStream(Flux.<ByteBuffer>never().doOnCancel(() -> cancelled.set(true)), TIMEOUT).close();
    assertTrue(cancelled.get());
  }
}
