package org.sonatype.nexus.common.node;

/**
 * Stand-in for the host's access to this node.
 */
public interface NodeAccess
{
  String getId();
}
