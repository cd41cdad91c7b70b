/*
 * Lets the user pick the stored current server URL from fixed presets plus custom servers they add
 * or delete. reloadServers rebuilds the visible list from the presets and the JSON list stored
 * under "custom_server" in shared preferences. The chosen URL is stored under "current_server".
 * The servers list is shared with ServerListAdapter, whose callbacks open confirmation dialogs
 * that lead to setDefaultServer or removeCustomServer. Leaving the screen starts LoginActivity in
 * a new task and ends the process.
 */
package net.prilenor.payload.activities.servers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.authentication.LoginActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.HorizontalDividerDecoration;
import net.prilenor.payload.util.Utils2;

public class ServersActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolBar;

    /**
     * This list is changed in place by reloadServers and addCustomServer and never reassigned,
     * because the adapter holds this same list object.
     */
    List<ServerEntry> servers = new ArrayList<>();

    ServerListAdapter adapter;
    SharedPreferences preferences;

    /**
     * Whenever this changes it is passed to the adapter through setCurrentServerUrl.
     */
    String currentServerUrl = "";

    /**
     * Resulting order: the preset header at index 0, six presets at 1 to 6, the "Custom Server"
     * header at 7, and saved custom servers from 8 onward. It uses adapter, so setupRecyclerView
     * must run first.
     */
    private void reloadServers() {
        servers.clear();

        servers.addAll(buildPresetServers());

        List<ServerEntry> servers_all = new ArrayList<>();
        servers_all.add(new ServerEntry("Custom Server", null, ServerEntry.ItemType.SECTION, ""));

        List<ServerEntry> custom_servers = loadCustomServers();
        servers_all.addAll(custom_servers);

        servers.addAll(servers_all);

        adapter.updateServers(servers);

    }

    /**
     * Overwrites the whole stored list. commit writes synchronously and returns whether it
     * succeeded, which addCustomServer turns into an error toast.
     */
    private boolean saveCustomServers(List<ServerEntry> servers) {
        String json = new Gson().toJson(servers);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("custom_server", json);

        return editor.commit();
    }

    /**
     * Persists first and only then shows the entry, appending it at the end, which is where
     * reloadServers would place the newest custom server. On a failed save the list is left
     * unchanged and only an error toast appears.
     */
    final void addCustomServer(String serverName, final String serverUrl) {

        ServerEntry server = new ServerEntry(serverName, serverUrl, ServerEntry.ItemType.ROW, "custom");

        boolean success = persistCustomServer(server);

        if (success) {
            servers.add(server);
            adapter.notifyDataSetChanged();
        } else {
            showToast("Error saving custom server");
        }

    }

    /**
     * Adapter callbacks only open confirmation dialogs; the actual change happens in each dialog's
     * OK handler.
     */
    private void setupRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ServerListAdapter(servers, new ServerListAdapter.ServerActionListener() {
            @Override
            public void onDeleteRequested(ServerEntry server) {
                showDeleteDialog(server);
            }

            @Override
            public void onSetDefaultRequested(ServerEntry server) {
                showSetDefaultDialog(server);
            }
        });

        adapter.setCurrentServerUrl(currentServerUrl);
        recyclerView.addItemDecoration(new HorizontalDividerDecoration(this));
        recyclerView.setAdapter(adapter);

    }
    private void showSetDefaultDialog(final ServerEntry server) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Server");
        alertDialogBuilder
                .setMessage("Set as default server")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setDefaultServer(server, dialog, which))
                .setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private void showDeleteDialog(final ServerEntry server) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Custom Servers");
        alertDialogBuilder
                .setMessage("Delete " + server.getUrl() +" ?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeCustomServer(server);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    final boolean validateCustomServer(String serverName, String serverUrl) {
        if (TextUtils.isEmpty(serverName)) {
            showToast("Server name is required");
            return false;
        }

        if (!serverUrl.contains("http")) {
            showToast("Invalid server url");
            return false;
        }

        if (!serverUrl.endsWith("/")) {
            showToast("Ensure you add / at the end");
            return false;
        }

        return true;
    }

    /**
     * Reads the stored list again rather than using servers, so presets and section headers never
     * end up in the saved JSON.
     */
    private boolean persistCustomServer(ServerEntry server) {
        List<ServerEntry> existingCustomServers = loadCustomServers();
        existingCustomServers.add(server);

        return saveCustomServers(existingCustomServers);
    }

    /**
     * Matches by URL, so every stored custom entry with that URL is removed, not just the tapped
     * one. The list is then rebuilt from storage.
     */
    private void removeCustomServer(ServerEntry server) {
        List<ServerEntry> existingCustomServers = loadCustomServers();
        List<ServerEntry> filteredCustomServers = new ArrayList<>();

        for (ServerEntry entry : existingCustomServers) {
            if (!entry.getUrl().equals(server.getUrl())) {
                filteredCustomServers.add(entry);
            }
        }

        saveCustomServers(filteredCustomServers);
        reloadServers();
    }

    /**
     * Starts LoginActivity as the root of a fresh task, then ends the whole process, so no
     * in-memory state from this run survives.
     */
    private void restartApp()
    {
        Intent mStartActivity = new Intent(this, LoginActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        Runtime.getRuntime().exit(0);
    }
    /**
     * Stores the URL with apply, which writes in the background, then rebuilds the list so the
     * current-server icon moves to this row.
     */
    private void setDefaultServer(ServerEntry server, DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preferences.edit();
        currentServerUrl = server.getUrl();
        adapter.setCurrentServerUrl(currentServerUrl);
        editor.putString("current_server", server.getUrl());
        editor.apply();

        reloadServers();
    }

    /**
     * Returns a new empty list when nothing is stored. Otherwise Gson builds an ArrayList from the
     * JSON, which persistCustomServer can then append to.
     */
    private List<ServerEntry> loadCustomServers() {

        List<ServerEntry> servers = new ArrayList<>();
        Gson gson = new Gson();
        String customServers = preferences.getString("custom_server", "");

        if (TextUtils.isEmpty(customServers)) {
            return servers;
        }

        Type listType = new TypeToken<List<ServerEntry>>(){}.getType();
        servers = gson.fromJson(customServers, listType);

        return servers;

    }
    /**
     * Every preset uses source "preset", so the long-press delete path never fires for them.
     */
    private List<ServerEntry> buildPresetServers() {

        List<ServerEntry> servers = new ArrayList<>();

        servers.add(new ServerEntry("Preset Servers", null, ServerEntry.ItemType.SECTION, "preset"));
        servers.add(new ServerEntry("Dev", "https://dev.appserver.example/", ServerEntry.ItemType.ROW, "preset"));
        servers.add(new ServerEntry("Xzibit", "https://xzibit.appserver.example/", ServerEntry.ItemType.ROW, "preset"));
        servers.add(new ServerEntry("Stage", "https://stage.appserver.example/", ServerEntry.ItemType.ROW, "preset"));
        servers.add(new ServerEntry("Demo", "https://demo.appserver.example/", ServerEntry.ItemType.ROW, "preset"));
        servers.add(new ServerEntry("Release", "https://app.appserver.example/", ServerEntry.ItemType.ROW, "preset"));
        servers.add(new ServerEntry("Localhost", "http://10.0.2.2:8080/", ServerEntry.ItemType.ROW, "preset"));

        return servers;
    }

    /**
     * Does nothing for a null toolbar and keeps the default title when title is empty.
     * onOptionsItemSelected handles the up arrow enabled here.
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
        }
    }

    public void showAddServerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Custom Server");
        LayoutInflater inflater = LayoutInflater.from(this);
        View view_layout = inflater.inflate(R.layout.dialog_add_custom_server, null);
        builder.setView(view_layout);

        final EditText server_name_et = (EditText) view_layout.findViewById(R.id.server_name);
        final EditText server_url_et = (EditText) view_layout.findViewById(R.id.server_url);

        // A positive button must be set for getButton to return one, and
        // CustomServerDialogListener replaces this handler when the dialog shows.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing here because we override this button later to change the close behaviour.
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        // Back presses and outside taps no longer close the dialog, so Cancel and a valid OK are
        // the only ways out.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new CustomServerDialogListener(ServersActivity.this, dialog, server_name_et, server_url_et));

        dialog.show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then restartApp ends the process.
        super.onBackPressed();
        restartApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        ButterKnife.bind(this);

        this.preferences = PayLoadApp.getApi().getSharedPreferences();

        // Read before setupRecyclerView so the adapter is created with the current URL.
        this.currentServerUrl = Utils2.getBaseUrl("");

        setupToolbar(toolBar, getString(R.string.servers));

        // reloadServers uses the adapter that setupRecyclerView creates, so this order is
        // required.
        setupRecyclerView();
        reloadServers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // 1020 is the id that onOptionsItemSelected matches to open the add-server dialog.
        menu.add(Menu.NONE, 1020, 0, null)
                .setIcon(R.drawable.add_vector_accent)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){
            // The up arrow also restarts the app rather than just finishing this screen.
            case android.R.id.home:
                restartApp();
                break;
            case 1020:
                showAddServerDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
