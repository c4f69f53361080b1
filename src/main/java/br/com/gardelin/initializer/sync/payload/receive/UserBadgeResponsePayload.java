/*
 * Holds one badge decoded from a JSON object with the keys id, name, description, status, image,
 * progress and points, and turns lists of such payloads into Badge models. The public static
 * toBadge walks the list and calls the private per-item toBadge. That method maps the integer
 * status to a BADGE_STATUS constant, builds two image paths from one file name and flattens the
 * nested progress object into done and goal counts.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import java.util.ArrayList;
import java.util.List;

public class UserBadgeResponsePayload {

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("status")
    private final int status;

    @SerializedName("image")
    private final String image;

    @SerializedName("progress")
    private final UserBadgeProgressResponsePayload progress;

    @SerializedName("points")
    private final int points;

    public UserBadgeResponsePayload(int id, String name, String description, int status, String image,
                                    UserBadgeProgressResponsePayload progress, int points) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.image = image;
        this.progress = progress;
        this.points = points;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public UserBadgeProgressResponsePayload getProgress() {
        return progress;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Returns null, not an empty list, when the input is null. Otherwise it returns one Badge per
     * payload in input order, so an empty input gives an empty list.
     */
    public static List<Badge> toBadge(List<UserBadgeResponsePayload> payloadList) {
        if (payloadList == null) {
            return null;
        }

        List<Badge> badgeList = new ArrayList<>();
        for (UserBadgeResponsePayload payload : payloadList) {
            badgeList.add(payload.toBadge());
        }

        return badgeList;
    }

    /**
     * status is used as an index into BADGE_STATUS.values, so it must lie between 0 and length
     * minus one or the lookup throws ArrayIndexOutOfBoundsException. For image "star.png" the
     * paths are "badges/star.png" and "badges/inactive-star.png". Without a progress object, both
     * done and goal become -1.
     */
    private Badge toBadge() {
        return new Badge(
                id,
                BADGE_STATUS.values[status],
                name,
                description,
                "badges/" + image,
                "badges/inactive-" + image,
                points,
                progress != null ? this.progress.getDone() : -1,
                progress != null ? this.progress.getGoal() : -1);
    }
}
