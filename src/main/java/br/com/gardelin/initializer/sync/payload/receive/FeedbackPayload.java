/*
 * Holds a feedback submission with a rating, a recommendation score, an email, a question text and
 * a contact flag, each bound by Gson to the JSON key of the same name and read back through
 * getters without conversion.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class FeedbackPayload {
	@SerializedName("rating")
	private final int rating;

	@SerializedName("recommendation")
	private final int recommendation;

	@SerializedName("email")
	private final String email;

	@SerializedName("question")
	private final String question;

	/**
	 * Read through isContact, following the boolean getter naming.
	 */
	@SerializedName("contact")
	private final boolean contact;


	public FeedbackPayload(int rating, int recommendation, String email, String question, boolean contact) {
		this.rating = rating;
		this.recommendation = recommendation;
		this.email = email;
		this.question = question;
		this.contact = contact;
	}

	public int getRating() {
		return rating;
	}

	public int getRecommendation() {
		return recommendation;
	}

	public String getEmail() {
		return email;
	}

	public String getQuestion() {
		return question;
	}

	public boolean isContact() {
		return contact;
	}
}
