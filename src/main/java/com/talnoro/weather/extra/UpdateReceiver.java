package com.talnoro.weather.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talnoro.weather.adapters.interfaceclass;

public class UpdateReceiver extends BroadcastReceiver {
	/**
	 * Static: the last listener given to the one-argument constructor serves every instance,
	 * including system-created ones that use the no-argument constructor.
	 */
	public static interfaceclass inter;
    public UpdateReceiver(interfaceclass ins)
    {
        inter=ins;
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
            // This mobile-only check is only logged; whether to call back is decided by isOnline.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if(isOnline(context)){
                Log.i("NET", "connecte" + isConnected);
                // Any exception here, including a null inter, is caught and ignored below.
                inter.success(true);
            }else{
                Log.i("NET", "not connecte" +isConnected);
            } }
            catch (Exception e)
            {
            }

	}

    /**
     * True only when the active network is fully connected; "connecting" counts as false, and any
     * exception yields false.
     */
    public boolean isOnline(Context context ) {

        boolean cs = false;
        ConnectivityManager e;
        try{
            e =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = e.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                cs = true;
            }
        }catch (Exception exception) {
        }

        return cs;
    }

}
