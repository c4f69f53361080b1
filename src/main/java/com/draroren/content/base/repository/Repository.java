package com.draroren.content.base.repository;

import com.draroren.content.base.repository.services.ServiceBaseRepository;

/**
 * Hands out the repositories of the content module, backed by the server's services:
 * Repository.with().forBase().
 */
public class Repository {

    public static Repository with() {
        return new Repository();
    }

    public BaseRepository forBase() {
        return new ServiceBaseRepository();
    }
}
