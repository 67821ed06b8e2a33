package org.sonatype.nexus.common.property;

import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the host's properties file: properties loaded from where they are kept.
 */
public abstract class PropertiesFile
    extends Properties
{
  public abstract void load() throws IOException;
}
