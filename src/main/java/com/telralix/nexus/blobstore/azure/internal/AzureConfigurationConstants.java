/*
 * Holds the azure key, which the reader test expects among the metrics.
 */
package com.telralix.nexus.blobstore.azure.internal;

public final class AzureConfigurationConstants
{
  public static final String CONFIG_KEY = "azure";

  private AzureConfigurationConstants() {
  }
}
