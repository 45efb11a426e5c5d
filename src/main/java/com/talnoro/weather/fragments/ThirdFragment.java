/*
 * Lists a five-day forecast for the coordinates that FirstFragment left in its static fields. Once
 * its view exists and a network is up, it requests the daily forecast with cnt=5 and parses the
 * reply into DailyWeatherModel. Only a cod of "200" fills the list through DailyWeatherAdapter,
 * and any other cod is shown in a toast. A failed request or parse leaves the list empty.
 */
package com.talnoro.weather.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.talnoro.weather.R;
import com.talnoro.weather.adapters.DailyWeatherAdapter;
import com.talnoro.weather.extra.ConnectionDetector;
import com.talnoro.weather.extra.WsConstant;
import com.talnoro.weather.models.DailyWeatherModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Five-day forecast screen, for FirstFragment's coordinates.
 */
public class ThirdFragment extends Fragment {
	ConnectionDetector cd;
	ListView mDailylist;

	public static ThirdFragment newInstance(String text) {

		ThirdFragment f = new ThirdFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_third, container, false);
		mDailylist = (ListView) v.findViewById(R.id.daily_list);

		cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {
			// The statics are read at this moment, so the request follows whatever FirstFragment
			// last settled; if FirstFragment has not run yet, they may still be null.
			GetDailyWeather(FirstFragment.findLATITUDE, FirstFragment.findLONGITUDE);
		} else {
			Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
		}
		return v;
	}

	private void GetDailyWeather(String lat, String lon) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		client.setURLEncodingEnabled(true);
		// cnt=5 asks for five daily entries, one list row each.
		client.get(WsConstant.WEATHER_URL + "forecast/daily?lat=" + lat + "&lon="
				+ lon + "&cnt=5&appid="
				+ "YOUR_OPENWEATHERMAP_APP_ID", new GetDailyWeatherResponseHandler());
	}

	private class GetDailyWeatherResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				DailyWeatherModel dailyWeatherModel = new Gson().fromJson(new String(responseBody), DailyWeatherModel.class);
				// cod is matched as text. A reply with no cod makes getCod return null, and the
				// call throws into the catch below.
				if (dailyWeatherModel.getCod().equalsIgnoreCase("200")) {
					mDailylist.setAdapter(new DailyWeatherAdapter(getActivity(), dailyWeatherModel.getList()));
				} else {
					// For example, a cod of "404" shows the toast " >> 404".
					Toast.makeText(getActivity(), " >> " + dailyWeatherModel.getCod(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("TAG", "onSuccess: Exception " + e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	}
}
