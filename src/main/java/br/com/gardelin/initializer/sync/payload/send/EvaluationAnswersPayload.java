/*
 * Groups the chosen options for one evaluation question: idQuestion names the question, and
 * idOptions holds one EvaluationAnswerPayload per selected option, each with its optional relation
 * id.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluationAnswersPayload {
    @SerializedName("idQuestion")
    private final int idQuestion;
    @SerializedName("idOptions")
    private final List<EvaluationAnswerPayload> idOptions;

    public EvaluationAnswersPayload(int idQuestion, List<EvaluationAnswerPayload> idOptions) {
        this.idQuestion = idQuestion;
        this.idOptions = idOptions;
    }

    public int getIdQuestion() {
        return this.idQuestion;
    }

    public List<EvaluationAnswerPayload> getIdOptions() {
        return this.idOptions;
    }
}
