/*
 * Decodes the main system context response, a last-update stamp plus a nested context payload, and
 * assembles a SystemContext from it. toObject checks the result flags, builds a Flavor from the
 * company data when there is any, then reads each list and the user from the context payload. Any
 * exception raised while assembling is printed and turns into a null return, so callers get null
 * both for a false result and for a failed build.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.initializer.sync.Company;
import br.com.gardelin.initializer.sync.SystemContext;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.flavor.model.Flavor;

public class SystemContextResponsePayload extends BaseResponsePayload<SystemContext> {
    @SerializedName("lastUpdate")
    private final long lastUpdate;
    @SerializedName("context")
    private final ContextResponsePayload contextResponsePayload;

    public SystemContextResponsePayload(boolean result, String message, String messageAdmin, long lastUpdate, ContextResponsePayload contextResponsePayload) {
        super(result, message, messageAdmin);
        this.lastUpdate = lastUpdate;
        this.contextResponsePayload = contextResponsePayload;
    }

    @Override
    public SystemContext toObject(String... params) throws ServicesErrorException {
        // Called before the try block, so a ServicesErrorException from it reaches the caller
        // instead of being caught below.
        isOk();

        try {
            // A false result yields null without touching the context payload.
            if (!isResult()) {
                return null;
            }

            // Stays null, and is passed on as null, when the context or its company is missing.
            Flavor flavor = null;
            if (contextResponsePayload != null && contextResponsePayload.getCompany() != null) {
                Company company = contextResponsePayload.getCompany();
                // Copies twenty company values by position, so their order here must match the
                // parameters of the Flavor constructor.
                flavor = new Flavor<>(company.getName(), company.getPrimaryColor(), company.getSecondaryColor(), company.getTertiaryColor(), company.getAssetsFile(), company.getTermsOfUse(), company.getHelp(), company.getPrivacyPolicy(), company.getEmail(), company.getContactInfo(), company.getLogoutDays(), company.getFaq(), company.getNavBgColor(), company.getNavTintColor(), company.isAcceptedTermsOfUse(), company.isAcceptedPrivacyPolicy(), company.getTermsOfUseCurrentVersion(), company.getPrivacyPolicyCurrentVersion(), company.getChatBotUrl(), company.getInstagramUrl());
            }

            // Every part passes null when the context is missing. params[0] to params[3] are
            // required for the user; with fewer than four params the call fails and ends in a null
            // return.
            return new SystemContext(lastUpdate, flavor, contextResponsePayload != null ? contextResponsePayload.getSectionList() : null, contextResponsePayload != null ? contextResponsePayload.getUser(params[0], params[1], params[2], params[3]) : null, contextResponsePayload != null ? contextResponsePayload.getContentList() : null, contextResponsePayload != null ? contextResponsePayload.getLevelList() : null, contextResponsePayload != null ? contextResponsePayload.getCategoryList() : null, contextResponsePayload != null ? contextResponsePayload.getFeaturedList() : null, contextResponsePayload != null ? contextResponsePayload.getInAppItemList() : null, contextResponsePayload != null ? contextResponsePayload.getScheduledContentList() : null, contextResponsePayload != null && contextResponsePayload.getCompanyResponsePayload() != null ? contextResponsePayload.getCompanyResponsePayload().getAuthenticationMethodsList() : null, contextResponsePayload != null ? contextResponsePayload.getFreeContentList() : null, contextResponsePayload != null ? contextResponsePayload.getFavoriteList() : null);
        } catch (Exception ex) {
            // Prints the trace and falls through to the null return below.
            ex.printStackTrace();
        }

        return null;
    }
}
