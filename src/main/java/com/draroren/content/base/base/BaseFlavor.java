/*
 * Holds one immutable set of branding and configuration values. These are three theme colors, a
 * background and text color pair, an assets file name, and strings for terms of use, help, privacy
 * policy, FAQ, chat bot and Instagram. They also include an email, contact info, a logout day
 * count, and acceptance flags for terms and privacy with their current version numbers. Values are
 * fixed by the constructor and only read back through getters. Nothing is validated or defaulted,
 * so a null passed in is returned as null.
 */
package com.draroren.content.base.base;

public class BaseFlavor {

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
    /**
     * Stored as given; this class puts no limit on its range, so zero or negative values pass
     * through unchanged.
     */
    private final int logoutDays;
    private final String faq;
    private final String bgColor;
    private final String bgTextColor;
    private final boolean acceptedTermsOfUse;
    private final boolean acceptedPrivacyPolicy;
    /**
     * These version numbers sit beside the two acceptance flags, but this class only stores them
     * and never compares them with the flags.
     */
    private final long termsOfUseCurrentVersion;
    private final long privacyPolicyCurrentVersion;
    private final String chatBotUrl;
    private final String instagramUrl;

    /**
     * All twenty values are positional and most are String, so swapping two adjacent arguments,
     * such as the color strings or the URLs, still compiles; check the argument order at every
     * call site.
     */
    public BaseFlavor(
            String name, String primaryColor, String secondaryColor, String tertiaryColor,
            String assetsFile, String termsOfUse, String help, String privacyPolicy, String email,
            String contactInfo, int logoutDays, String faq, String bgColor, String bgTextColor,
            boolean acceptedTermsOfUse, boolean acceptedPrivacyPolicy, long termsOfUseCurrentVersion,
            long privacyPolicyCurrentVersion, String chatBotUrl, String instagramUrl) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.assetsFile = assetsFile;
        this.termsOfUse = termsOfUse;
        this.help = help;
        this.privacyPolicy = privacyPolicy;
        this.email = email;
        this.contactInfo = contactInfo;
        this.logoutDays = logoutDays;
        this.faq = faq;
        this.bgColor = bgColor;
        this.bgTextColor = bgTextColor;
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

    public int getLogoutDays() {
        return logoutDays;
    }

    public String getFaq() {
        return faq;
    }

    /**
     * getNavBgColor and getBgColor both return bgColor, so the nav and plain background getters
     * can never differ.
     */
    public String getNavBgColor() {
        return bgColor;
    }

    /**
     * In the same way, getNavTintColor returns the same bgTextColor as getBgTextColor.
     */
    public String getNavTintColor() {
        return bgTextColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgTextColor() {
        return bgTextColor;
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
