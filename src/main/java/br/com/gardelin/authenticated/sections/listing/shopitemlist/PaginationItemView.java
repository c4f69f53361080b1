package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.gardelin.databinding.LayoutPaginationItemBinding;

/**
 * The last row of a paged list: a spinner while the next page loads, or the connection icon when
 * loading it failed.
 */
public class PaginationItemView extends RelativeLayout {

    private final LayoutPaginationItemBinding binding;

    public PaginationItemView(Context context) {
        super(context);
        binding = LayoutPaginationItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setItem(boolean hasError) {
        binding.progressBar.setVisibility(hasError ? View.GONE : View.VISIBLE);
        binding.errorLayout.setVisibility(hasError ? View.VISIBLE : View.GONE);
    }
}
