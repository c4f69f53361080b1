package br.com.gardelin.authenticated.navigation.model.converter;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import br.com.gardelin.authenticated.navigation.model.SectionsMenu;
import br.com.gardelin.authenticated.navigation.values.SECTION_ACTION;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.sections.listing.content.ContentFragment;
import br.com.gardelin.authenticated.sections.listing.home.HomeFragment;
import br.com.gardelin.authenticated.settings.SettingsFragment;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.functions.SimpleSupplier;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds SectionsMenu entries from Section data. Only HOME_LIST, SETTINGS and MY_CONTENT get a
 * supplier that builds a fragment.
 */
public class SectionConverter {
    /**
     * Method static for transformation of Section data model in SectionsMenu data model.
     *
     * @param section A Section object to be transformed
     */
    public static SectionsMenu toSectionMenu(Section section) {
        // Uses level 1.
        return toSectionMenu(section, 1);
    }

    /**
     * Method static for transformation of Section data model in SectionsMenu data model.
     *
     * @param section A Section object to be transformed
     * @param level The section level in the menu
     */
    public static SectionsMenu toSectionMenu(Section section, int level) {
        // The section action must not be null; see SECTION_ACTION.getEnum.
        SECTION_ACTION action = SECTION_ACTION.getEnum(section.getAction());
        SimpleSupplier<Fragment> fragment;

        boolean hasToolbar;
        boolean hasImage;
        boolean hasSubTitle;

        switch (action) {
            case HOME_LIST:
                UserModel userModel = (UserModel) ContextInfo.getInstance().getUserManager();
                Set<Integer> activeSectionSet = new HashSet<>();

                // Get all SectionIds of active access plans list
                for (AccessPlan accessPlan : userModel.getActiveAccessPlanList()) {
                    // Get SectionIds in access plan
                    activeSectionSet.addAll(accessPlan.getSectionList());
                }

                List<Section> hSubSection = section.getSubSections();

                // Sorts the subsection list in place by ascending order, and the supplier below
                // captures that same list.
                Collections.sort(hSubSection, (section1, section2) -> Integer.compare(section1.getOrder(), section2.getOrder()));

                fragment = () -> HomeFragment.newInstance(hSubSection);

                hasToolbar = true;
                hasImage = true;
                hasSubTitle = true;
                break;

            case SETTINGS:
                fragment = SettingsFragment::newInstance;

                hasToolbar = true;
                hasImage = false;
                hasSubTitle = false;
                break;

            case MY_CONTENT:
                Section ebookSection = null;
                Section ebookMainSection = null;
                // For my content, the EBOOKS_MAIN entry under INICIO is swapped for the EBOOKS
                // section. INICIO must exist in the section manager, or this throws
                // NullPointerException.
                Section mySectionInicio = ((Section) ContextInfo.getInstance().getSectionManager().getSection(SectionEnum.INICIO.getIdSection()));
                List<Section> subSections = mySectionInicio.getSubSections();
                // If several entries match, the last one wins.
                for (int i = 0; i < subSections.size(); i++) {
                    if (subSections.get(i).getId() == SectionEnum.EBOOKS_MAIN.getIdSection()) {
                        ebookSection = ((Section) ContextInfo.getInstance().getSectionManager().getSection(SectionEnum.EBOOKS.getIdSection()));
                        ebookMainSection = subSections.get(i);
                    }
                }
                // The add and remove act on the list returned by getSubSections(), and the sort
                // below then places the EBOOKS section by its own order.
                if (ebookMainSection != null) {
                    subSections.add(ebookSection);
                    subSections.remove(ebookMainSection);
                }
                Collections.sort(subSections, (section1, section2) -> Integer.compare(section1.getOrder(), section2.getOrder()));
                fragment = () -> ContentFragment.newInstance(subSections);

                hasToolbar = true;
                hasImage = false;
                hasSubTitle = false;
                break;
            // UNKNOWN gets a supplier that returns null, so hasFragment() is true but
            // getFragment() is null.
            case UNKNOWN:
                fragment = () -> null;

                hasToolbar = false;
                hasImage = false;
                hasSubTitle = false;
                break;
            // Other actions, such as FEATURE and FEATURE_AUDIO, get no supplier at all, so
            // hasFragment() is false.
            default:
                fragment = null;

                hasToolbar = false;
                hasImage = false;
                hasSubTitle = false;
                break;
        }

        return new SectionsMenu(section.getId(), section.getName(), UiUtils.getDrawableResource(section.getIcon()), fragment,
                section.getBadgeCounter(), hasToolbar, hasImage, hasSubTitle);
    }

    /**
     * Method to create an Intent for open a URL in the browser.
     *
     * @param url The URL to open in the browser
     * @return The Intent that open the URL
     */
    private static Intent createURLIntent(String url) {
        Intent intentURL = new Intent(Intent.ACTION_VIEW);
        intentURL.setData(Uri.parse(url));
        return intentURL;
    }

    /**
     * Method static for transformation of a Section ArrayList in a SectionsMenu ArrayList.
     *
     * @param objectList A Section ArrayList
     * @return A SectionsMenu ArrayList representing the Section ArrayList
     */
    public static List<SectionsMenu> toSectionMenuList(List<Section> objectList) {
        // Returns null for a null input, unlike the list methods in FreeItemRealmConverter.
        if (objectList == null) {
            return null;
        }

        List<SectionsMenu> sectionsMenuList = new ArrayList<>();

        for (Section object : objectList) {
            sectionsMenuList.add(toSectionMenu(object));
        }

        return sectionsMenuList;
    }

}
