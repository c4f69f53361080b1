/*
 * Shows a list of content sections as swipeable pages under a tab strip. The sections arrive
 * through the fragment's arguments as five parallel lists, with one entry per section at the same
 * index in each list, and are read back when the view is created. The view is built in a fixed
 * order: views are looked up, the lists are read, and then the pager adapter and tabs are set up
 * from them. The selected tab index lives in a static field, so a new fragment reopens on the last
 * chosen tab, and the toolbar subtitle is set for that tab when the tabs are built.
 */
package br.com.gardelin.authenticated.sections.listing.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.sections.listing.CustomTabLayout;
import br.com.gardelin.authenticated.sections.listing.CustomViewPager;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsFragment;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks.GardeLinScheduledContentsFragment;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks.MiniBooksScheduledContentsFragment;

import com.google.android.material.tabs.TabLayout;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    public static final String TARGET_SECTIONS_ID = "SECTIONS_ID";
    public static final String TARGET_SECTIONS_NAME = "SECTIONS_NAME";
    public static final String TARGET_SECTIONS_SUBTITLE = "SECTIONS_SUB_TITLE";
    public static final String TARGET_SECTIONS_IMAGE = "SECTIONS_IMAGE";
    public static final String TARGET_SECTIONS_ACTION = "SECTIONS_ACTION";

    /**
     * Shared by every instance and not stored in the arguments. It is written whenever a tab is
     * selected, and initTabs uses it as both the starting page and the subtitle index.
     */
    public static int selectedTab = 0;
    /**
     * The same index in each of these lists describes the same section. They stay null until
     * injectExtras copies them from the arguments.
     */
    private ArrayList<Integer> sectionsIdList;
    private ArrayList<String> sectionsNameList;
    private ArrayList<String> sectionsSubTitleList;
    private ArrayList<String> sectionsImageList;
    private ArrayList<String> sectionsActionList;

    protected ViewGroup root;

    protected TabLayout tabLayout;
    protected CustomViewPager pager;

    private int appBarHeight;

    /**
     * Flattens each section into the five parallel lists, keeping the sections' order, and stores
     * them under the TARGET_ keys. A null list gives five empty lists, so the fragment shows no
     * pages. Example: two sections with ids 7 and 9 give the id list [7, 9], with their names,
     * subtitles, images and actions at indexes 0 and 1.
     */
    public static HomeFragment newInstance(List<Section> sections) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        ArrayList<Integer> sectionsIdList = new ArrayList<>();
        ArrayList<String> sectionsNameList = new ArrayList<>();
        ArrayList<String> sectionsSubTitleList = new ArrayList<>();
        ArrayList<String> sectionsImageList = new ArrayList<>();
        ArrayList<String> sectionsActionList = new ArrayList<>();
        if (sections != null) {
            for (Section section : sections) {
                sectionsIdList.add(section.getId());
                sectionsNameList.add(section.getName());
                sectionsSubTitleList.add(section.getDescription());
                sectionsImageList.add(section.getImage());
                sectionsActionList.add(section.getAction());
            }
        }
        bundle.putIntegerArrayList(TARGET_SECTIONS_ID, sectionsIdList);
        bundle.putStringArrayList(TARGET_SECTIONS_NAME, sectionsNameList);
        bundle.putStringArrayList(TARGET_SECTIONS_SUBTITLE, sectionsSubTitleList);
        bundle.putStringArrayList(TARGET_SECTIONS_IMAGE, sectionsImageList);
        bundle.putStringArrayList(TARGET_SECTIONS_ACTION, sectionsActionList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be found and the lists read before init runs. initTabs uses the pager and
        // tab layout, and getTabFragments iterates the lists.
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        injectViews(view);
        injectExtras();
        init();
        return view;
    }

    /**
     * Copies each list only when its key is present. Missing arguments or a missing key leave that
     * field unchanged.
     */
    protected void injectExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(TARGET_SECTIONS_ID)) {
                sectionsIdList = bundle.getIntegerArrayList(TARGET_SECTIONS_ID);
            }
            if (bundle.containsKey(TARGET_SECTIONS_NAME)) {
                sectionsNameList = bundle.getStringArrayList(TARGET_SECTIONS_NAME);
            }
            if (bundle.containsKey(TARGET_SECTIONS_SUBTITLE)) {
                sectionsSubTitleList = bundle.getStringArrayList(TARGET_SECTIONS_SUBTITLE);
            }
            if (bundle.containsKey(TARGET_SECTIONS_IMAGE)) {
                sectionsImageList = bundle.getStringArrayList(TARGET_SECTIONS_IMAGE);
            }
            if (bundle.containsKey(TARGET_SECTIONS_ACTION)) {
                sectionsActionList = bundle.getStringArrayList(TARGET_SECTIONS_ACTION);
            }
        }
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        pager = (CustomViewPager) view.findViewById(R.id.view_pager);
    }

    /**
     * Works only after onCreateView has given the pager its adapter.
     */
    public void renderList() {
        // refresh the list of the fragment shown in the selected tab
        Object fragment = pager.getAdapter().instantiateItem(pager, tabLayout.getSelectedTabPosition());
        // instantiateItem returns the page for the selected tab position. Only a
        // BaseScheduledContentsFragment gets its list re-rendered; other page types are skipped.
        if (fragment instanceof BaseScheduledContentsFragment) {
            ((BaseScheduledContentsFragment) fragment).renderList();
        }
    }

    public void init() {
        initTabs();
    }

    private void initTabs() {
        final List<BaseScheduledContentsFragment> fragments = getTabFragments(getActivity());

        // Page titles come from the section names, so the names list needs an entry for every
        // page.
        final HomePagerAdapter pagesAdapter = new HomePagerAdapter(getChildFragmentManager(), getLifecycle(), fragments, sectionsNameList);
        pager.setAdapter(pagesAdapter);
        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // recreate them.
        pager.setOffscreenPageLimit(3);
        // Restores the last chosen tab without animation.
        pager.setCurrentItem(selectedTab, false);
        // Any exception here, such as a subtitle list that is null or shorter than selectedTab,
        // falls back to an empty subtitle. Both branches cast the host to MainActivity.
        try {
            ((MainActivity) requireActivity()).setToolbarSubTitle(getSectionsSubTitleList().get(selectedTab));
        } catch (Exception e) {
            ((MainActivity) requireActivity()).setToolbarSubTitle("");
        }

        // Creates one tab per adapter page from the page titles. The loop then replaces each tab's
        // content with the custom view from getTabView, which setOnSelectView and setUnSelectView
        // depend on.
        tabLayout.setupWithViewPager(pager);
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            tabLayout.getTabAt(index).setCustomView(pagesAdapter.getTabView(getContext(), index));
        }
        // The listener added next is not told about the tab that is already selected, so the
        // starting tab is highlighted here.
        pagesAdapter.setOnSelectView(getContext(), tabLayout, selectedTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saved in the static field so that a rebuilt fragment opens on this tab.
                selectedTab = tab.getPosition();
                pagesAdapter.setOnSelectView(getContext(), tabLayout, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Puts the previous tab's label back to the colours saved by getTabView.
                pagesAdapter.setUnSelectView(getContext(), tabLayout, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    public ArrayList<Integer> getSectionsIdList() {
        return sectionsIdList;
    }

    public ArrayList<String> getSectionsNameList() {
        return sectionsNameList;
    }

    public ArrayList<String> getSectionsSubTitleList() {
        return sectionsSubTitleList;
    }

    public ArrayList<String> getSectionsImageList() {
        return sectionsImageList;
    }

    /**
     * Builds one page per section id, in order, so the action list must be at least as long as the
     * id list. Example: the actions ["minibook_list", "ebook"] give a MiniBooks page for the first
     * id and a GardeLin page for the second. The method also changes the tab layout, and its cast
     * requires the layout's tab view to be a CustomTabLayout.
     */
    public <T extends BaseScheduledContentsFragment> List<T> getTabFragments(Context context) {
        List<T> fragments = new ArrayList<T>();

        for (int i = 0; i < sectionsIdList.size(); i++) {
            // Sections whose action is "minibook_list" get a MiniBooks page and every other action
            // an GardeLin page. The action must be non-null.
            if (sectionsActionList.get(i).equals("minibook_list")) {
                fragments.add((T) MiniBooksScheduledContentsFragment.newInstance(sectionsIdList.get(i)));
            } else {
                fragments.add((T) GardeLinScheduledContentsFragment.newInstance(sectionsIdList.get(i)));
            }
        }

        // With exactly one page the tab strip is hidden. Zero sections leave it visible with no
        // tabs.
        if (sectionsIdList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        ((CustomTabLayout) tabLayout).setTabWhiteColor();

        return fragments;
    }
}
