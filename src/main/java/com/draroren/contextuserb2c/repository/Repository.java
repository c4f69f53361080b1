package com.draroren.contextuserb2c.repository;

import com.draroren.contextuserb2c.repository.services.ServiceUserRepository;

/**
 * Each call returns a new service-backed repository.
 */
public class Repository {

    public static Repository with() {
        return new Repository();
    }

    public UserRepository forUser() {
        return new ServiceUserRepository();
    }
}
