/*
 * Specializes the section list for rate charges. Each group is a charge with typed rows: rate rows
 * open the group's click listener, quantity rows carry a focus listener and a text watcher, and
 * other rows draw themselves. Typing a quantity stores it and recomputes every AmountRow in the
 * same RateGroup. The header's delete button asks for confirmation, then removes the group and
 * reports the remaining count to the OnChargeDeletedListener.
 */
package net.prilenor.payload.activities.bol.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.activities.bol.rows.charge.AmountRow;
import net.prilenor.payload.activities.bol.rows.charge.QuantityRow;
import net.prilenor.payload.activities.bol.rows.charge.RateGroup;
import net.prilenor.payload.activities.bol.rows.charge.RateRow;
import net.prilenor.payload.activities.bol.rows.charge.TypedRow;
import net.prilenor.payload.util.Utils2;

public class RateListAdapter
    extends GroupListAdapter
{

    public Context context2;
    /**
     * The same list object the superclass holds, so removing a group here also changes
     * getGroupCount.
     */
    public List<BolSection> groups2;
    /**
     * Used to select a group when one of its quantity fields gains focus.
     */
    private final ExpandableListView listView;
    private final LayoutInflater inflater2;
    private OnChargeDeletedListener chargeDeletedListener;

    public RateListAdapter(Context context, List<BolSection> groups, ExpandableListView listView)
    {
        super( context, groups );
        this.context2 = context;
        this.groups2 = groups;
        this.listView = listView;
        inflater2 = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * i is the group position captured when the header was drawn; cancel only closes the dialog.
     */
    private void showDeleteConfirm(View view, int i)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder( view.getContext() );
        builder.setTitle( R.string.delete_charge );
        builder.setMessage( R.string.delete_rate_charge_message );
        builder.setPositiveButton( android.R.string.ok, new DeleteConfirmListener(i));
        builder.setNegativeButton( android.R.string.cancel, null);
        builder.create().show();
    }

    private void onQuantityFocusChanged(int position, View view, boolean hasFocus )
    {
        /**
         * Select the group when the quantity field gains focus
         * */
        expandGroup( hasFocus,  position );

    }

    private void expandGroup(boolean isExpanded, int groupPosition)
    {
        if (isExpanded) listView.setSelectedGroup( groupPosition );
    }


    @Override
    public View getChildView(
        int groupPosition,
        int childPosition,
        boolean isLastChild,
        View convertView,
        ViewGroup parent)
    {
        TypedRow typedRow = (TypedRow) getChild(groupPosition, childPosition);
        View childView;
        // The row type picks how the child view is built; the casts assume each type matches its
        // row class.
        switch (typedRow.getRowType())
        {
            case RATE:
                RateRow rateRow = (RateRow) typedRow;
                // Rate rows receive the click listener of their enclosing group.
                childView = rateRow.createViewWithClick(
                        inflater2,
                        parent,
                        groups2.get( groupPosition).getClickListener());
                break;
            case QUANTITY:
                QuantityRow quantityRow = (QuantityRow) typedRow;
                // create our new view.

                childView = quantityRow.createViewWithListeners(
                        inflater2,
                        parent,
                        (view,flag) ->  onQuantityFocusChanged( groupPosition, view, flag),
                        new QuantityTextWatcher( groupPosition, childPosition)
                        );
                break;
            default:
                BolSection.SectionItem sectionItem = (BolSection.SectionItem)typedRow;
                childView = sectionItem.createView(inflater2, parent);
        }
        return childView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        BolSection section = (BolSection)getGroup(groupPosition);
        // Rate headers have no edit button; every header gets a delete button.
        View rowLayout = inflater2.inflate( R.layout.rate_list_group, null);
        rowLayout.setId(section.getGroupId());

        TextView listTitle = rowLayout.findViewById( R.id.list_title);
        setTitleLines( listTitle, isExpanded);
        listTitle.setText(section.getTitle());

        TextView deleteButton = rowLayout.findViewById(R.id.delete_button);
        // Captures the position at draw time; notifyDataSetChanged redraws headers, so positions
        // are captured again after a deletion.
        deleteButton.setOnClickListener(new DeleteButtonListener(groupPosition));
        return rowLayout;
    }

    public void setChargeDeletedListener(OnChargeDeletedListener chargeDeletedListener)
    {
        this.chargeDeletedListener = chargeDeletedListener;
    }


    private class DeleteConfirmListener
        implements DialogInterface.OnClickListener
    {

        private final int position;


        DeleteConfirmListener(int i)
        {
            this.position = i;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int j)
        {
            // With three charges, confirming a delete leaves two and calls the listener with 2,
            // then refreshes the list.
            groups2.remove(position);
            if (chargeDeletedListener != null)
            {
                chargeDeletedListener.onChargeDeleted(groups2.size());
            }
            notifyDataSetChanged();
        }
    }

    private class DeleteButtonListener
        implements View.OnClickListener
    {

        private final int groupPosition;

        DeleteButtonListener(int groupPosition)
        {
            super();
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view)
        {
            showDeleteConfirm( view, groupPosition);
        }
    }

    /**
     * Receives the number of charges left after each confirmed delete.
     */
    public interface OnChargeDeletedListener
    {

        public abstract void onChargeDeleted(int i);
    }

    public class QuantityTextWatcher
        implements TextWatcher
    {

        private final QuantityRow quantityRow;
        private final RateGroup rateGroup;

        /**
         * Looks up the row and group once, when the watcher is made; the casts require a
         * QuantityRow child inside a RateGroup.
         */
        public QuantityTextWatcher(int groupPosition, int childPosition)
        {
            super();
            quantityRow = (QuantityRow) getChild( groupPosition, childPosition );
            rateGroup = (RateGroup) getGroup( groupPosition);
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // The raw text is stored before any parsing, so the quantity row keeps even empty
            // text.
            quantityRow.setValue( editable.toString() );
            rateGroup.getItems().stream().filter( row -> row instanceof AmountRow)
                    .forEach( typedRow -> {
                        AmountRow amountRow = (AmountRow) typedRow;
                        // Empty text sets each amount to "0". Otherwise the quantity is parsed, so
                        // text "2.5" gives amountFor(2.5). Text that is not a number makes
                        // parseDouble throw NumberFormatException.
                        if (!TextUtils.isEmpty( editable ))
                        {
                            amountRow.setValue(amountRow.amountFor(
                                    Double.parseDouble(editable.toString())).toString());
                        } else {
                            amountRow.setValue("0");
                        }
                        // The displayed text is reparsed from the stored value, so both branches
                        // show a formatted currency amount.
                        amountRow.setValueText( Utils2.formatCurrency ( Double.parseDouble(amountRow.getValue() ) ));
                    });
        }

        @Override
        public void beforeTextChanged(CharSequence charsequence, int start, int before, int count)
        {
        }

        @Override
        public void onTextChanged(CharSequence charsequence, int start,
            int before, int count)
        {
        }

    }
}
