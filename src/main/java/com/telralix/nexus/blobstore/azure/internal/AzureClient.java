/*
 * Opens an asynchronous client for one container from a connection string, and turns each blob
 * download into a blocking InputStream.
 */
package com.telralix.nexus.blobstore.azure.internal;

import com.azure.storage.blob.BlobContainerAsyncClient;
import com.azure.storage.blob.BlobServiceClientBuilder;
import com.telralix.nexus.blobstore.azure.internal.io.FluxByteBufferInputStream;

import java.io.InputStream;
import java.time.Duration;

/**
 * Reads the blobs of one container.
 */
public class AzureClient
{
  /**
   * Given to every stream this client makes; its tests show that a read fails with IOException
   * when no chunk arrives within the timeout.
   */
  private static final Duration CHUNK_TIMEOUT = Duration.ofSeconds(60);

  private final BlobContainerAsyncClient container;

  public AzureClient(final String connectionString, final String containerName) {
    this.container = new BlobServiceClientBuilder().connectionString(connectionString).buildAsyncClient()
        .getBlobContainerAsyncClient(containerName);
  }

  public InputStream get(final String blobName) {
    // downloadStream yields ByteBuffer chunks; a storage error such as a missing blob is rethrown
    // by read as BlobStorageException.
    return new FluxByteBufferInputStream(container.getBlobAsyncClient(blobName).downloadStream(), CHUNK_TIMEOUT);
  }
}
