/*
 * Hands out event-log repositories: Repository.with().forEventLogger() yields a
 * ServiceEventLoggerRepository, and neither object keeps any state.
 */
package com.draroren.contexteventlogger.repository;

import com.draroren.contexteventlogger.repository.services.ServiceEventLoggerRepository;

/**
 * Each call returns a new service-backed repository.
 */
public class Repository {

    public static Repository with() {
        return new Repository();
    }

    public ServiceEventLoggerRepository forEventLogger() {
        return new ServiceEventLoggerRepository();
    }
}
