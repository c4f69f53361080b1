/*
 * Lets the user change or delete a note attached to a passage. It reads a serialized Annotation
 * from the intent under EXTRA_SELECTED_ANNOTATION, shows its quoted title and current message, and
 * wires back, save and delete buttons. Save checks the message as the add screen does, then writes
 * a copy of the annotation with the new message through AnnotationManager and closes. Delete asks
 * for confirmation, removes the annotation and closes with RESULT_OK; back closes with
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

import androidx.appcompat.app.AlertDialog;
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

public class EditAnnotationActivity extends AppCompatActivity {

    public static final String EXTRA_SELECTED_ANNOTATION = "selectedAnnotation";
    private AppCompatEditText annotationTextView;
    private AppCompatTextView selectedTextView;
    private ImageView backButton;
    private View addButton;
    private ImageView deleteButton;
    /**
     * Read once from the intent; the save builds a new Annotation from its fields instead of
     * changing this object.
     */
    private Annotation annotation;

    /**
     * On create method
     *
     * @param savedInstanceState Creation parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_epub_edit_annotation);
        super.onCreate(savedInstanceState);

        // Views and the annotation must be in place before afterViews, which uses both.
        injectViews();
        injectExtras();

        initViews();
        afterViews();
    }

    /**
     * Method that initializes the classes fields and it's elements.
     */
    private void initViews() {
        ImageUtil.setColorFilter(backButton.getDrawable(), Color.BLACK);
        ImageUtil.setColorFilter(deleteButton.getDrawable(), Color.BLACK);
        backButton.setOnClickListener(v -> onBackButtonClick());
        addButton.setOnClickListener(v -> onAddButtonClick());
        deleteButton.setOnClickListener(v -> onDeleteButtonClick());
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
        deleteButton = findViewById(R.id.delete_button);
    }

    /**
     * Populate fields with extras passed in the intent
     */
    protected void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_SELECTED_ANNOTATION)) {
                // Left null when the key is missing.
                annotation = (Annotation) bundle.getSerializable(EXTRA_SELECTED_ANNOTATION);
            }
        }
    }

    /**
     * Method used to do the functionality after Views injection.
     */
    protected void afterViews() {
        // Title and message come from the received annotation; the message can be edited before
        // saving.
        selectedTextView.setText("\"" + annotation.getTitle() + "\"");
        annotationTextView.setText(annotation.getMsg());
    }

    /**
     * Method used to close the activity when the back button is pressed.
     */
    private void onBackButtonClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Method used to validate the input and update the annotation in the database.
     */
    private void onAddButtonClick() {
        // Empty is checked before length so it gets its own message; untrimmed text of at least
        // three characters, such as "abc", is saved, while "ab" is refused.
        if (annotationTextView.getText()
                .toString()
                .isEmpty()) {
            DrarorenToast.showToast(this, R.string.reader_add_annotation_required_field, Toast.LENGTH_SHORT);
        }
        else if (annotationTextView.getText().toString().length() < 3) {
            DrarorenToast.showToast(this, R.string.reader_add_annotation_required_3_field, Toast.LENGTH_SHORT);
        }
        else {
            editAnnotationToDatabase(annotationTextView.getText().toString());
        }
    }

    /**
     * Method used to ask for confirmation before removing the annotation.
     */
    private void onDeleteButtonClick() {
        // Nothing is removed until the positive button; the negative one only dismisses the dialog
        // and leaves the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BaseAppDialogTheme);
        builder.setMessage(R.string.edit_annotation_remove_message)
                .setTitle(R.string.edit_annotation_remove_title)
                .setPositiveButton(R.string.edit_annotation_remove_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    onDeleteConfirm();
                })
                .setNegativeButton(R.string.edit_annotation_remove_cancel, (dialog, which) -> dialog.dismiss())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create()
                .show();
    }

    /**
     * Method used to remove the annotation from the database on dialog confirm.
     */
    private void onDeleteConfirm() {
        AnnotationManager manager = new AnnotationManager();
        // Removes the Annotation instance received from the intent.
        manager.removeAnnotation(annotation);
        // Called from the dialog click listener on the UI thread, so the block runs immediately.
        runOnUiThread(() -> {
            DrarorenToast.showToast(EditAnnotationActivity.this, R.string.reader_remove_annotation_success, Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
        });

    }

    /**
     * Method used to update the annotation in the database.
     */
    protected void editAnnotationToDatabase(String msg) {
        AnnotationManager manager = new AnnotationManager();
        // Every field but the message is copied from the received annotation, including its id.
        manager.updateAnnotation(new Annotation(annotation.getId(), annotation.getContentId(),
                annotation.getTitle(), annotation.getTitleIndex(), msg, annotation.getSpineIndex()));

        runOnUiThread(() -> {
            // The success toast reuses the add screen's string.
            DrarorenToast.showToast(EditAnnotationActivity.this, R.string.reader_add_annotation_success, Toast.LENGTH_SHORT);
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
