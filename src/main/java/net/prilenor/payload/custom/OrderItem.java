/*
 * Builds one clickable row for an order: the constructor inflates the row layout, binds its views,
 * then fills the three text lines, the status icon and the count from the order. The class is
 * abstract and registers itself as the row's click listener, so subclasses supply onClick and may
 * override the icon and count hooks.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Order;

public abstract class OrderItem implements View.OnClickListener {
    public View itemView;

    @BindView(R.id.main_line)
    public TextView mMainLine;

    @BindView(R.id.second_line)
    public TextView mSecondLine;

    @BindView(R.id.third_line)
    public TextView mThirdLine;

    @BindView(R.id.count)
    public TextView mCount;

    @BindView(R.id.divider)
    public View mDivider;

    @BindView(R.id.icon)
    public ImageView mIconView;

    public Context context;
    public Order order;

    public OrderItem(Context context, Order order, LinearLayout parentLayout) {
        this.context = context;
        // With attachToRoot false, parentLayout only supplies layout parameters; the row is not
        // added to it, so itemView must be placed in a layout separately.
        this.itemView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parentLayout, false);
        ButterKnife.bind(this, itemView);
        this.order = order;

        // bindViews runs only after order is assigned, since every line it fills reads from the
        // order.
        bindViews();
    }

    public void hideDivider() {
        mDivider.setVisibility(View.GONE);
    }

    public void bindViews() {
        itemView.setOnClickListener(this);

        mMainLine.setText(order.getPayloadId());
        mSecondLine.setText(order.getJobTitle());
        mThirdLine.setText(order.getOrderListSubtitle());

        updateIcon();
        updateCount();
    }

    protected void updateCount() {
        mCount.setText(getCountText());
    }

    protected void updateIcon() {
        mIconView.setImageDrawable(resolveIcon());
    }

    protected Drawable resolveIcon() {
        String status = order.getStatus();

        // Example: "completed" gives the accent check drawable, "active" or "accepted" gives
        // getActiveIcon(), and any other status gives null, which leaves the icon view without an
        // image.
        return status.equals("completed")
                ? getCompletedIcon()
                : (status.equals("active") || status.equals("accepted")
                    ? getActiveIcon()
                    : null);
    }

    /**
     * Gets the icon for whenever the order is active or accepted.
     *
     * @return The icon for active orders.
     */
    protected Drawable getActiveIcon() {
        throw null;
    }

    protected Drawable getCompletedIcon() {
        return ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.accept_vector_accent_wrapper,
                null);
    }

    /**
     * The null default leaves the count view blank; subclasses override it to show a count.
     */
    protected String getCountText() {
        return null;
    }

}
