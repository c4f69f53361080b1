/*
 * Holds an integer score and a mandatory flag bound from the JSON keys score and mandatory,
 * returned through getters with no conversion or checks.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class EvaluationScoreRulesResponsePayload {
	@SerializedName("score")
	private final int score;
	@SerializedName("mandatory")
	private final boolean mandatory;

	public EvaluationScoreRulesResponsePayload(int score, boolean mandatory) {
		this.score = score;
		this.mandatory = mandatory;
	}

	public int getScore() {
		return score;
	}

	public boolean isMandatory() {
		return mandatory;
	}
}
