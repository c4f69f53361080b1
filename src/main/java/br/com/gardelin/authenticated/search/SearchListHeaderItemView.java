/*
 * Inflates the search header layout into this view and finds its views; setItem then shows a
 * search query string in black.
 */
package br.com.gardelin.authenticated.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.R;

public class SearchListHeaderItemView extends RelativeLayout {

	protected ViewGroup root;
	protected TextView name;

	public SearchListHeaderItemView(final Context context) {
		super(context);
		init();
	}

	private void init() {
		injectViews(inflate(getContext(), R.layout.layout_search_list_header_item, this));
	}

	private void injectViews(View view) {
		root = view.findViewById(R.id.root);
		name = view.findViewById(R.id.name);
	}

	public void setItem(String searchQuery) {
		// Black is applied on every call, overriding whatever text color the layout sets.
		name.setTextColor(Color.BLACK);
		name.setText(searchQuery);
	}
}
