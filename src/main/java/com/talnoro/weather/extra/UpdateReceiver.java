/*
 * Broadcast receiver that, on each broadcast, checks for a connected active network and, if there
 * is one, calls success(true) on a connectivity callback. The callback is a static field set by
 * the one-argument constructor. Every instance, including one built with the no-argument
 * constructor, therefore reports to the last callback registered.
 */
package com.talnoro.weather.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talnoro.weather.adapters.ConnectivityCallback;

public class UpdateReceiver extends BroadcastReceiver {
	public static ConnectivityCallback listener;
    public UpdateReceiver(ConnectivityCallback listener)
    {
        UpdateReceiver.listener=listener;
    }
    public UpdateReceiver()
    {

        Log.e("TAG", "UpdateReceiver: ");
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);
            // isConnected looks only at the mobile network and appears only in the log lines;
            // whether the callback fires depends on isOnline.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if(isOnline(context)){
                Log.i("NET", "connecte" + isConnected);
                // Any exception here, including a null listener, is caught and ignored below.
                listener.success(true);
            }else{
                Log.i("NET", "not connecte" +isConnected);
            } }
            catch (Exception e)
            {
            }

	}

    /**
     * Returns true only when an active network exists and is connected; no active network, or any
     * exception, gives false.
     */
    public boolean isOnline(Context context ) {

        boolean online = false;
        ConnectivityManager connectivityManager;
        try{
            connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                online = true;
            }
        }catch (Exception exception) {
        }

        return online;
    }

}
