/*
 * SAX handler that builds one WeatherSet while the parser streams the weather XML. A
 * current_conditions tag makes a new current condition and a forecast_conditions tag appends a new
 * forecast; each also sets its in_ flag. Later elements in that section copy their data attribute
 * into the object just made, and endElement clears the flag, so elements outside either section
 * are ignored. Callers parse the whole document first and then read getWeatherSet.
 */
package net.beltavik.borghi_italia_free;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the weather service's XML: each value is the "data" attribute of an element inside
 * current_conditions or forecast_conditions. The forecasts' low and high are read as Celsius, as
 * the service's SI answer gives them.
 */
public class GoogleWeatherHandler extends DefaultHandler {

	/**
	 * One set per handler: parsing a second document with it would replace the current condition
	 * and add more forecasts to the same list.
	 */
	private final WeatherSet myWeatherSet = new WeatherSet();
	private boolean in_current_conditions = false;
	private boolean in_forecast_conditions = false;

	public WeatherSet getWeatherSet() {
		return myWeatherSet;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		// SAX gives an empty localName when the parser is not namespace-aware, so the qualified
		// name is used then.
		String name = localName.length() > 0 ? localName : qName;
		String data = atts.getValue("data");
		if (name.equals("current_conditions")) {
			in_current_conditions = true;
			myWeatherSet.currentCondition = new WeatherCurrentCondition();
		} else if (name.equals("forecast_conditions")) {
			in_forecast_conditions = true;
			myWeatherSet.forecastConditions.add(new WeatherForecastCondition());
		} else if (data == null) {
			return;
		} else if (in_current_conditions) {
			WeatherCurrentCondition current = myWeatherSet.currentCondition;
			if (name.equals("icon")) {
				current.iconURL = data;
			} else if (name.equals("condition")) {
				current.condition = data;
			} else if (name.equals("temp_f")) {
				// Integer.parseInt throws NumberFormatException on a value such as "3.5", and that
				// ends the parse.
				current.tempFahrenheit = Integer.parseInt(data);
			} else if (name.equals("temp_c")) {
				current.tempCelcius = Integer.parseInt(data);
			} else if (name.equals("humidity")) {
				current.humidity = data;
			} else if (name.equals("wind_condition")) {
				current.windCondition = data;
			}
		} else if (in_forecast_conditions) {
			// The forecast being filled is the last one in the list, since each
			// forecast_conditions start appended a fresh one.
			WeatherForecastCondition forecast = myWeatherSet.forecastConditions.get(myWeatherSet.forecastConditions.size() - 1);
			if (name.equals("day_of_week")) {
				forecast.dayofWeek = data;
			} else if (name.equals("icon")) {
				forecast.iconURL = data;
			} else if (name.equals("condition")) {
				forecast.condition = data;
			} else if (name.equals("low")) {
				forecast.tempMinCelsius = Integer.parseInt(data);
			} else if (name.equals("high")) {
				forecast.tempMaxCelsius = Integer.parseInt(data);
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("current_conditions")) {
			in_current_conditions = false;
		} else if (name.equals("forecast_conditions")) {
			in_forecast_conditions = false;
		}
	}
}
