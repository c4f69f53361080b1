/*
 * Full-screen activity that hosts a scheduled contents list for one category and group. The base
 * activity drives the sequence: injectExtras reads the title and ids from the launching intent,
 * loadFragment styles the toolbar, and getContentFragment supplies ScheduledContentsListFragment
 * with those ids. It fades in and out, and it re-checks sync when an Otto SyncEvent reports
 * success.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;

import com.squareup.otto.Subscribe;
import com.draroren.contentsync.SyncEvent;

public class ScheduledContentsListActivity extends AbstractDetailsActivity{
	protected Toolbar toolbar;
	protected ViewGroup root;
	private String title;
	private int categoryId;
	private int groupId;
	/**
	 * Intent extra keys; a missing extra leaves title null and both ids 0.
	 */
	public final static String TARGET_TITLE = "title";
	public final static String TARGET_CATEGORY_ID = "categoryId";
	public final static String TARGET_GROUP_ID = "groupId";

	@Override
	public void refreshActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before the layout is set, so the enter transition uses the fade animations.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_scheduled_contents_list);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		injectViews();
	}

	private void injectViews() {
		root = (ViewGroup) findViewById(R.id.root);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	}

	@Override
	protected void injectExtras() {
		// The extras bundle is read before the base class's injectExtras, which runs first; only
		// keys present in it overwrite the fields.
		Bundle bundle = getIntent().getExtras();
		super.injectExtras();
		if (bundle != null) {
			if (bundle.containsKey(TARGET_TITLE)) {
				this.title = bundle.getString(TARGET_TITLE);
			}
			if (bundle.containsKey(TARGET_CATEGORY_ID)) {
				this.categoryId = bundle.getInt(TARGET_CATEGORY_ID);
			}
			if (bundle.containsKey(TARGET_GROUP_ID)) {
				this.groupId = bundle.getInt(TARGET_GROUP_ID);
			}
		}
	}

	@Override
	protected void loadFragment() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(this.title);
		setSupportActionBar(toolbar);
		Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
		// mutate gives this drawable its own state, so the color filter does not tint other users
		// of the same close icon resource.
		upArrow.mutate();
		upArrow.setColorFilter(ContextCompat.getColor(this, R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
		toolbar.setNavigationIcon(upArrow);
		toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));
		// The navigation icon acts as back, which also hides the keyboard through onBackPressed.
		toolbar.setNavigationOnClickListener(v -> {
			onBackPressed();
		});
	}

	@Override
	public Fragment getContentFragment() {
		// Uses categoryId and groupId, so injectExtras must have run before the base class asks
		// for the fragment.
		return ScheduledContentsListFragment.newInstance(categoryId, groupId);
	}


	/**
	 * Returning null for the image, mask and transition views means this screen supplies no views
	 * for a shared-element header or transition.
	 */
	@Override
	protected ImageView getImageView() {
		return null;
	}

	@Override
	protected ImageView getMaskView() {
		return null;
	}

	@Override
	public boolean isStartPostponedEnterTransition() {
		return false;
	}

	@Override
	protected View getTransitionView() {
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the exit also fades instead of using the default animation.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Otto delivers SyncEvent here while the activity is registered on the bus; failed syncs and
	 * activities already finishing are ignored.
	 */
	@Subscribe
	public void onSyncCompleted(SyncEvent event) {
		if (!isFinishing()) {
			if (event.isOk()) {
				checkSync();
			}
		}
	}


	@Override
	public void onBackPressed(){
		super.onBackPressed();
		hideKeyboard();
	}

	@Override
	public void hideKeyboard() {
		// hideSoftInputFromWindow needs a window token, so nothing happens unless some view has
		// focus.
		if (this.getActivity() != null) {
			View view = this.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}


	@Override
	protected int getPlaceHolder() {
		return R.drawable.placeholder_estante_vazia;
	}
}
