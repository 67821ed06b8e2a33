package com.telralix.nexus.licensing.ext;

/**
 * Stand-in for the host's licensing: the base of a licensed feature, with what this plug-in
 * overrides.
 */
public abstract class AbstractNexusFeature
{
  public abstract String getId();

  public abstract String getName();

  public abstract String getDescription();

  public abstract String getShortName();
}
