/*
 * Starts an in-memory Azurite blob service and writes a metrics file for node n1 only. It checks
 * that the reader returns that file's counts plus the azure entry. It also checks that node n2,
 * which has no file, fails with the storage exception, and that a blob store other than
 * AzureBlobStore is refused.
 */
package com.telralix.nexus.blobstore.azure.internal.datastore;

import com.azure.core.util.BinaryData;
import com.azure.storage.blob.BlobContainerClient;
import com.azure.storage.blob.BlobServiceClientBuilder;
import com.azure.storage.blob.models.BlobStorageException;
import com.google.common.collect.ImmutableMap;
import com.telralix.nexus.blobstore.azure.internal.AzureBlobStore;
import com.telralix.nexus.blobstore.azure.internal.AzureClient;
import com.telralix.nexus.blobstore.azure.internal.AzureConfigurationConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sonatype.nexus.blobstore.api.BlobStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Runs against Azurite, which it starts with npx and stops afterwards.
 */
public class AzureBlobstoreMetricsPropertiesReaderTest
{
  /**
   * Development-storage shorthand, which the SDK resolves to the local emulator account that
   * Azurite serves.
   */
  private static final String CONNECTION_STRING = "UseDevelopmentStorage=true";

  private static final String CONTAINER = "metrics";

  private static Process azurite;

  @BeforeClass
  public static void startAzurite() throws Exception {
    // Starts the blob service only, with data held in memory; stderr is merged into stdout so the
    // scan below sees all output.
    azurite = new ProcessBuilder("npx", "-y", "-p", "azurite@3.35.0", "azurite-blob", "--inMemoryPersistence",
        "--skipApiVersionCheck", "--disableTelemetry").redirectErrorStream(true).start();
    final BufferedReader output = new BufferedReader(new InputStreamReader(azurite.getInputStream()));
    String line;
    // Blocks until Azurite prints its listening line; if the process ends first, readLine returns
    // null and the assertion fails the class.
    do {
      line = output.readLine();
    }
    while (line != null && !line.contains("successfully listens"));
    assertNotNull("Azurite did not start", line);
    final BlobContainerClient container = new BlobServiceClientBuilder().connectionString(CONNECTION_STRING)
        .buildClient().getBlobContainerClient(CONTAINER);
    // create throws if the container already exists.
    container.create();
    // Only n1 gets a metrics file; the missing-file test relies on n2 having none.
    container.getBlobClient("n1-metrics.properties").upload(BinaryData.fromString("blobCount=3\ntotalSize=1024\n"));
  }

  @AfterClass
  public static void stopAzurite() {
    // npx starts Azurite as a child process, so descendants are destroyed first; destroying only
    // npx could leave the emulator running.
    azurite.descendants().forEach(ProcessHandle::destroy);
    azurite.destroy();
  }

  /**
   * Each call builds a new reader and client, so tests share only the emulator's container.
   */
  private static AzureBlobstoreMetricsPropertiesReader reader(final String nodeId) throws Exception {
    final AzureBlobstoreMetricsPropertiesReader reader = new AzureBlobstoreMetricsPropertiesReader(() -> nodeId);
    reader.initWithBlobStore(new AzureBlobStore(new AzureClient(CONNECTION_STRING, CONTAINER)));
    return reader;
  }

  @Test
  public void readsMetricsFileOfNode() throws Exception {
    // ImmutableMap equality ignores order. The stub's getMetrics takes only blobCount and
    // totalSize from the file, so the azure entry must come from getAvailableSpace.
    assertEquals(ImmutableMap.of("blobCount", 3L, "totalSize", 1024L, AzureConfigurationConstants.CONFIG_KEY,
        Long.MAX_VALUE), reader("n1").getMetrics());
  }

  @Test(expected = BlobStorageException.class)
  public void missingMetricsFileFailsWithStorageException() throws Exception {
    // The exception comes from loading the absent n2-metrics.properties blob and passes through
    // the stream unwrapped.
    reader("n2").getMetrics();
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsOtherBlobStore() throws Exception {
    // An anonymous BlobStore must be refused by initWithBlobStore.
    new AzureBlobstoreMetricsPropertiesReader(() -> "n1").initWithBlobStore(new BlobStore() { });
  }
}
