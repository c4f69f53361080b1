/*
 * Holds one access plan entry: its id, type, names, section ids, access level, extra info and a
 * nested details payload, all returned unchanged by getters. The one derived value is isActive,
 * which supplies a default when "active" gave no value.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAccessPlanResponsePayload {
    @SerializedName("id")
    private final int id;
    @SerializedName("type")
    private final String type;
    @SerializedName("displayname")
    private final String displayName;
    @SerializedName("description")
    private final String description;
    @SerializedName("details")
    private final UserAccessPlanDetailsResponsePayload details;
    /**
     * Boxed so an absent value stays distinguishable; getActive returns it raw and possibly null,
     * while isActive resolves null.
     */
    @SerializedName("active")
    private final Boolean active;
    @SerializedName("sections")
    private final List<Integer> sectionIdList;
    @SerializedName("accesslevel")
    private final String accessLevel;
    @SerializedName("additionalinfo")
    private final String additionalInfo;

    public UserAccessPlanResponsePayload(int id, String type, String displayName, String description, UserAccessPlanDetailsResponsePayload details, Boolean active, List<Integer> sectionIdList, String accessLevel, String additionalInfo) {
        this.id = id;
        this.type = type;
        this.displayName = displayName;
        this.description = description;
        this.details = details;
        this.active = active;
        this.sectionIdList = sectionIdList;
        this.accessLevel = accessLevel;
        this.additionalInfo = additionalInfo;
    }

    public int getId() {
        return id;
    }

    /**
     * A null active counts as true, so only an explicit false makes the plan inactive: true gives
     * true, false gives false and null gives true.
     */
    public boolean isActive() {
        return active == null ? true : active;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public UserAccessPlanDetailsResponsePayload getDetails() {
        return details;
    }

    public Boolean getActive() {
        return active;
    }

    public List<Integer> getSectionIdList() {
        return sectionIdList;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
