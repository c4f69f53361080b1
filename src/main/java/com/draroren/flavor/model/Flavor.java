/*
 * Generic BaseFlavor subclass whose only code is a constructor that hands every branding, colour,
 * link, contact, version and time-window value to the BaseFlavor constructor in the order it
 * receives them.
 */
package com.draroren.flavor.model;

import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseSection;

public class Flavor<T extends BaseSection> extends BaseFlavor {

    /**
     * Parameters are positional and include many adjacent Strings, so swapping two colour or link
     * arguments at a call site still compiles and stores the wrong value.
     */
    public Flavor(String title, String subtitle, String logo, String backgroundColor,
                  String primaryColor, String secondaryColor, String accentColor,
                  String textColor, String buttonTextColor, String fontFamily,
                  int versionCode, String androidLink, String shareLink, String supportEmail,
                  boolean autoProfileCreation, boolean useTopMenu, long startTime,
                  long expirationTime, String termsAndConditionsLink, String privacyPolicyLink) {
        super(title, subtitle, logo, backgroundColor, primaryColor, secondaryColor, accentColor, textColor,
                buttonTextColor, fontFamily, versionCode, androidLink, shareLink, supportEmail,
                autoProfileCreation, useTopMenu, startTime, expirationTime, termsAndConditionsLink, privacyPolicyLink);
    }
}
