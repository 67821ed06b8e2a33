package org.sonatype.nexus.blobstore.api;

/**
 * Stand-in for the host's blob store type.
 */
public interface BlobStore
{
}
