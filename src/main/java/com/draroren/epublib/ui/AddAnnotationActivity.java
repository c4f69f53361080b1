/*
 * Lets the user attach a note to a passage selected in the reader. onCreate sets the layout, finds
 * the views, reads the selection and its location from the intent extras, wires the back and add
 * buttons and shows the quoted selection. Add validates the note, records an analytics event and
 * saves a new Annotation through AnnotationManager, then closes with RESULT_OK; back closes with
 * RESULT_CANCELED. attachBaseContext wraps the base context with the app locale.
 */
package com.draroren.epublib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.epublib.R;
import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.model.AnnotationManager;

public class AddAnnotationActivity extends AppCompatActivity {

    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_SELECTED_TEXT = "selectedText";
    public static final String EXTRA_SELECTED_TEXT_INDEX = "selectedTextIndex";
    public static final String EXTRA_SPINE_PROGRESS = "spineProgress";
    public static final String EXTRA_SPINE_INDEX = "spineIndex";
    private AppCompatEditText annotationTextView;
    private AppCompatTextView selectedTextView;
    private ImageView backButton;
    private View addButton;
    /**
     * Left at 0 when the extra is missing, because each extra is read only when its key is
     * present.
     */
    private int contentId;
    private String selectedText;
    private int titleIndex;
    private int spineIndex;

    /**
     * On create method
     *
     * @param savedInstanceState Creation parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_epub_add_annotation);
        super.onCreate(savedInstanceState);

        // Views are found before extras are read and before initViews and afterViews use them;
        // afterViews also needs selectedText from the extras.
        injectViews();
        injectExtras();

        initViews();
        afterViews();
    }

    /**
     * Method that initializes the classes fields and it's elements.
     */
    private void initViews() {
        backButton.setOnClickListener(v -> onBackButtonClick());
        addButton.setOnClickListener(v -> onAddButtonClick());
    }

    /**
     * Populate fields with Views from the layout defined in the super method, using findViewById
     */
    @SuppressLint("WrongViewCast")
    protected void injectViews() {
        selectedTextView = findViewById(R.id.selected_text_view);
        annotationTextView = findViewById(R.id.annotation_text_view);
        backButton = findViewById(R.id.back_button);
        addButton = findViewById(R.id.add_button);
    }

    /**
     * Populate fields with extras passed in the intent
     */
    protected void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_CONTENT_ID)) {
                contentId = bundle.getInt(EXTRA_CONTENT_ID);
            }
            if (bundle.containsKey(EXTRA_SELECTED_TEXT)) {
                selectedText = bundle.getString(EXTRA_SELECTED_TEXT);
            }
            if (bundle.containsKey(EXTRA_SELECTED_TEXT_INDEX)) {
                // The selected text's index from the caller is kept in titleIndex and later saved
                // as the annotation's text index.
                titleIndex = bundle.getInt(EXTRA_SELECTED_TEXT_INDEX);
            }
            if (bundle.containsKey(EXTRA_SPINE_INDEX)) {
                spineIndex = bundle.getInt(EXTRA_SPINE_INDEX);
            }
        }
    }

    /**
     * Method used to do the functionality after Views injection.
     */
    protected void afterViews() {
        ImageUtil.setColorFilter(backButton.getDrawable(), Color.BLACK);
        selectedTextView.setText("\"" + selectedText + "\"");
    }

    /**
     * Method used to close the activity when the back button is pressed.
     */
    private void onBackButtonClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Method used to validate the input and add the annotation to the database.
     */
    private void onAddButtonClick() {
        // Empty text is checked first so it gets the required message instead of the length one;
        // the text is not trimmed, so "ab" fails the three-character rule while "abc" or three
        // spaces pass.
        if (annotationTextView.getText().toString()
                .isEmpty()) {
            DrarorenToast.showToast(this, R.string.reader_add_annotation_required_field, Toast.LENGTH_SHORT);
        } else if (annotationTextView.getText().toString().length() < 3) {
            DrarorenToast.showToast(this, R.string.reader_add_annotation_required_3_field, Toast.LENGTH_SHORT);
        } else {

            // Tracked only for notes that passed validation, before the save.
            ContextInfo.getInstance().getEventsManager()
                    .trackEvent("CONTENT_EPUB_NOTE");

            addAnnotationToDatabase(selectedText, annotationTextView.getText().toString(), titleIndex, spineIndex);
        }
    }

    /**
     * Method used to add the annotation to the database.
     */
    protected void addAnnotationToDatabase(String highlightText, String msg, int textIndex, int spineIndex) {
        AnnotationManager manager = new AnnotationManager();
        // A new manager is made for each save; the note stores contentId, the selection, its
        // index, the message and the spine index.
        manager.addAnnotation(new Annotation(contentId, highlightText, textIndex, msg, spineIndex));
        // Returns with success result.
        runOnUiThread(() -> {
            DrarorenToast.showToast(AddAnnotationActivity.this, R.string.reader_add_annotation_success, Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    /**
     * Method used to attach the base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from the app's settings before the activity uses
        // it.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance()
                .getAppLocale()
                .getLocale()));
    }
}
