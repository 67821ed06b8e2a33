/*
 * Checks that constructing the feature registers it, once and alone, with the professional
 * feature, and that its id and names hold the expected fixed strings.
 */
package com.telralix.nexus.blobstore.azure;

import com.telralix.nexus.licensing.ext.NexusProfessionalFeature;

import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AzureBlobStoreFeatureTest
{
  @Test
  public void registersWithProfessionalFeature() {
    final NexusProfessionalFeature professionalFeature = new NexusProfessionalFeature();
    final AzureBlobStoreFeature feature = new AzureBlobStoreFeature(professionalFeature);
    // Equality with a one-element list also proves the constructor registers the feature exactly
    // once.
    assertEquals(Collections.singletonList(feature), professionalFeature.getSubFeatures());
    assertEquals("azureBlobStore", feature.getId());
    assertEquals("Azure Blob Store", feature.getName());
    assertEquals("Azure Blob Store", feature.getDescription());
    assertEquals("Azure Blob Store", feature.getShortName());
  }
}
