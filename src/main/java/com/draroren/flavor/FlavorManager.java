/*
 * Exposes a brand's configuration through FlavorInterface by storing every setting in
 * FlavorLayoutPreferences and reading it back with fallbacks. setFlavor copies a whole BaseFlavor
 * into preferences key by key. The getters convert stored values: colors are parsed with
 * Color.parseColor unless the theme flag is set, and most other reads return null, 0 or a resource
 * string when the read throws. Section and authentication data live in Realm behind SectionManager
 * and AuthenticationModesManager, which are created alongside the preferences helper.
 * clearDatabase wipes both the Realm tables and the preferences file, except for the two document
 * versions.
 */
package com.draroren.flavor;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.interfaces.AuthenticationModesInterface;
import com.draroren.content.base.interfaces.FlavorInterface;
import com.draroren.content.base.interfaces.SectionInterface;
import com.draroren.flavor.model.AuthenticationMethodsRealm;
import com.draroren.flavor.model.SectionRealm;

import io.realm.Realm;

public class FlavorManager implements FlavorInterface {

    private Context context;
    private FlavorLayoutPreferences flavorLayoutPreferences;
    private SectionManager sectionManager;
    private AuthenticationModesManager loginOptionsManager;

    private FlavorManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * Each call constructs a new manager with its own preferences helper, SectionManager and
     * AuthenticationModesManager; only the persisted data is shared between them.
     */
    public static FlavorManager getInstance(Context context) {
        return new FlavorManager(context);
    }

    /**
     * SectionManager opens its Realm here, and Realm instances are confined to the thread that
     * opened them, so section calls must run on the thread that built this manager.
     */
    private void init() {
        flavorLayoutPreferences = new FlavorLayoutPreferences(context);
        sectionManager = new SectionManager();
        loginOptionsManager = new AuthenticationModesManager();
    }

    @Override
    public void setFlavor(BaseFlavor flavor) {
        // A null flavor leaves every stored value untouched. The theme-color flag is not among the
        // copied values, so an earlier setUseTheme choice stays in effect after a new flavor is
        // applied.
        if(flavor == null) return;
        setName(flavor.getName());
        setPrimaryColor(flavor.getPrimaryColor());
        setSecondaryColor(flavor.getSecondaryColor());
        setTertiaryColor(flavor.getTertiaryColor());
        setAssetsFile(flavor.getAssetsFile());
        setLogoutDays(flavor.getLogoutDays());
        setTermsOfUse(flavor.getTermsOfUse());
        setEmail(flavor.getEmail());
        setContactInfo(flavor.getContactInfo());
        setPrivacyPolicy(flavor.getPrivacyPolicy());
        setHelp(flavor.getHelp());
        setFAQ(flavor.getFaq());
        setNavBgColor(flavor.getNavBgColor());
        setNavTintColor(flavor.getNavTintColor());
        // Consent flags and versions are overwritten from the flavor as well, so the stored
        // acceptance becomes whatever the flavor carries.
        setAcceptedTermsOfUse(flavor.isAcceptedTermsOfUse());
        setAcceptedPrivacyPolicy(flavor.isAcceptedPrivacyPolicy());
        setTermsOfUseCurrentVersion(flavor.getTermsOfUseCurrentVersion());
        setPrivacyPolicyCurrentVersion(flavor.getPrivacyPolicyCurrentVersion());
        setChatBotUrl(flavor.getChatBotUrl());
        setInstagramUrl(flavor.getInstagramUrl());

    }

    @Override
    public SectionInterface getSectionFlavor() {
        return sectionManager;
    }

    @Override
    public AuthenticationModesInterface getAuthenticationModesFlavor() {
        return loginOptionsManager;
    }

    @Override
    public void setName(String name) {
        flavorLayoutPreferences.name().put(name);
    }

    @Override
    public void setPrimaryColor(String primaryColor) {
        flavorLayoutPreferences.primaryColor().put(primaryColor);
    }

    @Override
    public void setSecondaryColor(String secondaryColor) {
        flavorLayoutPreferences.secondaryColor().put(secondaryColor);
    }

    @Override
    public void setTertiaryColor(String tertiaryColor) {
        flavorLayoutPreferences.tertiaryColor().put(tertiaryColor);
    }

    @Override
    public void setAssetsFile(String assetsFile) {
        flavorLayoutPreferences.assetsFile().put(assetsFile);
    }

    @Override
    public void setLogoutDays(int logoutDays) {
        flavorLayoutPreferences.logoutDays().put(logoutDays);
    }

    @Override
    public void setAcceptedTermsOfUse(boolean accepted) {
        flavorLayoutPreferences.acceptedTermsOfUse().put(accepted);
    }

    @Override
    public void setAcceptedPrivacyPolicy(boolean accepted) {
        flavorLayoutPreferences.acceptedPrivacyPolicy().put(accepted);
    }

    @Override
    public long getTermsOfUseCurrentVersion() {
        return flavorLayoutPreferences.termsOfUseCurrentVersion().get();
    }

    @Override
    public long getPrivacyPolicyCurrentVersion() {
        return flavorLayoutPreferences.privacyPolicyCurrentVersion().get();
    }

    @Override
    public void setTermsOfUseCurrentVersion(long termsOfUseCurrentVersion) {
        flavorLayoutPreferences.termsOfUseCurrentVersion().put(termsOfUseCurrentVersion);
    }

    @Override
    public void setPrivacyPolicyCurrentVersion(long privacyPolicyCurrentVersion) {
        flavorLayoutPreferences.privacyPolicyCurrentVersion().put(privacyPolicyCurrentVersion);
    }

    @Override
    public void setChatBotUrl(String url) {
        flavorLayoutPreferences.chatBotUrl().put(url);
    }

    @Override
    public String getChatBotUrl() {
        return flavorLayoutPreferences.chatBotUrl().get();
    }

    @Override
    public void setInstagramUrl(String url) {
        flavorLayoutPreferences.instagramUrl().put(url);
    }

    @Override
    public String getInstagramUrl() {
        return flavorLayoutPreferences.instagramUrl().get();
    }

    @Override
    public int getLogoutDays() {
        // Returns 0 instead of propagating when the stored value cannot be read as an int, for
        // example after a value of another type was written under the same key.
        try {
            return flavorLayoutPreferences.logoutDays().get();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setTermsOfUse(String url) {
        flavorLayoutPreferences.termsOfUse().put(url);
    }

    @Override
    public String getTermsOfUse() {
        // Null is returned only when the read throws. An unset key returns the fallback the field
        // was built with, an empty string here, so callers must handle both null and empty.
        try {
            return flavorLayoutPreferences.termsOfUse().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setHelp(String url) {
        flavorLayoutPreferences.help().put(url);
    }

    @Override
    public String getHelp() {
        try {
            return flavorLayoutPreferences.help().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setPrivacyPolicy(String url) {
        flavorLayoutPreferences.privacyPolicy().put(url);
    }

    @Override
    public String getPrivacyPolicy() {
        try {
            return flavorLayoutPreferences.privacyPolicy().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setContactInfo(String contactInfo) {
        flavorLayoutPreferences.contactInfo().put(contactInfo);
    }

    @Override
    public String getContactInfo() {
        try {
            return flavorLayoutPreferences.contactInfo().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setEmail(String email) {
        flavorLayoutPreferences.email().put(email);
    }

    @Override
    public String getEmail() {
        try {
            return flavorLayoutPreferences.email().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getName() {
        // The app_name resource is used only when the read throws; a never-set name comes back as
        // the field's empty fallback, not as the app name.
        try {
            return flavorLayoutPreferences.name().get();
        } catch (Exception e) {
            return context.getString(R.string.app_name);
        }
    }

    @Override
    public int getPrimaryColor(Context uiContext) {
        try {
            // With the theme flag on, the stored string is not read at all. Otherwise "#FF0000"
            // parses to 0xFFFF0000 and "#80FF0000" to 0x80FF0000. An empty or malformed string
            // makes Color.parseColor throw, which lands in the catch and yields the same resource
            // color as the theme branch.
            if (flavorLayoutPreferences.useThemeColor().get()) {
                return ContextCompat.getColor(uiContext, R.color.default_primary_color);
            }
            return Color.parseColor(flavorLayoutPreferences.primaryColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(uiContext, R.color.default_primary_color);
        }
    }

    @Override
    public int getSecondaryColor(Context uiContext) {
        try {
            // Same three-way choice as the primary color: theme flag, parsed stored string, or
            // resource fallback on any parse or read failure.
            if(flavorLayoutPreferences.useThemeColor().get()){
                return ContextCompat.getColor(uiContext, R.color.default_secondary_color);
            }
            return Color.parseColor(flavorLayoutPreferences.secondaryColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(uiContext, R.color.default_secondary_color);
        }
    }

    @Override
    public int getTertiaryColor(Context uiContext) {
        try {
            if(flavorLayoutPreferences.useThemeColor().get()){
                return ContextCompat.getColor(uiContext, R.color.default_tertiary_color);
            }
            return Color.parseColor(flavorLayoutPreferences.tertiaryColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(uiContext, R.color.default_tertiary_color);
        }
    }

    @Override
    public String getAssetsFile() {
        try {
            return flavorLayoutPreferences.assetsFile().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setFAQ(String faq) {
        flavorLayoutPreferences.faq().put(faq);
    }

    @Override
    public String getFAQ() {
        try {
            return flavorLayoutPreferences.faq().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setUseTheme(boolean useTheme) {
        flavorLayoutPreferences.useThemeColor().put(useTheme);
    }

    @Override
    public boolean getUseTheme() {
        // Unlike most getters here, this read has no try block, so a failure to read the flag
        // propagates to the caller.
        return flavorLayoutPreferences.useThemeColor().get();
    }

    @Override
    public boolean getAcceptedTermsOfUse() {
        // Consent flags are also read without a fallback; false comes only from the field's second
        // argument when the key is unset.
        return flavorLayoutPreferences.acceptedTermsOfUse().get();
    }

    @Override
    public boolean getAcceptedPrivacyPolicy() {
        return flavorLayoutPreferences.acceptedPrivacyPolicy().get();
    }

    @Override
    public void setNavBgColor(String navBgColor) {
        flavorLayoutPreferences.navBgColor().put(navBgColor);
    }

    @Override
    public int getNavBgColor(Context uiContext) {
        try {
            // Navigation colors follow the same rule, each with its own default resource, so an
            // unset nav color still renders with a defined value.
            if(flavorLayoutPreferences.useThemeColor().get()){
                return ContextCompat.getColor(uiContext, R.color.default_nav_bg_color);
            }
            return Color.parseColor(flavorLayoutPreferences.navBgColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(uiContext, R.color.default_nav_bg_color);
        }
    }

    @Override
    public void setNavTintColor(String navTintColor) {
        flavorLayoutPreferences.navTintColor().put(navTintColor);
    }

    @Override
    public int getNavTintColor(Context uiContext) {
        try {
            if(flavorLayoutPreferences.useThemeColor().get()){
                return ContextCompat.getColor(uiContext, R.color.default_nav_tint_color);
            }
            return Color.parseColor(flavorLayoutPreferences.navTintColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(uiContext, R.color.default_nav_tint_color);
        }
    }

    @Override
    public void clearDatabase() {
        // Opens its own default Realm rather than using the instance SectionManager holds, and
        // deletes both tables in one transaction so sections and authentication methods are
        // removed together. The close at the end releases only this reference.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SectionRealm.class);
        realm.delete(AuthenticationMethodsRealm.class);
        realm.commitTransaction();
        realm.close();

        // keep the accepted document versions across the reset
        long termsOfUseVersion = getTermsOfUseCurrentVersion();
        long privacyPolicyVersion = getPrivacyPolicyCurrentVersion();
        // The versions must be read before clear(), which would otherwise reset them to their
        // fallbacks. The accepted flags are wiped with everything else, so after a reset only the
        // two version numbers remain.
        flavorLayoutPreferences.clear();
        flavorLayoutPreferences.termsOfUseCurrentVersion().put(termsOfUseVersion);
        flavorLayoutPreferences.privacyPolicyCurrentVersion().put(privacyPolicyVersion);
    }
}
