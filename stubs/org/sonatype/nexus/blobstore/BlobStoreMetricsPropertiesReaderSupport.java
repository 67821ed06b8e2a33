package org.sonatype.nexus.blobstore;

import java.util.LinkedHashMap;
import java.util.Map;

import org.sonatype.nexus.common.property.PropertiesFile;

/**
 * Stand-in for the host's metrics reader: getMetrics() does the host's part in one call.
 */
public abstract class BlobStoreMetricsPropertiesReaderSupport<T extends PropertiesFile>
{
  protected abstract T getProperties() throws Exception;

  protected abstract Map<String, Long> getAvailableSpace() throws Exception;

  protected String metricsFilename() {
    return "metrics.properties";
  }

  public Map<String, Long> getMetrics() throws Exception {
    final T properties = getProperties();
    properties.load();
    final Map<String, Long> metrics = new LinkedHashMap<>();
    metrics.put("blobCount", Long.parseLong(properties.getProperty("blobCount")));
    metrics.put("totalSize", Long.parseLong(properties.getProperty("totalSize")));
    metrics.putAll(getAvailableSpace());
    return metrics;
  }
}
