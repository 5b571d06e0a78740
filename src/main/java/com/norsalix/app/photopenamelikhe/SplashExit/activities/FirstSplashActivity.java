/*
 * Runs the first launch screen: a grid of listed apps, an interstitial and a native ad, and a
 * storage permission request. onCreate sends a one-time GmRequestTask guarded by a "gm" preference
 * flag, sets up the three-column grid and asks for permissions. Each onResume loads a new
 * interstitial and registers a NetworkChangeReceiver, whose onConnectivityChanged requests the app
 * and featured lists and the native ad when online, or shows the saved "splash_json" when offline.
 * onAppsLoaded stores replies in the shared SplashUtils.appList and featuredApps, which
 * ExitActivity also reads. The get-started button moves on to SecondSplashActivity.
 */
package com.norsalix.app.photopenamelikhe.SplashExit.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.AppItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norsalix.app.photopenamelikhe.R;
import com.norsalix.app.photopenamelikhe.SplashExit.Receiver.NetworkChangeReceiver;

import gallery.ui.SplashListAdapter;
import loader.AppListLoader;
import security.StringDecryptor;
import task.GmRequestTask;
import util.SplashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstSplashActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.Callback
{
    /**
     * Static, so every instance shares them; sendGmRequest reassigns both.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    private AppListLoader presenter;
    private RecyclerView appRecyclerView;
    private SplashListAdapter appAdapter;
    /**
     * Never changed in this class, so the first-run setup in sendGmRequest depends only on whether
     * "gm" is already stored.
     */
    private int retryCount=0;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Holds the stored "gm" flag: "" before the first run, "0" until the request is sent, "1"
     * after.
     */
    String gmState;
    /**
     * Null until onResume loads one, and again after the ad closes or fails to load.
     */
    private InterstitialAd interstitialAd;
    private void showInterstitial()
    {
        // Shows the ad only if it has finished loading; otherwise nothing is shown and nothing
        // waits for it.
        if (interstitialAd != null&&interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }
    private void loadCachedSplash()
    {
        // Offline fallback: rebuilds the grid from the "splash_json" string saved earlier, and
        // does nothing when that string is empty or missing.
        String json = SplashUtils.getSavedString(this, "splash_json");
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject=new JSONObject(json);
                // A missing or non-boolean "status" throws and is caught below; false skips the
                // links and the list alike.
                if(jsonObject.getBoolean("status")) {
                    if(jsonObject.optString("ac_link")!=null&&!TextUtils.isEmpty(jsonObject.optString("ac_link"))){
                        SplashUtils.acLink = jsonObject.optString("ac_link");
                    }
                    if(jsonObject.optString("privacy_link")!=null&&!TextUtils.isEmpty(jsonObject.optString("privacy_link"))){
                        SplashUtils.privacyLink = jsonObject.optString("privacy_link");
                    }
                    // An absent "data" array throws into the catch, keeping any links already
                    // copied; an empty array leaves the grid as it is.
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data.length() != 0) {
                        showApps(presenter.parseApps(data));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Builds, requests and listens to a new interstitial, replacing any earlier one held in
     * interstitialAd.
     */
    private void loadInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the field after close or failure makes showInterstitial skip an ad that
                // can no longer be shown.
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialAd = null;
                // Logs the numeric error code the ad SDK reports.
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
    /**
     * Copies each asset of the loaded native ad into its matching view inside adView and registers
     * those views with adView. setNativeAd runs last, after every view is registered and filled.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // Video ads use the media view; otherwise the first image is shown, if there is one.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (!images.isEmpty()) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is removed from layout when missing. Price, store, rating and advertiser below
        // go INVISIBLE instead, so they keep their space and the layout does not shift.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_first_splash);
        presenter = new AppListLoader();
        // Passes the app's display name to the one-time GmRequestTask.
        sendGmRequest(getResources().getString(R.string.app_name));
        appRecyclerView = (RecyclerView) findViewById(R.id.rvApplist);
        initRecyclerView();
        // Runtime permission requests exist only from API 23, the M release, on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
    }

    private void showApps(ArrayList<AppItem> apps)
    {
        // Makes the grid visible before filling it, and replaces the adapter, so the grid shows
        // exactly the given list.
        appRecyclerView.setVisibility(View.VISIBLE);
        appAdapter = new SplashListAdapter(FirstSplashActivity.this, apps);
        appRecyclerView.setAdapter(appAdapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code finishing OK closes this screen.
        if ((requestCode == 1020 && resultCode == RESULT_OK) || (requestCode == 1023 && resultCode == RESULT_OK)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in the matching onResume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial is requested on every resume, replacing the previous instance.
        loadInterstitial(FirstSplashActivity.this);
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getstarted:
                Intent i=new Intent(FirstSplashActivity.this,SecondSplashActivity.class);
                // Starts the next screen, then shows the interstitial only if one has loaded, then
                // closes this screen.
                startActivity(i);
                showInterstitial();
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Returns true when the permission is already granted or the device is below API 23. Otherwise
     * it adds the permission to list and returns whether a rationale should be shown. For example,
     * a permission never asked for is added and returns false.
     */
    private boolean addPermissionIfMissing(List<String> list, String permission) {
        if (VERSION.SDK_INT < VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(permission);
        if (!shouldShowRequestPermissionRationale(permission)) {
            return false;
        }
        return true;
    }
    private void sendGmRequest(String appName) {
        prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        // Reads the "gm" flag, which is "" when it has never been stored.
        gmState = prefs.getString("gm", "");
        // First run: stores "0" so the request below is marked as pending.
        if(retryCount==0&&gmState.equals(""))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmState = prefs.getString("gm", "");
        }
        // Offline, nothing is sent and the flag stays "0", so a later launch with a network tries
        // again.
        if (SplashUtils.isNetworkAvailable(this)) {
            try {
                // the request is sent only once; the "gm" flag is then set to "1"
                if (gmState.equals("0")) {
                    new GmRequestTask(getApplicationContext()).execute(appName);
                    // The flag becomes "1" as soon as the task is started, without waiting for its
                    // result, so the request goes out at most once per install.
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }

            } catch (Exception e) {
            }
        }
    }
    private void requestStoragePermissions() {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList();
            List<String> permissionsList = new ArrayList();
            if (!addPermissionIfMissing(permissionsList, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (!addPermissionIfMissing(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Write Storage");
            }
            // Requests only the permissions that are not yet granted, under code 111, which
            // onRequestPermissionsResult matches.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
            }
        }
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 111) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Both default to their current state, so a permission absent from the results (not
            // asked, or the dialog dismissed) counts as it stands.
            Map<String, Integer> perms = new HashMap();
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", Integer.valueOf(checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")));
            perms.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")));
            // Results from the dialog overwrite the defaults set above; grantResults lines up with
            // permissions by index.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], Integer.valueOf(grantResults[i]));
            }
            // Both granted: keep running. A denial of either permission falls through to the toast
            // and finish below.
            if (perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings",Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    private void requestAppList() {
        // Non-featured list; false tells onAppsLoaded which reply this is.
        String url = StringDecryptor.decrypt("CA84623EAE2913047935D394AA7986DBF9A7A41149E6F8FDA520ADBEDF4CC2CB78AB9C1D562F63224993331EBCA508B2");
        presenter.loadApps(FirstSplashActivity.this, url,false);

    }
    private void requestFeaturedList() {
        // Featured list; true tells onAppsLoaded which reply this is.
        String url = StringDecryptor.decrypt("CA84623EAE2913047935D394AA7986DB46CBB7C1A2A384806B97D5C875E785F59DD2D53AC0D5C36EDC2404BD25A9D163");
        presenter.loadApps(FirstSplashActivity.this, url,true);

    }
    private void initRecyclerView()
    {
        appRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        appRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Empty body, so the back key cannot leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isfeatured) {
        // A non-featured reply is stored in SplashUtils.appList and shown, with null or empty
        // replaced by a new empty list. A featured reply is stored in featuredApps only and not
        // shown here.
        if(!isfeatured) {
            if (apps == null || apps.size() <= 0) {
                SplashUtils.appList = new ArrayList<>();
                apps = SplashUtils.appList;
            } else {
                SplashUtils.appList = apps;
            }
            showApps(apps);
        }
        else{
            if (apps == null || apps.size() <= 0) {
                SplashUtils.featuredApps = new ArrayList<>();
            } else {
                SplashUtils.featuredApps = apps;
            }

        }
    }
    /**
     * Loads one unified native ad with the native unit id and puts it into nativeAdPlaceholder.
     * The cv_native_ad card is shown when an ad loads and hidden when loading fails.
     */
    public void loadNativeAd(final LinearLayout nativeAdPlaceholder) {
        AdLoader.Builder builder = new AdLoader.Builder(FirstSplashActivity.this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated without a parent, then filled, then added to the placeholder below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                populateNativeAd(nativeAd, adView);
                // Clears the placeholder first, so repeated connectivity changes never stack more
                // than one ad.
                nativeAdPlaceholder.removeAllViews();
                nativeAdPlaceholder.addView(adView);
            }
        });

        VideoOptions adOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(adOptions);
        builder.withNativeAdOptions(nativeAdOptionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                CardView adContainer = (CardView) findViewById(R.id.cv_native_ad);
                adContainer.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                CardView adContainer = (CardView) findViewById(R.id.cv_native_ad);
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void onConnectivityChanged()
    {
        // Online: refreshes the app list and the native ad on every change.
        if (SplashUtils.isNetworkAvailable(this)) {
            requestAppList();
            loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
            // The featured list is requested only while the shared list is empty, so later changes
            // reuse what was already loaded.
            if(SplashUtils.featuredApps.size()<=0)
                requestFeaturedList();
            // An app list already in memory is shown at once, until the loader's reply replaces
            // it.
            if(SplashUtils.appList.size()>0)
                showApps(SplashUtils.appList);
            else
                requestAppList();
        }
        else
        {
            // Offline: only the saved splash data is shown; no ad is requested.
            loadCachedSplash();
        }

    }

}
