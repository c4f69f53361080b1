/*
 * Turns a search card's text field into a stream of search terms for a listener. Each constructor
 * inflates the card into this layout and wires it up. Every text change sets the typing flag and
 * passes the whole current text to the listener. Gaining focus calls onReceiveFocus. The
 * keyboard's Done action or a tap on the icon clears the flag and focus and hides the soft
 * keyboard. With no listener set, changes and focus are silently dropped.
 */
package br.com.gardelin.authenticated.sections.listing.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

public class SearchListView extends RelativeLayout {

    protected ViewGroup root;
    protected RecyclerView recyclerView;
    protected EditText search;
    protected ImageView icon;

    public void setSearchTermUpdateListener(SearchTermUpdateListener searchTermUpdateListener) {
        this.searchTermUpdateListener = searchTermUpdateListener;
    }

    /**
     * Optional. The text and focus callbacks check it for null before use.
     */
    protected SearchTermUpdateListener searchTermUpdateListener;
    /**
     * True from the first text change until the keyboard is dismissed with Done or the icon.
     */
    private boolean isTyping;


    public SearchListView(Context context) {
        super(context);
        init();
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Passing this as the parent attaches the card's children directly into this layout, and
        // the child views are then found from the returned view.
        View view = inflate(getContext(), R.layout.layout_card_search, this);
        injectViews(view);
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reports the field's whole text, not only the changed slice. It also fires for text
            // set from code.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isTyping = true;
                if (searchTermUpdateListener != null) {
                    searchTermUpdateListener.onSearchTermUpdated(search.getText().toString());
                }

            }
        });

        // Consumes only the Done action; any other action returns false and gets its default
        // handling.
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                return true;
            }
            return false;
        });

        // Reacts only when focus is gained; losing focus is ignored.
        search.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                if (searchTermUpdateListener != null) {
                    searchTermUpdateListener.onReceiveFocus();
                }
            }
        });

        icon.setOnClickListener(v -> {
            hideKeyboard();
        });
    }

    private void injectViews(View view) {
        this.root = (ViewGroup) view.findViewById(R.id.root);
        this.search = (EditText) view.findViewById(R.id.search);
        this.icon = (ImageView) view.findViewById(R.id.search_icon);
    }

    private void hideKeyboard() {
        this.isTyping = false;
        // Focus is cleared before the keyboard is hidden through the field's window token.
        search.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    public boolean isTyping() {
        return isTyping;
    }

    /**
     * Callbacks for the host: the full term after each text change, and the field gaining focus.
     */
    public interface SearchTermUpdateListener {

        void onSearchTermUpdated(String term);

        void onReceiveFocus();
    }
}
