/*
 * Defines a singleton licensing feature that registers itself under the professional feature and
 * reports a fixed id plus display texts taken from a message bundle.
 */
package com.telralix.nexus.blobstore.azure;

import com.telralix.nexus.licensing.ext.AbstractNexusFeature;
import com.telralix.nexus.licensing.ext.NexusProfessionalFeature;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.goodies.i18n.I18N;
import org.sonatype.goodies.i18n.MessageBundle;

@Named(AzureBlobStoreFeature.ID)
@Singleton
public class AzureBlobStoreFeature
    extends AbstractNexusFeature
{

  public static final String ID = "azureBlobStore";

  @Inject
  public AzureBlobStoreFeature(final NexusProfessionalFeature nexusProfessionalFeature) {
    // Registering in the constructor links this sub-feature as soon as the container builds it,
    // with no separate setup call.
    nexusProfessionalFeature.registerSubFeature(this);
  }

  @Override
  public String getId() {
    return ID;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public String getDescription() {
    return DESCRIPTION;
  }

  @Override
  public String getShortName() {
    return SHORT_NAME;
  }

  /**
   * Must stay above the three constants below, because static fields initialize in textual order
   * and they read from it.
   */
  private static final Messages messages = I18N.create(Messages.class);

  public static final String DESCRIPTION = messages.description();

  public static final String NAME = messages.name();

  public static final String SHORT_NAME = messages.shortName();

  private interface Messages extends MessageBundle
  {
    /**
     * All three texts share one default.
     */
    @DefaultMessage("Azure Blob Store")
    String description();

    @DefaultMessage("Azure Blob Store")
    String name();

    @DefaultMessage("Azure Blob Store")
    String shortName();
  }
}
