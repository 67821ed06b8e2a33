/*
 * Wraps an Azure client in one AzureConfig, built in the constructor. useAzureConfig is the only
 * code here that lets that config out of the object.
 */
package com.telralix.nexus.blobstore.azure.internal;

import com.telralix.nexus.blobstore.azure.internal.datastore.AzureBlobstoreMetricsPropertiesReader.AzureConfig;

import java.util.function.Consumer;

import org.sonatype.nexus.blobstore.api.BlobStore;

/**
 * Blob store kept in an Azure container.
 */
public class AzureBlobStore
    implements BlobStore
{
  private final AzureConfig azureConfig;

  public AzureBlobStore(final AzureClient azureClient) {
    this.azureConfig = new AzureConfig(azureClient);
  }

  /**
   * The consumer runs at once on the caller's thread and receives the same instance on every call.
   */
  public void useAzureConfig(final Consumer<AzureConfig> consumer) {
    consumer.accept(azureConfig);
  }
}
