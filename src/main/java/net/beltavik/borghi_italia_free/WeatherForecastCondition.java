/*
 * Holds one forecast day, filled field by field by GoogleWeatherHandler through package access;
 * the int temperatures stay 0 when the XML has no low or high.
 */
package net.beltavik.borghi_italia_free;

/**
 * One day's forecast, its temperatures in Celsius.
 */
public class WeatherForecastCondition {

	String iconURL, condition, dayofWeek;
	int tempMinCelsius, tempMaxCelsius;

	public String getIconURL() {
		return iconURL;
	}

	public String getCondition() {
		return condition;
	}

	public String getDayofWeek() {
		return dayofWeek;
	}

	public int getTempMinCelsius() {
		return tempMinCelsius;
	}

	public int getTempMaxCelsius() {
		return tempMaxCelsius;
	}
}
