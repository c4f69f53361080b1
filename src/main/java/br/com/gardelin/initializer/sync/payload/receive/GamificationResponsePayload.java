/*
 * Holds the gamification part of a response, a list of content point entries and a list of user
 * point entries, and converts them into ContentPoints and UserPoints models. The public
 * toContentPointsList and toUserPointsList pass the stored lists to private overloads. Those
 * overloads loop over the entries and call a private toObject overload chosen by payload type.
 * Both conversions resolve the type description through POINT_TYPE.from.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.POINT_TYPE;

import java.util.ArrayList;
import java.util.List;

public class GamificationResponsePayload{
    @SerializedName("contentPoints")
    private final List<ContentPointsResponsePayload> contentPointsList;
    @SerializedName("userPoints")
    private final List<UserPointsResponsePayload> userPointsList;


    public GamificationResponsePayload(List<ContentPointsResponsePayload> contentPointsList, List<UserPointsResponsePayload> userPointsList) {
        this.contentPointsList = contentPointsList;
        this.userPointsList = userPointsList;
    }

    public List<ContentPointsResponsePayload> getContentPointsList() {
        return contentPointsList;
    }

    public List<UserPointsResponsePayload> getUserPointsList() {
        return userPointsList;
    }


    /**
     * Maps one content entry field by field, including its parameter, which the user variant does
     * not carry.
     */
    private ContentPoints toObject(ContentPointsResponsePayload payload){
        return new ContentPoints(
                payload.getTypeId(),
                POINT_TYPE.from(payload.getTypeDesc()),
                payload.getPoints(),
                payload.getParameter());
    }

    private UserPoints toObject(UserPointsResponsePayload payload){
        return new UserPoints(
                payload.getTypeId(),
                POINT_TYPE.from(payload.getTypeDesc()),
                payload.getPoints());
    }


    /**
     * Returns null for a null list and an empty list for an empty one, keeping entry order. A null
     * element fails inside toObject at its first getter call.
     */
    private List<ContentPoints> toContentPointsList(List<ContentPointsResponsePayload> payload) {
        List<ContentPoints> list = null;
        if (payload != null) {
            list = new ArrayList<>();
            for (ContentPointsResponsePayload p : payload)
                list.add(toObject(p));
        }
        return list;
    }

    private List<UserPoints> toUserPointsList(List<UserPointsResponsePayload> payload) {
        List<UserPoints> list = null;
        if (payload != null) {
            list = new ArrayList<>();
            for (UserPointsResponsePayload p : payload)
                list.add(toObject(p));
        }
        return list;
    }

    public List<ContentPoints> toContentPointsList(){
        return toContentPointsList(contentPointsList);
    }
    /**
     * Follows the same null and order rules as toContentPointsList, producing UserPoints without a
     * parameter.
     */
    public List<UserPoints> toUserPointsList(){
        return toUserPointsList(userPointsList);
    }
}
