package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

/**
 * One chosen option of a question. idRelation is boxed so that default Gson leaves it out of the
 * JSON when it is null.
 */
public class EvaluationAnswerPayload {
    @SerializedName("idOption")
    private final int idOption;
    @SerializedName("idRelation")
    private final Integer idRelation;

    public EvaluationAnswerPayload(int idOption, int idRelation) {
        this.idOption = idOption;
        // A relation id of 0 means "no relation" and is left out of the JSON
        if (idRelation == 0) {
            this.idRelation = null;
        } else {
            this.idRelation = idRelation;
        }
    }

    public int getIdOption() {
        return this.idOption;
    }

    /**
     * Gives back 0 for an omitted relation, matching the constructor's mapping.
     */
    public int getIdRelation() {
        return this.idRelation == null ? 0 : this.idRelation;
    }
}
