/*
 * Binds daily forecast entries to list rows, each showing the weekday, a capitalized description,
 * the maximum and minimum temperature and a weather glyph. The icon font is loaded from assets
 * once per adapter and applied only when a row is first inflated. Recycled rows get their cached
 * views back from the tag set on them. The unit is read from the static FirstFragment.isCtype on
 * every bind, so rows already on screen change unit only when they are bound again.
 */
package com.talnoro.weather.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnoro.weather.R;
import com.talnoro.weather.TempUnitConverter;
import com.talnoro.weather.Utilitses;
import com.talnoro.weather.fragments.FirstFragment;
import com.talnoro.weather.models.DailyWeatherModel;
import com.talnoro.weather.widgets.CustomTextView;

import java.util.ArrayList;

public class DailyWeatherAdapter extends BaseAdapter {
	ArrayList<DailyWeatherModel.List> data = new ArrayList<DailyWeatherModel.List>();
	Context mContext;
	private LayoutInflater inflater;
	Typeface weatherFont;
	
	public DailyWeatherAdapter(Context mContext,ArrayList<DailyWeatherModel.List> mData) {
		this.mContext = mContext;
		this.data = mData;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		weatherFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericonsfont.ttf");
	}
	

	public int getCount() {
		return data.size();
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

		// A row is inflated only when the list offers no view to recycle; the holder stored as its
		// tag spares the findViewById lookups on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_daily_weather_list,
					null);

			holder = new ViewHolder();

			holder.tvDay = convertView
					.findViewById(R.id.tv_day);
			holder.tvWeatherType = convertView
					.findViewById(R.id.tv_weather_type);
			holder.tvWeatherMin = convertView
					.findViewById(R.id.tv_weather_min);
			holder.tvWeatherMax = convertView
					.findViewById(R.id.tv_weather_max);

			holder.tvIcon = convertView.findViewById(R.id.my_weather_icon);
			holder.tvIcon.setTypeface(weatherFont);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// dt arrives as a string of epoch seconds, and a non-numeric value makes parseLong throw;
		// the "EEEE" pattern turns it into the weekday name.
		long seconds=Long.parseLong(data.get(position).getDt());
		
		holder.tvDay.setText(Utilitses.getDate(seconds, "EEEE"));
		// Only the first weather condition is shown, so every entry needs a non-empty weather
		// list.
		holder.tvWeatherType.setText(Utilitses.capitalize(data.get(position).getWeather().get(0).getDescription()));
		
		if (FirstFragment.isCtype) {
			// The converted value is cut to an int by intValue before the suffix is added, so 21.8
			// shows as "21 °C".
			holder.tvWeatherMax.setText(TempUnitConverter.convertToCelsius(data
					.get(position).getTemp().getMax()).intValue()
					+ " °C");
		} else {
			holder.tvWeatherMax
					.setText(TempUnitConverter.convertToFahrenheit(
							data.get(position).getTemp().getMax()).intValue()
							+ " °F");
		}
		
		
		if (FirstFragment.isCtype) {
			holder.tvWeatherMin.setText(TempUnitConverter.convertToCelsius(data
					.get(position).getTemp().getMin()).intValue()
					+ " °C");
		} else {
			holder.tvWeatherMin
					.setText(TempUnitConverter.convertToFahrenheit(
							data.get(position).getTemp().getMin()).intValue()
							+ " °F");
		}
		
		Utilitses.setWeatherTypeFace(holder.tvIcon,data.get(position).getWeather().get(0).getIcon());
		
		
		return convertView;
	}

	static class ViewHolder {
		CustomTextView tvDay, tvWeatherType, tvWeatherMin, tvWeatherMax;
		TextView tvIcon;
	}
}
