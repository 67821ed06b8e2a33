/*
 * Checks that DeletedBlob equality and hash code follow both store name and blob id, including
 * when both are null.
 */
package com.telralix.nexus.blobstore.azure.internal.db.datastore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DeletedBlobTest
{
  @Test
  public void equalWhenStoreNameAndBlobIdMatch() {
    assertEquals(new DeletedBlob("store", "blob"), new DeletedBlob("store", "blob"));
    assertEquals(new DeletedBlob("store", "blob").hashCode(), new DeletedBlob("store", "blob").hashCode());
    // Null fields must not throw in equals or hashCode.
    assertEquals(new DeletedBlob(null, null), new DeletedBlob(null, null));
    assertEquals(new DeletedBlob(null, null).hashCode(), new DeletedBlob(null, null).hashCode());
    // Changing either field alone breaks equality.
    assertNotEquals(new DeletedBlob("store", "blob"), new DeletedBlob("other", "blob"));
    assertNotEquals(new DeletedBlob("store", "blob"), new DeletedBlob("store", "other"));
  }
}
