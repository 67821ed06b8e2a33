/*
 * Runs the plug-in by hand. It registers the feature and prints what was registered, optionally
 * uploads a metrics file for the node, then reads that node's metrics through the reader and
 * prints them.
 */
package com.telralix.nexus.blobstore.azure;

import com.azure.storage.blob.BlobContainerClient;
import com.azure.storage.blob.BlobServiceClientBuilder;
import com.telralix.nexus.blobstore.azure.internal.AzureBlobStore;
import com.telralix.nexus.blobstore.azure.internal.AzureClient;
import com.telralix.nexus.blobstore.azure.internal.datastore.AzureBlobstoreMetricsPropertiesReader;
import com.telralix.nexus.licensing.ext.AbstractNexusFeature;
import com.telralix.nexus.licensing.ext.NexusProfessionalFeature;

/**
 * Plays the host's part. Arguments: connection string, container, node id and, optionally, a
 * metrics properties file to write first as the node's metrics file.
 */
public final class AzureBlobStoreExample
{
  public static void main(final String[] args) throws Exception {
    final NexusProfessionalFeature professionalFeature = new NexusProfessionalFeature();
    // The constructor registers the feature itself, so the new object is dropped.
    new AzureBlobStoreFeature(professionalFeature);
    for (AbstractNexusFeature feature : professionalFeature.getSubFeatures()) {
      System.out.println("registered " + feature.getId() + " (" + feature.getName() + ")");
    }
    // A fourth argument triggers the upload; with three arguments the node's metrics blob must
    // already exist, or getMetrics throws BlobStorageException.
    if (args.length > 3) {
      final BlobContainerClient container = new BlobServiceClientBuilder().connectionString(args[0]).buildClient()
          .getBlobContainerClient(args[1]);
      container.createIfNotExists();
      // The blob name is the node id plus -metrics.properties, as in the reader test's
      // n1-metrics.properties for node n1; true overwrites an existing blob.
      container.getBlobClient(args[2] + "-metrics.properties").uploadFromFile(args[3], true);
    }
    // The node id supplier returns args[2].
    final AzureBlobstoreMetricsPropertiesReader reader = new AzureBlobstoreMetricsPropertiesReader(() -> args[2]);
    reader.initWithBlobStore(new AzureBlobStore(new AzureClient(args[0], args[1])));
    reader.getMetrics().forEach((name, value) -> System.out.println(name + " " + value));
  }
}
