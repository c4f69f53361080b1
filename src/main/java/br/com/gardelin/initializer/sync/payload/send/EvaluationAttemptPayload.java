/*
 * Describes one evaluation attempt as JSON: its date string, its score and the answers for each
 * question, sent under the key "answers" rather than the field name.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluationAttemptPayload {
    @SerializedName("attemptDate")
    private final String attemptDate;
    /**
     * Boxed so that an attempt can be built without a score; a default Gson leaves a null score
     * out of the JSON.
     */
    @SerializedName("score")
    private final Integer score;
    @SerializedName("answers")
    private final List<EvaluationAnswersPayload> evaluationAnswerPayloadList;

    public EvaluationAttemptPayload(String attemptDate, Integer score, List<EvaluationAnswersPayload> evaluationAnswerPayloadList) {
        this.attemptDate = attemptDate;
        this.score = score;
        this.evaluationAnswerPayloadList = evaluationAnswerPayloadList;
    }

    public String getAttemptDate() {
        return this.attemptDate;
    }

    public Integer getScore() {
        return this.score;
    }

    public List<EvaluationAnswersPayload> getEvaluationAnswerPayloadList() {
        return this.evaluationAnswerPayloadList;
    }
}
