/*
 * Holds a user's gamification summary decoded from JSON: the point total, a ranking position
 * object and the badge payloads, all fixed at construction and exposed through plain getters.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserGamificationResponsePayload {

    @SerializedName("points")
    private final int points;

    @SerializedName("rankingPosition")
    private final UserRankingPositionPayload rankingPosition;

    /**
     * Turned into Badge models with UserBadgeResponsePayload.toBadge(list), which returns null
     * when this list is null.
     */
    @SerializedName("badges")
    private final List<UserBadgeResponsePayload> badgeResponsePayloadList;

    public UserGamificationResponsePayload(int points, UserRankingPositionPayload rankingPosition,
                                           List<UserBadgeResponsePayload> badgeResponsePayloadList) {
        this.points = points;
        this.rankingPosition = rankingPosition;
        this.badgeResponsePayloadList = badgeResponsePayloadList;
    }

    public int getPoints() {
        return points;
    }

    public UserRankingPositionPayload getRankingPosition() {
        return rankingPosition;
    }

    public List<UserBadgeResponsePayload> getBadgeResponsePayloadList() {
        return badgeResponsePayloadList;
    }
}
