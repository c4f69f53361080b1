/*
 * Holds the top-level sync response that Gson fills from JSON: one company object under the key
 * flavour, one user object, and eight lists of payloads. Each getXxxList method walks its stored
 * payload list and converts every entry into a domain model through that entry's own toObject,
 * toObjectList or toFreeItemObject call, so both the raw payloads and the converted models stay
 * reachable. The list converters share one null rule: a missing source list gives null, not an
 * empty list, while an empty source list gives an empty result. Nothing changes after
 * construction, so the converters can be called in any order and repeatedly, each call building a
 * new list.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import android.util.Log;

import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.initializer.sync.Company;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.contextcategories.model.Category;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.Content;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;

public class ContextResponsePayload {
    /**
     * The JSON key flavour fills the company payload; getCompany and getLevelList both read from
     * this one object.
     */
    @SerializedName("flavour")
    private final CompanyResponsePayload companyResponsePayload;
    @SerializedName("user")
    private final UserResponsePayload userResponsePayload;
    @SerializedName("sections")
    private final List<SectionResponsePayload> sectionResponsePayloadList;
    @SerializedName("userContents")
    private final List<UserContentResponsePayload> userContentResponsePayloadList;
    @SerializedName("categories")
    private final List<CategoryResponsePayload> categoriesResponsePayloadList;
    @SerializedName("featured")
    private final List<FeaturedResponsePayload> featuredResponsePayloadList;
    @SerializedName("inAppPurchaseCodes")
    private final List<InAppItemResponsePayload> inAppItemResponsePayloadList;
    @SerializedName("scheduledContent")
    private final List<ScheduledContentsResponsePayload> scheduledContentsResponsePayloadList;
    @SerializedName("freeContents")
    private final List<FreeContentItemResponsePayload> freeContentItemResponsePayloads;
    @SerializedName("favorites")
    private final List<FavoriteResponsePayload> favoriteResponsePayloadList;


    /**
     * Stores each argument as given, with no null checks or copies, so a list passed in stays
     * shared with the caller.
     */
    public ContextResponsePayload(CompanyResponsePayload companyResponsePayload,
                                  UserResponsePayload userResponsePayload,
                                  List<SectionResponsePayload> sectionResponsePayloadList,
                                  List<UserContentResponsePayload> userContentResponsePayloadList,
                                  List<CategoryResponsePayload> categoriesResponsePayloadList,
                                  List<FeaturedResponsePayload> featuredResponsePayloadList,
                                  List<InAppItemResponsePayload> inAppItemResponsePayloadList,
                                  List<ScheduledContentsResponsePayload> scheduledContentsResponsePayloadList,
                                  List<FreeContentItemResponsePayload> freeContentItemResponsePayloads,
                                  List<FavoriteResponsePayload> favoriteResponsePayloadList) {
        this.companyResponsePayload = companyResponsePayload;
        this.userResponsePayload = userResponsePayload;
        this.sectionResponsePayloadList = sectionResponsePayloadList;
        this.userContentResponsePayloadList = userContentResponsePayloadList;
        this.categoriesResponsePayloadList = categoriesResponsePayloadList;
        this.featuredResponsePayloadList = featuredResponsePayloadList;
        this.inAppItemResponsePayloadList = inAppItemResponsePayloadList;
        this.scheduledContentsResponsePayloadList = scheduledContentsResponsePayloadList;
        this.freeContentItemResponsePayloads = freeContentItemResponsePayloads;
        this.favoriteResponsePayloadList = favoriteResponsePayloadList;
    }

    public CompanyResponsePayload getCompanyResponsePayload() {
        return companyResponsePayload;
    }

    /**
     * Returns null when the flavour object was absent; otherwise it converts the payload again on
     * every call.
     */
    public Company getCompany() {
        return (companyResponsePayload != null) ? companyResponsePayload.toObject() : null;
    }

    public UserResponsePayload getUserResponsePayload() {
        return userResponsePayload;
    }

    /**
     * The arguments reach toObject in the opposite order to this method's parameters: flavourId
     * first, then courseId; the refresh token and its expiration follow.
     */
    public User getUser(String courseId, String flavourId, String refreshToken, String refreshExpiration) {
        // Any exception thrown while converting the user is logged and not rethrown, so the result is
        // null both for an absent user and for a failed conversion.
        try {
            return (userResponsePayload != null) ? userResponsePayload.toObject(flavourId, courseId, refreshToken, refreshExpiration) : null;
        } catch (Exception e) {
            Log.e("TAG", "Failed to convert user payload", e);
            return null;
        }
    }

    public List<SectionResponsePayload> getSectionResponsePayloadList() {
        return sectionResponsePayloadList;
    }

    public List<UserContentResponsePayload> getUserContentResponsePayloadList() {
        return userContentResponsePayloadList;
    }

    public List<CategoryResponsePayload> getCategoriesResponsePayloadList() {
        return categoriesResponsePayloadList;
    }

    public List<FeaturedResponsePayload> getFeaturedResponsePayloadList() {
        return featuredResponsePayloadList;
    }

    public List<InAppItemResponsePayload> getInAppItemResponsePayloadList() {
        return inAppItemResponsePayloadList;
    }

    public List<ScheduledContentsResponsePayload> getScheduledContentsResponsePayloadList() {
        return scheduledContentsResponsePayloadList;
    }

    public List<FreeContentItemResponsePayload> getFreeContentItemResponsePayloads() {
        return freeContentItemResponsePayloads;
    }

    public List<FavoriteResponsePayload> getFavoriteResponsePayloadList() {
        return favoriteResponsePayloadList;
    }

    /**
     * Builds the content list by converting each user content entry in order. Entries whose
     * toObject returns null are left out, so the result can be shorter than the source: three
     * payloads where the second fails to convert yield a two-element list. A null source list
     * gives null.
     */
    public List<Content> getContentList() {
        List<Content> list = null;

        if (userContentResponsePayloadList != null) {
            list = new ArrayList<>();
            for (UserContentResponsePayload responsePayload : userContentResponsePayloadList) {
                Content content = responsePayload.toObject();

                // A null conversion is logged with the entry's id and type instead of being added,
                // so one unreadable entry does not stop the other entries from being converted.
                if (content == null) {
                    Log.e("TAG", "OPS, PROBLEM FOUND -> " + responsePayload.getId() + ": " + responsePayload.getType());
                } else {
                    list.add(content);
                }
            }
        }
        return list;
    }

    /**
     * Levels sit two steps inside the company payload, so each link of that chain is checked, and
     * if any one is null the result is null rather than an empty list. Entries are added without a
     * null check, so a null from toObject stays in the list.
     */
    public List<Level> getLevelList() {
        List<Level> list = null;

        if (companyResponsePayload != null && companyResponsePayload.getLevelsResponsePayload() != null &&
                companyResponsePayload.getLevelsResponsePayload().getLevelResponsePayload() != null) {
            list = new ArrayList<>();
            for (LevelResponsePayload payload : companyResponsePayload.getLevelsResponsePayload().getLevelResponsePayload())
                list.add(payload.toObject());
        }
        return list;
    }

    /**
     * Converts each section payload in order; unlike getContentList, nothing is filtered, so the
     * result has exactly as many elements as the source.
     */
    public List<Section> getSectionList() {
        List<Section> list = null;

        if (sectionResponsePayloadList != null) {
            list = new ArrayList<>();
            for (SectionResponsePayload payload : sectionResponsePayloadList)
                list.add(payload.toObject());
        }
        return list;
    }

    public List<Category> getCategoryList() {
        List<Category> list = null;

        if (categoriesResponsePayloadList != null) {
            list = new ArrayList<>();
            for (CategoryResponsePayload payload : categoriesResponsePayloadList)
                list.add(payload.toObject());
        }
        return list;
    }

    /**
     * Each featured block converts its own sub-items inside toObject, so an out-of-range status in
     * any sub-item stops the whole list with an exception.
     */
    public List<Featured> getFeaturedList() {
        List<Featured> list = null;

        if (featuredResponsePayloadList != null) {
            list = new ArrayList<>();
            for (FeaturedResponsePayload p : featuredResponsePayloadList) {
                list.add(p.toObject());
            }
        }
        return list;
    }

    /**
     * Keeps source order and length, one InAppItem per payload.
     */
    public List<InAppItem> getInAppItemList() {
        List<InAppItem> list = null;

        if (inAppItemResponsePayloadList != null) {
            list = new ArrayList<>();
            for (InAppItemResponsePayload p : inAppItemResponsePayloadList) {
                list.add(p.toObject());
            }
        }
        return list;
    }

    /**
     * Each payload converts to a list rather than a single item, and these lists are concatenated
     * in order; a payload returning null adds nothing. For payloads yielding [a, b], null and [c],
     * the result is [a, b, c].
     */
    public List<ScheduledContent> getScheduledContentList() {
        List<ScheduledContent> list = null;

        if (scheduledContentsResponsePayloadList != null) {
            list = new ArrayList<>();
            for (ScheduledContentsResponsePayload p : scheduledContentsResponsePayloadList) {
                List<ScheduledContent> items = p.toObjectList();
                if (items != null)
                    list.addAll(items);
            }
        }
        return list;
    }

    /**
     * Uses toFreeItemObject rather than the inherited toObject, so each element is a FreeItem that
     * carries brand and sections.
     */
    public List<FreeItem> getFreeContentList() {
        List<FreeItem> list = null;

        if (freeContentItemResponsePayloads != null) {
            list = new ArrayList<>();
            for (FreeContentItemResponsePayload p : freeContentItemResponsePayloads) {
                list.add(p.toFreeItemObject());
            }
        }
        return list;
    }

    /**
     * Each favorite maps its status number through FEATURED_STATUS.values(), so a single
     * out-of-range status aborts the whole list with an exception.
     */
    public List<Favorite> getFavoriteList() {
        List<Favorite> list = null;

        if (favoriteResponsePayloadList != null) {
            list = new ArrayList<>();
            for (FavoriteResponsePayload p : favoriteResponsePayloadList) {
                list.add(p.toObject());
            }
        }
        return list;
    }
}
