/*
 * Shows a list of waste codes, one row each, and passes a tapped code to the listener given at
 * construction. updateWasteCodes replaces the whole list and can append the sentinel entry. Row
 * text is built from labels read from resources once, in the constructor. A code with id 0 is
 * shown by its shipping name alone; any other code shows UN number, class and packing group, with
 * its shipping name beneath.
 */
package net.prilenor.payload.activities.wastecodepicker;

import android.content.Context;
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
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.custom.WasteCodeMeasurementField;
import net.prilenor.payload.data.gen.WasteCode;

public class WasteCodePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference, not copied; it is the list passed to the constructor or to the latest
   * updateWasteCodes.
   */
  private List<WasteCode> wasteCodes;
  private OnWasteCodeClickListener listener;
  private String unNumberLabel;
  private String classLabel;
  private String packingGroupLabel;

  WasteCodePickerAdapter(List<WasteCode> wasteCodes,
      OnWasteCodeClickListener listener) {
    this.wasteCodes = wasteCodes;
    this.listener = listener;

    Context c = PayLoadApp.getApi().getContext();

    this.unNumberLabel = c.getString(R.string.waste_code_un_number);
    this.classLabel = c.getString(R.string.waste_code_class);
    this.packingGroupLabel = c.getString(R.string.waste_code_packing_group);
  }

  @Override public int getItemCount() {
    return wasteCodes.size();
  }

  @Override public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  public void updateWasteCodes(List<WasteCode> wasteCodes, boolean displaySentinelOption) {
    this.wasteCodes = wasteCodes;
    if (displaySentinelOption) {
      // Appends to the caller's list object itself, once per call, so passing the same list twice
      // would add the sentinel twice.
      this.wasteCodes.add(WasteCodeMeasurementField.SENTINEL_CODE);
    }
    this.notifyDataSetChanged();
  }

  void onQueryChanged(String query) {
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SectionViewHolder) {
      ((SectionViewHolder) holder).setTitle(wasteCodes.get(position).getTitle());
    } else if (holder instanceof WasteCodePickerViewHolder) {
      ((WasteCodePickerViewHolder) holder).bind(wasteCodes.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 2 inflates the section layout; any other type, including the 0 that the inherited
    // getItemViewType returns, inflates the row layout.
    if (viewType == 2) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_section_item, parent, false);
      return new SectionViewHolder(itemView);
    } else {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_location_row_item, parent, false);
      return new WasteCodePickerViewHolder(itemView);
    }
  }

  public interface OnWasteCodeClickListener {
    void onWasteCodeClicked(WasteCode code);
  }

  public class WasteCodePickerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.text_header) TextView text_header;
    @BindView(R.id.text_title) TextView text_title;
    @BindView(R.id.text_description) TextView text_description;

    WasteCodePickerViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void onItemClicked(WasteCode wasteCode, View view) {
      listener.onWasteCodeClicked(wasteCode);
    }

    protected void bindTitle(WasteCode wasteCode) {
      // Codes with id 0 show only their shipping name as the title, and bindDescription leaves
      // their description empty.
      if (wasteCode.getId() == 0L) {
        text_title.setText(new SpannableString(wasteCode.getShippingName()));
      } else {
        String unNumber = unNumberLabel + wasteCode.getUnNumber();
        String waste_class = classLabel + " " + wasteCode.getClassification();
        String packingGroup = packingGroupLabel + " " + wasteCode.getPackingGroup();
        // Example: with labels "UN", "Class" and "PG" and values 1203, 3 and II, the title reads
        // "UN1203, Class 3, PG II". The UN label is joined with no space.
        String title = unNumber + ", " + waste_class + ", " + packingGroup;
        text_title.setText(new SpannableString(title));
      }
    }

    protected void bindDescription(WasteCode wasteCode) {
      if (wasteCode.getId() != 0L) {
        text_description.setText(wasteCode.getShippingName());
      } else {
        text_description.setText("");
      }
    }

    public void bind(WasteCode wasteCode) {
      bindTitle(wasteCode);
      bindDescription(wasteCode);
      text_header.setVisibility(View.GONE);
      // Replaced on every bind, so a recycled row always reports the code it currently shows.
      itemView.setOnClickListener(view -> onItemClicked(wasteCode, view));
      icon.setVisibility(View.GONE);
    }
  }

  public class SectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title) TextView titleView;

    SectionViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
      titleView.setText(title);
    }
  }
}
