/*
 * Passes each connectivity broadcast on to the activity it was built with. FirstSplashActivity and
 * ExitActivity get onConnectivityChanged, and SecondSplashActivity gets loadAds. Any other context
 * is ignored, including the null left by the no-argument constructor.
 */
package com.norsalix.app.photopenamelikhe.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;

import base.BaseReceiver;

import com.norsalix.app.photopenamelikhe.SplashExit.activities.ExitActivity;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.FirstSplashActivity;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BaseReceiver {
    Context context;
    public NetworkChangeReceiver() {
    }
    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The check uses the context stored by the constructor, not the one onReceive receives, so
        // the activity that registered this receiver decides which callback runs.
        if(this.context instanceof FirstSplashActivity) {
            ((FirstSplashActivity) this.context).onConnectivityChanged();
        }
        else if(this.context instanceof SecondSplashActivity)
        {
            ((SecondSplashActivity) this.context).loadAds();
        }
        else if(this.context instanceof ExitActivity)
        {
            ((ExitActivity) this.context).onConnectivityChanged();
        }
    }
}
