/*
 * Fills a spinner with the client companies loaded asynchronously from CompanyAbstract, and puts
 * an "all companies" entry with id 0 first when there are two or more. Loading starts in the
 * constructor. Results arrive on the main thread, where the list is replaced and the listener is
 * told whether one or many companies exist. Row ids are company ids, so a selection listener can
 * pass the id straight to a filter.
 */
package net.prilenor.payload.activities.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class CompanySpinnerAdapter extends ArrayAdapter<Company> {
  private static final String TAG = CompanySpinnerAdapter.class.getName();
  private CompanySpinnerListener listener;
  /**
   * Caches the all-companies entry so each reload adds the same object rather than building a new
   * one.
   */
  private Company selectedCompany;

  public CompanySpinnerAdapter(@NonNull Context context, @NonNull List<Company> objects) {
    super(context, android.R.layout.simple_spinner_item, objects);
    loadCompanies();
  }

  private Company getAllCompaniesItem() {
    if (selectedCompany == null) {
      // Id 0 is the value filterByClient reads as every company.
      selectedCompany = new Company(Long.valueOf(0));
      selectedCompany.setName(Utils2.getFormattedString(R.string.all_companies));
    }
    return selectedCompany;
  }

  public void loadCompanies() {
    CompanyAbstract.getClientCompanies()
        .subscribeOn(rx.schedulers.Schedulers.computation())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Observer<List<Company>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            Logger.error(TAG, e.getMessage());
          }

          @Override
          public void onNext(List<Company> companies) {
            // Clearing first makes each emission replace the whole list. With zero companies
            // neither listener method runs and the spinner stays empty. The listener is called
            // without a null check, so setListener must have run before the first emission.
            clear();
            if (companies.size() == 1) {
              listener.onSingleCompany();
            } else if (companies.size() > 1) {
              listener.onMultipleCompanies();
              // With three companies the adapter ends up with four rows, and the all-companies
              // entry is at position 0.
              CompanySpinnerAdapter.this.add(getAllCompaniesItem());
            }
            addAll(companies);
            notifyDataSetChanged();
          }
        });
  }

  public void setListener(CompanySpinnerListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  public View getDropDownView(int position, @Nullable View convertView,
                              @NonNull ViewGroup parent) {
    Company company = getItem(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(
          R.layout.company_spinner_dropdown_item,
          parent,
          false);
    }
    TextView textView = convertView.findViewById(android.R.id.text1);
    textView.setText(company.getName());
    return convertView;
  }

  /**
   * Returning the company id instead of the position is what makes the id passed to onItemSelected
   * a company id.
   */
  @Override
  public long getItemId(int position) {
    Company selectedItem = getItem(position);
    return selectedItem.getId();
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    Company company = getItem(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.company_spinner_title,
          parent,
          false);
    }
    TextView textView = convertView.findViewById(android.R.id.text1);
    textView.setText(company.getName());
    return convertView;
  }

  public interface CompanySpinnerListener {
    void onSingleCompany();

    void onMultipleCompanies();
  }
}
