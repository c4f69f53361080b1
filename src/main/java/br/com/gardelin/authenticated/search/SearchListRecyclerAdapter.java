/*
 * RecyclerView adapter for a mixed search list that holds FeaturedItem entries, SHOP_LIST_SORT
 * entries and string headers. getItemViewType picks a view type from each element's runtime type,
 * and onCreateViewHolder builds the matching view. FeaturedItemHolder.bind then casts itemView
 * back to that view and fills it. addLoadingFooter appends a pagination FeaturedItem and sets
 * isLoadingAdded, so that element renders as a progress row until removeLoadingFooter drops the
 * last element. Stable ids are on, so getItemId must give each row a distinct id.
 */
package br.com.gardelin.authenticated.search;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.featured.FeaturedBaseItemView;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;
import br.com.gardelin.authenticated.sections.listing.shopitemlist.ShopListItemView;
import br.com.gardelin.authenticated.sections.listing.shopitemlist.ShopListSortFragment;
import br.com.gardelin.authenticated.sections.listing.shopitemlist.SortListHeaderItemView;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchListRecyclerAdapter<T> extends RecyclerView.Adapter {

	/**
	 * The caller's list is kept as given, and refresh, addAll and the footer methods change it in
	 * place. The caller's reference and getItems see those changes.
	 */
	private final List<T> itemList;
	private final int primaryColor;
	private final int secondaryColor;
	private final int tertiaryColor;
	private final int sectionId;
	private final Context context;
	private final ShopListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener;
	private final FragmentManager fragmentManager;

	/**
	 * True from addLoadingFooter until removeLoadingFooter. A pagination FeaturedItem gets the
	 * LOADING view type only while this is set.
	 */
	private boolean isLoadingAdded = false;

	/**
	 * Shared by every row, so a tap on any item is ignored if it comes within 500 ms of the last
	 * accepted tap on any item.
	 */
	private long lastClickTime = 0;
	private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500; //milliseconds

	public SearchListRecyclerAdapter(final Context context,
			final List<T> itemList,
			final int primaryColor,
			final int secondaryColor,
			final int tertiaryColor,
			final ShopListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener,
			final FragmentManager fragmentManager,
			final int sectionId) {
		this.context = context;
		this.itemList = itemList;
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.tertiaryColor = tertiaryColor;
		this.sectionId = sectionId;
		this.onChangeSortOrderListener = onChangeSortOrderListener;
		this.fragmentManager = fragmentManager;
		// Stable ids require getItemId to stay constant and distinct per element.
		setHasStableIds(true);
	}

	@Override
	public FeaturedItemHolder onCreateViewHolder(ViewGroup parent, int type) {
		// Any type other than SORTHEADER, DEFAULTHEADER and LOADING falls through to a
		// ShopListItemView, including DEFAULT.
		if (type == SORTHEADER) {
			return new FeaturedItemHolder(new SortListHeaderItemView(context, fragmentManager, onChangeSortOrderListener));
		}
		else if (type == DEFAULTHEADER) {
			return new FeaturedItemHolder(new SearchListHeaderItemView(context));
		}
		else if (type == LOADING) {
			// The parent is passed so layout params resolve, but the view is not attached;
			// RecyclerView attaches it itself.
			return new FeaturedItemHolder(LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false));
		}
		return new FeaturedItemHolder(new ShopListItemView(context));
	}

	/**
	 * The int view type is compared with this boxed Integer by unboxing, so the == checks compare
	 * values.
	 */
	public static final Integer LOADING = 4;
	private static final int DEFAULT = 0;
	private static final int SORTHEADER = 1;
	private static final int DEFAULTHEADER = 2;


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder mainHolder, int position) {
		if (mainHolder instanceof FeaturedItemHolder) {
			FeaturedItemHolder holder = (FeaturedItemHolder<T>) mainHolder;
			// The holder was created for this position's view type, so bind's casts line up with
			// the element at the same index.
			holder.bind(itemList.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The pagination test must come before the plain FeaturedItem test. With isLoadingAdded
		// false, a pagination item falls to DEFAULT instead.
		if (itemList.get(position) instanceof FeaturedItem &&
				(((FeaturedItem)itemList.get(position)).getAction().equals(FEATURED_ACTION_TYPE.PAGINATION.getValue()) &&
						isLoadingAdded)) {
			return LOADING;
		}
		else if (itemList.get(position) instanceof FeaturedItem) {
			return DEFAULT;
		}
		else if (itemList.get(position) instanceof SHOP_LIST_SORT) {
			return SORTHEADER;
		}
		return DEFAULTHEADER;
	}

	@Override
	public long getItemId(int position) {
		// For a regular item the id is its parameters string parsed as a long, so "1234" gives id
		// 1234. A non-numeric value throws NumberFormatException. Pagination placeholders and
		// headers use hashCode instead.
		if (itemList.get(position) instanceof FeaturedItem && !((FeaturedItem)itemList.get(position)).getAction().equals(FEATURED_ACTION_TYPE.PAGINATION.getValue())) {
			return Long.parseLong(((FeaturedItem)itemList.get(position)).getParameters());
		} else {
			return itemList.get(position).hashCode();
		}
	}

	/**
	 * Inner, non-static class, so bind can read the adapter's colors, sectionId, context and
	 * lastClickTime. Its own T shadows the adapter's T.
	 */
	class FeaturedItemHolder<T> extends RecyclerView.ViewHolder {

		public FeaturedItemHolder(View itemView) {
			super(itemView);
		}

		public void bind(T data) {
			if (data instanceof FeaturedItem) {
				FeaturedItem featuredItem = (FeaturedItem)data;
				// Pagination placeholders are skipped, so the progress row stays as it was
				// inflated.
				if (!featuredItem.getAction().equals(FEATURED_ACTION_TYPE.PAGINATION.getValue())) {
					((FeaturedBaseItemView) itemView).setPrimaryColor(primaryColor);
					((FeaturedBaseItemView) itemView).setSecondaryColor(secondaryColor);
					((FeaturedBaseItemView) itemView).setTertiaryColor(tertiaryColor);
					((FeaturedBaseItemView) itemView).setItem(featuredItem);
					// The listener is replaced on each bind and captures the current data, so a
					// recycled view opens the item it now shows.
					itemView.setOnClickListener(view -> {
						// Prevent double tap
						if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
							return;
						}
						lastClickTime = SystemClock.elapsedRealtime();
						((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).openItem(context, (FeaturedItem) data, sectionId);
					});

				}
			}
			else if (data instanceof SHOP_LIST_SORT) {
				((SortListHeaderItemView) itemView).setItem((SHOP_LIST_SORT) data);
			}
			else {
				((SearchListHeaderItemView) itemView).setItem((String) data);
			}
		}
	}

	/*
   Helpers
   _________________________________________________________________________________________________
    */

	public void refresh(List<T> list) {
		// clear runs first, so passing getItems() itself leaves the adapter empty.
		itemList.clear();
		itemList.addAll(list);
		notifyDataSetChanged();
	}

	private void add(T item) {
		itemList.add(item);
		// Each element is announced at its own new last index, one notification per item.
		notifyItemInserted(itemList.size() - 1);
	}

	public void addAll(List<T> list) {
		for (T item : list) {
			add(item);
		}
	}

	public List<T> getItems() {
		return itemList;
	}

	public void addLoadingFooter() {
		List<T> teams = new ArrayList<>();
		teams.add((T)Integer.valueOf(0));
		// The flag is set before the insert, so the new last position reports LOADING when
		// RecyclerView asks for its type.
		isLoadingAdded = true;
		// The placeholder carries only the PAGINATION action, which the view-type, id and bind
		// checks look for. Its id comes from hashCode.
		itemList.add((T)new FeaturedItem(null, null, null,
				FEATURED_ACTION_TYPE.PAGINATION.getValue(), null, null, 0,
						FEATURED_STATUS.FULL));
		notifyItemInserted(itemList.size() - 1);
	}

	public void removeLoadingFooter() {
		isLoadingAdded = false;
		// Removes whatever element is last, assuming it is the footer. On an empty list the
		// position is -1 and nothing happens.
		int position = itemList.size() - 1;

		if (position >= 0 && getItem(position) != null) {
			itemList.remove(position);
			notifyItemRemoved(position);
		}
	}

	private T getItem(int position) {
		return itemList.get(position);
	}
}
