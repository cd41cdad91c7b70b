/*
 * Lets the user choose approvers for a bill of lading, grouped into one tab per company type.
 * onCreate reads the company types, the workflow and the client company ID from the intent. It
 * builds one ApproverUserAdapter and one tab per type, in the same order, so a position in
 * companyTypes, adapters and the tab bar always refers to the same type. The add-new-user link
 * opens AddApprovalActivity, and the returned approver is prepended to its type's adapter. The
 * select button collects the checked IDs from every adapter, sets them as the result, posts a
 * share or select event and finishes.
 */
package net.prilenor.payload.activities.bol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.flow.core.events.FlowEvents;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.adapters.ApproverUserAdapter;
import net.prilenor.payload.core.BaseActivity;
import net.prilenor.payload.data.abstracts.ApproverUserAbstract;
import net.prilenor.payload.data.gen.ApproverUser;
import net.prilenor.payload.util.Defaults;

public class SelectApproverUserActivity extends BaseActivity
{

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.add_new_user)
    TextView mAddNewUser;

    @BindView(R.id.company_type_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.approver_user_list)
    ListView mApproverUserList;

    @BindView(R.id.select_user_button)
    TextView mSelectUserButton;

    /**
     * Loaded once for the client company, then filtered per company type when the adapters are
     * built.
     */
    List<ApproverUser> approverUsers;
	/**
	 * Kept parallel to companyTypes: the adapter at index i serves the type at index i.
	 */
	List<ApproverUserAdapter> adapters = new ArrayList<>();

    private List<String> companyTypes;
    private String selectedCompanyType;
    private Long clientCompanyId;
    private Defaults.ApprovalAction workflow;

    /**
     * Builds the string resource key from the type, so type T uses "select_approver_T". Tabs are
     * appended, which keeps tab position equal to the index in companyTypes.
     */
    private void addTab(String type)
    {
        String key = "select_approver_" + type;
        int res = getStringResId( key );
        TabLayout.Tab newTab = mTabLayout.newTab();
        newTab.setText( res );
        mTabLayout.addTab( newTab );
    }

    /**
     * Each matching approver starts unselected, because the one-argument SelectableApprover
     * constructor is used.
     */
    private List<ApproverUserAdapter.SelectableApprover> getUsersByCompanyType(String type)
    {
        return approverUsers.stream()
                .filter( approverUser -> approverUser.getCompanyType().equals( type ) )
                .map( ApproverUserAdapter.SelectableApprover::new )
                .collect( Collectors.toList() );
    }

    private ApproverUserAdapter getAdapter(String type)
    {
        // A type missing from companyTypes gives index -1, and adapters.get then throws
        // IndexOutOfBoundsException.
        int indexOf = companyTypes.indexOf(type);
        ApproverUserAdapter adapter = adapters.get(indexOf);
        return adapter;
    }

    private void addNewApprover(ApproverUser newApproverUser)
    {
        getAdapter( newApproverUser.getCompanyType() )
                .addUser( newApproverUser );
    }

    private void updateAddNewUserText(String type)
    {
        String key = "select_approver_add_new_" + type;
        mAddNewUser.setText( getStringResId( key ) );
    }

    private void showAdapter(String type)
    {
        int indexOf = companyTypes.indexOf( type );
        ApproverUserAdapter adapter = adapters.get( indexOf );
        mApproverUserList.setAdapter( adapter );
    }

    private void selectCompanyType(String type)
    {
        // The add-new-user click reads this field to tell AddApprovalActivity which type to
        // create.
        selectedCompanyType = type;
        showAdapter( selectedCompanyType );
        updateAddNewUserText( selectedCompanyType );
    }

    private void setupTitleAndButton()
    {
        // The workflow's string form picks both the title and the button text resources.
        String key = "select_approver_user_title_" + workflow;
        setupToolbar( mToolBar, getString( getStringResId( key ) ) );
        String buttonKey = "select_approver_user_button_" + workflow;
        mSelectUserButton.setText(getStringResId( buttonKey ));
    }

    private void setupTabs()
    {
        // Needs at least one company type; get(0) on an empty list throws.
        String firstTabType = companyTypes.get(0);
        selectCompanyType(firstTabType);

        // With a single type the tab bar is hidden and no tab listener is needed.
        if ( companyTypes.size() == 1)
        {
            mTabLayout.setVisibility(View.GONE);
        }
        else
        {
            TabLayout tabLayout = mTabLayout;
            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    // Tab position indexes companyTypes directly, which holds because addTab
                    // appended the tabs in that order.
                    String type = companyTypes.get( tab.getPosition() );
                    selectCompanyType( type );
                }

            };
            tabLayout.addOnTabSelectedListener( tabListener);
        }
    }

    private void setupAdapters()
    {
        Intent fromCreateOrderActivity = getIntent();
        // Read from the intent again into a local; onCreate sets the field of the same name. A
        // missing extra falls back to Defaults.ZERO.
        long clientCompanyId = fromCreateOrderActivity.getLongExtra( "clientCompanyId", Defaults.ZERO );
        // Loaded before the loop because every type filters this same list.
        approverUsers = ApproverUserAbstract.getApproversByCompanyId( clientCompanyId );

        mSelectUserButton.setOnClickListener( new SelectUserClickListener() );

        for (String type : companyTypes)
        {
            List<ApproverUserAdapter.SelectableApprover> byCompanyType = getUsersByCompanyType( type );
            // Adding the adapter and the tab in the same iteration keeps their positions aligned.
            adapters.add( new ApproverUserAdapter(this, byCompanyType, workflow ) );
            addTab( type );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );

        // A result without data, such as a cancelled add, changes nothing.
        if ( data == null) return;

        long newApproverUserId = data.getLongExtra( "newApproverUserId", Defaults.ZERO );
        ApproverUser loadedApprover = ApproverUserAbstract.load( newApproverUserId );
        // An ID that loads nothing, for example ZERO when the extra is missing, is ignored.
        if ( loadedApprover == null) return;

        // The approver goes into the adapter for its own company type, which need not be the tab
        // on screen.
        addNewApprover( loadedApprover );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.share_bol_activity );
        ButterKnife.bind(this);

        Intent fromCreateOrderActivity = getIntent();
        String[] approveBolCompanyTypes = fromCreateOrderActivity.getStringArrayExtra( "approveBol" );
        // A missing "approveBol" extra gives a null array, and Arrays.asList throws on it.
        companyTypes = Arrays.asList( approveBolCompanyTypes );
        workflow = (Defaults.ApprovalAction) getIntent().getSerializableExtra("BOL_APPROVER_USER_SELECT_WORKFLOW" );
        clientCompanyId = fromCreateOrderActivity.getLongExtra("clientCompanyId", Defaults.ZERO);

        // setupAdapters must run first: setupTabs selects the first type, and that reads adapters
        // by index.
        setupAdapters();
        setupTabs();
        setupTitleAndButton();
        mAddNewUser.setOnClickListener( new AddNewUserClickListener() );
    }

    protected class AddNewUserClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent( view.getContext(), AddApprovalActivity.class );
            intent.putExtra( "approverUserType", selectedCompanyType);
            intent.putExtra( "clientCompanyId", clientCompanyId);
            // onActivityResult does not check this code; it handles any result that carries data.
            int requestCode = 266;
            startActivityForResult( intent, requestCode);
        }
    }

    protected class SelectUserClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            Intent returnIntent = new Intent();
            // Selected IDs are gathered from every tab, in tab order, so choices made on other
            // tabs are kept.
            ArrayList mapping = new ArrayList();
            for ( ApproverUserAdapter adapter : adapters )
            {
                //Get the selected user IDs from each tab
                mapping.addAll( adapter.getSelectedIds() );
            }

            returnIntent.putExtra( "selectedApproverUserIds", mapping );
            setResult( Activity.RESULT_OK, returnIntent );
            // The cast to Integer matches the element type of ApproverUserAdapter.getSelectedIds.
            List<ApproverUser> approvers = (List<ApproverUser>) mapping.stream()
                    .map( id -> ApproverUserAbstract.load( ((Integer) id).intValue() ) )
                    .collect( Collectors.toList() );

            // The share workflow posts every chosen approver. Any other workflow posts only the
            // first, and posts nothing when none was chosen.
            if ( workflow.toString().equals( "share" ) )
            {
                FlowEvents.post( FlowEvents.EventType.BOL_SHARE, approvers );
            }
            else
            {
                approvers.stream().findFirst()
                        .ifPresent( value -> FlowEvents.post( FlowEvents.EventType.SELECT_APPROVER, value ) );
            }

            // Finishing returns the result intent set above to the calling activity.
            finish();
        }
    }
}
