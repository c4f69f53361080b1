/*
 * Shows the signed-in user's active access plans in a list, under a title whose plural form
 * follows how many plans there are, plus one button that closes the screen. Whether the
 * ACTIVITY_ORIGINATOR extra names SettingsFragment decides the button text and icon, and whether
 * the toolbar gets a tinted navigation icon. Every way out goes through finish. It either starts
 * the Intent carried in EXTRA_FINISH_INTENT or reports RESULT_OK, then closes with a fade. Between
 * onStart and onStop the screen is registered on the application bus and reacts to sync events
 * that succeed.
 */
package br.com.gardelin.authenticated.userplan

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.gardelin.GardeLinApplication
import br.com.gardelin.R
import br.com.gardelin.authenticated.baseui.BaseActivity
import br.com.gardelin.authenticated.settings.SettingsFragment
import br.com.gardelin.initializer.user.UserModel

import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe
import com.draroren.content.base.ContextInfo
import com.draroren.contentsync.SyncEvent

class UserPlanActivity : BaseActivity() {

	/**
	 * Set in initViews and read by initToolbar, so onCreate must keep that call order or the
	 * toolbar is still null when it is configured.
	 */
	var toolbar: Toolbar? = null
	private var backButton: ImageView? = null
	private var planTextTitle: AppCompatTextView? = null
	private var recyclerView: RecyclerView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_user_plan)
		super.onCreate(savedInstanceState)
		initViews()
		initToolbar()
	}

	override fun initCompleted() {
		// Nothing to do once initialization completes
	}

	override fun setOverridePendingTransition() {
		overridePendingTransition(0, 0)
	}

	private fun initViews() {
		recyclerView = findViewById(R.id.user_plan_recycler_view)
		val btnContinue = findViewById<MaterialButton>(R.id.user_plan_button)
		toolbar = findViewById(R.id.toolbar)
		planTextTitle = findViewById(R.id.user_plan_title)
		// The button only calls finish, so where the user lands next depends on
		// EXTRA_FINISH_INTENT, not on this listener.
		btnContinue.setOnClickListener {
			finish()
		}
		initRecyclerView()

		// Calculate active plan count
		val userModel = (ContextInfo.getInstance().userManager as UserModel)
		val activePlanCount = userModel.activeAccessPlanList.size
		// The plural form is picked from the count; in English, 1 selects the "one" form, while 0
		// or 3 select "other".
		this.planTextTitle?.text = resources.getQuantityText(R.plurals.plan_text_access_plan, activePlanCount)
		if (isLogged()) {
			backButton?.setOnClickListener {
				finish()
			}
			backButton?.isVisible = true
			btnContinue.text = getString(R.string.user_plan_button_back)
			btnContinue.icon = AppCompatResources.getDrawable(this, R.drawable.arrow_right)
			// Icon placement differs per mode: text start with arrow_right here, text end with
			// arrow_left in the other branch.
			btnContinue.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
		} else {
			btnContinue.text = getString(R.string.user_plan_continue)
			btnContinue.icon = AppCompatResources.getDrawable(this, R.drawable.arrow_left)
			btnContinue.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
		}
	}

	private fun isLogged(): Boolean {
		// With no extra, the safe call yields null and null == true is false, so a screen opened
		// without an originator counts as not logged.
		return intent.getStringExtra(ACTIVITY_ORIGINATOR)?.equals(SettingsFragment::class.java.name) == true
	}

	private fun initToolbar() {
		if (isLogged()) {
			// mutate gives this drawable its own state, so the colour filter does not tint other
			// uses of the same resource.
			val upArrow: Drawable? = ContextCompat.getDrawable(this, R.drawable.arrow_right)
			upArrow?.mutate()?.setColorFilter(
				ContextCompat.getColor(
					this,
					R.color.draroren_button_text_color,
				),
				PorterDuff.Mode.SRC_ATOP
			)
			toolbar?.navigationIcon = upArrow
		}
		setSupportActionBar(toolbar)

		// Status bar
		window.statusBarColor = resources.getColor(R.color.blueBackground, null)
		// Up button pressed
		toolbar?.setNavigationOnClickListener {
			hideKeyboard()
			// The back press runs 150 ms after hideKeyboard instead of at once.
			toolbar?.postDelayed({ this.onBackPressed() }, 150)
		}
	}

	private fun initRecyclerView() {
		recyclerView?.setHasFixedSize(true)
		val layoutManager = LinearLayoutManager(this)
		recyclerView?.layoutManager = layoutManager
		recyclerView?.isNestedScrollingEnabled = true

		// Get active plans from user model
		val userModel = (ContextInfo.getInstance().userManager as UserModel)
		val activePlanList = userModel.activeAccessPlanList

		// Create an adapter for the RecyclerView, passing the active planList
		val adapter = AccessPlanAdapter(this, activePlanList)
		recyclerView?.adapter = adapter
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A known request code closes this screen only with RESULT_OK. Any other result, or an
		// unlisted code, leaves it open.
		when (requestCode) {
			58882 -> if (resultCode == RESULT_OK) {
				finish()
			}

			PAYMENT_WALL_ACTIVITY_TAG -> if (resultCode == RESULT_OK) {
				finish()
			}

			COMPLETE_REGISTRATION_ACTIVITY_TAG -> if (resultCode == RESULT_OK) {
				finish()
			}
		}
	}

	override fun finish() {
		// If there's a finishing intent added, start it
		if (intent != null && intent.hasExtra(EXTRA_FINISH_INTENT) && intent.getParcelableExtra<Intent?>(
				EXTRA_FINISH_INTENT
			) != null
		) {
			// This branch sets no result, so the caller gets the default result when the screen
			// closes.
			startActivity(intent.getParcelableExtra<Intent?>(EXTRA_FINISH_INTENT))
		} else {
			setResult(RESULT_OK) // There is no extra intent
		}
		super.finish()
		// The fade is applied after super.finish and replaces the default exit animation.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
	}

	companion object {
		/**
		 * This code and PAYMENT_WALL_ACTIVITY_TAG are the named request codes matched in
		 * onActivityResult.
		 */
		const val COMPLETE_REGISTRATION_ACTIVITY_TAG: Int = 58890

		const val PAYMENT_WALL_ACTIVITY_TAG: Int = 58889

		const val USER_PLAN_ACTIVITY_TAG: Int = 58482

		/**
		 * Key of a String extra; isLogged compares its value with the fully qualified class name
		 * of SettingsFragment.
		 */
		const val ACTIVITY_ORIGINATOR: String = "ACTIVITY_ORIGINATOR"

		/**
		 * Key of a Parcelable Intent that finish starts in place of setting a result.
		 */
		const val EXTRA_FINISH_INTENT: String = "EXTRA_FINISH_INTENT"
	}

	override fun onStart() {
		super.onStart()
		// Registration here is paired with unregistration in onStop, so events reach this screen
		// only while it is started.
		GardeLinApplication.getInstance().bus.register(this)
	}

	override fun onStop() {
		super.onStop()
		GardeLinApplication.getInstance().bus.unregister(this)
	}

	@Subscribe
	fun onSyncCompleted(event: SyncEvent) {
		// Failed syncs are ignored, and so are events that arrive while the screen is already
		// finishing.
		if (!isFinishing && event.isOk) {
			checkSync()
		}
	}
}
