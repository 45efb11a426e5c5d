/*
 * Shows an hourly forecast list. When its view is created, it checks connectivity and either
 * requests the forecast for FirstFragment's found coordinates or shows a not-connected toast. The
 * asynchronous handler parses the JSON with Gson, expands the entries, treated as three hours
 * apart, into hourly ones by interpolating temperatures, and sets an HourlyWeatherAdapter on
 * mHourlylist, which onCreateView assigns before the request starts. Separately, an interstitial
 * ad may be loaded and shown, and a custom analytics event is logged when Fabric is initialized.
 */
package com.talnoro.weather.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnoro.weather.R;
import com.talnoro.weather.ToastAdListener;
import com.talnoro.weather.adapters.HourlyWeatherAdapter;
import com.talnoro.weather.extra.ConnectionDetector;
import com.talnoro.weather.extra.PreferenceHelper;
import com.talnoro.weather.extra.WsConstant;
import com.talnoro.weather.models.HourlyWeatherModel;
import com.talnoro.weather.models.List;
import com.talnoro.weather.models.Main;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Random;

public class SecondFragment extends Fragment {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	ListView mHourlylist;
	HourlyWeatherAdapter mAdapter;
	private Context mContext;
	private InterstitialAd interstitialAds;

	/**
	 * Passes text under the "msg" key in the fragment's arguments Bundle, which is kept when the
	 * fragment is recreated.
	 */
	public static SecondFragment newInstance(String text) {

		SecondFragment f = new SecondFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_second, container, false);
		mContext = getActivity();

		cd = new ConnectionDetector(getActivity());
		isInternetPresent = cd.isConnectingToInternet();

		mHourlylist = v.findViewById(R.id.hourly_list);
		
		PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_VALID_LATITUDE);
		PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_VALID_LONGITUDE);

		if (isInternetPresent) {
			GetHourlyWeather(FirstFragment.findLATITUDE, FirstFragment.findLONGITUDE);
		} else {
			Toast.makeText(getActivity(),getString(R.string.not_connected),
					Toast.LENGTH_SHORT).show();
		}

		// nextInt(2) yields 0 or 1, so the ad is requested on roughly half of the view creations.
		int randomNumber = new Random().nextInt(2);
		Log.e("newactvitiy","newactivity"+randomNumber);
		if(randomNumber==1){
			loadInterstitialAd();
		}



		if (Fabric.isInitialized()) {
			Answers.getInstance()
					.logCustom(new CustomEvent("3. Time wise weather")); // Name
																// is of
																// your
																// choice
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void GetHourlyWeather(String lat, String lon) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		client.setURLEncodingEnabled(true);
		// The query is built by plain concatenation, so lat and lon are sent exactly as the
		// strings FirstFragment holds.
		client.get(WsConstant.WEATHER_URL + "forecast?lat=" + lat + "&lon="
				+ lon + "&appid="
				+ "YOUR_OPENWEATHERMAP_APP_ID", new GetHourlyWeatherResponseHandler());
	}


	public void loadInterstitialAd() {
		interstitialAds = new InterstitialAd(
				getActivity().getApplicationContext());
		interstitialAds.setAdUnitId(getResources().getString(
				R.string.intersial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);
		// The ad is shown from onAdLoaded, so it appears as soon as loading completes; a failed
		// load goes only to the ToastAdListener base.
		interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitialAds.isLoaded()) {
					interstitialAds.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

	}


	private class GetHourlyWeatherResponseHandler extends
			AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// The body is decoded with the platform default charset before Gson parses it.
			String response = new String(responseBody);
			Log.e("Option Response", "" + response);

			try {
				HourlyWeatherModel hourlyWeatherModel=new Gson().fromJson(response,HourlyWeatherModel.class);
				// Only a cod of "200", compared ignoring case, fills the list, and any other code
				// is shown in a toast. A parse failure or a null cod lands in the catch below and
				// is only logged.
				if(hourlyWeatherModel.getCod().equalsIgnoreCase("200")){
					ArrayList<List> weatherlist = new ArrayList<List>();
					ArrayList<List> weatherlisttemp = new ArrayList<List>();

					weatherlisttemp.addAll(hourlyWeatherModel.getList());

					// insert two interpolated hourly entries between each pair of 3-hour forecasts
					for (int j = 0; j < weatherlisttemp.size(); j++) {
						// Every entry but the last is added followed by two new ones, and the last
						// is added alone, so n entries become 3n − 2. The adapter needs at least
						// 24, which takes n of 9 or more.
						if ((j + 1)<weatherlisttemp.size()) {
							List mListNew1 = new List();
							List mListNew2 = new List();
							List mList1 = weatherlisttemp.get(j);
							List mList2 = weatherlisttemp.get(j + 1);
							long oldtime=mList1.getDt();
							weatherlist.add(mList1);

							// The first inserted entry shares its weather, clouds, wind, rain and
							// sys objects with the earlier entry, and the second shares them with
							// the later one. Only Main is new, so each inserted entry can carry
							// its own temperature.
							mListNew1.setMain(new Main());
							mListNew1.setWeather(mList1.getWeather());
							mListNew1.setClouds(mList1.getClouds());
							mListNew1.setWind(mList1.getWind());
							mListNew1.setRain(mList1.getRain());
							mListNew1.setSys(mList1.getSys());

							mListNew2.setMain(new Main());
							mListNew2.setWeather(mList2.getWeather());
							mListNew2.setClouds(mList2.getClouds());
							mListNew2.setWind(mList2.getWind());
							mListNew2.setRain(mList2.getRain());
							mListNew2.setSys(mList2.getSys());

							Log.e("TAG", "mListNew1: "+mListNew1.toString());
							Log.e("TAG", "mListNew2: "+mListNew2.toString());


							Double firstTemp1=Double.valueOf(mList1.getMain().getTemp());
							Double secondTemp1=Double.valueOf(mList2.getMain().getTemp());
							// The weights are 2.64/4 = 0.66 and 1.36/4 = 0.34, and the nearer
							// neighbour weighs more. For temps 280 and 283, total1 = 184.8 + 96.22
							// = 281.02 at one hour and total2 = 95.2 + 186.78 = 281.98 at two
							// hours.
							Double total1=((firstTemp1)*2.64/4)+((secondTemp1)*1.36/4);

							Double total2=((firstTemp1)*1.36/4)+((secondTemp1)*2.64/4);

							// The inserted times are fixed offsets of 3600 and 7200 seconds from
							// the earlier entry, independent of the later entry's dt.
							long updatetime1=oldtime+3600;
							mListNew1.getMain().setTemp(String.valueOf(total1));
							mListNew1.setDt(updatetime1);
							weatherlist.add(mListNew1);

							long updatetime2=oldtime+7200;
							mListNew2.setDt(updatetime2);
							mListNew2.getMain().setTemp(String.valueOf(total2));

							weatherlist.add(mListNew2);
							Log.e("TAG", "mListNew1: New "+mListNew1.toString());
							Log.e("TAG", "mListNew2:NEw "+mListNew2.toString());

						} else {
							weatherlist.add(weatherlisttemp.get(j));
						}

					}
					for(int k=0;k<weatherlist.size();k++){

						Log.e("TAG", "onSuccess: all data >> "+k+" >>> "+weatherlist.get(k).getDt());
					}

					mAdapter = new HourlyWeatherAdapter(getActivity(),weatherlist);
					mHourlylist.setAdapter(mAdapter);
				}
				else {

					Toast.makeText(mContext," >> "+hourlyWeatherModel.getCod(),Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e)
			{
				Log.e("TAG", "onSuccess: Exception "+e);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

	}

}
