/*
 * Mirrors one user content item from the service JSON and converts it into a Content model. The
 * item can include nested child items of the same type, evaluation rules and attempts,
 * gamification data, a target and metadata. Conversion is delegated to
 * ContentConverter.fromPayload, which receives the payload together with an OrderWrap. toObject
 * starts from a new OrderWrap, while toObjectList passes the caller's OrderWrap to every item,
 * logging and leaving out items converted to null. getType reports PERIODICAL instead of the JSON
 * type whenever brand is positive.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import android.text.TextUtils;
import android.util.Log;

import br.com.gardelin.initializer.sync.payload.converter.ContentConverter;
import br.com.gardelin.initializer.sync.payload.converter.OrderWrap;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.ArrayList;
import java.util.List;

public class UserContentResponsePayload {

    @SerializedName("id")
    private final int id;

    /**
     * Raw JSON type; read it through getType, which replaces it with PERIODICAL when brand is
     * above zero.
     */
    @SerializedName("type")
    private final String type;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("image")
    private final String image;

    @SerializedName("sections")
    private final List<Integer> sectionList;

    @SerializedName("progress")
    private final int progress;

    /**
     * Child items use this same class, so a content tree of any depth is decoded recursively, and
     * toObjectList can convert such a list.
     */
    @SerializedName("contents")
    private final List<UserContentResponsePayload> contentResponsePayloads;

    @SerializedName("expiration")
    private final String expiration;

    @SerializedName("status")
    private final int status;

    @SerializedName("order")
    private final int order;

    @SerializedName("file")
    private final String file;

    @SerializedName("gamification")
    private final GamificationResponsePayload gamificationPayload;

    /**
     * The JSON key is creation, not createdAt. Likewise assigndate, minScore, required and finish
     * below map to differently named fields, so renaming a field must keep its SerializedName
     * value.
     */
    @SerializedName("creation")
    private final String createdAt;

    @SerializedName("assigndate")
    private final String assignDate;

    @SerializedName("slideTime")
    private final int slideTime;

    @SerializedName("maxAttempts")
    private final int maxAttempts;

    /**
     * The minScore key holds a whole EvaluationScoreRulesResponsePayload object, not a single
     * number.
     */
    @SerializedName("minScore")
    private final EvaluationScoreRulesResponsePayload evaluationScoreRulesResponsePayload;

    @SerializedName("attempts")
    private final List<EvaluationAttemptResponsePayload> evaluationAttemptResponsePayloads;

    @SerializedName("required")
    private final List<Integer> prerequisitesList;

    @SerializedName("idTaskReference")
    private final int idTaskReference;

    @SerializedName("target")
    private final TargetResponsePayload targetPayload;

    @SerializedName("mandatory")
    private final boolean mandatory;

    @SerializedName("categories")
    private final List<Integer> categoryList;

    @SerializedName("consumablePortion")
    private final int consumablePortion;

    @SerializedName("consumablePortionType")
    private final String consumablePortionType;

    @SerializedName("spineIndex")
    private final int spineIndex;

    @SerializedName("spineProgress")
    private final int spineProgress;

    @SerializedName("checkpoint")
    private final int checkpoint;

    @SerializedName("lastUpdate")
    private final String lastUpdate;

    @SerializedName("finish")
    private final String finishDate;

    @SerializedName("metadata")
    private final MetadataResponsePayload metadata;

    /**
     * Any value above zero switches getType to PERIODICAL, which also changes the type written to
     * the error log in toObjectList.
     */
    @SerializedName("brand")
    private final int brand;

    @SerializedName("accessPlan")
    private final int accessPlan;

    @SerializedName("idTaskType")
    private final int idTaskType;

    /**
     * Assigns every argument unchanged; lists are stored by reference, so the caller's lists are
     * shared with this instance.
     */
    public UserContentResponsePayload(int id, String type, String name, String description, String image,
                                      List<Integer> sectionList, int progress,
                                      List<UserContentResponsePayload> contentResponsePayloads,
                                      String expiration, int status, int order, String file,
                                      GamificationResponsePayload gamificationPayload, String createdAt,
                                      String assignDate, int slideTime, int maxAttempts,
                                      EvaluationScoreRulesResponsePayload evaluationScoreRulesResponsePayload,
                                      List<EvaluationAttemptResponsePayload> evaluationAttemptResponsePayloads,
                                      List<Integer> prerequisitesList, int idTaskReference,
                                      TargetResponsePayload targetPayload, boolean mandatory,
                                      List<Integer> categoryList, int consumablePortion, String consumablePortionType,
                                      int spineIndex, int spineProgress, int checkpoint, String lastUpdate,
                                      String finishDate, MetadataResponsePayload metadata, int brand,
                                      int accessPlan, int idTaskType) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.image = image;
        this.sectionList = sectionList;
        this.progress = progress;
        this.contentResponsePayloads = contentResponsePayloads;
        this.expiration = expiration;
        this.status = status;
        this.order = order;
        this.file = file;
        this.gamificationPayload = gamificationPayload;
        this.createdAt = createdAt;
        this.assignDate = assignDate;
        this.slideTime = slideTime;
        this.maxAttempts = maxAttempts;
        this.evaluationScoreRulesResponsePayload = evaluationScoreRulesResponsePayload;
        this.evaluationAttemptResponsePayloads = evaluationAttemptResponsePayloads;
        this.prerequisitesList = prerequisitesList;
        this.idTaskReference = idTaskReference;
        this.targetPayload = targetPayload;
        this.mandatory = mandatory;
        this.categoryList = categoryList;
        this.consumablePortion = consumablePortion;
        this.consumablePortionType = consumablePortionType;
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
        this.checkpoint = checkpoint;
        this.lastUpdate = lastUpdate;
        this.finishDate = finishDate;
        this.metadata = metadata;
        this.brand = brand;
        this.accessPlan = accessPlan;
        this.idTaskType = idTaskType;
    }

    public int getId() {
        return id;
    }

    /**
     * Example: brand 3 with type "BOOK" returns "PERIODICAL". Brand 0 or negative returns type as
     * sent, which may be null.
     */
    public String getType() {
        if (brand > 0) {
            return "PERIODICAL";
        }
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public int getProgress() {
        return progress;
    }

    public List<UserContentResponsePayload> getContentResponsePayloads() {
        return contentResponsePayloads;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    public String getFile() {
        return file;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public int getSlideTime() {
        return slideTime;
    }

    public GamificationResponsePayload getGamificationPayload() {
        return gamificationPayload;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public List<Integer> getPrerequisitesList() {
        return prerequisitesList;
    }

    public int getIdTaskReference() {
        return idTaskReference;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public List<Integer> getCategoryList() {
        return categoryList;
    }

    public int getConsumablePortion() {
        return consumablePortion;
    }

    public String getConsumablePortionType() {
        return consumablePortionType;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public int getSpineProgress() {
        return spineProgress;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public int getBrand() {
        return brand;
    }

    public int getAccessPlan() {
        return accessPlan;
    }

    public int getIdTaskType() {
        return idTaskType;
    }

    /**
     * TextUtils.isEmpty is true for both null and the empty string. So a missing metadata object,
     * a null multiLength and an empty one all give null, and only a non-empty value is returned.
     */
    public String getMetadataString() {
        if (metadata == null || TextUtils.isEmpty(metadata.getMultiLength())) {
            return null;
        }

        return metadata.getMultiLength();
    }

    public EvaluationScoreRulesResponsePayload getEvaluationScoreRulesResponsePayload() {
        return evaluationScoreRulesResponsePayload;
    }

    public List<EvaluationAttemptResponsePayload> getEvaluationAttemptResponsePayloads() {
        return evaluationAttemptResponsePayloads;
    }

    /**
     * All payload-to-Content mapping lives in ContentConverter; this wrapper only fixes the
     * argument order used by toObject and toObjectList.
     */
    private static Content toObject(UserContentResponsePayload item, OrderWrap parentOrder) {
        return ContentConverter.fromPayload(item, parentOrder);
    }

    /**
     * Returns null for a null input list and an empty list for an empty one. Each item is
     * converted in index order with the same parentOrder instance. A null conversion is logged
     * with the item's id and getType() value and skipped, so the result can be shorter than the
     * input.
     */
    public static List<Content> toObjectList(List<UserContentResponsePayload> payloadList, OrderWrap parentOrder) {
        List<Content> contentList = null;

        if (payloadList != null) {
            contentList = new ArrayList<>();
            for (int i = 0; i < payloadList.size(); i++) {
                Content c = toObject(payloadList.get(i), parentOrder);
                if (c == null) {
                    Log.e("TAG", "OPS, PROBLEM FOUND -> " + payloadList.get(i).getId() + ": " + payloadList.get(i).getType());
                } else {
                    contentList.add(c);
                }
            }
        }

        return contentList;
    }

    /**
     * Starts conversion with a fresh OrderWrap, unlike toObjectList, which reuses the caller's
     * instance for every item.
     */
    public Content toObject() {
        return toObject(this, new OrderWrap());
    }

    /**
     * Null when no gamification block was sent; otherwise the list built by
     * GamificationResponsePayload.toContentPointsList.
     */
    public List<ContentPoints> getContentPoints() {
        if (this.gamificationPayload == null) {
            return null;
        }

        return this.gamificationPayload.toContentPointsList();
    }

    /**
     * Same null rule as getContentPoints, but the list comes from toUserPointsList.
     */
    public List<UserPoints> getUserPoints() {
        if (this.gamificationPayload == null) {
            return null;
        }

        return this.gamificationPayload.toUserPointsList();
    }

    public TargetResponsePayload getTargetPayload() {
        return targetPayload;
    }
}
