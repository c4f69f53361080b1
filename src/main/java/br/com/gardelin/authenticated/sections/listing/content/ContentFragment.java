/*
 * Shows content sections as tabs in a ViewPager, with a search field above them. newInstance
 * flattens the Section list into three parallel argument lists. onCreateView reads those lists
 * back, builds one list fragment per section and passes them to ContentViewPagerAdapter. Each
 * search term change stores the query and asks every tab to refresh, while a 5-second timer logs
 * at most one search event per window. The selected tab index is static, so every instance shares
 * it.
 */
package br.com.gardelin.authenticated.sections.listing.content;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.content.audiobooks.AyaAudioBooksContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.ebooks.GardeLinContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.minibooks.MiniBooksContentListFragment;
import br.com.gardelin.authenticated.sections.listing.search.SearchListView;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.custom.LoggerPolicy;

import com.google.android.material.tabs.TabLayout;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ContentFragment extends Fragment {
    /**
     * Argument keys for three parallel lists: index i in each list describes the same section.
     */
    public static final String TARGET_SECTIONS_ID = "SECTIONS_ID";
    public static final String TARGET_SECTIONS_NAME = "SECTIONS_NAME";
    public static final String TARGET_SECTIONS_ACTION = "SECTIONS_ACTION";
    protected ProgressBarView progressBarView;
    protected TabLayout tabLayout;
    protected ViewGroup root;
    protected ViewPager pager;
    private SearchListView searchListView;
    /**
     * Static, so the last chosen tab outlives this fragment and is reapplied by initTabs in any
     * new instance.
     */
    private static int selectedTab;
    private ArrayList<Integer> sectionsIdList;
    private ArrayList<String> sectionsNameList;
    private ArrayList<String> sectionsActionList;
    /**
     * Zero means no search-logging timer is running; doSearch sets it to 5000 while one runs and
     * onFinish resets it.
     */
    protected long delay = 0;
    private String query;

    /**
     * A null sections list stores three empty lists, which later yields an adapter with no pages.
     */
    public static ContentFragment newInstance(List<Section> sections) {
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        ArrayList<Integer> sectionsId = new ArrayList<>();
        ArrayList<String> sectionsName = new ArrayList<>();
        ArrayList<String> sectionsAction = new ArrayList<>();
        if (sections != null) {
            for (Section s : sections) {
                sectionsId.add(s.getId());
                sectionsName.add(s.getName());
                sectionsAction.add(s.getAction());
            }
        }
        bundle.putIntegerArrayList(TARGET_SECTIONS_ID, sectionsId);
        bundle.putStringArrayList(TARGET_SECTIONS_NAME, sectionsName);
        bundle.putStringArrayList(TARGET_SECTIONS_ACTION, sectionsAction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        // Views must be found before init uses pager, tabLayout and progressBarView, and the
        // extras must be read before getTabFragments walks the section lists.
        injectViews(view);
        injectExtras();
        init();
        searchListView.setSearchTermUpdateListener(new SearchListView.SearchTermUpdateListener() {
            @Override
            public void onSearchTermUpdated(String term) {
                doSearch(term);
            }
            @Override
            public void onReceiveFocus() {
            }
        });
        return view;
    }

    /**
     * getTabFragments needs all three lists to be present and of equal length.
     */
    protected void injectExtras() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(TARGET_SECTIONS_ID)) {
                this.sectionsIdList = extras.getIntegerArrayList(TARGET_SECTIONS_ID);
            }
            if (extras.containsKey(TARGET_SECTIONS_NAME)) {
                this.sectionsNameList = extras.getStringArrayList(TARGET_SECTIONS_NAME);
            }
            if (extras.containsKey(TARGET_SECTIONS_ACTION)) {
                this.sectionsActionList = extras.getStringArrayList(TARGET_SECTIONS_ACTION);
            }
        }
    }

    private void injectViews(View view) {
        this.root = view.findViewById(R.id.root);
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.pager = view.findViewById(R.id.view_pager);
        this.searchListView = view.findViewById(R.id.search_layout);
        this.progressBarView = view.findViewById(R.id.progress_bar_view_container);
    }

    /**
     * Only valid after initTabs has set the adapter; requireNonNull throws otherwise.
     */
    public void renderList() {
        ((ContentViewPagerAdapter)Objects.requireNonNull(pager.getAdapter())).renderList();
    }

    public void init() {
        showProgressBar();
        initTabs();
    }

    private void initTabs() {
        ContentViewPagerAdapter pagesAdapter = new ContentViewPagerAdapter(getChildFragmentManager(), getTabFragments(getActivity()), sectionsNameList);
        pager.setAdapter(pagesAdapter);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        // Restores the shared static tab index without a scroll animation.
        pager.setCurrentItem(selectedTab, false);
        // Clears earlier listeners so calling init again does not stack duplicate analytics
        // listeners.
        pager.clearOnPageChangeListeners();
        ViewPager.OnPageChangeListener tabsListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                // getItem returns the prebuilt instance from the list, so the event is sent by the
                // fragment actually shown.
                BaseContentListFragment baseListFragment = (BaseContentListFragment) pagesAdapter.getItem(position);
                try {
                    baseListFragment.sendAnalyticsEventList();
                } catch (Exception e) {}
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        pager.addOnPageChangeListener(tabsListener);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.default_transparent_tertiary_color),
                ContextCompat.getColor(getContext(), R.color.draroren_title_label));
        // The listener is attached after setCurrentItem, so the starting page is reported by this
        // manual call 4000 ms later.
        pager.postDelayed(() -> tabsListener.onPageSelected(pager.getCurrentItem()), 4000);
    }

    /**
     * Picks a fragment type per section action: "minibook_list" gives MiniBooks, "ebook_list"
     * gives GardeLin, any other value gives AyaAudioBooks. For example, actions [ebook_list,
     * other] produce [GardeLin, AyaAudioBooks] for the first and second section ids.
     */
    public <T extends BaseContentListFragment> List<T> getTabFragments(Context context) {
        List<T> fragmentList = new ArrayList<>();
        for (int i = 0; i < sectionsIdList.size(); i++) {
            T fragment;
            if(sectionsActionList.get(i).equals("minibook_list")){
                fragment = (T)MiniBooksContentListFragment.newInstance(sectionsIdList.get(i));
            }else{
                fragment = sectionsActionList.get(i).equals("ebook_list") ? (T)GardeLinContentListFragment.newInstance(sectionsIdList.get(i)) : (T) AyaAudioBooksContentListFragment.newInstance(sectionsIdList.get(i));
            }
            fragmentList.add(fragment);
        }
        // With exactly one section the tab strip is hidden; with zero or several it stays as it
        // is.
        if(sectionsIdList.size() == 1){
            tabLayout.setVisibility(View.GONE);
        }
        return fragmentList;
    }

    /**
     * Typing "a" at 0 s starts the timer; typing "ab" at 2 s only replaces the query; at 5 s "ab"
     * is logged and delay returns to 0, so the next term opens a new window. Tabs refresh on every
     * call, whether or not the timer is running.
     */
    public void doSearch(String query) {
        if (delay == 0) {
            delay = 5000;
            new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}
                @Override
                public void onFinish() {
                    delay = 0;
                    // Reads the field at finish time, so the latest term is logged, and an empty
                    // term logs nothing.
                    if (!ContentFragment.this.query.isEmpty()) {
                        LoggerPolicy.sendSearchEvent(ContentFragment.this.query);
                    }
                }
            }.start();
        }
        // Stored before renderList so the refreshed tabs can read it through getQuery.
        this.query = query;
        renderList();
    }

    public String getQuery() {
        return query;
    }

    public void showProgressBar() {
        // Posting to the UI thread lets callers use this from any thread; requireActivity throws
        // if the fragment is detached.
        requireActivity().runOnUiThread(() -> {
            // Null until injectViews has run.
            if (progressBarView != null) {
                progressBarView.showProgressBar();
            }
        });
    }

    public void hideProgressBar() {
        requireActivity().runOnUiThread(() -> {
            if (progressBarView != null) {
                progressBarView.hideProgressBar();
            }
        });
    }
}
