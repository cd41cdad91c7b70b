/*
 * Binds the five views of SelectApproverUserActivity in ButterKnife's Unbinder form. The
 * constructor looks up each view by ID under the given root and assigns it to the activity field.
 * unbind clears those fields and the target, and it may run only once.
 */
package net.prilenor.payload.activities.bol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.prilenor.payload.R;

public class SelectApproverUserActivity_ViewBinding
    implements Unbinder
{

    private SelectApproverUserActivity target;

    public SelectApproverUserActivity_ViewBinding(
        SelectApproverUserActivity selectApproverUserActivity,
        View view)
    {
        target = selectApproverUserActivity;

        // findRequiredViewAsType fails when the ID is absent or the view has the wrong type, and
        // puts the field description in the error.
        selectApproverUserActivity.mToolBar = Utils.findRequiredViewAsType(
            view, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        selectApproverUserActivity.mAddNewUser = Utils.findRequiredViewAsType(
            view, R.id.add_new_user, "field 'mAddNewUser'", TextView.class);
        selectApproverUserActivity.mTabLayout = Utils.findRequiredViewAsType(
            view, R.id.company_type_tab_layout, "field 'mTabLayout'", 
            TabLayout.class);
        selectApproverUserActivity.mApproverUserList = Utils.findRequiredViewAsType(
            view, R.id.approver_user_list, "field 'mApproverUserList'", 
            ListView.class);
        selectApproverUserActivity.mSelectUserButton = Utils.findRequiredViewAsType(
            view, R.id.select_user_button, "field 'mSelectUserButton'", 
            TextView.class);
    }

    @Override
    public void unbind()
    {
        SelectApproverUserActivity selectApproverUserActivity = target;
        // A cleared target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (selectApproverUserActivity == null)
        {
            throw new IllegalStateException( "Bindings already cleared." );
        } else
        {
            target = null;
            selectApproverUserActivity.mToolBar = null;
            selectApproverUserActivity.mAddNewUser = null;
            selectApproverUserActivity.mTabLayout = null;
            selectApproverUserActivity.mApproverUserList = null;
            selectApproverUserActivity.mSelectUserButton = null;
        }
    }
}
