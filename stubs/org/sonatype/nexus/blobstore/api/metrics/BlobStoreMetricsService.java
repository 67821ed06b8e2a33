package org.sonatype.nexus.blobstore.api.metrics;

/**
 * Stand-in for the host's blob store metrics service type.
 */
public interface BlobStoreMetricsService
{
}
