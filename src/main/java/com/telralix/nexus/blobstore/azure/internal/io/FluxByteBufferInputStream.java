/*
 * Turns a reactive Flux of ByteBuffers into a blocking InputStream. The inner subscriber asks for
 * one buffer at a time and delivers it through a shared CompletableFuture. loadNext waits on that
 * future for up to the timeout, installs a fresh future and requests the next buffer. A null
 * result marks end of stream, and close cancels the subscription. BlobStorageException failures
 * are rethrown unchanged; other failures become IOException.
 */
package com.telralix.nexus.blobstore.azure.internal.io;

import com.azure.storage.blob.models.BlobStorageException;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

public class FluxByteBufferInputStream
    extends InputStream
{
  private static final Logger log = LoggerFactory.getLogger(FluxByteBufferInputStream.class);

  /**
   * Feeds every signal into whichever future is current.
   */
  private final class FluxSubscriber
      implements Subscriber<ByteBuffer>
  {
    @Override
    public void onSubscribe(final Subscription s) {
      subscription = s;
      // A demand of one keeps at most one buffer in flight, matching the single future slot.
      subscription.request(1L);
    }

    @Override
    public void onNext(final ByteBuffer b) {
      future.complete(b);
    }

    @Override
    public void onError(final Throwable t) {
      future.completeExceptionally(t);
    }

    @Override
    public void onComplete() {
      // Clearing the subscription makes loadNext complete its next future with null instead of
      // requesting more. The isDone check keeps an unconsumed buffer from being replaced by the
      // end marker.
      subscription = null;
      if (!future.isDone()) {
        future.complete(null);
      }
    }
  }
  private final Duration timeout;

  private volatile CompletableFuture<ByteBuffer> future = new CompletableFuture<>();

  private volatile Subscription subscription;

  /**
   * Starts empty so the first read triggers loadNext.
   */
  private ByteBuffer current = ByteBuffer.wrap(new byte[0]);

  public FluxByteBufferInputStream(final Flux<ByteBuffer> flux, final Duration timeout) {
    flux.subscribe(new FluxSubscriber());
    this.timeout = Preconditions.checkNotNull(timeout);
  }

  @Override
  public int read() throws IOException {
    // Loops because a delivered buffer may itself be empty.
    while (!current.hasRemaining()) {
      if (!loadNext()) {
        return -1;
      }
    }
    // Masking maps the signed byte into 0..255, so byte -1 returns 255 and -1 stays reserved for
    // end of stream.
    return current.get() & 0xFF;
  }

  @Override
  public int read(final byte[] b, final int off, final int len) throws IOException {
    // Copies what is buffered, then recurses for the rest. For example, len 10 with 4 bytes
    // remaining copies 4, loads the next buffer and recurses with off+4 and len 6.
    final int read = Math.min(len, current.remaining());
    log.debug("Asked for {} reading {} bytes from current buffer", len, read);
    current.get(b, off, read);
    if (read == len) {
      return read;
    }
    else if (!loadNext()) {
      // Reports end of stream only when no bytes were copied in this call.
      return read == 0 ? -1 : read;
    }
    final int rest = read(b, off + read, len - read);
    // If the recursive call hits end of stream, the bytes already copied are still returned.
    return rest == -1 ? (read == 0 ? -1 : read) : read + rest;
  }

  @Override
  public void close() throws IOException {
    final Subscription s = subscription;
    if (s != null) {
      s.cancel();
    }
  }

  private boolean loadNext() throws IOException {
    try {
      // getSeconds drops the sub-second part, so a 1500 ms timeout waits 1 second and a timeout
      // under a second does not wait.
      current = future.get(timeout.getSeconds(), TimeUnit.SECONDS);
      boolean loaded = current != null;
      if (!loaded) {
        // Resets to empty so later reads see no remaining bytes and call loadNext again, which
        // returns false on the completed null future.
        current = ByteBuffer.wrap(new byte[0]);
      }
      else {
        // The fresh future is set before the subscription is read, so a completion racing with
        // this step either completes the fresh future itself or is seen here as null.
        future = new CompletableFuture<>();
        final Subscription s = subscription;
        if (s != null) {
          s.request(1L);
        }
        else {
          future.complete(null);
        }
      }
      return loaded;
    }
    catch (InterruptedException | ExecutionException | TimeoutException e) {
      // Unwraps storage errors carried by the ExecutionException so callers get the Azure
      // exception itself.
      if (e.getCause() instanceof BlobStorageException) {
        throw (BlobStorageException) e.getCause();
      }
      if (e instanceof InterruptedException) {
        // Restore interrupted state
        Thread.currentThread().interrupt();
      }
      throw new IOException("Failed to retrieve next chunk", e);
    }
  }
}
