/*
 * Supplies blob store metrics properties for Azure-backed stores. initWithBlobStore captures the
 * AzureConfig that an AzureBlobStore hands to its callback. getProperties later uses that config's
 * client to open a per-node properties file. Available space is reported as a fixed unlimited
 * value. initWithBlobStore must run before getProperties, because azureConfiguration starts out
 * null.
 */
package com.telralix.nexus.blobstore.azure.internal.datastore;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.telralix.nexus.blobstore.azure.internal.AzureBlobStore;
import com.telralix.nexus.blobstore.azure.internal.AzureClient;
import com.telralix.nexus.blobstore.azure.internal.AzureConfigurationConstants;
import com.telralix.nexus.blobstore.azure.internal.AzurePropertiesFile;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.nexus.blobstore.BlobStoreMetricsPropertiesReaderSupport;
import org.sonatype.nexus.blobstore.api.BlobStore;
import org.sonatype.nexus.common.node.NodeAccess;

@Named("Azure")
@Singleton
public class AzureBlobstoreMetricsPropertiesReader
    extends BlobStoreMetricsPropertiesReaderSupport<AzurePropertiesFile>
{

  /**
   * A single fixed entry under the config key with Long.MAX_VALUE, so callers never see a space
   * limit.
   */
  private static final Map<String, Long> AVAILABLE_SPACE_BY_FILE_STORE = ImmutableMap.of(
      AzureConfigurationConstants.CONFIG_KEY, Long.MAX_VALUE);

  private final NodeAccess nodeAccess;

  /**
   * Assigned only from the callback passed to useAzureConfig; null until initWithBlobStore has
   * run.
   */
  private AzureConfig azureConfiguration;

  @Inject
  public AzureBlobstoreMetricsPropertiesReader(final NodeAccess nodeAccess) {
    this.nodeAccess = Preconditions.checkNotNull(nodeAccess);
  }

  public void initWithBlobStore(final BlobStore blobStore) throws Exception {
    // Rejects other store types up front so the cast below cannot fail.
    if (!(blobStore instanceof AzureBlobStore)) {
      throw new IllegalArgumentException("BlobStore must be of type AzureBlobStore");
    }
    final AzureBlobStore azureBlobStore = (AzureBlobStore) blobStore;
    azureBlobStore.useAzureConfig(azureConfig -> this.azureConfiguration = azureConfig);
  }

  @Override
  protected AzurePropertiesFile getProperties() throws Exception {
    // The file name joins the node id and the metrics filename with a dash, for example node "n1"
    // and "metrics.properties" give "n1-metrics.properties", which gives each node its own file.
    return new AzurePropertiesFile(azureConfiguration.getAzureClient(),
        nodeAccess.getId() + "-" + metricsFilename());
  }

  protected Map<String, Long> getAvailableSpace() throws Exception {
    // currently we are not pulling available space from Azure account
    return AVAILABLE_SPACE_BY_FILE_STORE;
  }

  /**
   * Carries the client to the reader through useAzureConfig; a null client is rejected at
   * construction.
   */
  public static final class AzureConfig {
    private final AzureClient azureClient;

    public AzureConfig(final AzureClient azureClient) {
      this.azureClient = Preconditions.checkNotNull(azureClient);
    }

    public AzureClient getAzureClient() {
      return azureClient;
    }
  }
}
