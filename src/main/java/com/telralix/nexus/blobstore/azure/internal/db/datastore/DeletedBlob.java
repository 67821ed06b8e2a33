/*
 * Holds a blob store name and blob ID pair, with equality and hashing over both fields so
 * identical pairs match as keys in hash-based collections.
 */
package com.telralix.nexus.blobstore.azure.internal.db.datastore;

import java.util.Objects;

public class DeletedBlob {
    private String blobstore;
    private String blobId;

    public DeletedBlob(final String blobstore, final String blobId) {
        this.blobstore = blobstore;
        this.blobId = blobId;
    }

    /**
     * Fields stay mutable, so changing one while the object sits in a hash set or map key changes
     * its hash code.
     */
    public void setBlobstore(final String blobstore) {
        this.blobstore = blobstore;
    }

    public void setBlobId(final String blobId) {
        this.blobId = blobId;
    }

    public String getBlobstore() {
        return blobstore;
    }

    public String getBlobId() {
        return blobId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a plain DeletedBlob.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DeletedBlob that = (DeletedBlob) o;
        // Objects.equals lets two null fields count as equal.
        return Objects.equals(blobstore, that.blobstore) &&
                Objects.equals(blobId, that.blobId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects give equal hash codes.
        return Objects.hash(blobstore, blobId);
    }
}
