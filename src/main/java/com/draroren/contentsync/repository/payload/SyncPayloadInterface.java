package com.draroren.contentsync.repository.payload;

/**
 * Body of a sync request: the app's payload gives its own JSON text.
 */
public interface SyncPayloadInterface {
    String toJson();
}
