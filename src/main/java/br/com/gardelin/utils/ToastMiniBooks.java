/*
 * Activity shown as a toast-style message with a title, body text and one button that closes it.
 * Callers build the launch intent with NewToast, which stores both strings as extras. onCreate
 * reads them, inflates the layout, then binds the text and the button. Closing goes through
 * onBackPressed and finish, which replaces the exit animation with a fade.
 */
package br.com.gardelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;

public class ToastMiniBooks extends Activity {

    // ---------------------------------------------------------------------------------------------
    // STATE: CONSTANTS
    // ---------------------------------------------------------------------------------------------
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * Intent extra keys written by NewToast and read by getExtras.
     */
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    // ---------------------------------------------------------------------------------------------
    // STATE: VIEWS DECLARATION
    // ---------------------------------------------------------------------------------------------
    private AppCompatButton mButtonPositive;
    private AppCompatTextView mTextViewContent;
    private AppCompatTextView mTextViewTitle;
    // ---------------------------------------------------------------------------------------------
    // STATE: VARIABLES
    // ---------------------------------------------------------------------------------------------
    private String mTitle = "";
    /**
     * The empty defaults are overwritten in getExtras, so they only hold until onCreate.
     */
    private String mContent = "";
    // ---------------------------------------------------------------------------------------------
    // GOOGLE INTERFACE: ACTIVITY
    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first and views bound before configuration, since configViews uses both
        // the strings and the view fields.
        getExtras();
        initViews();
        configViews();
    }

    @Override
    public void finish(){
        super.finish();
        // Called after super.finish so the fade applies to the closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
    // ---------------------------------------------------------------------------------------------
    // CORE: INIT VIEWS
    // ---------------------------------------------------------------------------------------------
    private void initViews() {
        // The ids below must exist in this layout, or the fields stay null and configViews fails.
        setContentView(R.layout.activity_toastlivroh);

        mButtonPositive = findViewById(R.id.toastlivroh_button_positive);
        mTextViewContent = findViewById(R.id.toastlivroh_textview_content);
        mTextViewTitle = findViewById(R.id.toastlivroh_textview_title);
    }
    // ---------------------------------------------------------------------------------------------
    // CORE: CONFIG VIEWS
    // ---------------------------------------------------------------------------------------------
    private void configViews() {
        mTextViewContent.setText(mContent);
        mTextViewTitle.setText(mTitle);

        // A touch listener rather than a click listener, so the pressed look is driven through
        // setSelected.
        mButtonPositive.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mButtonPositive.setSelected(true);
                    break;
                // Release closes the screen and then falls through to the cancel case to clear the
                // selected state.
                case MotionEvent.ACTION_UP:
                    onBackPressed();
                case MotionEvent.ACTION_CANCEL:
                    mButtonPositive.setSelected(false);
                    break;
            }
            // Returning true consumes every touch event, so the button's default click and press
            // handling never run.
            return true;
        });
    }
    // ---------------------------------------------------------------------------------------------
    // CORE: GET EXTRAS
    // ---------------------------------------------------------------------------------------------
    private void getExtras(){
        // getStringExtra returns null when the extra is missing, replacing the empty defaults.
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
    }

    /**
     * Returns the intent only; the caller must start it.
     */
    public static Intent NewToast(Context mContext, String title, String message) {
        Intent intent = new Intent(mContext, ToastMiniBooks.class);
        intent.putExtra(ToastMiniBooks.EXTRA_TITLE, title);
        intent.putExtra(ToastMiniBooks.EXTRA_CONTENT, message);
        return intent;
    }
}
