/*
 * Shows an exit screen with a three-column grid of listed apps and a slide-in confirmation panel.
 * Connectivity broadcasts arrive only between onResume and onPause and drive
 * onConnectivityChanged. Online, it shows any apps already held in SplashUtils.featuredApps and
 * asks AppListLoader for the featured list; the loader's callback stores the result back in that
 * shared list and shows it. Offline, it falls back to the saved "exit_json" string, or to the
 * panel alone. The panel appears whenever there is nothing to list, and onClick handles its yes,
 * no and more buttons.
 */
package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.AppItem;

import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SplashExit.Receiver.NetworkChangeReceiver;

import gallery.ui.AppListAdapter;
import loader.AppListLoader;
import security.StringDecryptor;
import util.SplashUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.Callback {
    private RecyclerView appRecyclerView;
    private AppListAdapter appAdapter;
    private AppListLoader presenter;
    private PercentFrameLayout exitDialog;
    /**
     * A new receiver is built in each onResume and unregistered in the matching onPause, so at
     * most one is registered at a time.
     */
    private NetworkChangeReceiver networkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_exit);
        presenter = new AppListLoader();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance registered in onResume, which always runs before onPause.
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passing this activity lets the receiver call back onConnectivityChanged.
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the last connectivity
        // state at once, and that starts the first load.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }
    private void showApps(ArrayList<AppItem> apps)
    {
        // An empty list, such as the empty one onAppsLoaded substitutes for null, slides the exit
        // panel in. The grid adapter is still replaced, so stale apps are cleared.
        if(apps.size()<=0) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this,R.anim.s_anim_left_slide));
        }
        appAdapter = new AppListAdapter(ExitActivity.this, apps);
        appRecyclerView.setAdapter(appAdapter);
    }
    private void requestApps(boolean isFeatured)
    {
        // Picks one of two fixed URLs by isFeatured. The same flag is handed to the loader so
        // onAppsLoaded can tell the two replies apart.
        String url = "";
        if(isFeatured){
            url = StringDecryptor.decrypt("CA84623EAE2913047935D394AA7986DB46CBB7C1A2A384806B97D5C875E785F59DD2D53AC0D5C36EDC2404BD25A9D163");
        }else{
            url = StringDecryptor.decrypt("CA84623EAE2913047935D394AA7986DBF9A7A41149E6F8FDA520ADBEDF4CC2CB78AB9C1D562F63224993331EBCA508B2");
        }
        presenter.loadApps(ExitActivity.this, url,isFeatured);
    }
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isfeatured) {
        // Only featured replies are used here; a non-featured reply is ignored. A null list
        // becomes an empty one, so showApps opens the panel and the size checks in
        // onConnectivityChanged have a list to read.
        if(isfeatured){
            if(apps == null)
                apps = new ArrayList<>();
            SplashUtils.featuredApps = apps;
            showApps(SplashUtils.featuredApps);
        }
    }
    @Override
    public void onBackPressed() {
        // Back only reveals the panel; it never finishes the activity, and does nothing while the
        // panel is already visible.
        if(exitDialog.getVisibility()==View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this,R.anim.s_anim_left_slide));
        }
    }

    private void initViews() {
        appRecyclerView = (RecyclerView) findViewById(R.id.rvApplist);
        appRecyclerView.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        appRecyclerView.setLayoutManager(mLayoutManager);
        exitDialog = findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);
    }
    private void loadCachedData()
    {
        // A missing or empty "exit_json" string skips parsing and just shows the exit panel.
        String json = SplashUtils.getSavedString(this, "exit_json");
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // A missing or empty link leaves the value already held in SplashUtils in place.
                if(obj.optString("ac_link")!=null&&!TextUtils.isEmpty(obj.optString("ac_link"))){
                    SplashUtils.acLink = obj.optString("ac_link");
                }
                if(obj.optString("privacy_link")!=null&&!TextUtils.isEmpty(obj.optString("privacy_link"))){
                    SplashUtils.privacyLink = obj.optString("privacy_link");
                }
                // If "data" is absent, getJSONArray throws and the catch below ends parsing, but
                // any links read above stay set. An empty array shows nothing and does not open
                // the panel.
                JSONArray data = obj.getJSONArray("data");
                if (data.length() != 0) {
                    showApps(presenter.parseApps(data));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this,R.anim.s_anim_left_slide));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes starts ThankyouActivity and then falls through, so this screen finishes as well.
            case R.id.exit_yes:
                Intent thank=new Intent(ExitActivity.this,ThankyouActivity.class);
                startActivity(thank);
                // falls through to finish this activity
            case R.id.exit_no:
                finish();
                break;
            case R.id.exit_more:
                try {
                    // With no stored link the same toast is shown as when parsing or starting the
                    // view intent throws.
                    if (SplashUtils.acLink != null && !SplashUtils.acLink.equals("")) {
                        Uri uri = Uri.parse(SplashUtils.acLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
    public void onConnectivityChanged()
    {
        // Online, any featured apps already in memory are shown at once. A fresh featured request
        // then replaces them through onAppsLoaded.
        if (SplashUtils.isNetworkAvailable(this)) {
            if(SplashUtils.featuredApps.size()>0)
                showApps(SplashUtils.featuredApps);
            requestApps(true);
        }
        else
        {
            // Offline, a non-empty in-memory featured list leads to reading the saved "exit_json"
            // instead of showing that list. With no featured apps, only the panel is shown.
            if(SplashUtils.featuredApps.size()>0)
                loadCachedData();
            else {
                exitDialog.setVisibility(View.VISIBLE);
                exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide));
            }
        }

    }

}
