package com.draroren.contextinapp.repository;

import com.draroren.contextinapp.repository.services.ServiceInAppRepository;

/**
 * Each call returns a new service-backed repository.
 */
public class Repository {

    public static Repository with() {
        return new Repository();
    }

    public InAppRepository forInApp() {
        return new ServiceInAppRepository();
    }
}
