/*
 * Hosts the signed-in main screen: a bottom navigation bar built from the flavor's root sections,
 * a toolbar inside a collapsing app bar, and a container into which the selected section's
 * fragment is swapped. Setup runs in the initCompleted override, which injects views and extras,
 * builds the menu, then opens any deep-link target from the launch intent once syncing has
 * stopped. Every way of selecting a section (tap, position or section object) ends in
 * onChangeItem, which posts the fragment swap and app-bar changes 100 ms later. lastToken and
 * lastUpdate are recorded on pause and after each menu rebuild, so onResume and
 * initializeBottomNavigation can detect a changed user or a finished sync; sync events arrive over
 * the application bus between onStart and onStop.
 */
package br.com.gardelin.authenticated.baseui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.navigation.model.SectionsMenu;
import br.com.gardelin.authenticated.navigation.model.converter.SectionConverter;
import br.com.gardelin.authenticated.push.PushNotificationRegister;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.listing.home.HomeFragment;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.gardelin.initializer.sync.InitialSyncPreferences;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.utils.AppUtils;
import br.com.gardelin.utils.CustomTypefaceSpan;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.ApplicationPolicy;
import br.com.gardelin.utils.custom.InngageConstants;
import br.com.gardelin.utils.custom.SyncPolicy;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.inngage.sdk.InngageIntentService;
import br.com.inngage.sdk.InngageUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		BottomNavigationView.OnNavigationItemSelectedListener, OnFragmentShowListener
{

	/**
	 * Extra key carrying the action of a root section to preselect; initializeBottomNavigation
	 * consumes it the first time it meets a visible section with that action.
	 */
	public static final String TARGET_SECTION_ACTION = "targetSectionAction";
	public static final int USER_PLAN_ACTIVITY_TAG = 55482;

	protected String pushId;
	protected String targetSectionAction;
	/**
	 * Deep-link target read from the launch extras. initCompleted acts on it only when targetId is
	 * positive and the type is neither UNKNOWN nor NONE, so these defaults leave it off.
	 */
	protected FEATURED_ACTION_TYPE targetType = FEATURED_ACTION_TYPE.UNKNOWN;
	protected int targetId = -1;
	/**
	 * Request code checked in onActivityResult: on RESULT_OK the checked tab is reloaded, and for
	 * any result code the progress bar is hidden.
	 */
	public static final int PAYMENT_WALL_ACTIVITY_TAG = 55889;

	protected BottomNavigationView bottomNavigation;
	protected ProgressBarView progressBarView;
	protected AppBarLayout appBarLayout;
	protected SubtitleCollapsingToolbarLayout collapsingToolbarLayout;
	protected Toolbar toolbar;
	/**
	 * Three lists filled in step by getAccessPlanListNames, one entry per non-null access plan,
	 * and joined with ":" for the logger policies; plans with ids 7 and 9 give "7:9" here.
	 */
	private ArrayList<Integer> accessPlanListName = new ArrayList<>();
	private ArrayList<String> typeSubscriptionList = new ArrayList<>();
	private ArrayList<String> partnerNameList = new ArrayList<>();
	protected ViewGroup root;
	/**
	 * Snapshot of the user token and the sync manager's last-update stamp; lastUpdate stays 0
	 * until the first snapshot, which initializeBottomNavigation reads as "menu never built".
	 */
	protected String lastToken;
	protected long lastUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		InitialSyncPreferences initialSyncPreferences = new InitialSyncPreferences(this);
		initialSyncPreferences.hasEnteredMainActivity().put(true);

		handleSubscription();
		// Posted 100 ms later, reopens the section of the checked tab, or of index 0 when no tab
		// is checked.
		new Handler().postDelayed(() -> onForceChangeItem(getSelectedBottomItem(bottomNavigation)), 100);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshUI();
		// User token or sync timestamp changed while paused: refresh everything
		if ((lastToken != null && !lastToken.equals(ContextInfo.getInstance().getUserManager().getUser().getToken())) || lastUpdate != 0 && lastUpdate != ((SyncModel)ContextInfo.getInstance().getSyncManager()).getLastUpdate())
		{
			// The shown fragment is re-rendered and the logger lists rebuilt before the menu is
			// forcibly rebuilt for the new user or data.
			syncCompleted();
			initializeBottomNavigation(true);
		}
		else
		{
			// The lists are only filled when still short of the plan count, then the logger
			// policies are reapplied with the current token.
			getAccessPlanListNames();
			ApplicationPolicy.applyLoggerPolicies(getApplicationContext(),
					ContextInfo.getInstance().getUserManager().getUser().getToken(),
					TextUtils.join(":", typeSubscriptionList), TextUtils.join(":", partnerNameList), TextUtils.join(":", accessPlanListName));
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Registration lets onSyncCompleted receive sync events; it is undone in onStop, so events
		// raised while the screen is stopped are not delivered here.
		GardeLinApplication.getInstance().getBus().register(this);
	}


	@Override
	public void setOverridePendingTransition()
	{
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}


	private void init()
	{
		// Views must be injected first, because initToolbar and applyTheme use toolbar, root and
		// appBarLayout.
		injectViews();
		injectExtras();
		initToolbar();
		applyTheme();
	}

	public void updateBottomNavigation()
	{
		// Runs a sync and, for each result it emits, rebuilds the menu with force and opens the
		// first tab.
		ContextInfo.getInstance().getSyncManager().sync()
				.subscribe(result -> {
					initializeBottomNavigation(true);
					onForceChangeItem(0);
				});
	}

	private void applyTheme()
	{
		// Moves the app bar below the status bar by setting its top margin to the top system-bar
		// inset. From API 30 the inset ignores bar visibility, so the margin holds when the bars
		// are hidden; returning CONSUMED keeps the insets from reaching child views.
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) ->
		{
			int topPadding;
			if(Build.VERSION.SDK_INT >= 30)
				topPadding = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top;
			else
				topPadding = windowInsets.getSystemWindowInsetTop();
			((ViewGroup.MarginLayoutParams) appBarLayout.getLayoutParams()).topMargin = topPadding;
			return WindowInsetsCompat.CONSUMED;
		});
	}

	private void initToolbar()
	{
		// An empty title keeps the action bar from showing the activity label. Each section sets its
		// name on the toolbar (the collapsing layout, no taller than it, draws no title).
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
	}

	@Override
	public void refreshUI()
	{
		super.refreshUI();
		// The bar in the nav colours that tint its menu icons (onPrepareOptionsMenu), as they reload.
		if(toolbar != null)
		{
			toolbar.setBackgroundColor(navBgColor);
			toolbar.setTitleTextColor(navTintColor);
		}
	}

	private void injectViews()
	{
		root = findViewById(R.id.root);

		bottomNavigation = findViewById(R.id.bottom_navigation);
		progressBarView = findViewById(R.id.main_progressbar);
		appBarLayout = findViewById(R.id.app_bar);
		toolbar = findViewById(R.id.toolbar);
		collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
	}

	private void injectExtras()
	{
		// Each extra is optional; a missing key leaves its field at the default (UNKNOWN type, id
		// -1, null strings).
		Bundle extras = getIntent().getExtras();

		if(extras != null)
		{
			if(extras.containsKey("targetType"))
			{
				targetType = (FEATURED_ACTION_TYPE) extras.getSerializable("targetType");
			}

			if(extras.containsKey("targetAction"))
			{
				pushId = extras.getString("targetAction");
			}

			if(extras.containsKey("targetId"))
			{
				targetId = extras.getInt("targetId");
			}

			if(extras.containsKey(TARGET_SECTION_ACTION))
				targetSectionAction = extras.getString(TARGET_SECTION_ACTION);
		}
	}

	@Override
	public void initCompleted()
	{
		init();
		// Not forced, so the menu is built only when one of the other conditions in
		// initializeBottomNavigation holds.
		initializeBottomNavigation(false);

		try
		{
			// For example, targetId 12 with a concrete type shows the progress bar and starts
			// polling for sync; targetId -1 skips the deep link.
			if(targetId > 0 && !targetType.equals(FEATURED_ACTION_TYPE.UNKNOWN) && !targetType.equals(FEATURED_ACTION_TYPE.NONE))
			{
				showProgressBar();
				handleTargetDelayed();
			}

			// A push id from the launch marks that push as read for the current user's token; any
			// exception here is logged and dropped.
			if(!TextUtils.isEmpty(pushId))
				Repository.with().forPush().setPushMarkAsRead(ContextInfo.getInstance().getUserManager().getUser().getToken(), pushId);
		}
		catch(Exception ex)
		{
			Log.e("MainActivity", ex.getMessage());
		}
	}

	public void handleTargetDelayed()
	{
		getHandler().postDelayed(this::handleTarget, 500);
	}

	/**
	 * Each check made while the sync manager is still syncing schedules another one 500 ms later,
	 * so the target opens on the first tick after syncing ends.
	 */
	synchronized private void handleTarget()
	{
		if(ContextInfo.getInstance().getSyncManager().isSyncing())
			handleTargetDelayed();
		else
			handleTargetFromPush(targetType, String.valueOf(targetId));
	}

	/**
	 * Hides the progress bar and opens the target as a featured item of that action does (its
	 * details), in the section shown.
	 */
	protected void handleTargetFromPush(FEATURED_ACTION_TYPE targetType, String targetId)
	{
		hideProgressBar();
		// A featured item carrying only the action type value, the target id and FULL status is
		// built so the featured manager chooses the intent; the selected tab's item id is passed
		// along with it.
		startActivity(((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).getIntent(this, new FeaturedItem("", null, null,
				targetType.getValue(), null, targetId, 0, FEATURED_STATUS.FULL), bottomNavigation.getSelectedItemId()));
	}


	/**
	 * position must be a valid menu index; the section is looked up by that item's id, which
	 * initializeBottomNavigation sets to the section id.
	 */
	public void onForceChangeItem(int position)
	{
		if(isFinishing())
			return;
		SectionsMenu sectionsMenu =  SectionConverter.toSectionMenu((Section) ContextInfo.getInstance().getSectionManager().getSection(bottomNavigation.getMenu().getItem(position).getItemId()));
		bottomNavigation.getMenu().getItem(position).setChecked(true);
		onChangeItem(sectionsMenu, true);
	}

	public void onForceChangeItem(SectionsMenu sectionsMenu)
	{
		if(isFinishing())
			return;
		// Acts only when the section id matches a root section. If its menu item is absent (hidden
		// sections get none), no tab is checked but the section still opens.
		List<Section> rootSections = ContextInfo.getInstance().getFlavorManager().getSectionFlavor().getRootSections();
		for (int index = 0; index < rootSections.size(); index++)
		{
			if(sectionsMenu.getSectionId() == rootSections.get(index).getId())
			{
				MenuItem menuItem = bottomNavigation.getMenu().findItem(rootSections.get(index).getId());
				if(menuItem != null)
					menuItem.setChecked(true);
				onChangeItem(sectionsMenu, true);
				break;
			}
		}
	}

	/**
	 * hasClicked true forces the swap even when the same section is already shown; false, as on a
	 * tab tap, returns early when the shown fragment's tag equals the section name.
	 */
	public void onChangeItem(SectionsMenu sectionsMenu, boolean hasClicked)
	{
		if(isFinishing())
			return;

		FragmentManager fragmentManager = getSupportFragmentManager();

		// The swap runs 100 ms later on the activity handler; a section without a fragment changes
		// nothing.
		getHandler().postDelayed(() -> {

			Fragment fragment = sectionsMenu.getFragment();

			if(fragment != null)
			{
				Fragment fragmentShow = fragmentManager.findFragmentById(R.id.section_wrapper);
				if(fragmentShow != null)
				{
					if(!hasClicked && fragmentShow.getTag().equals(sectionsMenu.getName()))
						return;
					fragmentManager.beginTransaction().remove(fragmentShow).commitAllowingStateLoss();
				}

				invalidateOptionsMenu();

				// commitAllowingStateLoss lets the swap proceed even after the state has been
				// saved, at the price that the change may be lost if the activity is restored.
				fragmentManager.beginTransaction().replace(R.id.section_wrapper, fragment, sectionsMenu.getName()).setCustomAnimations(0, 0, 0, 0).commitAllowingStateLoss();

				// With a toolbar, the scroll container gets the app-bar scrolling behavior so its
				// content starts below the app bar; without one, the behavior is cleared and the
				// app bar removed so content fills from the top.
				if(sectionsMenu.hasToolbar())
				{
					toolbar.setTitle(sectionsMenu.getName());
					NestedScrollView nestedScrollView = findViewById(R.id.layout_wrapper);
					((CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
					getSupportActionBar().show();
					appBarLayout.setVisibility(View.VISIBLE);
					nestedScrollView.requestLayout();
				}
				else
				{
					NestedScrollView nestedScrollView = findViewById(R.id.layout_wrapper);
					((CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams()).setBehavior(null);
					getSupportActionBar().hide();
					appBarLayout.setVisibility(View.GONE);
					nestedScrollView.requestLayout();
				}

				// Sections without a header image let the bar collapse to its pinned part and
				// snap; with an image the bar only scrolls. The status bar is made visible in both
				// cases.
				if(!sectionsMenu.hasImage())
				{
					((AppBarLayout.LayoutParams)collapsingToolbarLayout.getLayoutParams()).setScrollFlags(
							AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
					UiUtils.setSystemUiVisibility(getActivity().getWindow(), View.SYSTEM_UI_FLAG_VISIBLE);
				}
				else
				{
					((AppBarLayout.LayoutParams)collapsingToolbarLayout.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
					UiUtils.setSystemUiVisibility(getActivity().getWindow(), View.SYSTEM_UI_FLAG_VISIBLE);
				}

				// The subtitle is cleared only for sections without one; otherwise it is left for
				// setToolbarSubTitle to set.
				if(!sectionsMenu.hasSubTitle())
				{
					collapsingToolbarLayout.setSubtitle("");
				}
			}
		}, 100);
	}

	/**
	 * Rebuilds only when a user exists and the call is forced, the menu was never built, the token
	 * changed, or the menu item count differs from the root-section count.
	 */
	protected void initializeBottomNavigation(boolean force)
	{
		List<Section> rootSections = ContextInfo.getInstance().getFlavorManager().getSectionFlavor().getRootSections();

		if(ContextInfo.getInstance().getUserManager().getUser() != null &&
				(force || lastUpdate == 0 || (lastToken != null && !lastToken.equals(ContextInfo.getInstance().getUserManager().getUser().getToken())) || bottomNavigation.getMenu().size() != rootSections.size()))
		{
			int selectedBottomItem = getSelectedBottomItem(bottomNavigation);
			// The earlier selection is kept only when it is nonzero and below the root-section
			// count.
			boolean setSelectedBefore = selectedBottomItem != 0 && selectedBottomItem < rootSections.size();

			bottomNavigation.setOnNavigationItemSelectedListener(this);

			int[][] states = new int[][]
					{
							new int[]{-android.R.attr.state_checked},  // unchecked
							new int[]{android.R.attr.state_checked}
					};

			int[] colors = new int[]
					{
							ContextCompat.getColor(this, R.color.bottomMenuItemColor),
							ContextCompat.getColor(this, R.color.color_bottom_navigation_item_selected)
					};

			bottomNavigation.setItemTextColor(new ColorStateList(states, colors));
			bottomNavigation.setItemIconTintList(new ColorStateList(states, colors));

			Menu items = bottomNavigation.getMenu();
			items.clear();
			for (int index = 0; index < rootSections.size(); index++)
			{
				if(!rootSections.get(index).getAction().equals("hidden"))
				{
					// A pending section action overrides the selection with this item's menu
					// index, which is items.size() before the add; the action is cleared so it
					// applies once. With root sections A, hidden B and target C, C gets index 1.
					if(targetSectionAction != null && rootSections.get(index).getAction().equals(targetSectionAction))
					{
						targetSectionAction = null;
						setSelectedBefore = true;
						selectedBottomItem = items.size();
					}
					// Each item id is the section id, which onNavigationItemSelected and
					// onForceChangeItem use to look the section up again.
					MenuItem menuItem = items.add(0, rootSections.get(index).getId(), 0, rootSections.get(index).getName());
					menuItem.setIcon(UiUtils.getDrawableResource(rootSections.get(index).getIcon()));

					SpannableStringBuilder spannableTitleBuilder = new SpannableStringBuilder(menuItem.getTitle());
					// Each title is wrapped in a span carrying the flavor's general font.
					spannableTitleBuilder.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, com.draroren.flavor.R.font.general)),
							0, spannableTitleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					menuItem.setTitle(spannableTitleBuilder);
				}
			}

			// A valid earlier or target index is rechecked, otherwise the first item; a single
			// item is checked but the bar is hidden, and an empty menu hides the bar too.
			if(setSelectedBefore && selectedBottomItem < items.size())
				items.getItem(selectedBottomItem).setChecked(true);
			else if(items.size() > 1)
				items.getItem(0).setChecked(true);
			else if(items.size() == 1)
			{
				items.getItem(0).setChecked(true);
				bottomNavigation.setVisibility(View.GONE);
			}
			else
			{
				bottomNavigation.setVisibility(View.GONE);
			}

			// The snapshot makes later unforced calls skip the rebuild until the token or sync
			// stamp changes; a failing token read keeps the old token.
			lastUpdate = ((SyncModel)ContextInfo.getInstance().getSyncManager()).getLastUpdate();
			try
			{
				lastToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
			}
			catch(Exception ex)
			{ }
		}
	}

	/**
	 * Returns the index of the first checked item, or 0 when none is checked or the menu is empty.
	 */
	private int getSelectedBottomItem(BottomNavigationView bottomNavigation)
	{
		Menu menu = bottomNavigation.getMenu();

		for(int index = 0; index < bottomNavigation.getMenu().size(); index++)
		{
			if(menu.getItem(index).isChecked())
				return index;
		}

		return 0;
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item)
	{
		item.setChecked(true);
		SectionsMenu sectionsMenu = SectionConverter.toSectionMenu((Section) ContextInfo.getInstance().getSectionManager().getSection(item.getItemId()));
		onChangeItem(sectionsMenu, false);
		// The item is checked by hand above, so returning false to the listener contract does not
		// leave the tab unselected.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		try
		{
			// Tints each action icon with the nav tint colour; an item without an icon throws,
			// which is logged and stops the tint for the remaining items.
			final int size = menu.size();
			for (int i = 0; i < size; i++)
			{
				MenuItem item = menu.getItem(i);
				item.getIcon().setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);
			}
		}
		catch(Exception ex)
		{
			Log.e("MainActivity", ex.getMessage());
		}

		return true;
	}

	/**
	 * Returns a new bitmap of bmp1's size and config: bmp1 with its opaque pixels tinted
	 * navTintColor (SRC_ATOP keeps bmp1's alpha), then bmp2 drawn over it at the origin.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2)
	{
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawColor(navTintColor, PorterDuff.Mode.SRC_ATOP);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		return bmOverlay;
	}

	@Subscribe
	public void onSyncCompleted(SyncEvent ev)
	{
		if(isFinishing())
			return;

		if(ev.isOk())
		{
			// After a successful sync, waits 1 s, then reloads colours, rebuilds the menu if
			// needed and re-renders the shown list; failed syncs are ignored.
			getHandler().postDelayed(() -> {

				refreshUI();
				initializeBottomNavigation(false);
				syncCompleted();
			}, 1000);
		}
	}

	/**
	 * Per non-null plan: the first four characters of its type name, lowercased, space-stripped
	 * and passed through removeSpellingSigns (SUBSCRIPTION gives "subs"); the plan id; and the
	 * payment operator normalized the same way for bundles, subscriptions and recharges, or a
	 * fixed code for other types. Fewer than four characters would make substring throw.
	 */
	private void getAccessPlanListNames()
	{
		for (AccessPlan accessPlan : ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList())
		{
			if (accessPlan == null)
				continue;

			// Lists were already filled by an earlier call
			if (typeSubscriptionList.size() == ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().size())
				break;

			String type = AppUtils.removeSpellingSigns(accessPlan.getType().name().toLowerCase(Locale.getDefault()).replaceAll(" ", "")).substring(0, 4);
			typeSubscriptionList.add(type);
			accessPlanListName.add(accessPlan.getId());
			switch (accessPlan.getType())
			{
				case BUNDLE:
					partnerNameList.add(AppUtils.removeSpellingSigns(((com.draroren.contextuserb2c.model.Bundle) accessPlan).getPaymentOperator().toLowerCase(Locale.getDefault()).replaceAll(" ", "")));
					break;
				case SUBSCRIPTION:
					partnerNameList.add(AppUtils.removeSpellingSigns(((Subscription) accessPlan).getPaymentOperator().toLowerCase(Locale.getDefault()).replaceAll(" ", "")));
					break;
				case RECHARGE:
					partnerNameList.add(AppUtils.removeSpellingSigns(((Recharge) accessPlan).getPaymentOperator().toLowerCase(Locale.getDefault()).replaceAll(" ", "")));
					break;
				default:
					partnerNameList.add("exa");
					break;
			}
		}
	}

	public void syncCompleted()
	{
		checkSync();

		// Only the section fragment shown in the container is re-rendered, and only when it is a
		// listing or home fragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.section_wrapper);

		if(fragment != null)
		{
			if(fragment instanceof AbstractListingFragment)
				((AbstractListingFragment)fragment).renderList();

			if(fragment instanceof HomeFragment)
				((HomeFragment)fragment).renderList();
		}

		// Clearing first makes getAccessPlanListNames refill instead of stopping early because the
		// lists already match the plan count.
		typeSubscriptionList.clear();
		partnerNameList.clear();
		accessPlanListName.clear();
		getAccessPlanListNames();
		ApplicationPolicy.applyLoggerPolicies(getApplicationContext(), ContextInfo.getInstance().getUserManager().getUser().getToken(),
				TextUtils.join(":", typeSubscriptionList), TextUtils.join(":", partnerNameList), TextUtils.join(":", accessPlanListName));
	}

	@Override
	public void onBackPressed()
	{
		// Back sends the whole task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Snapshot compared in onResume to detect a new token or a sync that finished while
		// paused.
		lastUpdate = ((SyncModel)ContextInfo.getInstance().getSyncManager()).getLastUpdate();
		try
		{
			lastToken = ContextInfo.getInstance().getUserManager().getUser().getToken();
		}
		catch(Exception ex)
		{ }
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GardeLinApplication.getInstance().getBus().unregister(this);
	}

	public void showProgressBar()
	{
		// runOnUiThread allows calls from background threads; the null check covers calls made
		// before the views are injected.
		runOnUiThread(() -> {
			if(progressBarView != null)
			{
				progressBarView.showProgressBar();
				lockOrientationChange();
			}
		});
	}

	public void hideProgressBar()
	{
		runOnUiThread(() -> {
			if(progressBarView != null)
			{
				progressBarView.hideProgressBar();
				lockOrientationChange();
			}
		});
	}

	/**
	 * After login, starts this activity or the user plan screen depending on SyncPolicy.isOldUser,
	 * passes a fresh main-screen intent as an extra, registers for push and finishes this
	 * instance.
	 */
	public void onLoginSuccess()
	{
		final Intent intent = new Intent(this, getUserPlanClass());
		intent.putExtra("EXTRA_FINISH_INTENT", getMainActivityIntent());
		final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeBasic();

		PushNotificationRegister promotionalPushNotificationRegister = new PushNotificationRegister(getApplicationContext());
		promotionalPushNotificationRegister.createRegistrationId();

		startActivity(intent, activityOptionsCompat.toBundle());
		finish();
	}

	public Class getUserPlanClass()
	{
		if (!SyncPolicy.isOldUser())
			return MainActivity.class;
		else
			return UserPlanActivity.class;
	}

	protected Intent getMainActivityIntent()
	{
		return new Intent(this, MainActivity.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PAYMENT_WALL_ACTIVITY_TAG)
		{
			if (resultCode == Activity.RESULT_OK)
				new Handler().post(() -> onForceChangeItem(getSelectedBottomItem(bottomNavigation)));

			hideProgressBar();
		}
	}

	public void setToolbarTitle(String title)
	{
		toolbar.setTitle(title);
	}

	public void setToolbarSubTitle(String subTitle)
	{
		collapsingToolbarLayout.setSubtitle(subTitle);
	}

	/**
	 * Starts the push SDK. Signed-in users send their name, email and phone as params and are
	 * identified by email, or by token when the email is null; other users are identified by token
	 * only. A failure while filling the params is printed and init still runs with the keys
	 * already added. The launch intent then goes to the SDK's notification handling.
	 */
	private void handleSubscription()
	{
		String inngageToken = InngageConstants.Companion.getInngageAppToken();
		String inngageEnvironment = InngageConstants.Companion.getInngageEnvironment();
		String senderId = InngageConstants.Companion.getGoogleMessageProvider();

		if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
			JSONObject params = new JSONObject();
			try {
				params.put("nome", ((User) ContextInfo.getInstance().getUserManager().getUser()).getName());
				params.put("email", ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail());
				params.put("telefone", ((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber());

			} catch (Exception e) {
				e.printStackTrace();
			}

			InngageIntentService.startInit(this, inngageToken, inngageEnvironment, senderId, ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail() != null ? ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail() : ContextInfo.getInstance().getUserManager().getUser().getToken(), params);
		} else {
			InngageIntentService.startInit(this, inngageToken, inngageEnvironment, senderId, ContextInfo.getInstance().getUserManager().getUser().getToken());
		}

		InngageUtils.handleNotification(this, getIntent(), inngageToken, inngageEnvironment);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
