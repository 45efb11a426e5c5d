/*
 * Binds hourly forecast entries to list rows showing a 12-hour clock label, the temperature in the
 * unit chosen by FirstFragment.isCtype, and a glyph from the weather icon font. The adapter keeps
 * the caller's list and always reports 24 rows; getView and getItem index that list directly, so
 * it must hold at least 24 entries. getDate turns an entry time into the label, and setWeatherIcon
 * maps a condition id to an icon string resource.
 */
package com.talnoro.weather.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnoro.weather.R;
import com.talnoro.weather.TempUnitConverter;
import com.talnoro.weather.fragments.FirstFragment;
import com.talnoro.weather.models.List;
import com.talnoro.weather.models.Weather;
import com.talnoro.weather.widgets.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class HourlyWeatherAdapter extends BaseAdapter {
	ArrayList<List> data = new ArrayList<List>();
	Context mContext;
	private LayoutInflater inflater;
	Typeface weatherFont;

	public HourlyWeatherAdapter(Context mContext,ArrayList<List> mData) {
		this.mContext = mContext;
		this.data = mData;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		weatherFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericonsfont.ttf");
	}
	

	public int getCount() {
		return 24;
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_hourly_list, null);

			holder = new ViewHolder();

			holder.tvHour = convertView
					.findViewById(R.id.tv_time);
			holder.tvWeather = convertView
					.findViewById(R.id.tv_weather);
			holder.tvIcon = convertView.findViewById(R.id.my_weather_icon);
			holder.tvIcon.setTypeface(weatherFont);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		long seconds=data.get(position).getDt();
		Log.e("time", ""+seconds);
		Log.e("Time", ""+(seconds+3600));
		
		Log.e("TAG", "getView: "+data.get(position).getDt()+" >> "+position+"   >> "+getDate(seconds, "dd/MM/yyyy hh:mm z")
		+" >> "+data.get(position).getDt());
		
		// Only the HH field after the space feeds the label; getDate formats the date part and
		// then discards it.
		holder.tvHour.setText(getDate(seconds,"dd/mm/yyyy HH"));

		holder.tvWeather.setText(TempUnitConverter.convertToCelsius(
				data.get(position).getMain().getTemp()).intValue()
				+ " °C");
		
		if (FirstFragment.isCtype) {
			holder.tvWeather.setText(TempUnitConverter.convertToCelsius(
					data.get(position).getMain().getTemp()).intValue()
					+ " °C");
		} else {
			holder.tvWeather.setText(TempUnitConverter.convertToFahrenheit(
					data.get(position).getMain().getTemp()).intValue()
					+ " °F");
		}

		// Sunrise and sunset are scaled to milliseconds so setWeatherIcon can compare them with
		// the current time from Date.
		holder.tvIcon.setText(setWeatherIcon(data.get(position).getWeather().get(0).getId(),
				data.get(position).getSys().getSunrise() * 1000,
				data.get(position).getSys().getSunset() * 1000));

		return convertView;
	}

	/**
	 * Formats the epoch seconds (times 1000 for Date) in GMT, pulls out the hour and returns it as
	 * a two-digit 12-hour label with minutes fixed at 00. The AM/PM choice assumes a 0–23 hour
	 * field, as with HH. For example, 15 gives "03:00 PM", 12 gives "12:00 PM" and 0 gives "00:00
	 * AM". A pattern with no space throws ArrayIndexOutOfBoundsException.
	 */
	public static String getDate(long mSeconds, String dateFormat) {

		Date date = new Date(mSeconds*1000);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);  
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formattedDate =sdf.format(date);

		// the hour is the first ":"-separated field of the second space-separated part
		String[] parts=formattedDate.split(" ");
		String time=parts[1];
		String[] parts1=time.split(":");

		Log.e("TAG", "getDate: "+formattedDate);
		int hour=Integer.parseInt(parts1[0]);
		String AMPM="AM";
		if (hour>=12){
			if (hour>12){
				hour=hour-12;
			}
			AMPM="PM";
		}
		String finalTime = String.format("%02d", hour)+":00 "+AMPM;
		System.out.println(finalTime);
		return finalTime;
	}

	/**
	 * Maps the condition id by its hundreds digit: 501 gives 5 and the rainy glyph, and 803 gives
	 * 8 and cloudy. Exactly 800 means clear sky, shown as sunny when the current time lies in
	 * [sunrise, sunset) and as clear night otherwise; both bounds must be in milliseconds. Ids
	 * whose hundreds digit has no case return the empty string.
	 */
	private String setWeatherIcon(int actualId, long sunrise, long sunset) {
		int id = actualId / 100;
		String icon = "";
		if (actualId == 800) {
			
			long currentTime = new Date().getTime();
			if (currentTime >= sunrise && currentTime < sunset) {
				icon = mContext.getString(R.string.weather_sunny);
			} else {
				icon = mContext.getString(R.string.weather_clear_night);
			}
		} else {
			switch (id) {
			case 2:
				icon = mContext.getString(R.string.weather_thunder);
				break;
			case 3:
				icon = mContext.getString(R.string.weather_drizzle);
				break;
			case 7:
				icon = mContext.getString(R.string.weather_foggy);
				break;
			case 8:
				icon = mContext.getString(R.string.weather_cloudy);
				break;
			case 6:
				icon = mContext.getString(R.string.weather_snowy);
				break;
			case 5:
				icon = mContext.getString(R.string.weather_rainy);
				break;

			}
		}
		Log.e("TAG", "setWeatherIcon: "+icon);
		return icon;
	}

	static class ViewHolder {
		CustomTextView tvHour, tvWeather;
		TextView tvIcon;
	}
}
