/*
 * Shows the current temperature, description and weather glyph for one place, fetched over HTTP
 * when the view is built. onCreateView first settles the coordinates into the public statics, and
 * ThirdFragment reads those when its own view is built. The request runs asynchronously, and its
 * handler parses the reply and fills the three views. Temperatures arrive as text and are shown in
 * °C or °F according to the static isCtype.
 */
package com.talnoro.weather.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoro.weather.R;
import com.talnoro.weather.TempUnitConverter;
import com.talnoro.weather.Utilitses;
import com.talnoro.weather.extra.ConnectionDetector;
import com.talnoro.weather.extra.PreferenceHelper;
import com.talnoro.weather.extra.WsConstant;
import com.talnoro.weather.models.List;
import com.talnoro.weather.widgets.CustomTextView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Current weather screen. It also settles the place that the other two pages read from its statics.
 */
public class FirstFragment extends Fragment {
	/** The unit of every page: true is °C, false °F. */
	public static boolean isCtype = true;
	/**
	 * These are kept between views and between instances, and ThirdFragment and the tests read and
	 * reset them directly.
	 */
	public static String findLATITUDE;
	public static String findLONGITUDE;
	ConnectionDetector cd;
	CustomTextView tvTemp, tvDescription;
	TextView tvIcon;

	public static FirstFragment newInstance(String text) {

		FirstFragment f = new FirstFragment();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_first, container, false);
		tvTemp = (CustomTextView) v.findViewById(R.id.tv_temp);
		tvDescription = (CustomTextView) v.findViewById(R.id.tv_description);
		tvIcon = (TextView) v.findViewById(R.id.my_weather_icon);
		// The glyph strings set on tvIcon draw as icons only in this asset font.
		tvIcon.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/weathericonsfont.ttf"));

		// A picked place wins; else the device fix already in the statics; else the last saved fix.
		String findLatitude = PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_FIND_LATITUDE);
		String findLongitude = PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_FIND_LONGITUDE);
		// Both saved values must be non-empty; a pick missing one side falls through to the next
		// case.
		if (!TextUtils.isEmpty(findLatitude) && !TextUtils.isEmpty(findLongitude)) {
			findLATITUDE = findLatitude;
			findLONGITUDE = findLongitude;
		} else if (TextUtils.isEmpty(findLATITUDE) || TextUtils.isEmpty(findLONGITUDE)) {
			// Reached only when a static is empty. If these keys are absent too, both statics
			// become "" and the query carries no coordinates.
			findLATITUDE = PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_VALID_LATITUDE);
			findLONGITUDE = PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_VALID_LONGITUDE);
		}

		cd = new ConnectionDetector(getActivity());
		// Offline, only a toast is shown: no request is made and the views keep their layout text.
		if (cd.isConnectingToInternet()) {
			GetCurrentWeather(findLATITUDE, findLONGITUDE);
		} else {
			Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
		}
		return v;
	}

	private void GetCurrentWeather(String lat, String lon) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		client.setURLEncodingEnabled(true);
		// Coordinates are joined in as given, so a null static appears as "null" in the query.
		client.get(WsConstant.WEATHER_URL + "weather?lat=" + lat + "&lon="
				+ lon + "&appid="
				+ "YOUR_OPENWEATHERMAP_APP_ID", new GetCurrentWeatherResponseHandler());
	}

	private class GetCurrentWeatherResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				List current = new Gson().fromJson(new String(responseBody), List.class);
				// A reply without "main", or with an empty weather list, throws here and ends in
				// the catch below.
				String temp = current.getMain().getTemp();
				if (isCtype) {
					// intValue truncates toward zero. For example, 300 K is 26.85 °C and shows as
					// "26 °C", while 270 K is -3.15 °C and shows as "-3 °C".
					tvTemp.setText(TempUnitConverter.convertToCelsius(temp).intValue() + " °C");
				} else {
					tvTemp.setText(TempUnitConverter.convertToFahrenheit(temp).intValue() + " °F");
				}
				tvDescription.setText(Utilitses.capitalize(current.getWeather().get(0).getDescription()));
				Utilitses.setWeatherTypeFace(tvIcon, current.getWeather().get(0).getIcon());
			} catch (Exception e) {
				Log.e("TAG", "onSuccess: Exception " + e);
			}
		}

		/**
		 * As on the other pages, a failed request leaves the page as it is.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	}
}
