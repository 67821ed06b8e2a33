package com.telralix.nexus.licensing.ext;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's professional feature: it keeps the sub-features registered with it. It
 * has no licence check and grants nothing.
 */
public class NexusProfessionalFeature
{
  private final List<AbstractNexusFeature> subFeatures = new ArrayList<>();

  public void registerSubFeature(final AbstractNexusFeature feature) {
    subFeatures.add(feature);
  }

  public List<AbstractNexusFeature> getSubFeatures() {
    return subFeatures;
  }
}
