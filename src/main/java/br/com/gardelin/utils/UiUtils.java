/*
 * Static helpers for an Android UI: colour luminance tests, status-bar colour and icon contrast,
 * drawable-to-bitmap conversion, themed alert dialogs with a custom font, rounded pressed/normal
 * button backgrounds, dp/pixel conversion and RecyclerView overscroll glow tinting. The status-bar
 * helpers call isDarkColor to choose whether light-status-bar icons are requested. Every
 * showDialog overload funnels into one of two full versions (resource-id or String), which build
 * the dialog on the UI thread and then call applyCustomFontToDialog. The public
 * setCustomButtonShape overloads expand one radius and a default padding into the private version,
 * which uses convertDpToPixel, isTablet and isLandscapeOrientation.
 */
package br.com.gardelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiUtils {

	/**
	 * Weights red, green and blue by 0.299, 0.587 and 0.114 to get perceived brightness, then
	 * inverts it. White gives darkness 0 and returns false, black gives 1 and returns true. A
	 * half-transparent mid grey (128,128,128, alpha 128) gives about 0.498, which is light, but
	 * alpha below 180 still makes it count as dark. Darkness of exactly 0.5 returns false.
	 */
	public static boolean isDarkColor(final int theColor) {

		double darkness = 1.0 - (0.299 * Color.red(theColor) + 0.587 * Color.green(theColor)
				+ 0.114 * Color.blue(theColor)) / 255;

		int alpha = Color.alpha(theColor);

		return darkness < 0.5 && alpha < 180 || darkness > 0.5;
	}

	/**
	 * Sets the colour first, because setSystemUiVisibility reads it back from the window to pick
	 * the icon contrast.
	 */
	public static void setStatusBarColor(final Window window, final int theUiFlags, final int theColor) {

		final Window aWindow = window;
		aWindow.setStatusBarColor(theColor);

		setSystemUiVisibility(aWindow, theUiFlags);
	}

	/**
	 * When isDark is true the passed flags are applied unchanged, skipping the luminance test on
	 * the colour.
	 */
	public static void setStatusBarColor(final Window window, final int theUiFlags, final int theColor,
			final boolean isDark) {

		final Window aWindow = window;
		aWindow.setStatusBarColor(theColor);

		if (isDark)
			setSystemUiVisibilityDark(aWindow, theUiFlags);
		else
			setSystemUiVisibility(aWindow, theUiFlags);
	}

	/**
	 * A light status-bar colour gets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR added so the icons are drawn
	 * dark. A dark one keeps the caller's flags as given, so the icons stay light.
	 */
	public static void setSystemUiVisibility(final Window window, final int theUiFlags) {

		if (isDarkColor(window.getStatusBarColor()))
			window.getDecorView().setSystemUiVisibility(theUiFlags);
		else
			window.getDecorView().setSystemUiVisibility(theUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public static void setSystemUiVisibilityDark(final Window window, final int theUiFlags) {

		window.getDecorView().setSystemUiVisibility(theUiFlags);
	}

	/**
	 * A BitmapDrawable that already holds a bitmap returns that same bitmap object, not a new one.
	 * Any other drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}

		Bitmap bitmap;
		// Drawables with no intrinsic size report zero or a negative value. They get a 1x1 bitmap
		// so createBitmap never receives a zero dimension.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		// The bounds are set to the canvas size so the whole drawable fills the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A single button goes into the third slot, so it is shown as the neutral button. The zeros
	 * mark the negative and positive slots as absent.
	 */
	public static void showDialog(Activity activity, int title, int message, int btn1Label, Runnable btn1Function,
								  int icon) {
		showDialog(activity, title, message, 0, null, 0, null, btn1Label, btn1Function, icon);
	}

	public static void showDialog(Activity activity, int title, int message, int btn1Label,
								  Runnable btn1Function) {
		showDialog(activity, title, message, btn1Label, btn1Function, 0);
	}

	public static void showDialog(Activity activity, int title, int message, int btn1Label, Runnable btn1Function,
								  int btn2Label, Runnable btn2Function) {
		showDialog(activity, title, message, btn1Label, btn1Function, btn2Label, btn2Function, 0, null, 0);
	}

	public static void showDialog(Activity activity, int title, int message, int btn1Label, Runnable btn1Function,
								  int btn2Label, Runnable btn2Function, int icon) {
		showDialog(activity, title, message, btn1Label, btn1Function, btn2Label, btn2Function, 0, null, icon);
	}

	/**
	 * Label id 0 means that button is not shown. Slot 1 becomes the negative button, slot 2 the
	 * positive one and slot 3 the neutral one. The dialog cannot be cancelled, so it closes only
	 * through a button. Each callback runs before the dialog is dismissed.
	 */
	public static void showDialog(Activity activity, int title, int message, int btn1Label, Runnable btn1Function,
								  int btn2Label, Runnable btn2Function, int btn3Label, Runnable btn3Function, int icon) {
		// The work is posted with runOnUiThread so callers may invoke this from a background
		// thread.
		activity.runOnUiThread(() -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.GardeLinAppDialogTheme);
			builder.setTitle(title).setMessage(message).setCancelable(false);

			if (btn1Label != 0) {
				builder.setNegativeButton(btn1Label, (dialog, which) -> {
					if (btn1Function != null)
						btn1Function.run();
					dialog.dismiss();
				});
			}

			if (btn2Label != 0) {
				builder.setPositiveButton(btn2Label, (dialog, which) -> {
					if (btn2Function != null)
						btn2Function.run();
					dialog.dismiss();
				});
			}

			if (btn3Label != 0) {
				builder.setNeutralButton(btn3Label, (dialog, which) -> {
					if (btn3Function != null)
						btn3Function.run();
					dialog.dismiss();
				});
			}

			if (icon != 0)
				builder.setIcon(icon);

			// The font is applied only after show(), because the title, message and button views
			// are looked up on the dialog and its window.
			AlertDialog dialog = builder.show();
			applyCustomFontToDialog(activity, dialog);
		});
	}

	/**
	 * String counterpart of the resource-id overloads. A null label hides its button, and the
	 * single button again lands in the neutral slot.
	 */
	public static void showDialog(Activity activity, String title, String message, String btn1Label,
			Runnable btn1Function, int icon) {
		showDialog(activity, title, message, null, null, null, null, btn1Label, btn1Function, icon);
	}

	public static void showDialog(Activity activity, String title, String message, String btn1Label,
			Runnable btn1Function) {
		showDialog(activity, title, message, btn1Label, btn1Function, 0);
	}

	public static void showDialog(Activity activity, String title, String message, String btn1Label,
			Runnable btn1Function, String btn2Label, Runnable btn2Function) {
		showDialog(activity, title, message, btn1Label, btn1Function, btn2Label, btn2Function, null, null, 0);
	}

	public static void showDialog(Activity activity, String title, String message, String btn1Label,
			Runnable btn1Function, String btn2Label, Runnable btn2Function, int icon) {
		showDialog(activity, title, message, btn1Label, btn1Function, btn2Label, btn2Function, null, null, icon);
	}

	public static void showDialog(Activity activity, String title, String message, String btn1Label,
			Runnable btn1Function, String btn2Label, Runnable btn2Function, String btn3Label, Runnable btn3Function,
			int icon) {
		activity.runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.GardeLinAppDialogTheme);
			builder.setTitle(title).setMessage(message).setCancelable(false);

			if (btn1Label != null) {
				builder.setNegativeButton(btn1Label, (dialog, which) -> {
					if (btn1Function != null)
						btn1Function.run();
					dialog.dismiss();
				});
			}

			if (btn2Label != null) {
				builder.setPositiveButton(btn2Label, (dialog, which) -> {
					if (btn2Function != null)
						btn2Function.run();
					dialog.dismiss();
				});
			}

			if (btn3Label != null) {
				builder.setNeutralButton(btn3Label, (dialog, which) -> {
					if (btn3Function != null)
						btn3Function.run();
					dialog.dismiss();
				});
			}

			if (icon != 0)
				builder.setIcon(icon);

			AlertDialog dialog = builder.show();
			applyCustomFontToDialog(activity, dialog);
		});
	}

	/**
	 * If the font resource cannot be loaded nothing is changed. button1, button2 and button3 are
	 * the platform ids for the positive, negative and neutral buttons. Views that are absent, such
	 * as unused buttons, are skipped by the null checks.
	 */
	public static void applyCustomFontToDialog(Context context, AlertDialog dialog) {
		Typeface customTypeface = ResourcesCompat.getFont(context, R.font.general);
		if (customTypeface != null) {
			TextView titleTextView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
			TextView messageTextView = dialog.findViewById(android.R.id.message);
			Button positiveButton = dialog.getWindow().findViewById(android.R.id.button1);
			Button negativeButton = dialog.getWindow().findViewById(android.R.id.button2);
			Button neutralButton = dialog.getWindow().findViewById(android.R.id.button3);

			if (titleTextView != null) {
				// Only the title is set bold. The message and buttons take the plain face.
				titleTextView.setTypeface(customTypeface, Typeface.BOLD);
			}
			if (messageTextView != null) {
				messageTextView.setTypeface(customTypeface);
			}
			if (positiveButton != null) {
				positiveButton.setTypeface(customTypeface);
			}
			if (negativeButton != null) {
				negativeButton.setTypeface(customTypeface);
			}
			if (neutralButton != null) {
				neutralButton.setTypeface(customTypeface);
			}
		}
	}

	/**
	 * Looks the name up as a drawable in the application's own package. The logo id is returned
	 * only when the lookup throws an exception.
	 */
	public static int getDrawableResource(String value) {
		int resourceId;
		try {
			resourceId = GardeLinApplication.getInstance().getResources().getIdentifier(value, "drawable",
					GardeLinApplication.getInstance().getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			resourceId = R.drawable.logo;
		}
		return resourceId;
	}

	/**
	 * The default vertical padding is an integer resource read as dp and converted to pixels for
	 * the current density.
	 */
	public static void setCustomButtonShape(View button, int color1, int color2, int borderRadius) {
		setCustomButtonShape(button, color1, color2, borderRadius, (int) convertDpToPixel(
				button.getContext().getResources().getInteger(R.integer.default_button_padding_top_bottom),
				button.getContext()));
	}

	public static void setCustomButtonShape(View button, final int color1, final int color2, int borderRadius,
			int verticalPadding) {
		// The radius is copied into an array, but the private version reads only indexes 0 to 3.
		setCustomButtonShape(button, color1, color2,
				new int[] { borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius,
						borderRadius, borderRadius },
				verticalPadding);
	}

	public static void setCustomButtonShape(View button, final int color1, final int color2, int[] radius) {
		setCustomButtonShape(button, color1, color2, radius, (int) convertDpToPixel(
				button.getContext().getResources().getInteger(R.integer.default_button_padding_top_bottom),
				button.getContext()));
	}

	private static void setCustomButtonShape(View button, final int color1, final int color2, int[] radius,
			int verticalPadding) {
		GradientDrawable buttonDrawable = new GradientDrawable();
		buttonDrawable.setShape(GradientDrawable.RECTANGLE);
		// Each of the four radii is converted to pixels and written twice as an x/y pair, in
		// setCornerRadii order: top-left, top-right, bottom-right, bottom-left.
		float[] cornerRadii = new float[] { convertDpToPixel(radius[0], button.getContext()),
				convertDpToPixel(radius[0], button.getContext()), convertDpToPixel(radius[1], button.getContext()),
				convertDpToPixel(radius[1], button.getContext()), convertDpToPixel(radius[2], button.getContext()),
				convertDpToPixel(radius[2], button.getContext()), convertDpToPixel(radius[3], button.getContext()),
				convertDpToPixel(radius[3], button.getContext()) };
		buttonDrawable.setCornerRadii(cornerRadii);

		buttonDrawable.setColor(color1);

		GradientDrawable pressedDrawable = new GradientDrawable();
		pressedDrawable.setShape(GradientDrawable.RECTANGLE);
		pressedDrawable.setCornerRadii(cornerRadii);
		pressedDrawable.setColor(color2);

		// The background is changed only if the view already has a StateListDrawable. The pressed
		// state is added before WILD_CARD because the wildcard matches every state, and states are
		// matched in the order they were added.
		if (button.getBackground() instanceof StateListDrawable) {
			StateListDrawable states = ((StateListDrawable) button.getBackground());
			states.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
			states.addState(StateSet.WILD_CARD, buttonDrawable);
		}

		int horizontalPadding = (int) convertDpToPixel(
				button.getContext().getResources().getInteger(R.integer.default_button_padding_left_right),
				button.getContext());
		// Padding is always replaced: left and right come from the default resource, top and
		// bottom from verticalPadding.
		button.setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);

		// On a tablet in landscape the button is centred and narrowed. The screen width comes from
		// the system display metrics, not from the button's parent.
		if (isTablet(button.getContext()) && isLandscapeOrientation(button.getContext())) {
			DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
			int width = display.widthPixels;

			if (button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) button.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
				// A weighted LinearLayout child returns here, so the weight keeps controlling its
				// width.
				if (((LinearLayout.LayoutParams) button.getLayoutParams()).weight > 0)
					return;
			}
			if (button.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				((FrameLayout.LayoutParams) button.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
			}
			if (button.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) button.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
			}

			// A button that is not yet measured (width 0) or is at least half the screen gets half
			// the screen width. On a 1280-pixel-wide display this is 640 pixels. A narrower,
			// already measured button keeps its width.
			if (button.getWidth() <= 0 || button.getWidth() >= width / 2)
				button.getLayoutParams().width = width / 2;
		}
	}

	public static boolean isLandscapeOrientation(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int densityDpi = metrics.densityDpi;

		// Scales by densityDpi over the 160 dpi baseline. At 480 dpi, 8 dp becomes 8 * 3 = 24 px.
		return dp * (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	@SuppressWarnings("SameParameterValue")
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int densityDpi = metrics.densityDpi;

		// Inverse of convertDpToPixel: at 480 dpi, 24 px becomes 8 dp.
		return px / (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Tints RecyclerView's overscroll glows by reflecting on its private members. Any failure,
	 * such as a renamed member or a missing class, is swallowed, so the call then does nothing.
	 */
	public static void setEdgeColor(RecyclerView view, int color) {
		try {
			String[] methodNames = {"ensureTopGlow", "ensureBottomGlow", "ensureLeftGlow", "ensureRightGlow"};
			// The ensure*Glow methods are called first so the four glow fields are filled before
			// they are read below.
			for (String methodName : methodNames) {
				Method method = RecyclerView.class.getDeclaredMethod(methodName);
				method.setAccessible(true);
				method.invoke(view);
			}

			String[] fieldNames = {"mTopGlow", "mBottomGlow", "mRightGlow", "mLeftGlow"};

			for (String fieldName : fieldNames) {
				Field field = RecyclerView.class.getDeclaredField(fieldName);
				field.setAccessible(true);
				Object glow = field.get(view);

				// Each glow object holds its EdgeEffect in a private field, which is pulled out
				// and tinted.
				Field mEdgeEffectField = glow.getClass().getDeclaredField("mEdgeEffect");
				mEdgeEffectField.setAccessible(true);

				setEdgeEffectColor((EdgeEffect) mEdgeEffectField.get(glow), color);
			}
		} catch (Exception | NoClassDefFoundError ignore) { }
	}

	private static void setEdgeEffectColor(EdgeEffect edgeEffect, int color) {
		try {
			edgeEffect.setColor(color);
		} catch (Exception | NoClassDefFoundError ignore) { }
	}

	/**
	 * Walks up from the view and sets clipChildren and clipToPadding on each ViewGroup ancestor.
	 * It stops at the first parent that is null or not a ViewGroup.
	 */
	public static void setAllParentsClip(View v, boolean enabled) {
		while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) v.getParent();
			viewGroup.setClipChildren(enabled);
			viewGroup.setClipToPadding(enabled);
			v = viewGroup;
		}
	}

	/**
	 * Keeps hue and saturation and moves the HSV value 20% of the way toward full brightness. V =
	 * 0.5 becomes 1 - 0.8 * 0.5 = 0.6, and V = 1 stays 1. The result is always fully opaque,
	 * whatever the input alpha.
	 */
	public static int getLightenColor(int color) {
		float[] hsv = new float[3];

		Color.colorToHSV(color, hsv);

		hsv[2] = 1.0f - 0.8f * (1.0f - hsv[2]);

		return Color.HSVToColor(255, hsv);
	}

	/**
	 * Reads a boolean resource, so the answer follows whichever resource configuration the system
	 * selects.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	public static void lockOrientationChange(Activity activity) {
	}

	public static void unlockOrientationChange(Activity activity) {
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and this method returns null in that case
	 * instead of throwing.
	 */
	public static Drawable getDrawableByName(Context context, String drawableName) {
		int resId = context.getResources().getIdentifier(
				drawableName, "drawable", context.getPackageName());
		if (resId == 0) {
			return null;
		} else {
			return context.getResources().getDrawable(resId);
		}
	}

	public static void setActivityOrientation(Activity activity) {
		// Locks the activity to portrait but lets the sensor choose between normal and upside-down
		// portrait.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/**
	 * The span covers the whole text from 0 to its length. Exclusive-exclusive means text inserted
	 * at either edge later does not take the font.
	 */
	public static SpannableStringBuilder getCustomFontSpannable(Context context, String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		CustomTypefaceSpan sp = new CustomTypefaceSpan("", ResourcesCompat.getFont(context, R.font.general));
		sb.setSpan(sp, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
}
