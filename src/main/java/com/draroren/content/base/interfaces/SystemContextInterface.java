package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseUser;

import java.util.List;

/**
 * One system context as the server sends it on a sync. The lists hold the app's subclasses of
 * BaseSection, BaseAuthenticationMethods, BaseLevel, BaseCategory, BaseFeatured and BaseInApp, and
 * its Content objects; any of them may be null.
 */
public interface SystemContextInterface {
    /**
     * Server time of this context, sent back with the next sync.
     */
    long getLastUpdate();

    BaseFlavor getFlavor();

    BaseUser getUser();

    List getSectionList();

    List getAuthenticationMethodsList();

    List getLevelList();

    List getCategoryList();

    List getFeaturedList();

    List getInAppCodesList();

    List getContentList();
}
