/*
 * Shows a list of authentication methods, one item view per entry, and forwards taps on a row to
 * the listener. onBindViewHolder hands each entry to its holder, which fills the view and attaches
 * touch and click handlers to the view with ID root. The adapter's lastClickTime is shared by
 * every row, so the double-click guard spans the whole list rather than a single item.
 */
package br.com.gardelin.initializer.authenticationMethods.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.initializer.authenticationMethods.ui.AuthenticationMethodsItemView;

import com.draroren.flavor.model.AuthenticationMethods;

import java.util.List;

public class AuthenticationMethodsRecyclerAdapter extends RecyclerView.Adapter<AuthenticationMethodsRecyclerAdapter.LoginOptionsViewHolder> {

    /**
     * Milliseconds that must pass after the last accepted click before another click is delivered.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private long lastClickTime = 0;

    private final Context context;
    private List<AuthenticationMethods> values;
    private AuthenticationMethodsListener authenticationMethodsListener;

    public AuthenticationMethodsRecyclerAdapter(Context context, List<AuthenticationMethods> values,
                                                AuthenticationMethodsListener authenticationMethodsListener) {
        this.context = context;
        // The caller's list is held, not copied, and refresh clears and refills it in place. The
        // list must therefore be mutable, and the caller sees those changes.
        this.values = values;
        this.authenticationMethodsListener = authenticationMethodsListener;
    }

    @Override
    public LoginOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoginOptionsViewHolder(new AuthenticationMethodsItemView(context));
    }

    @Override
    public void onBindViewHolder(LoginOptionsViewHolder holder, int position) {
        holder.bind(values.get(position));
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public Context getContext() {
        return context;
    }

    public void refresh(List<AuthenticationMethods> list) {
        values.clear();
        values.addAll(list);
        notifyDataSetChanged();
    }

    class LoginOptionsViewHolder extends RecyclerView.ViewHolder {
        public LoginOptionsViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(AuthenticationMethods item) {
            ((AuthenticationMethodsItemView) itemView).setItem(item);

            // Marks the row selected while a finger is down and clears the selection on up or
            // cancel. Returning false leaves the event unconsumed, so the click listener below
            // still fires.
            itemView.findViewById(R.id.root).setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        itemView.setSelected(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        itemView.setSelected(false);
                        break;
                }
                return false;
            });

            itemView.findViewById(R.id.root).setOnClickListener(v -> {
                // Clicks within 500 ms of the last accepted one are dropped. If a click is
                // accepted at 1000, a click at 1300 differs by 300 and is ignored, while one at
                // 1600 differs by 600 and passes. Rejected clicks do not move lastClickTime.
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                if (authenticationMethodsListener != null) {
                    authenticationMethodsListener.onLoginOptionClick(item);
                }
            });
        }
    }
}
