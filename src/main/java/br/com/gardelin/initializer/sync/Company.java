/*
 * Holds a company's settings: branding and navigation colors as strings, an assets file, terms,
 * help, privacy and FAQ texts, contact details, a chatbot and an Instagram URL, and a logout day
 * count. It also records whether the terms of use and privacy policy were accepted, next to each
 * document's current version number. Every value is set once in the constructor and only read
 * through getters. No parsing, defaulting or validation happens here, so nulls and odd values pass
 * straight through.
 */
package br.com.gardelin.initializer.sync;

public class Company {

    private final String name;
    private final String primaryColor;
    private final String secondaryColor;
    private final String tertiaryColor;
    private final String assetsFile;
    private final String termsOfUse;
    private final String help;
    private final String privacyPolicy;
    private final String email;
    private final String contactInfo;
    private final String faq;
    private final String navBgColor;
    private final String navTintColor;
    /**
     * Acceptance flags are stored as given; nothing here compares them with the current version
     * numbers below.
     */
    private final boolean acceptedTermsOfUse;
    private final boolean acceptedPrivacyPolicy;
    private final long termsOfUseCurrentVersion;
    private final long privacyPolicyCurrentVersion;
    private final String chatBotUrl;
    private final String instagramUrl;
    /**
     * Taken as passed, with no range check, so zero or negative values reach callers unchanged.
     */
    private final int logoutDays;


    /**
     * The parameter order differs from the field order: logoutDays is sixth, between assetsFile
     * and termsOfUse. Callers must follow this signature. Most neighbouring parameters are
     * Strings, so swapping two of them still compiles and silently mixes values.
     */
    public Company(String name, String primaryColor, String secondaryColor, String tertiaryColor, String assetsFile, int logoutDays, String termsOfUse, String help, String privacyPolicy, String email, String contactInfo, String faq, String navBgColor, String navTintColor, boolean acceptedTermsOfUse, boolean acceptedPrivacyPolicy, long termsOfUseCurrentVersion, long privacyPolicyCurrentVersion, String chatBotUrl, String instagramUrl) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.assetsFile = assetsFile;
        this.termsOfUse = termsOfUse;
        this.logoutDays = logoutDays;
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
        this.chatBotUrl = chatBotUrl;
        this.instagramUrl = instagramUrl;
    }

    public String getName() {
        return name;
    }


    public String getPrimaryColor() {
        return primaryColor;
    }


    public String getSecondaryColor() {
        return secondaryColor;
    }


    public String getTertiaryColor() {
        return tertiaryColor;
    }


    public String getAssetsFile() {
        return assetsFile;
    }


    public String getTermsOfUse() {
        return termsOfUse;
    }


    public int getLogoutDays() {
        return logoutDays;
    }


    public String getHelp() {
        return help;
    }


    public String getPrivacyPolicy() {
        return privacyPolicy;
    }


    public String getEmail() {
        return email;
    }


    public String getContactInfo() {
        return contactInfo;
    }


    public String getFaq() {
        return faq;
    }


    public String getNavBgColor() {
        return navBgColor;
    }


    public String getNavTintColor() {
        return navTintColor;
    }

    public boolean isAcceptedTermsOfUse() {
        return acceptedTermsOfUse;
    }

    public boolean isAcceptedPrivacyPolicy() {
        return acceptedPrivacyPolicy;
    }

    public long getTermsOfUseCurrentVersion() {
        return termsOfUseCurrentVersion;
    }

    public long getPrivacyPolicyCurrentVersion() {
        return privacyPolicyCurrentVersion;
    }

    public String getChatBotUrl() {
        return chatBotUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

}
