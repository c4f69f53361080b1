/*
 * Hands out the network-backed shop, push, contact, user, content, scheduled content and free item
 * repositories. Each method constructs a new instance on every call, with no caching. The shown
 * repositories keep no fields, so separate instances behave alike and can be created freely.
 */
package br.com.gardelin.authenticated.repository.services;

import br.com.gardelin.authenticated.repository.ContactUsRepository;
import br.com.gardelin.authenticated.repository.ContentRepository;
import br.com.gardelin.authenticated.repository.FreeItemRepository;
import br.com.gardelin.authenticated.repository.PushRepository;
import br.com.gardelin.authenticated.repository.RepositoryFactory;
import br.com.gardelin.authenticated.repository.ScheduledContentRepository;
import br.com.gardelin.authenticated.repository.ShopRepository;

/**
 * SERVICE
 */
public class ServiceRepositoryFactory implements RepositoryFactory {

    @Override
    public ShopRepository forShop() {
        return new ServiceShopRepository();
    }

    @Override
    public PushRepository forPush() {
        return new ServicePushRepository();
    }

    @Override
    public ContactUsRepository forContactUs() {
        return new ServiceContactUsRepository();
    }

    /**
     * Declared with the concrete ServiceUserRepository type, unlike the other factory methods
     * here, which return interface types.
     */
    @Override
    public ServiceUserRepository forUser() {
        return new ServiceUserRepository();
    }

    @Override
    public ContentRepository forContents() {
        return new ServiceContentRepository();
    }

    @Override
    public ScheduledContentRepository forScheduledContents() {
        return new ServiceScheduledContentRepository();
    }

    @Override
    public FreeItemRepository forFreeItems() {
        return new ServiceFreeItemRepository();
    }
}
