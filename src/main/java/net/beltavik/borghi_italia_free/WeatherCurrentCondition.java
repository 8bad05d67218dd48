package net.beltavik.borghi_italia_free;

/**
 * The weather now: temperatures in both scales, humidity and wind as the service words them.
 */
public class WeatherCurrentCondition {

	String iconURL, condition, dayofWeek, humidity, windCondition;
	/**
	 * These are Integer, not int, so a temperature missing from the answer stays null rather than
	 * 0.
	 */
	Integer tempCelcius, tempFahrenheit;

	public String getIconURL() {
		return iconURL;
	}

	public String getCondition() {
		return condition;
	}

	public String getDayofWeek() {
		return dayofWeek;
	}

	public Integer getTempCelcius() {
		return tempCelcius;
	}

	public Integer getTempFahrenheit() {
		return tempFahrenheit;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getWindCondition() {
		return windCondition;
	}
}
