/*
 * with() returns a new service-backed factory on each call, and callers choose a repository from
 * it.
 */
package br.com.gardelin.authenticated.repository;

import br.com.gardelin.authenticated.repository.services.ServiceRepositoryFactory;

public class Repository {

    public static RepositoryFactory with() {
        return new ServiceRepositoryFactory();
    }

}
