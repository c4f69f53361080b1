package br.com.gardelin.authenticated.paymentwall;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

import com.draroren.contextinapp.model.InAppItem;

import java.util.List;

/**
 * Shows a set of in-app items as a vertical RecyclerView list inside the payment wall. init
 * inflates the layout and installs an initially empty InAppItemRecyclerAdapter built with the base
 * view's colours; setItem later pushes the items into that adapter.
 */
public class InAppListItemView extends InAppBaseListItemView {

    private RecyclerView recyclerView;

    public InAppListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View layoutInflated = inflate(getContext(), R.layout.layout_paymentwall_inapp_list_item, this);
        injectViews(layoutInflated);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Colours are read once here, during construction, and passed into the adapter as ints.
        recyclerView.setAdapter(new InAppItemRecyclerAdapter(getContext(),
                getPrimaryColor(), getSecondaryColor(), getTertiaryColor()));
    }

    private void injectViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void setItem(List<InAppItem> inAppItems) {
        // Relies on the adapter installed in init; setItem replaces the list contents through
        // refresh rather than creating a new adapter.
        InAppItemRecyclerAdapter adapter = (InAppItemRecyclerAdapter) recyclerView.getAdapter();
        adapter.refresh(inAppItems);
    }
}
