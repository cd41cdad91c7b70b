/*
 * Shows rate search results as rows, optionally followed by one trailing button row. Rate rows
 * pass their rate to the caller's click listener, and the button row uses the caller's text and
 * listener. setRates swaps the list and redraws everything. The button row stays last because its
 * position is computed from the current item count.
 */
package net.prilenor.payload.activities.ratepicker;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.AddButton;
import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.gen.Rate;

public class RatePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<Rate> rates;
  private final OnRateClickListener clickListener;
  private final String addButtonText;
  /**
   * Non-null means the trailing button row exists; the text alone does not decide this.
   */
  private final View.OnClickListener addButtonClickListener;

  RatePickerAdapter(List<Rate> rates, OnRateClickListener clickListener, String addButtonText, View.OnClickListener addButtonClickListener) {
    this.rates = rates;
    this.clickListener = clickListener;
    this.addButtonText = addButtonText;
    this.addButtonClickListener = addButtonClickListener;
  }

  public interface OnRateClickListener{
    void onRateClick(Rate rate);
  }

  public class RatePickerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_header)
    TextView text_header;

    @BindView(R.id.text_title)
    TextView text_title;

    @BindView(R.id.text_description)
    TextView text_description;

    @BindView(R.id.icon)
    ImageView icon;

    RatePickerViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void onItemClicked(Rate rate, View view){
      clickListener.onRateClick(rate);
    }

    protected void bindTitle(Rate rate) {
      SpannableString name = new SpannableString(rate.getName());
      text_title.setText(name);
    }

    protected void bindDescription(Rate rate) {
      var description = RateAbstract.formatRateString(rate);
      text_description.setText(description);
    }

    public void bind(Rate rate) {
      bindTitle(rate);
      bindDescription(rate);
      // Header and icon are hidden on every bind, so the row shows only the title and the
      // formatted rate.
      text_header.setVisibility(View.GONE);
      // The listener is replaced on each bind, so a recycled row reports the rate now at its
      // position.
      itemView.setOnClickListener(view -> onItemClicked(rate, view));
      icon.setVisibility(View.GONE);
    }

  }

  public class AddButtonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.list_add_new_button)
    AddButton addNewButton;

    AddButtonViewHolder(View itemView){
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Text and listener are set once, when the holder is created, because they stay fixed for
      // the adapter's lifetime.
      addNewButton.setText(addButtonText);
      addNewButton.setOnClickListener(addButtonClickListener);
    }

  }

  public static class SectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    TextView titleView;

    protected SectionViewHolder() {
      super(null);
    }
  }

  private boolean hasAddButton(){
    return addButtonClickListener != null;
  }

  @Override
  public int getItemCount() {
    // Example: 4 rates plus the button give a count of 5, and position 4 is the button row.
    int count = this.rates.size();
    if(hasAddButton()){
      count++;
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 3 marks the last position when the button exists; for example, with no rates, position
    // 0 is the button. Every other position gets the default type 0 and becomes a rate row.
    if(hasAddButton() && position == getItemCount() -1){
      return 3;
    }
    return super.getItemViewType(position);
  }

  @SuppressLint("NotifyDataSetChanged")
  public void setRates(List<Rate> rates) {
    this.rates = rates;
    // A full refresh is used because the old and new lists are not compared.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only rate rows need per-position binding, and for them the position is always below
    // rates.size().
    if (holder instanceof RatePickerAdapter.RatePickerViewHolder) {
      ((RatePickerAdapter.RatePickerViewHolder) holder).bind(rates.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type other than 3 inflates a rate row.
    if (viewType == 3) {
      var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_button, parent, false);
      return new RatePickerAdapter.AddButtonViewHolder(view);
    }
    var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_location_row_item, parent, false);
    return new RatePickerAdapter.RatePickerViewHolder(view);
  }
}
