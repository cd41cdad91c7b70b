/*
 * Turns RecyclerView scroll events into hide and show signals for a search card. Each onScrolled
 * call first decides whether to toggle, using the distance gathered so far, and only then adds the
 * new dy. The listener hears onHide or onShow only when the state changes. The card is always
 * shown again once the first item is back in view.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HideOnScrollListener extends RecyclerView.OnScrollListener {

    public interface ScrollVisibilityListener {
        void onHide();
        void onShow();
    }

    /**
     * Sum of dy since the last toggle. It only grows toward the threshold of 20 px in the
     * direction that would flip the state.
     */
    private int scrollDistance = 0;
    private boolean searchCardVisible = true;
    private ScrollVisibilityListener listener;

    public HideOnScrollListener(ScrollVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The cast needs a LinearLayoutManager; any other layout manager throws ClassCastException
        // here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (firstVisible == 0) {
            if (!searchCardVisible) { listener.onShow();
                searchCardVisible = true;
            }
        } else if (scrollDistance > 20 && searchCardVisible) { listener.onHide();
            searchCardVisible = false;
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !searchCardVisible) { listener.onShow();
            searchCardVisible = true;
            scrollDistance = 0;
        }

        // only accumulate scrolling that moves toward toggling the current state
        if (searchCardVisible && dy > 0 || (!searchCardVisible && dy < 0)) {
            scrollDistance += dy;
        }
    }
}
