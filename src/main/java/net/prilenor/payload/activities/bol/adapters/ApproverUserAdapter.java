/*
 * Shows approvers as selectable rows and tracks which IDs are chosen. In the APPROVE workflow,
 * rows use radio buttons and selectedIds holds at most one ID, kept in a singleton list. Other
 * workflows use checkboxes and add or remove IDs in a growing list. Each SelectableApprover
 * carries its own selected flag, so a row drawn again shows the right state.
 * SelectApproverUserActivity reads getSelectedIds from every adapter.
 */
package net.prilenor.payload.activities.bol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.util.Defaults;

public class ApproverUserAdapter extends ArrayAdapter<ApproverUserAdapter.SelectableApprover>
{

    private final Context context;
    private final List<SelectableApprover> users;
    private final Defaults.ApprovalAction workflow;
    /**
     * Starts as a mutable ArrayList; radio selections replace it with a one-element singleton
     * list.
     */
    private List<Integer> selectedIds;

    public ApproverUserAdapter(Context context, List<SelectableApprover> users,
                               Defaults.ApprovalAction workflow)
    {
        super( context, 0, users );
        selectedIds = new ArrayList<>();
        this.context = context;
        this.users = users;
        this.workflow = workflow;
    }

    private void setSelected(boolean isSelected, SelectableApprover s)
    {
        // Get the selected user from the list and store it
        s.selected = isSelected;

        // Drop the ID, then add it back only if the user is selected
        selectedIds.removeIf(integer -> integer.equals(s.approver.getId().intValue()));
        if(s.selected) selectedIds.add(s.approver.getId().intValue());

    }

    private void onRadioChecked(SelectableApprover s, ViewGroup viewGroup,
                               CompoundButton compoundButton, boolean isChecked)
    {
        selectRadio(compoundButton, isChecked, s, viewGroup);
    }

    private void onCheckboxChanged(SelectableApprover s, CompoundButton compoundButton,
                                   boolean isChecked)
    {
        setSelected(isChecked, s);
    }

    /**
     * Also called with false when a radio is cleared, which just marks that approver unselected.
     */
    private void selectRadio(CompoundButton compoundButton, boolean isChecked,
                             SelectableApprover s, ViewGroup viewGroup)
    {
        // Get the selected user from the list and store it
        s.selected = isChecked;
        if(s.selected)
        {

            // Clears every radio among the list's current child rows, so only the one set back to
            // checked below stays on.
            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                RadioButton radio = viewGroup.getChildAt(i).findViewById(R.id.approver_user_radio);
                radio.setChecked(false);
            }
            // The whole selection is replaced by this one ID, which matches single-choice
            // approval.
            selectedIds = Collections.singletonList(s.approver.getId().intValue());
            compoundButton.setChecked(true);
        }
    }

    public List<Integer> getSelectedIds()
    {
        return this.selectedIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(workflow == Defaults.ApprovalAction.APPROVE ?
                R.layout.approver_user_radio_item : R.layout.approver_user_checkbox_item,
                parent, false);

        SelectableApprover approver = users.get(position);
        TextView approverUserName = view.findViewById(R.id.approver_user_name);
        TextView approverUserEmail = view.findViewById(R.id.approver_user_email);

        if(workflow == Defaults.ApprovalAction.APPROVE)
        {
            RadioButton radio = view.findViewById(R.id.approver_user_radio);
            // Restores a saved choice when the row is redrawn and makes it the only selected ID.
            // The listener is attached afterwards, so this restore triggers no callback.
            if (approver.selected)
            {
                radio.setChecked(true);
                selectedIds = Collections.singletonList(approver.approver.getId().intValue());
            } radio.setOnCheckedChangeListener(
                    (compoundButton, isChecked) ->
                            onRadioChecked(
                                    approver, parent, compoundButton, isChecked));
        }else {
            CheckBox checkBox = view.findViewById(R.id.approver_user_checkbox);
            // The listener is set before setChecked, so binding a selected row calls
            // setSelected(true) again; the removeIf step keeps that from duplicating the ID.
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    onCheckboxChanged(approver, compoundButton, isChecked));
            checkBox.setChecked(approver.selected);
        }

        approverUserName.setText(approver.approver.getName());
        approverUserEmail.setText(approver.approver.getEmail());

        return view;
    }

    public void addUser(ApproverUser approver)
    {
        // New approvers go first and already selected; their ID enters selectedIds when getView
        // binds the row.
        users.add(0, new SelectableApprover(approver, true));
        notifyDataSetChanged();
    }


    /**
     * Pairs an approver with its selection flag, which lives outside the recycled row views.
     */
    public static class SelectableApprover
    {

        private final ApproverUser approver;
        private boolean selected;


        public SelectableApprover(ApproverUser approver)
        {
            this(approver, false);
        }

        public SelectableApprover(ApproverUser approver, boolean selected)
        {
            this.approver = approver;
            this.selected = selected;
        }
    }
}
