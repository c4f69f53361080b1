/*
 * Builds the body of one sync request in the constructor and serializes it with a default Gson in
 * toJson. Each input that means "nothing to report" (null, zero or an empty list) becomes a null
 * field, and Gson leaves null fields out, so the JSON carries only the parts that changed. The
 * progress list is the one exception and is always present.
 */
package br.com.gardelin.initializer.sync.payload.send;

import android.util.Pair;

import br.com.gardelin.initializer.sync.payload.converter.ContentConverter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.epublib.ContentEpub;

import java.util.ArrayList;
import java.util.List;

public class SyncPayload implements SyncPayloadInterface {
    @SerializedName("addedContent")
    private final List<Integer> addedContentList;
    @SerializedName("acceptedTermsOfUse")
    private final Boolean acceptedTermsOfUse;
    @SerializedName("acceptedPrivacyPolicy")
    private final Boolean acceptedPrivacyPolicy;
    @SerializedName("badges")
    private final BadgePayload badgePayload;
    @SerializedName("addedFavorite")
    private final List<FavoritesPayload> addedFavoritesList;
    @SerializedName("deletedContent")
    private final List<Integer> removedContentList;
    @SerializedName("deletedFavorite")
    private final List<FavoritesPayload> removedFavoritesList;
    @SerializedName("lastUpdate")
    private final long lastUpdate;
    @SerializedName("progress")
    private final List<ProgressContentPayload> progressContentList;
    @SerializedName("swappedContent")
    private final SwappedContentPayload swappedContent;

    public SyncPayload(String lastUpdate, List<Content> contentList, List<Badge> badgeList, int userIdContentAddition, int userIdContentRemoval, int userIdContentSwapOld, int userIdContentSwapNew, Integer scheduledContentGroupId, Boolean acceptedTermsOfUse, List<Pair<Integer, String>> addList, List<Pair<Integer, String>> removedList) {
        // The string must hold a plain decimal long: "42" becomes 42L and null gives 0L. Any other
        // text makes Long.parseLong throw NumberFormatException.
        this.lastUpdate = lastUpdate != null ? Long.parseLong(lastUpdate) : 0L;
        // This list is never null, so "progress" is always sent, as an empty array when
        // contentList is null or empty.
        this.progressContentList = new ArrayList();
        if (contentList != null) {
            for (Content content : contentList) {
                Float spineProgress;
                Integer spineIndex;
                // Only EPUB content has a spine position. For other types both spine values stay
                // null and are left out of that entry.
                if (content instanceof ContentEpub) {
                    ContentEpub contentEpub = (ContentEpub) content;
                    spineIndex = contentEpub.getSpineIndex();
                    spineProgress = contentEpub.getSpineProgress();
                } else {
                    spineProgress = null;
                    spineIndex = null;
                }
                List<ProgressContentPayload> list = this.progressContentList;
                // Attempts are always passed as null, so no progress entry built here carries
                // "attempts".
                list.add(new ProgressContentPayload(content.getId(), content.getProgress(), ContentConverter.toGamification(content), null, spineIndex, spineProgress, content.getCheckpoint(), DateUtils.getStringFromLong(content.getLastUpdate())));
            }
        }
        // A null badge list drops the "badges" key, but an empty list still sends an empty
        // recoveredIds array. Each id is boxed as a Long.
        if (badgeList != null) {
            ArrayList arrayList = new ArrayList();
            for (Badge badge : badgeList) {
                arrayList.add(Long.valueOf(badge.getId()));
            }
            this.badgePayload = new BadgePayload(arrayList);
        } else {
            this.badgePayload = null;
        }
        // Zero means no content was added. Otherwise the single id is wrapped in a list, so 7 is
        // sent as "addedContent":[7].
        if (userIdContentAddition == 0) {
            this.addedContentList = null;
        } else {
            this.addedContentList = new ArrayList();
            this.addedContentList.add(Integer.valueOf(userIdContentAddition));
        }
        if (userIdContentRemoval == 0) {
            this.removedContentList = null;
        } else {
            this.removedContentList = new ArrayList();
            this.removedContentList.add(Integer.valueOf(userIdContentRemoval));
        }
        // A swap needs both ids: old 3 with new 0 sends no "swappedContent".
        if (userIdContentSwapOld == 0 || userIdContentSwapNew == 0) {
            this.swappedContent = null;
        } else {
            this.swappedContent = new SwappedContentPayload(userIdContentSwapOld, userIdContentSwapNew, scheduledContentGroupId);
        }
        // Accepting the terms of use also accepts the privacy policy
        if (acceptedTermsOfUse != null) {
            this.acceptedTermsOfUse = acceptedTermsOfUse;
            this.acceptedPrivacyPolicy = acceptedTermsOfUse;
        } else {
            this.acceptedTermsOfUse = null;
            this.acceptedPrivacyPolicy = null;
        }
        // Each Pair holds the id first and the action second, while FavoritesPayload takes them in
        // the opposite order. A null id makes intValue throw NullPointerException, and an empty
        // list is treated like null.
        if (addList != null && !addList.isEmpty()) {
            this.addedFavoritesList = new ArrayList();
            for (Pair<Integer, String> pair : addList) {
                this.addedFavoritesList.add(new FavoritesPayload(pair.second, pair.first.intValue()));
            }
        } else {
            this.addedFavoritesList = null;
        }
        if (removedList != null && !removedList.isEmpty()) {
            this.removedFavoritesList = new ArrayList();
            for (Pair<Integer, String> pair2 : removedList) {
                this.removedFavoritesList.add(new FavoritesPayload(pair2.second, pair2.first.intValue()));
            }
            // Returning here skips the null assignment below, so the final field is set exactly
            // once on each path.
            return;
        }
        this.removedFavoritesList = null;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public List<ProgressContentPayload> getProgressContentList() {
        return this.progressContentList;
    }

    public BadgePayload getBadgePayload() {
        return this.badgePayload;
    }

    @Override // com.draroren.contentsync.repository.payload.SyncPayloadInterface
    public String toJson() {
        // Each call builds a fresh default Gson, so null fields in nested payloads are left out as
        // well.
        return new Gson().toJson(this);
    }
}
