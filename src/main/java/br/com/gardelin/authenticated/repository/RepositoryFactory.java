/*
 * Groups accessors for each repository. forUser returns the concrete ServiceUserRepository instead
 * of an interface, so its callers depend on that class.
 */
package br.com.gardelin.authenticated.repository;

import br.com.gardelin.authenticated.repository.services.ServiceUserRepository;

public interface RepositoryFactory {

    ServiceUserRepository forUser();

    ContentRepository forContents();

    ShopRepository forShop();

    PushRepository forPush();

    FreeItemRepository forFreeItems();

    ScheduledContentRepository forScheduledContents();

    ContactUsRepository forContactUs();

}
