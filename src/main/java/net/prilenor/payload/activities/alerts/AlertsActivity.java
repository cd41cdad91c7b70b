/*
 * Shows one order's alerts in a two-line list. The order is reloaded from storage on every resume,
 * so returning to the screen picks up changes. A missing order closes the screen. The adapter
 * fills each row's second line from the alert's description and location.
 */
package net.prilenor.payload.activities.alerts;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Alert;
import net.prilenor.payload.data.gen.Order;

/**
 * Lists the stored alerts of the order given under "order id intent key": title, then description
 * and location name. The order detail screen fetches them before this opens.
 */
public class AlertsActivity extends BaseLockoutActivity {

    ListView mAlertsList;
    TextView mEmptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts_activity);
        mAlertsList = findViewById(R.id.alerts_list);
        mEmptyText = findViewById(R.id.alerts_empty);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.alerts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no extra the id is 0; whenever load returns null, the screen finishes instead of
        // showing an empty list.
        Order order = OrderAbstract.load(getIntent().getLongExtra("order id intent key", 0));
        if (order == null) {
            finish();
            return;
        }
        showAlerts(order.getAlerts());
    }

    protected void showAlerts(List<Alert> alerts) {
        // The empty-state text shows only for an empty list; the list view itself stays visible.
        mEmptyText.setVisibility(alerts.isEmpty() ? View.VISIBLE : View.GONE);
        mAlertsList.setAdapter(new AlertAdapter(alerts));
    }

    protected class AlertAdapter extends ArrayAdapter<Alert> {

        public AlertAdapter(List<Alert> alerts) {
            super(AlertsActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, alerts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter first writes the item's toString into text1; the line below overwrites
            // it with the title.
            View view = super.getView(position, convertView, parent);
            Alert alert = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(alert.getTitle());
            // Description and location name are joined by a newline, and either one alone stands
            // by itself: "Low fuel" at "Yard 3" gives "Low fuel\nYard 3", no description gives
            // "Yard 3", neither gives "".
            String details = alert.getDescription() != null ? alert.getDescription() : "";
            if (alert.getLocation() != null) {
                details = details.isEmpty() ? alert.getLocation().getName() : details + "\n" + alert.getLocation().getName();
            }
            ((TextView) view.findViewById(android.R.id.text2)).setText(details);
            return view;
        }
    }
}
