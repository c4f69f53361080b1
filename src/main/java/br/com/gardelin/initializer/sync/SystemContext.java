/*
 * Immutable snapshot of the system state built from a sync response: a timestamp, the flavor, the
 * user, and a set of content-related lists. It implements SystemContextInterface, which the shared
 * libraries read. It also exposes the scheduled content, free item, favorite and typed in-app
 * lists that SyncModel.setSystemContext reads after casting.
 */
package br.com.gardelin.initializer.sync;

import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.content.base.model.Content;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.AuthenticationMethods;
import com.draroren.flavor.model.Flavor;
import com.draroren.flavor.model.Section;

import java.util.List;

public class SystemContext implements SystemContextInterface {

    private final long lastUpdate;
    private final List<Section> sectionList;
    private final Flavor flavor;
    private final User user;
    private final List<Content> contentList;
    private final List<Level> levelList;
    private final List<Category> categoryList;
    private final List<Featured> featuredList;
    private final List<InAppItem> inAppItemList;
    private final List<ScheduledContent> scheduledContentList;
    private final List<AuthenticationMethods> authenticationMethodsList;
    private final List<FreeItem> freeItemList;
    private final List<Favorite> favoriteList;

    /**
     * The flavor comes before sectionList here, unlike in the field order. Lists are stored as
     * passed, not copied, so later changes made by the caller show through the getters.
     */
    public SystemContext(long lastUpdate, Flavor flavor, List<Section> sectionList, User user, List<Content> contentList, List<Level> levelList, List<Category> categoryList, List<Featured> featuredList, List<InAppItem> inAppItemList, List<ScheduledContent> scheduledContentList, List<AuthenticationMethods> authenticationMethodsList, List<FreeItem> freeItemList, List<Favorite> favoriteList) {
        this.lastUpdate = lastUpdate;
        this.flavor = flavor;
        this.sectionList = sectionList;
        this.user = user;
        this.contentList = contentList;
        this.levelList = levelList;
        this.categoryList = categoryList;
        this.featuredList = featuredList;
        this.inAppItemList = inAppItemList;
        this.scheduledContentList = scheduledContentList;
        this.authenticationMethodsList = authenticationMethodsList;
        this.freeItemList = freeItemList;
        this.favoriteList = favoriteList;
    }

    @Override
    public long getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public BaseUser getUser() {
        return user;
    }

    /**
     * Returned as a raw List to fit the interface, so callers cast elements themselves.
     */
    @Override
    public List getContentList() {
        return contentList;
    }

    @Override
    public BaseFlavor getFlavor() {
        return flavor;
    }

    @Override
    public List getLevelList() {
        return levelList;
    }

    @Override
    public List<Category> getCategoryList() {
        return categoryList;
    }

    @Override
    public List<Featured> getFeaturedList() {
        return featuredList;
    }

    /**
     * Returns the same list as getInAppItemList, untyped for the interface.
     */
    @Override
    public List getInAppCodesList() {
        return inAppItemList;
    }

    @Override
    public List<Section> getSectionList() {
        return sectionList;
    }

    public List<InAppItem> getInAppItemList() {
        return inAppItemList;
    }

    /**
     * SyncModel forwards this to the scheduled content manager only when it is non-null.
     */
    public List<ScheduledContent> getScheduledContentList() {
        return scheduledContentList;
    }

    @Override
    public List<AuthenticationMethods> getAuthenticationMethodsList() {
        return authenticationMethodsList;
    }
    /**
     * May be null; SyncModel passes it to the favorite manager without checking.
     */
    public List<Favorite> getFavoriteList() {
        return favoriteList;
    }

    /**
     * SyncModel skips the free item manager when this is null.
     */
    public List<FreeItem> getFreeItemList() {
        return freeItemList;
    }
}
