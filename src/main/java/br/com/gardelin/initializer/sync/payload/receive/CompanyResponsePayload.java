/*
 * Carries a company's branding, links, policy state and login options as read from a response
 * through Gson. toObject builds a Company from the scalar fields only. The gamification levels and
 * the authentication methods are left out of it and are read separately through their own getters.
 * A caller that needs all three must therefore use toObject, getLevelsResponsePayload and
 * getAuthenticationMethodsList.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.initializer.sync.Company;

import com.google.gson.annotations.SerializedName;
import com.draroren.flavor.model.AuthenticationMethods;

import java.util.ArrayList;
import java.util.List;

public class CompanyResponsePayload {
    @SerializedName("name") private final String name;
    @SerializedName("primaryColor") private final String primaryColor;
    @SerializedName("secondaryColor") private final String secondaryColor;
    @SerializedName("tertiaryColor") private final String tertiaryColor;
    @SerializedName("assetsFile") private final String assetsFile;
    /**
     * The JSON key "gamification" fills the levels payload. That payload is never passed to
     * Company and is reachable only through getLevelsResponsePayload.
     */
    @SerializedName("gamification") private final LevelsResponsePayload levelsResponsePayload;
    @SerializedName("logouttime") private final int logoutTime;
    @SerializedName("termofuseurl") private final String termsOfUse;
    @SerializedName("helpurl") private final String help;
    @SerializedName("privacypolicyurl") private final String privacyPolicy;
    @SerializedName("contactemail") private final String email;
    @SerializedName("contactinfo") private final String contactInfo;
    @SerializedName("faqurl") private final String faq;
    @SerializedName("navBgColor") private final String navBgColor;
    @SerializedName("navTintColor") private final String navTintColor;
    @SerializedName("acceptedTermsOfUse") private final boolean acceptedTermsOfUse;
    @SerializedName("acceptedPrivacyPolicy") private final boolean acceptedPrivacyPolicy;
    /**
     * The two current-version numbers are longs and are passed to Company unchanged next to the
     * matching accepted flags.
     */
    @SerializedName("termsOfUseCurrentVersion") private final long termsOfUseCurrentVersion;
    @SerializedName("privacyPolicyCurrentVersion") private final long privacyPolicyCurrentVersion;
    /**
     * Kept as raw payloads and converted only when getAuthenticationMethodsList is called.
     */
    @SerializedName("authenticationMethods") private final List<AuthenticationMethodsResponsePayload> authenticationMethodsResponsePayload;
    @SerializedName("chatboturl") private final String chatBotUrl;
    @SerializedName("instagramurl") private final String instagramUrl;

    public CompanyResponsePayload(String name,
                                  String primaryColor,
                                  String secondaryColor,
                                  String tertiaryColor,
                                  String assetsFile,
                                  LevelsResponsePayload levelsResponsePayload,
                                  int logoutTime,
                                  String termsOfUse,
                                  String help,
                                  String privacyPolicy,
                                  String email,
                                  String contactInfo,
                                  String faq,
                                  String navBgColor,
                                  String navTintColor,
                                  boolean acceptedTermsOfUse,
                                  boolean acceptedPrivacyPolicy,
                                  long termsOfUseCurrentVersion,
                                  long privacyPolicyCurrentVersion,
                                  List<AuthenticationMethodsResponsePayload> authenticationMethodsResponsePayload,
                                  String chatBotUrl,
                                  String instagramUrl) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.assetsFile = assetsFile;
        this.levelsResponsePayload = levelsResponsePayload;
        this.logoutTime = logoutTime;
        this.termsOfUse = termsOfUse;
        this.help = help;
        this.privacyPolicy = privacyPolicy;
        this.email = email;
        this.contactInfo = contactInfo;
        this.faq = faq;
        this.navBgColor = navBgColor;
        this.navTintColor = navTintColor;
        this.acceptedTermsOfUse = acceptedTermsOfUse;
        this.acceptedPrivacyPolicy = acceptedPrivacyPolicy;
        this.termsOfUseCurrentVersion = termsOfUseCurrentVersion;
        this.privacyPolicyCurrentVersion = privacyPolicyCurrentVersion;
        this.authenticationMethodsResponsePayload = authenticationMethodsResponsePayload;
        this.chatBotUrl = chatBotUrl;
        this.instagramUrl = instagramUrl;
    }

    /**
     * Returns null when the response had no authentication methods. Otherwise it builds a new list
     * on every call, converting each entry with toObject in the original order. An empty JSON
     * array therefore gives an empty list rather than null.
     */
    public List<AuthenticationMethods> getAuthenticationMethodsList() {
        List<AuthenticationMethods> authenticationMethodsList = null;
        if (authenticationMethodsResponsePayload != null) {
            authenticationMethodsList = new ArrayList<>();
            for (AuthenticationMethodsResponsePayload responsePayload : this.authenticationMethodsResponsePayload)
                authenticationMethodsList.add(responsePayload.toObject());
        }
        return authenticationMethodsList;
    }

    /**
     * The arguments are passed in field order, with levelsResponsePayload and the authentication
     * methods skipped. Any change to the Company constructor must keep this call in step.
     */
    public Company toObject() {
        return new Company(
                name,
                primaryColor,
                secondaryColor,
                tertiaryColor,
                assetsFile,
                logoutTime,
                termsOfUse,
                help,
                privacyPolicy,
                email,
                contactInfo,
                faq,
                navBgColor,
                navTintColor,
                acceptedTermsOfUse,
                acceptedPrivacyPolicy,
                termsOfUseCurrentVersion,
                privacyPolicyCurrentVersion,
                chatBotUrl,
                instagramUrl
        );
    }

    /**
     * Returns the payload unconverted. It may be null when the key was absent.
     */
    public LevelsResponsePayload getLevelsResponsePayload() {
        return levelsResponsePayload;
    }
}
