package com.draroren.contentsync.repository;

import com.draroren.contentsync.repository.services.ServiceSyncRepository;

/**
 * Each call returns a new service-backed repository.
 */
public class Repository {

    public static Repository with() {
        return new Repository();
    }

    public ServiceSyncRepository forSync() {
        return new ServiceSyncRepository();
    }
}
