/*
 * Backs an expandable list of bill-of-lading sections. Each BolSection is a group, and each of its
 * SectionItems builds its own child row view. Group headers show the section title, allowing five
 * lines when expanded and one when collapsed. An edit button appears on a collapsed section that
 * has a click listener. Group and child IDs are plain positions.
 */
package net.prilenor.payload.activities.bol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.BolSection;

public class GroupListAdapter
    extends BaseExpandableListAdapter
{

    public Context context;
    public List<BolSection> groups;
    /**
     * Cached once and used for child rows; getGroupView fetches its own inflater instead.
     */
    private final LayoutInflater inflater;

    public GroupListAdapter(Context context, List<BolSection> groups)
    {
        super();
        this.context = context;
        this.groups = groups;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater = layoutInflater;
    }

    /**
     * Expanded headers wrap the title to five lines; collapsed ones truncate it to one.
     */
    public void setTitleLines(TextView title, boolean isExpanded)
    {
        if (isExpanded)
        {
            title.setMaxLines( 5 );
        } else
        {
            title.setMaxLines( 1 );
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return groups.get( groupPosition ).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Positional IDs change when rows move, which is why hasStableIds returns false.
        return (long)childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent  )
    {
        BolSection.SectionItem rowItem = (BolSection.SectionItem) getChild(groupPosition, childPosition);
        // The item builds a new view each time, and convertView is ignored.
        View rowView = rowItem.createView( inflater, parent);
        View.OnClickListener clickListener = rowItem.getClickListener();
        // Rows are clickable only when their item supplies a listener.
        if ( clickListener != null)
        {
            rowView.setOnClickListener( clickListener);
        }

        return rowView;
    }

    @Override
    public int getChildrenCount(int itemGroupPosition)
    {
        return groups.get(itemGroupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return (long)groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        BolSection section = (BolSection)getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View sectionLayout = inflater.inflate(R.layout.bill_of_lading_list_group, null );

        TextView listTitle = sectionLayout.findViewById( R.id.list_title);
        setTitleLines( listTitle, isExpanded );
        listTitle.setText( section.getTitle() );
        // Gives the header view the section's group ID so it can be found by that ID.
        sectionLayout.setId(section.getGroupId());

        TextView editButton = sectionLayout.findViewById(R.id.edit_button);
        // This checks the section's own expanded flag, not the isExpanded argument. If no listener
        // is set, the button keeps the visibility it has in the layout.
        if (!section.isExpanded() && section.getClickListener() != null)
        {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(section.getClickListener());
        }

        return sectionLayout;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

}
