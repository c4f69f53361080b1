/*
 * Shows an item's title and HTML description full-screen in place of the details screen. A missing
 * title closes the activity before anything is shown. A missing description closes it after the
 * title is set, and so does any exception during setup. The close button acts as back, both
 * opening and closing fade, and the base context is wrapped with the app's chosen locale.
 */
package br.com.gardelin.authenticated.sections.listing.details.base;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.epublib.Utils;

public class DescriptionZoomActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "itemTitle";
    public static final String EXTRA_DESCRIPTION = "itemDescription";
    protected AppCompatTextView nameView;
    protected AppCompatTextView descriptionView;
    protected ImageView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity fades in when it opens.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description_zoom);
        UiUtils.setActivityOrientation(this);
        Utils.hideSystemUI(getWindow());
        initializeViews();
        if (getIntent() == null)
            finish();
        closeView.setOnClickListener(view -> onBackPressed());
        try {
            String itemName = getIntent().getStringExtra(EXTRA_TITLE);
            // Returning here skips the description step, since the screen is already closing.
            if (itemName == null) {
                finish();
                return;
            } else {
                nameView.setText(itemName);
            }

            String itemDescription = getIntent().getStringExtra(EXTRA_DESCRIPTION);
            if (itemDescription == null) {
                finish();
            } else {
                // Html.fromHtml turns the markup into styled text, so tags such as bold or
                // paragraphs show as formatting and not as raw text.
                descriptionView.setText(Html.fromHtml(itemDescription));
            }
        } catch (Exception e) {
            finish();
        }
    }

    private void initializeViews() {
        nameView = findViewById(R.id.name);
        descriptionView = findViewById(R.id.description);
        closeView = findViewById(R.id.close);
    }

    @Override
    public void finish() {
        super.finish();
        //Fade transition when closing
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources are resolved with the app's selected locale instead of the device locale.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }
}
