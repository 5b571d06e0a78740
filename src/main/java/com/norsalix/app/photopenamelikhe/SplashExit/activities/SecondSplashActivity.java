/*
 * Sets up the promo RecyclerView and two buttons that open the editor and the saved-pictures list.
 * While the screen is resumed, a NetworkChangeReceiver listens for connectivity broadcasts; it is
 * registered in onResume and removed in onPause. loadAds either shows the cached
 * SplashUtils.appList or fetches a list through AppListLoader. The loader answers on the main
 * thread through onAppsLoaded, which caches and displays the result.
 */
package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SavePhotolatest;
import com.norsalix.app.photopenamelikhe.SplashExit.Receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import gallery.ui.SecondSplashAdapter;
import loader.AppListLoader;
import model.AppItem;
import security.StringDecryptor;
import util.SplashUtils;

/**
 * Home screen after the splash: the promo list, and the ways into the editor and the saved
 * pictures. Back opens the exit screen.
 */
public class SecondSplashActivity extends AppCompatActivity implements AppListLoader.Callback {
    private RecyclerView appRecyclerView;
    private AppListLoader presenter;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_second_splash);
        presenter = new AppListLoader();
        appRecyclerView = (RecyclerView) findViewById(R.id.rvApplist);
        appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, SavePhotolatest.class));
            }
        });
        findViewById(R.id.btn_mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, MyCreationActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is created on each resume and unregistered in onPause, so exactly one
        // is registered while the screen is in front.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Shows the promo list the splash loaded; fetches it when there is none and the network is up.
     */
    public void loadAds() {
        // Reuses the list the splash screen cached, so coming back here does not fetch again;
        // false marks it as the non-featured list.
        if (SplashUtils.appList.size() > 0) {
            onAppsLoaded(SplashUtils.appList, false);
        } else if (SplashUtils.isNetworkAvailable(this)) {
            // Passing false makes the loader store the body under "splash_json". When the cache is
            // empty and the network is down, nothing happens and the list stays blank until
            // loadAds runs again.
            presenter.loadApps(this, StringDecryptor.decrypt("CA84623EAE2913047935D394AA7986DBF9A7A41149E6F8FDA520ADBEDF4CC2CB78AB9C1D562F63224993331EBCA508B2"), false);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isFeatured) {
        // Null means the fetch or parse failed, so the previous cache and adapter stay; an empty
        // but valid list still replaces the cache.
        if (apps != null) {
            SplashUtils.appList = apps;
            appRecyclerView.setAdapter(new SecondSplashAdapter(this, apps));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays beneath the exit screen instead
        // of closing.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
