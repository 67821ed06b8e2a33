/*
 * Loads properties from the named blob through the Azure client.
 */
package com.telralix.nexus.blobstore.azure.internal;

import java.io.IOException;
import java.io.InputStream;

import org.sonatype.nexus.common.property.PropertiesFile;

/**
 * Properties kept as a blob in the container.
 */
public class AzurePropertiesFile
    extends PropertiesFile
{
  private final AzureClient azureClient;

  private final String name;

  public AzurePropertiesFile(final AzureClient azureClient, final String name) {
    this.azureClient = azureClient;
    this.name = name;
  }

  @Override
  public void load() throws IOException {
    // Closing the stream cancels the download if it is still running; read errors, including
    // BlobStorageException, propagate out of load.
    try (InputStream in = azureClient.get(name)) {
      load(in);
    }
  }
}
