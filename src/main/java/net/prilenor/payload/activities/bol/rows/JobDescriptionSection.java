/*
 * Builds the job description section from the ticket in a BolContext, always as a single row. The
 * row shows the description text when one is set, and an info box otherwise. When the section is
 * collapsed, the info box opens the job description editor through the host activity. When it is
 * expanded, the info box only states that there is no description.
 */
package net.prilenor.payload.activities.bol.rows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.analytics.ActionTracker;

import java.util.Collections;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.BolContext;
import net.prilenor.payload.activities.bol.EditJobDescriptionActivity;
import net.prilenor.payload.data.gen.FieldTicket;

public class JobDescriptionSection implements BolSection {

    private final Context context;
    private final boolean expanded;
    private final Activity activity;
    private final FieldTicket fieldTicket;
    private final List<SectionItem> items;

    public JobDescriptionSection(Context context, BolContext bolContext, Activity activity, boolean expanded) {
        this.context = context;
        this.activity = activity;
        this.expanded = expanded;
        // Must be set before hasJobDescription is called below.
        fieldTicket = bolContext.getFieldTicket();

        // A non-null but empty description still counts as present and produces an empty
        // description row rather than the info box.
        items = Collections.singletonList(hasJobDescription()
                ? new DescriptionItem("bol_job_description_job_description", fieldTicket.getJobDescription())
                : new InfoBoxItem("bol_job_description_placeholder",
                    context.getString(expanded ? R.string.no_job_description : R.string.job_description_placeholder),
                    expanded ? null : getClickListener()));
    }

    private boolean hasJobDescription() {
        return fieldTicket.getJobDescription() != null;
    }

    /**
     * Starts the editor with request code 268 and logs the edit for analytics; the view argument
     * is unused.
     */
    private void openEditJobDescription(View ignored) {
        Intent editJobDescriptionIntent = new Intent(context, EditJobDescriptionActivity.class);
        editJobDescriptionIntent.putExtra("ticket id intent key", fieldTicket.getId());
        activity.startActivityForResult(editJobDescriptionIntent, 268);
        ActionTracker.dispatch(ActionTracker.Action.BOL_EDIT_SECTION, "Job Description");
    }

    @Override
    public List<SectionItem> getItems() {
        return items;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this::openEditJobDescription;
    }

    @Override
    public int getGroupId() {
        // getIdentifier returns 0 when no id resource named bol_job_description_group exists.
        return context.getResources().getIdentifier("bol_job_description_group", "id", context.getPackageName());
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.job_description);
    }

}
