package net.beltavik.borghi_italia_free;

import java.util.ArrayList;

/**
 * The weather service's answer: current conditions and the days' forecasts.
 */
public class WeatherSet {

	/**
	 * Null until the answer has a current_conditions element.
	 */
	WeatherCurrentCondition currentCondition;
	/**
	 * The getter returns this list itself, so callers see and change the live list.
	 */
	final ArrayList<WeatherForecastCondition> forecastConditions = new ArrayList<WeatherForecastCondition>();

	public WeatherCurrentCondition getWeatherCurrentCondition() {
		return currentCondition;
	}

	public ArrayList<WeatherForecastCondition> getWeatherForecastConditions() {
		return forecastConditions;
	}
}
