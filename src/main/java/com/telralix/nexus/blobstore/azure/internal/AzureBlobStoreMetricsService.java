/*
 * Extends the blob store metrics service contract with setters for Azure availability and the
 * Azure client.
 */
package com.telralix.nexus.blobstore.azure.internal;

import org.sonatype.nexus.blobstore.api.metrics.BlobStoreMetricsService;

public interface AzureBlobStoreMetricsService extends BlobStoreMetricsService {

  void setAzureAvailable(boolean azureAvailable);

  void setAzureClient(AzureClient azureClient);
}
