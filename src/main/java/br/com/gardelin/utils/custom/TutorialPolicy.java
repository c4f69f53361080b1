/*
 * Turns the tutorial on and supplies its pages: five onboarding fragments, each built from a
 * drawable, title string and description string with the same number, from 1 to 5. The epub
 * tutorial has no pages.
 */
package br.com.gardelin.utils.custom;

import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.initializer.tutorial.TutorialPageFragment;

import java.util.ArrayList;
import java.util.List;

public class TutorialPolicy {

public static boolean hasTutorial() {
        return true;
}

/**
 * Each call creates new fragment instances, listed in the order of their resource numbers.
 */
public static List<Fragment> getTutorialPages() {
    List<Fragment> pages = new ArrayList<>();
    pages.add(TutorialPageFragment.newInstance(R.drawable.onboarding1, R.string.onboarding_title_1, R.string.onboarding_description_1));
    pages.add(TutorialPageFragment.newInstance(R.drawable.onboarding2, R.string.onboarding_title_2, R.string.onboarding_description_2));
    pages.add(TutorialPageFragment.newInstance(R.drawable.onboarding3, R.string.onboarding_title_3, R.string.onboarding_description_3));
    pages.add(TutorialPageFragment.newInstance(R.drawable.onboarding4, R.string.onboarding_title_4, R.string.onboarding_description_4));
    pages.add(TutorialPageFragment.newInstance(R.drawable.onboarding5, R.string.onboarding_title_5, R.string.onboarding_description_5));
    return pages;
}

/**
 * Returns a new empty list on every call, so there are never any epub tutorial pages.
 */
public static List<Fragment> getEpubTutorialPages() {
    List<Fragment> pages = new ArrayList<>();
    return pages;
}
}
