/*
 * Converts Celsius to Fahrenheit, rounded to the nearest degree.
 */
package net.beltavik.borghi_italia_free;

public class WeatherUtils {

	public static int celsiusToFahrenheit(int tCelsius) {
		// For -1: -9 / 5f + 32 = 30.2, which rounds to 30.
		return Math.round(tCelsius * 9 / 5f + 32);
	}
}
