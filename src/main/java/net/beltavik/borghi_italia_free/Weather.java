/*
 * Fetches weather for a location from a remote XML service and flattens one condition into a
 * six-slot string array. getWheater builds the query from the device language and GEO, downloads
 * it with HttpClient and parses it with SAX through GoogleWeatherHandler. It then passes either
 * the current condition or the first forecast condition to an updateWeatherInfoView overload.
 * chk_usecelsius is set by getWheater and read by both overloads, so they must run after it. On
 * any exception the error is logged and six nulls are returned.
 */
package net.beltavik.borghi_italia_free;

import android.os.StrictMode;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Weather {
	
	private final String DEBUG_TAG = "WeatherForcaster";
	private boolean chk_usecelsius;
	
	public String[] getWheater(String GEO, Integer Day, Boolean Celsius) {
		// Stays all null unless parsing succeeds; callers detect failure by a null slot 0.
		String[] Dati = new String[6];
		chk_usecelsius=Celsius;
		try {
	
		      // Allows network calls on the calling thread without a StrictMode penalty.
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		              .permitAll().build();
		      StrictMode.setThreadPolicy(policy);
			
		      Locale local = Locale.getDefault();
		      String DL = local.getLanguage();
			
			// Dots are stripped from GEO, so "43.11,12.39" becomes "4311,1239"; spaces are encoded
			// as %20 when the request is built.
			String queryString = "http://www.google.com/ig/api?hl="+ DL +"&weather=,,," + GEO.replace(".", "");
			new URL(queryString.replace(" ", "%20"));
			
			// Get a SAXParser from the SAXPArserFactory.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			// Get the XMLReader of the SAXParser we created.
			XMLReader xr = sp.getXMLReader();
			// Never resolve external entities
			xr.setEntityResolver(new EntityResolver() {
				// Every external entity resolves to empty input, so the parser never fetches one.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// Create a new ContentHandler and apply it to the XML-Reader
			GoogleWeatherHandler gwh = new GoogleWeatherHandler();
			xr.setContentHandler(gwh);
			
			//////// HttpClient ////////
			// Create a new HttpClient and GET request
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(queryString.replace(" ", "%20"));

			Log.d(DEBUG_TAG, "executing request " + httpget.getURI());

			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws for a status of 300 or above, which ends in the catch
			// below.
			String responseBody = httpclient.execute(httpget, responseHandler);
			// getBytes uses the platform default charset.
			ByteArrayInputStream is = new ByteArrayInputStream(responseBody.getBytes());
			
			
			// Parse the xml-data from Google
			xr.parse(new InputSource(is));
			Log.d(DEBUG_TAG, "parse complete");
			WeatherSet ws = gwh.getWeatherSet();
						
			// Day 0 selects the current condition; any other value reads forecast index 0.
			if (Day==0){
				Dati=updateWeatherInfoView(0, ws.getWeatherCurrentCondition());
			}
			else {
				 Dati=updateWeatherInfoView(Day, ws.getWeatherForecastConditions().get(0));
			}
						
		} catch (Exception e) {
			Log.e(DEBUG_TAG, "WeatherQueryError", e);
		}
		return Dati;
	}

	private void resetWeatherInfoViews() {
	}
 
	
	
	/**
	 * Builds the temperature from the forecast's Celsius minimum and maximum, for example "10/18
	 * °C", converting both with WeatherUtils when Fahrenheit is wanted. Humidity and wind are left
	 * as empty strings.
	 */
	private String [] updateWeatherInfoView(int aResourceID, WeatherForecastCondition aWFIS) throws MalformedURLException {
		String[] Dati = new String[6];
		String imgURL = "http://www.google.com" + aWFIS.getIconURL();
		String Condition =aWFIS.getCondition(); 
		String DayofWeek = aWFIS.getDayofWeek();
		int tempMin=aWFIS.getTempMinCelsius();
		int tempMax=aWFIS.getTempMaxCelsius();
		String temp;
		if (chk_usecelsius){
			temp=tempMin + "/" + tempMax + " °C";
		}
		else {
			tempMin=WeatherUtils.celsiusToFahrenheit(tempMin);
			tempMax=WeatherUtils.celsiusToFahrenheit(tempMax);
			temp=tempMin + "/" + tempMax + " °F"; 
		}
		String umidity = "";
		String windCondition = "";
		
		// Slot order is icon URL, condition, day, temperature, humidity and wind; WeatherActivity
		// reads slots 0, 1, 3, 4 and 5.
		Dati[0]=imgURL;
		Dati[1]=Condition;
		Dati[2]=DayofWeek;
		Dati[3]=temp;
		Dati[4]=umidity;
		Dati[5]=windCondition;
		
		return Dati;
	}
	
	/**
	 * Uses the service's own Celsius or Fahrenheit value and fills humidity and wind from the
	 * current condition.
	 */
	private String [] updateWeatherInfoView(int aResourceID, WeatherCurrentCondition aWCIS) throws MalformedURLException {
		String[] Dati = new String[6];
		String imgURL = "http://www.google.com" + aWCIS.getIconURL();
		String Condition =aWCIS.getCondition(); 
		String DayofWeek = aWCIS.getDayofWeek();
		String temp;
		if (chk_usecelsius){
			temp=aWCIS.getTempCelcius().toString() + " °C";
		}
		else {
			temp=aWCIS.getTempFahrenheit().toString() + " °F";
		}
		String umidity = aWCIS.getHumidity();
		String windCondition = aWCIS.getWindCondition();
		
		Dati[0]=imgURL;
		Dati[1]=Condition;
		Dati[2]=DayofWeek;
		Dati[3]=temp;
		Dati[4]=umidity;
		Dati[5]=windCondition;
		
		return Dati;
	}

}
