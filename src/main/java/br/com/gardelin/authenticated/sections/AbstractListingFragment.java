/*
 * Base fragment for a listing shown as pager pages with optional tabs. Subclasses supply
 * fetchContents, filters, showContents and behavior flags. onCreateView reads the section id,
 * binds views and builds a pager adapter. That adapter reads the latest contents through a
 * supplier and renders through showContents. Each resume runs init, which waits for the host
 * listener, then refreshUI starts loadList. loadList shows the spinner and subscribes to
 * fetchContents on the UI thread. onSubscribe stores the list and reloads the pages. onError shows
 * a toast, a retry panel or an empty list. One Handler carries all delayed work and is cleared in
 * onDestroy.
 */
package br.com.gardelin.authenticated.sections;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.utils.SpaceItemDecoration;
import br.com.gardelin.utils.TaskExecutor;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.functions.Render;
import br.com.gardelin.utils.functions.Supplier;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public abstract class AbstractListingFragment<T> extends Fragment {

	public static final Integer PAGE_START = 1; //primeira página

	/*
    Properties
    _________________________________________________________________________________________________
     */

	public static final String TARGET_SECTION_ID = "sectionId";

	protected static final String MIN_QUERY = "MINQUERYEXCEPTION";

	protected int sectionId;

	protected TabLayout tabs;
	protected SwipeRefreshLayout refresh;
	protected RelativeLayout networkError;
	protected ViewPager pages;

	public int currentPage = PAGE_START; //página atual, default primeira

	private FilteredContentListingPagerAdapter<T> pagesAdapter;
	/**
	 * Latest list from onSubscribe, or an empty list after an unhandled error. The pager adapter
	 * reads it through the supplier when loadContents runs, not at construction.
	 */
	private List<T> contents;
	protected Button tryAgain;

	protected ImageView iconConnection;
	protected TextView textConnection;
	protected TextView textTitle;

	protected OnFragmentShowListener fragmentListener;
	/**
	 * Becomes true once any fetch finishes, by success or error. Until then every refreshUI loads;
	 * afterwards a resume reloads only if shouldReloadOnResume allows.
	 */
	private boolean hasCalled = false;
	/**
	 * Bound to the Looper of the thread that constructs the fragment. It is set to null in
	 * onDestroy, so getHandler returns null after destruction.
	 */
	private Handler handler = new Handler();

	/*
    Fragment methods
    _________________________________________________________________________________________________
     */

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// injectViews must run before initialize and loadTabs, since both use the view fields.
		View view = inflater.inflate(getLayout(), container, false);
		injectExtras();
		injectViews(view);
		initialize();
		loadTabs();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the reload rules in refreshUI apply each
		// time.
		init();
	}

	protected void injectExtras() {
		Bundle extras = getArguments();
		// When the argument is absent, sectionId keeps its current value, which is 0 for a fresh
		// instance.
		if (extras != null && extras.containsKey(TARGET_SECTION_ID)) {
			sectionId = extras.getInt(TARGET_SECTION_ID);
		}
	}

	protected void injectViews(View rootView){
		tabs = (TabLayout) rootView.findViewById(R.id.tabs);
		refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
		pages = (ViewPager) rootView.findViewById(R.id.pages);
		networkError = (RelativeLayout) rootView.findViewById(R.id.network_error);
		tryAgain = (Button) rootView.findViewById(R.id.try_again);
		iconConnection = (ImageView) rootView.findViewById(R.id.icon_connection);
		textConnection = (TextView) rootView.findViewById(R.id.text_connection);
		textTitle = (TextView) rootView.findViewById(R.id.text_connection_title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnFragmentShowListener; otherwise attaching fails with
		// a ClassCastException naming the host.
		try {
			fragmentListener = (OnFragmentShowListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentShowListener");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			fragmentListener = (OnFragmentShowListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnFragmentShowListener");
		}
	}

	/*
    Common section loader
    _________________________________________________________________________________________________
     */

	public void initialize() {
		// Without pull-to-refresh, loadList never hides these views itself, so they start hidden
		// here. Pages become visible in onSubscribe or in onError's fallback.
		if (!shouldPullToRefresh()) {
			tabs.setVisibility(View.GONE);
			pages.setVisibility(View.GONE);
			networkError.setVisibility(View.GONE);
		}
	}

	protected void init() {
		if (getActivity() == null) {
			return;
		}
		if (fragmentListener == null) {
			// Polls every 100 ms until onAttach has set the listener. onDestroy stops pending
			// polls by clearing the handler.
			handler.postDelayed(this::init, 100L);

			return;
		}
		// Rebound on each resume. It hides the error panel before reloading through the same path
		// as pull-to-refresh.
		tryAgain.setOnClickListener(view -> {
			networkError.setVisibility(View.GONE);
			loadList();
		});
		refreshUI();
	}

	private void refreshUI() {
		this.refresh.setEnabled(shouldPullToRefresh());

		// First time: hide the tabs and load. After that, reload only when no refresh is in
		// progress and the subclass allows reloading on resume.
		if (!hasCalled) {

			setupTextStyleInTabs();

			loadList();
		}
		else if (hasCalled && refresh != null) {
			if (!refresh.isRefreshing() && shouldReloadOnResume()) {
				loadList();
			}
		}
	}

	/**
	 * Called by the pager adapter for each page, with that page's RecyclerView and filter.
	 */
	protected abstract void showContents(List<T> contents, RecyclerView section, FilteredPage page);

	/**
	 * Passed to the pager adapter once in loadTabs, so the page set is fixed for the view's
	 * lifetime.
	 */
	protected abstract List<FilteredPage<T>> filters();
	protected abstract Observable<List<T>> fetchContents();
	protected abstract boolean shouldShowTabs();

	/**
	 * Return true to handle an unexpected error yourself. The default false makes onError show an
	 * empty list.
	 */
	public boolean handleError(Throwable throwable) {
		return false;
	}

	private Supplier<T> getContentsSupplier() {
		// Reads the field at call time, so later assignments in onSubscribe or onError are seen.
		return () -> contents;
	}

	private Render<T> getContentsRender() {
		return (List<T> contents, RecyclerView recyclerView, FilteredPage page) -> AbstractListingFragment.this.showContents(contents, recyclerView, page);
	}

	protected int emptyImageResource() {
		return R.drawable.placeholder_estante_vazia;
	}

	protected String emptyMessage() {
		return getString(R.string.default_no_content_found_error);
	}

	protected RecyclerView.ItemDecoration decoration() {
		TypedValue tv = new TypedValue();
		// The action bar height attribute is resolved to a dimension resource. Adding
		// decoration_space_plus gives the primary spacing, and the banner header top margin is the
		// secondary spacing.
		getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		final int primaryDecoration = getResources().getDimensionPixelSize(tv.resourceId) + getResources().getDimensionPixelSize(R.dimen.decoration_space_plus);
		final int secondaryDecoration = getResources().getDimensionPixelSize(R.dimen.decoration_banner_header_margin_top);
		return new SpaceItemDecoration(primaryDecoration, secondaryDecoration);
	}

	protected String connectionErrorMessage() {
		return getString(R.string.error_no_internet);
	}

	protected int connectionErrorImageResource() {
		return R.drawable.placeholder_conexao;
	}

	private void setupErrorView() {
		iconConnection.setImageResource(connectionErrorImageResource());
		textConnection.setText(connectionErrorMessage());
		textTitle.setText(R.string.section_connection_error_title);
	}

	protected void loadTabs() {
		setupRefresher();
		setupEmptyView();
		// Built on the child fragment manager because the pages are nested fragments. Tabs then
		// mirror the pager's pages through setupWithViewPager.
		pagesAdapter = new FilteredContentListingPagerAdapter<>(
				getListingFragmentManager(),
				filters(),
				getContentsSupplier(),
				getContentsRender(),
				emptyImageResource(),
				emptyMessage(),
				decoration()
				);
		pages.setAdapter(pagesAdapter);

		tabs.setupWithViewPager(pages);
	}

	private void setupEmptyView() {
		iconConnection.setImageResource(connectionErrorImageResource());
		textConnection.setText(connectionErrorMessage());
	}

	private void setupRefresher() {
		// The pull gesture goes through loadList, the same path as retry, resume and sync.
		refresh.setOnRefreshListener(this::loadList);
	}

	/*
    Tabs text style
    _________________________________________________________________________________________________
     */

	private void setupTextStyleInTabs() {
		// Only hides the tab strip; onSubscribe shows it again when shouldShowTabs is true.
		tabs.setVisibility(View.GONE);
	}

	/*
    List loader
    _________________________________________________________________________________________________
     */

	/**
	 * Override in extended class
	 */
	protected void beforeLoad() {

	}

	protected void loadList() {
		// The hook runs before every load, whichever path triggered it.
		beforeLoad();
		if (shouldPullToRefresh()) {
			tabs.setVisibility(View.GONE);
			pages.setVisibility(View.GONE);
			networkError.setVisibility(View.GONE);

			// Posted to the handler so the spinner starts on a later pass of the message loop, not
			// inside the current call.
			handler.post(() -> refresh.setRefreshing(true));
		}
		renderList();
	}

	public void renderList() {
		// Only hops to a background thread; fetchAndTreatContents returns to the UI thread, so the
		// subscription to fetchContents is made there.
		TaskExecutor.runInBackground(this::fetchAndTreatContents);
	}

	protected void fetchAndTreatContents() {

		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(() -> fetchContents().subscribe(
				this.onSubscribe(),
				this.onError())
		);
	}

	protected abstract boolean shouldPullToRefresh();

	protected boolean shouldReloadOnResume() {
		return true;
	}

	protected void hideLoading() {
		if (getActivity() == null) {
			return;
		}

		// The spinner is turned off on the UI thread, since hideLoading is also reached from
		// callback paths.
		getActivity().runOnUiThread(() -> {
			if (refresh != null) {
				refresh.setRefreshing(false);
			}
		});
	}

	/*
    Callbacks
    _________________________________________________________________________________________________
     */

	protected void onSubscribe(List<T> list) {
		// Results are dropped once the fragment is detached, not added or its activity is
		// finishing. The null check comes first because isFinishing needs the activity.
		if (getActivity() == null) {
			return;
		}

		if (!isAdded()) {
			return;
		}

		if (getActivity().isFinishing()) {
			return;
		}

		// A null list counts as a connection failure: toast only. hasCalled stays false, so the
		// next resume loads again.
		if (list == null) {
			hideLoading();
			DrarorenToast.showToast(getActivity(), connectionErrorMessage(), Toast.LENGTH_SHORT);
			return;
		}

		hasCalled = true;
		hideLoading();

		this.contents = list;
		if(shouldShowTabs())
			tabs.setVisibility(View.VISIBLE);

		pages.setVisibility(View.VISIBLE);
		// Makes the pages pull the new list from the supplier and re-render through showContents.
		pagesAdapter.loadContents();
	}

	protected Action1<List<T>> onSubscribe() {
		return this::onSubscribe;
	}

	protected void showNetworkError() {
		setupErrorView();
		// The retry button uses the flavor's primary color and a darker variant, with the corner
		// radius taken from resources.
		UiUtils.setCustomButtonShape(
				tryAgain,
				ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()),
				AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext())),
				getResources().getInteger(R.integer.default_corner));
		networkError.setVisibility(View.VISIBLE);
		pages.setVisibility(View.GONE);
	}

	protected void onError(final Throwable throwable) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}

				if (getActivity().isFinishing()) {
					return;
				}

				hasCalled = true;
				hideLoading();
				// Null error shows a toast, and NetworkErrorException shows the retry panel.
				// Anything else goes to handleError, and if that returns false an empty list is
				// rendered, so pages show their empty placeholder. hasCalled is set in every
				// branch.
				if (throwable == null) {
					DrarorenToast.showToast(getActivity(), connectionErrorMessage(), Toast.LENGTH_SHORT);
				} else if (throwable instanceof NetworkErrorException) {
					AbstractListingFragment.this.showNetworkError();
				} else {
					if (!handleError(throwable)) {
						AbstractListingFragment.this.contents = new ArrayList<>();
						if (AbstractListingFragment.this.shouldShowTabs())
							AbstractListingFragment.this.tabs.setVisibility(View.GONE);
						AbstractListingFragment.this.pages.setVisibility(View.VISIBLE);
						AbstractListingFragment.this.pagesAdapter.loadContents();
					}
				}
			}
		}, 0);
	}

	protected Action1<Throwable> onError() {
		return this::onError;
	}

	/*
    Public helpers
    _________________________________________________________________________________________________
     */

	public Handler getHandler() {
		return handler;
	}

	public FragmentManager getListingFragmentManager() {
		// Child manager, because the pager's pages live inside this fragment.
		return getChildFragmentManager();
	}

	public int getSectionId() {
		return sectionId;
	}

	protected @LayoutRes int getLayout() {
		return R.layout.fragment_list_with_tabs;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending init polls, spinner posts and sync reloads before the handler is
			// released.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/*
    Sync listener
    _________________________________________________________________________________________________
     */

	/**
	 * Override in extended class
	 */
	@Subscribe
	protected abstract void onSyncCompleted(SyncEvent event);

	protected void handleSyncCompleted(final SyncEvent event) {
		if (getActivity() == null)
			return;

		// Waits one second after the event. It refreshes only if the sync succeeded and the
		// fragment is still added, going through refreshUI's normal reload rules.
		getHandler().postDelayed(() -> {
			if(isAdded() && event.isOk()){
				refreshUI();
			}
		}, 1000);
	}

	protected boolean shouldReloadOnUserVisible() {
		return false;
	}
}
