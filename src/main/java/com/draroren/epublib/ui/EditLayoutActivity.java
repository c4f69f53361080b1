/*
 * Lets the user adjust six reader layout settings and see them applied to a sample page in a
 * WebView: font family, screen brightness, text size, margin, line height and reader mode. Each
 * control writes its value to ReaderUtil as soon as an edit ends and then reloads the preview, so
 * settings are stored while the screen is open rather than on save. A snapshot of all six values
 * is taken in onCreate, and onBackPressed compares it with the stored values. If they differ, a
 * dialog either keeps the edits and sends an analytics event, or writes the snapshot back and
 * resets window brightness. Every exit through finish reports RESULT_OK.
 */
package com.draroren.epublib.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.EventUtils;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.epublib.R;
import com.draroren.epublib.reader.CustomWebView;
import com.draroren.epublib.reader.EmptyJavaScriptImplementation;
import com.draroren.epublib.reader.JavaScriptCallback;
import com.draroren.epublib.reader.ReaderUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EditLayoutActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private AppCompatTextView toolbarTitle;
    private ImageView toolbarSave;
    private ImageView toolbarRestore;
    private CustomWebView previewPageWebView;

    // change layout settings views
    private Spinner screenFontFamilyChangeSpinner;
    private SeekBar screenBrightnessChangeSeekBar;
    private SeekBar fontSizeChangeSeekBar;
    private SeekBar marginChangeSeekBar;
    private SeekBar lineHeightChangeSeekBar;
    private ImageView readerDayModeImage;
    private ImageView readerNightModeImage;
    private ImageView readerSepiaModeImage;

    /**
     * Settings as stored when the screen opened; hasChanges compares against them and the dialog's
     * cancel branch writes them back. Five are indexes into resource option arrays; reader mode
     * holds the number the mode images write.
     */
    private int previousScreenFamilyFontValue;
    private int previousScreenBrightnessValue;
    private int previousFontSizeValue;
    private int previousLineHeightValue;
    private int previousMarginValue;
    private int previousReaderModeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStartOverridePendingTransition();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_layout);

        // Free rotation is allowed only on tablets when the resource flag enables landscape; every
        // other device is held in portrait, following the sensor between the two portrait
        // directions.
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        AppUtils.setStatusColor(getWindow(), ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));

        // The snapshot is taken before any listener exists that could write new values, and views
        // are looked up before the action bar and the controls use the fields.
        initializeCurrentValues();
        initializeViews();
        initializeActionBar();

        initializeReaderModeLayout();
        initializeSeekBar();

        // The preview page needs no JavaScript callbacks, so an empty implementation is registered.
        previewPageWebView.addJavascriptInterface(new JavaScriptCallback(new EmptyJavaScriptImplementation()), "HTMLOUT");

        if (!AppUtils.isTablet(this) || !getResources().getBoolean(R.bool.should_support_landscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads each current stored setting into the previous* fields; called once per onCreate, so
     * the snapshot reflects the state at entry.
     */
    private void initializeCurrentValues() {
        previousScreenFamilyFontValue = ReaderUtil.getFamilyFont(getApplicationContext());
        previousScreenBrightnessValue = ReaderUtil.getScreenBrightness(getApplicationContext());
        previousFontSizeValue = ReaderUtil.getTextSize(getApplicationContext());
        previousLineHeightValue = ReaderUtil.getLineHeight(getApplicationContext());
        previousMarginValue = ReaderUtil.getMargin(getApplicationContext());
        previousReaderModeValue = ReaderUtil.getReaderMode(getApplicationContext());
    }

    /**
     * Binds every control to the stored values and reloads the preview; Restore calls it again to
     * re-sync the controls after writing defaults. Posting refreshUrl defers the load until the
     * current UI work has run, so on first start the JavaScript interface is already registered
     * when the page loads.
     */
    private void initializeSeekBar() {
        initializeReaderModeLayout();
        initializeScreenFamilyFontChangeSpinner();
        initializeScreenBrightnessChangeSeekBar();
        initializeMarginChangeSeekBar();
        initializeLineHeightChangeSeekBar();
        initializeTextSizeSeekBar();

        previewPageWebView.post(this::refreshUrl);
    }

    private void initializeScreenFamilyFontChangeSpinner() {
        // Each row uses the same item layout, and the adapter keeps the option array for rendering
        // drop-down rows in their own font.
        HighLightArrayAdapter adapter = new HighLightArrayAdapter(this, R.layout.layout_spinner_family_font_item, getResources().getStringArray(R.array.font_family_options));
        screenFontFamilyChangeSpinner.setAdapter(adapter);
        int textValue = ReaderUtil.getFamilyFont(getApplicationContext());
        // The stored font value is used directly as the spinner position, so it must be a valid
        // index into font_family_options.
        screenFontFamilyChangeSpinner.setSelection(textValue);

        screenFontFamilyChangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the new position at once, marks it in the adapter so the drop-down
                // highlights that row, then reloads the preview.
                ReaderUtil.setFamilyFont(getApplicationContext(), position);
                ((HighLightArrayAdapter) screenFontFamilyChangeSpinner.getAdapter()).setSelection(position);
                refreshUrl();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initializeScreenBrightnessChangeSeekBar() {
        ImageUtil.setColorFilter(screenBrightnessChangeSeekBar.getThumb(), AppUtils.getSeekThumbColor(this));
        screenBrightnessChangeSeekBar.setProgressTintList(ColorStateList.valueOf(AppUtils.getSeekBaseColor(this)));

        // Max is the option count minus one, so every progress value is a valid array index; with
        // five options the bar runs from 0 to 4.
        screenBrightnessChangeSeekBar.setMax(getResources().getStringArray(R.array.screen_brightness_options).length - 1);
        int textValue = ReaderUtil.getScreenBrightness(getApplicationContext());
        screenBrightnessChangeSeekBar.setProgress(textValue);

        // Applies the stored level to this window at once: the option string at the stored index
        // is parsed as a float and set as the window's brightness override.
        float readerBrightness = Float.parseFloat(getResources().getStringArray(R.array.screen_brightness_options)[textValue]);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = readerBrightness;
        getWindow().setAttributes(layoutParams);

        screenBrightnessChangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeded in onStartTrackingTouch, so a tap without dragging saves the bar's current
            // position rather than 0.
            int currentScreenBrightness = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so setProgress calls from initializeSeekBar do not
                // write here. Unlike the other bars, brightness is previewed live on the window
                // while dragging.
                if (fromUser) {
                    currentScreenBrightness = progress;

                    float readerBrightness = Float.parseFloat(getResources().getStringArray(R.array.screen_brightness_options)[currentScreenBrightness]);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = readerBrightness;
                    getWindow().setAttributes(layoutParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                currentScreenBrightness = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored only when the finger lifts, so one drag gives one write and one preview
                // reload.
                ReaderUtil.setScreenBrightness(getApplicationContext(), currentScreenBrightness);
                refreshUrl();
            }
        });
    }

    private void initializeLineHeightChangeSeekBar() {
        ImageUtil.setColorFilter(lineHeightChangeSeekBar.getThumb(), AppUtils.getSeekThumbColor(this));
        lineHeightChangeSeekBar.setProgressTintList(ColorStateList.valueOf(AppUtils.getSeekBaseColor(this)));

        // Same index scheme as brightness: progress 0 to length minus one selects an entry of
        // line_height_options.
        lineHeightChangeSeekBar.setMax(getResources().getStringArray(R.array.line_height_options).length - 1);
        int textValue = ReaderUtil.getLineHeight(getApplicationContext());
        lineHeightChangeSeekBar.setProgress(textValue);

        lineHeightChangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeded on touch start for the same reason as the brightness bar; progress is stored
            // only on release.
            int currentLineHeight = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentLineHeight = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                currentLineHeight = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ReaderUtil.setLineHeight(getApplicationContext(), currentLineHeight);
                refreshUrl();
            }
        });
    }

    private void initializeMarginChangeSeekBar() {
        marginChangeSeekBar.setProgressTintList(ColorStateList.valueOf(AppUtils.getSeekBaseColor(this)));
        ImageUtil.setColorFilter(marginChangeSeekBar.getThumb(), AppUtils.getSeekThumbColor(this));

        // Margin and font size options are read as int arrays, line height and brightness as
        // string arrays; only the length matters for the bar's range.
        marginChangeSeekBar.setMax(getResources().getIntArray(R.array.margin_options).length - 1);
        int textValue = ReaderUtil.getMargin(getApplicationContext());
        marginChangeSeekBar.setProgress(textValue);

        marginChangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the latest user position between touch start and release; written to
            // ReaderUtil only in onStopTrackingTouch.
            int currentMargin = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentMargin = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                currentMargin = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ReaderUtil.setMargin(getApplicationContext(), currentMargin);
                refreshUrl();
            }
        });
    }

    private void initializeReaderModeLayout() {
        // Each image writes a fixed mode number, day 0, night 1 and sepia 2, and reloads the
        // preview; the number is later used as an index into EventUtils.EPUB_THEME.
        readerDayModeImage.setOnClickListener((view) -> {
            ReaderUtil.setReaderMode(getApplicationContext(), 0);
            refreshUrl();
        });

        readerNightModeImage.setOnClickListener((view) -> {
            ReaderUtil.setReaderMode(getApplicationContext(), 1);
            refreshUrl();
        });

        readerSepiaModeImage.setOnClickListener((view) -> {
            ReaderUtil.setReaderMode(getApplicationContext(), 2);
            refreshUrl();
        });
    }

    private void initializeTextSizeSeekBar() {
        fontSizeChangeSeekBar.setProgressTintList(ColorStateList.valueOf(AppUtils.getSeekBaseColor(this)));
        ImageUtil.setColorFilter(fontSizeChangeSeekBar.getThumb(), AppUtils.getSeekThumbColor(this));

        // The stored text size is an index into font_size_options, the same index that the save
        // branch later resolves to the option value.
        fontSizeChangeSeekBar.setMax(getResources().getIntArray(R.array.font_size_options).length - 1);
        int textValue = ReaderUtil.getTextSize(getApplicationContext());
        fontSizeChangeSeekBar.setProgress(textValue);

        fontSizeChangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeded on touch start so a plain tap keeps the current size instead of writing index
            // 0.
            int currentFontSize = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentFontSize = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                currentFontSize = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ReaderUtil.setTextSize(getApplicationContext(), currentFontSize);
                refreshUrl();
            }
        });
    }

    /**
     * Builds a fixed sample page and hands it, with the WebView, to
     * ReaderUtil.prepareContentForCurrentState, then loads the returned HTML. The styling comes
     * from that call, so every control reloads this page after storing its value.
     */
    private void refreshUrl() {
        String content = "<?xml version='1.0' encoding='utf-8'?><style>h1 { font-family: 'serif'; } </style><html><head></head><body><h1>Sumário</h1><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc lacus arcu, maximus in eros quis, sagittis viverra ligula. Praesent viverra velit a ornare auctor. Aliquam commodo sapien ex, vel tincidunt eros placerat eu. Phasellus ut augue in odio dignissim ornare non non enim. Phasellus cursus consequat ex a laoreet. Integer et neque eget mi sagittis aliquam et ac eros. Ut accumsan, turpis id faucibus gravida, lacus mauris fringilla dolor, in maximus diam sapien sed neque. Sed bibendum lobortis tellus egestas vehicula. Praesent ut pulvinar leo. In tempor metus elit, ut facilisis tortor vulputate et. Nunc pulvinar tincidunt sem at iaculis. Curabitur iaculis nisi sit amet ligula dapibus sodales. Maecenas tristique tortor nec maximus tempus. Donec quis sem tortor. Maecenas vel felis viverra, malesuada nisi eget, orci eget consectetur orci.</p><p>Curabitur eget odio nisl. Integer congue arcu vel risus volutpat suscipit. Morbi vestibulum, felis sed tempus gravida, erat risus sagittis lorem, blandit fringilla felis magna a urna. Integer nec nunc quis libero maximus tempor quis eget nunc. Integer porta tortor sed ligula fermentum suscipit. Donec in turpis finibus, commodo lorem id, placerat libero. Duis felis magna, iaculis id nibh ac, tincidunt tempus tortor. Maecenas in faucibus erat, id tempor tortor. Etiam vitae nisi non nisi dictum fermentum quis vehicula arcu. Fusce feugiat lorem et sem maximus, eu euismod nunc rutrum. Integer ullamcorper tellus pellentesque arcu dignissim, eu tincidunt mauris tempus. Etiam ut lacus sit amet ante mollis malesuada et et tellus.</p></body></html>";
        String htmlContent = ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content, previewPageWebView, false);
        previewPageWebView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
    }

    /**
     * Looks up all views from the layout; must run after setContentView and before any initialize*
     * method that uses the fields.
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);
        toolbarRestore = findViewById(R.id.toolbar_restore);

        previewPageWebView = findViewById(R.id.preview_page_web_view);
        screenFontFamilyChangeSpinner = findViewById(R.id.reader_font_family_spinner);
        screenBrightnessChangeSeekBar = findViewById(R.id.reader_screen_brightness_seekbar);
        fontSizeChangeSeekBar = findViewById(R.id.reader_font_size_seekbar);
        marginChangeSeekBar = findViewById(R.id.reader_margin_seekbar);
        lineHeightChangeSeekBar = findViewById(R.id.reader_line_height_seekbar);

        readerDayModeImage = findViewById(R.id.reader_day_mode_image);
        readerNightModeImage = findViewById(R.id.reader_night_mode_image);
        readerSepiaModeImage = findViewById(R.id.reader_sepia_mode_image);
    }

    private void initializeActionBar() {
        toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        setSupportActionBar(toolbar);

        // requireNonNull throws if no action bar was installed; the built-in title is hidden
        // because toolbarTitle shows the screen title instead.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        toolbarTitle.setText(getString(R.string.activity_edit_layout_title));
        toolbarTitle.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

        // Writes the default values (brightness gets -1 directly, the others come from integer
        // resources), then initializeSeekBar resets the controls and the window brightness and
        // reloads the preview. Since these writes are stored at once, hasChanges sees them as
        // edits unless they equal the snapshot.
        toolbarRestore.setOnClickListener(view -> {
            ReaderUtil.setFamilyFont(getApplicationContext(), getResources().getInteger(ReaderUtil.DEFAULT_READER_FAMILY_FONT_TAG));
            ReaderUtil.setScreenBrightness(getApplicationContext(), -1);
            ReaderUtil.setReaderMode(getApplicationContext(), getResources().getInteger(ReaderUtil.DEFAULT_READER_MODE_TAG));
            ReaderUtil.setTextSize(getApplicationContext(), getResources().getInteger(ReaderUtil.DEFAULT_TEXT_SIZE_TAG));
            ReaderUtil.setLineHeight(getApplicationContext(), getResources().getInteger(ReaderUtil.DEFAULT_LINE_HEIGHT_TAG));
            ReaderUtil.setMargin(getApplicationContext(), getResources().getInteger(ReaderUtil.DEFAULT_MARGIN_TAG));
            initializeSeekBar();
        });

        // No write is needed here because each control already stored its value; going through
        // onBackPressed keeps the change check and dialog.
        toolbarSave.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the app's chosen locale, so strings and resources of this
        // activity resolve in that locale.
        super.attachBaseContext(ContextWrapper.wrap(base, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    public void setStartOverridePendingTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void setFinishOverridePendingTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void close() {
        // Plays the click sound, then leaves through onBackPressed, so the unsaved-change check
        // still applies.
        ContextInfo.getInstance().getBaseManager().onClickSound();
        onBackPressed();
    }

    /**
     * True when any of the six stored values differs from the snapshot. Example: text size index 3
     * at entry, dragged to 5 and then back to 3, gives false, so leaving shows no dialog.
     */
    private boolean hasChanges() {
        return previousScreenFamilyFontValue != ReaderUtil.getFamilyFont(getApplicationContext())
                || previousScreenBrightnessValue != ReaderUtil.getScreenBrightness(getApplicationContext())
                || previousFontSizeValue != ReaderUtil.getTextSize(getApplicationContext())
                || previousLineHeightValue != ReaderUtil.getLineHeight(getApplicationContext())
                || previousMarginValue != ReaderUtil.getMargin(getApplicationContext())
                || previousReaderModeValue != ReaderUtil.getReaderMode(getApplicationContext());
    }

    private void showSaveSettingsDialog() {
        ExaCustomDialog dialog = new ExaCustomDialog(null,
                getString(R.string.edit_layout_save_message),
                null,
                null,
                null,
                null,
                getString(R.string.edit_layout_save_confirm),
                () -> {
                    // Confirm branch: the edits are kept and an analytics event is queued on
                    // UiThreadExecutor. Each stored index is mapped to its option value; for
                    // example, margin index 2 sends the third entry of margin_options. A
                    // JSONException is swallowed, so it never stops the activity from closing.
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject epubSettingsInfo = new JSONObject()
                                        .put("theme", EventUtils.EPUB_THEME.values()[ReaderUtil.getReaderMode(getApplicationContext())].getName())
                                        .put("margin", getResources().getIntArray(R.array.margin_options)[ReaderUtil.getMargin(getApplicationContext())])
                                        .put("fontSize", getResources().getIntArray(R.array.font_size_options)[ReaderUtil.getTextSize(getApplicationContext())])
                                        .put("brightness", getResources().getStringArray(R.array.screen_brightness_options)[ReaderUtil.getScreenBrightness(getApplicationContext())])
                                        .put("lineHeight", getResources().getStringArray(R.array.line_height_options)[ReaderUtil.getLineHeight(getApplicationContext())])
                                        .put("fontFamily", getResources().getStringArray(R.array.font_family_options)[ReaderUtil.getFamilyFont(getApplicationContext())]);

                                ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_EPUB_SETTINGS", epubSettingsInfo);
                            } catch (JSONException ignored) {
                            }
                        }
                    }, 0);
                    // Inside the lambda, super refers to AppCompatActivity, so this skips the
                    // overridden onBackPressed; hasChanges is not checked again and the dialog
                    // does not reopen.
                    super.onBackPressed();
                    // The callback type requires a return value; null is given.
                    return null;
                },
                getString(R.string.edit_layout_save_cancel),
                () -> {
                    // Cancel branch: writes every snapshot value back, undoing all edits made on
                    // this screen, including a Restore.
                    ReaderUtil.setFamilyFont(getApplicationContext(), previousScreenFamilyFontValue);
                    ReaderUtil.setScreenBrightness(getApplicationContext(), previousScreenBrightnessValue);
                    ReaderUtil.setReaderMode(getApplicationContext(), previousReaderModeValue);
                    ReaderUtil.setTextSize(getApplicationContext(), previousFontSizeValue);
                    ReaderUtil.setLineHeight(getApplicationContext(), previousLineHeightValue);
                    ReaderUtil.setMargin(getApplicationContext(), previousMarginValue);

                    // Reset window-specific screen brightness only if needed.
                    int previousBrightnessValueSaved = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .getInt("SCREEN_BRIGHTNESS", -1);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // Window brightness is reset from the SCREEN_BRIGHTNESS preference: when it
                    // holds -1, the window override is cleared (a negative screenBrightness makes
                    // the window use the device setting); otherwise the restored index is parsed
                    // from screen_brightness_options and applied.
                    if (previousBrightnessValueSaved == -1) {
                        layoutParams.screenBrightness = -1;
                    } else {
                        int textValue = ReaderUtil.getScreenBrightness(getApplicationContext());
                        float readerBrightness = Float.parseFloat(getResources().getStringArray(R.array.screen_brightness_options)[textValue]);
                        layoutParams.screenBrightness = readerBrightness;
                    }
                    getWindow().setAttributes(layoutParams);

                    // Same direct superclass call as the confirm branch, so the window closes
                    // without another change check.
                    super.onBackPressed();

                    return null;
                },
                false,
                true,
                true);

        // Shown through the support fragment manager, tagged with this class's name.
        dialog.show(getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, whether edits were kept, undone or never made.
        setResult(AppCompatActivity.RESULT_OK);
        super.finish();
        // Called after super.finish so the fade animation applies to the closing transition.
        setFinishOverridePendingTransition();
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when a stored value differs from the snapshot; otherwise the
        // normal back handling closes the screen.
        if (hasChanges()) {
            showSaveSettingsDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Spinner adapter whose drop-down rows each show the option in its own font, with the chosen
     * row tinted.
     */
    class HighLightArrayAdapter extends ArrayAdapter<CharSequence> {
        private CharSequence[] objects;
        /**
         * -1 means no row is highlighted until setSelection is first called from the spinner
         * listener.
         */
        private int mSelectedIndex = -1;

        public HighLightArrayAdapter(Context context, int textViewResourceId, CharSequence[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        /**
         * notifyDataSetChanged makes the spinner rebuild its rows, so the highlight moves to the
         * new position.
         */
        public void setSelection(int position) {
            mSelectedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // Inflates a new row for each position from the same item layout the adapter was built
            // with.
            View view = getLayoutInflater().inflate(R.layout.layout_spinner_family_font_item, null);

            TextView textView = view.findViewById(R.id.text);
            textView.setText(objects[position]);

            try {
                // The asset name is the option with spaces removed and lowercased, plus ".ttf";
                // "Open Sans" becomes "opensans.ttf". Any failure, such as a missing asset, leaves
                // the default typeface.
                String fontName = getResources().getStringArray(R.array.font_family_options)[position].replace(" ", "").toLowerCase();
                textView.setTypeface(Typeface.createFromAsset(getAssets(), fontName + ".ttf"));
            } catch (Exception ignored) {
            }

            // The selected row's background is tinted with spinner_selected_color; every other row
            // has its color filter cleared.
            if (position == mSelectedIndex) {
                Drawable drawable = textView.getBackground();
                ImageUtil.setColorFilter(drawable, ContextCompat.getColor(getContext(), R.color.spinner_selected_color));
            } else {
                textView.getBackground().clearColorFilter();
            }

            return view;
        }
    }
}
