/*
 * Declares the store for per-build settings. These include the user's name and email, and versions
 * and acceptance flags for the terms and the privacy policy. They also include theme colors, help
 * and contact links, an assets file and a logout period. Two further type parameters supply the
 * section and authentication-mode objects.
 */
package com.draroren.content.base.interfaces;

import android.content.Context;

import com.draroren.content.base.base.BaseFlavor;

public interface FlavorInterface<FlavorType extends BaseFlavor, SectionType extends SectionInterface, AuthenticationModesType extends AuthenticationModesInterface> {
    String getName();

    String getEmail();
    void setName(String name);

    void setEmail(String email);

    /**
     * Takes the whole flavor model at once, apart from the individual setters below.
     */
    void setFlavor(FlavorType model);

    /**
     * Versions are longs, kept beside separate boolean acceptance flags, so a caller can compare
     * stored and current versions.
     */
    long getTermsOfUseCurrentVersion();

    long getPrivacyPolicyCurrentVersion();

    void setTermsOfUseCurrentVersion(long termsOfUseCurrentVersion);

    void setPrivacyPolicyCurrentVersion(long privacyPolicyCurrentVersion);

    boolean getAcceptedTermsOfUse();

    void setAcceptedTermsOfUse(boolean acceptedTermsOfUse);

    boolean getAcceptedPrivacyPolicy();

    void setAcceptedPrivacyPolicy(boolean acceptedPrivacyPolicy);

    boolean getUseTheme();

    void setUseTheme(boolean useTheme);

    /**
     * Colors go in as strings and come out as ints. Every color getter needs a Context, so
     * resolving a color requires one.
     */
    int getPrimaryColor(Context context);

    void setPrimaryColor(String color);

    int getSecondaryColor(Context context);

    void setSecondaryColor(String color);

    int getTertiaryColor(Context context);

    void setTertiaryColor(String color);

    int getNavBgColor(Context context);

    void setNavBgColor(String color);

    int getNavTintColor(Context context);

    void setNavTintColor(String color);

    String getPrivacyPolicy();

    String getTermsOfUse();

    String getAssetsFile();

    void setPrivacyPolicy(String privacyPolicy);

    void setTermsOfUse(String termsOfUse);

    void setAssetsFile(String assetsFile);

    void clearDatabase();

    SectionType getSectionFlavor();

    AuthenticationModesType getAuthenticationModesFlavor();

    /**
     * The logout period is an int count of days.
     */
    int getLogoutDays();

    void setLogoutDays(int logoutDays);

    public String getHelp();

    public void setHelp(String help);

    public String getFAQ();

    public void setFAQ(String FAQ);

    public String getChatBotUrl();

    public void setChatBotUrl(String chatBotUrl);

    public String getContactInfo();

    public void setContactInfo(String contactInfo);

    public String getInstagramUrl();

    public void setInstagramUrl(String instagramUrl);

}
