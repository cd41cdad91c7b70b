/*
 * Order card view that inflates order_cardview into itself and binds its children through
 * ButterKnife. setContent stores the order, then fills the title, subtitle and payload id, starts
 * an asynchronous Picasso logo load and shows or hides the review counter. loadLogo, bindTexts and
 * updateReviewCount all read the order field, so they need an order set through setContent first.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;

public class ActiveJobCard extends LinearLayout {
    /**
     * Null until setContent assigns it.
     */
    Order order;
    @BindView(R.id.order_carview)
    View mCardViewContainer;

    @BindView(R.id.map_border_bottom)
    View mBottomBorder;

    @BindView(R.id.order_second_line)
    TextView mPayloadId;

    @BindView(R.id.order_third_line)
    TextView mSubtitle;

    @BindView(R.id.order_title)
    TextView mOrderTitleText;

    @BindView(R.id.order_company_logo)
    ImageView mCompanyLogo;

    @BindView(R.id.review_event_count)
    TextView mReviewEventCount;

    public ActiveJobCard(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.order_cardview, this);
        ButterKnife.bind(this);
    }

    /**
     * Picasso fetches the company logo URL asynchronously and places the image into the logo view
     * when it arrives.
     */
    public void loadLogo() {
        String url = order.getCompany().getLogoUrl();
        Picasso.with(getContext()).load(url).into(mCompanyLogo);
    }

    public void bindTexts() {
        mOrderTitleText.setText(order.getJobTitle());
        mSubtitle.setText(order.getOrderListSubtitle());
        mPayloadId.setText(order.getPayloadId());
    }

    /**
     * With 3 suggested events the plural format is resolved for quantity 3; with none, both the
     * counter and the bottom border view are hidden.
     */
    protected void updateReviewCount() {
        List<Event> events = order.getSuggestedEventsForActiveFieldTicket();
        if (events.size() > 0) {
            String eventLabel = Utils2.getQuantityString2(R.plurals.events_to_review_format, events.size());
            mReviewEventCount.setText(eventLabel);
        } else {
            mReviewEventCount.setVisibility(GONE);
            mBottomBorder.setVisibility(GONE);
        }
    }

    /**
     * The listener goes to the inner card container, not to this layout.
     */
    public void setClickListener(OnClickListener listener){
        mCardViewContainer.setOnClickListener(listener);
    }

    public void setContent(Order order) {
        this.order = order;
        bindTexts();
        loadLogo();
        updateReviewCount();
    }
}
