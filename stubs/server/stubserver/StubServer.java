// Stand-in for the two servers that the app calls and that can't be had here, on 127.0.0.1:80:
// the weather service, GET /ig/api?hl=..&weather=,,,LAT_E6,LON_E6, answered in its XML (SI units)
// for the place of weather.csv nearest to those coordinates; and the image server, any other path
// served from images/ by its file name, or 404.
// Run it by itself from the project's root, as root: java stubs/server/stubserver/StubServer.java
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class StubServer {

	static final Path FOLDER = Paths.get("stubs", "server");

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server listening on 127.0.0.1:80");
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "image/jpeg";
		if (path.equals("/ig/api")) {
			body = weather(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
			type = "text/xml; charset=UTF-8";
		} else {
			Path file = FOLDER.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
			if (path.length() > 1 && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** The weather now at the place nearest to the query's ",,,LAT_E6,LON_E6". */
	static String weather(String query) throws IOException {
		String[] point = query.substring(query.indexOf("weather=") + 8).split(",");
		double lat = Integer.parseInt(point[3]) / 1E6;
		double lon = Integer.parseInt(point[4]) / 1E6;
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		List<String> lines = Files.readAllLines(FOLDER.resolve("weather.csv"), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.startsWith("#")) {
				continue;
			}
			String[] place = line.split(";");
			double dLat = Double.parseDouble(place[1]) - lat;
			double dLon = (Double.parseDouble(place[2]) - lon) * Math.cos(Math.toRadians(lat));
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = place;
			}
		}
		int celsius = Integer.parseInt(nearest[5]);
		return "<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>"
				+ "<forecast_information><city data=\"" + nearest[0].replace("'", "&apos;") + "\"/>"
				+ "<latitude_e6 data=\"" + point[3] + "\"/><longitude_e6 data=\"" + point[4] + "\"/>"
				+ "<unit_system data=\"SI\"/></forecast_information>"
				+ "<current_conditions><condition data=\"" + nearest[3] + "\"/>"
				+ "<temp_f data=\"" + Math.round(celsius * 9 / 5f + 32) + "\"/><temp_c data=\"" + celsius + "\"/>"
				+ "<humidity data=\"Humidity: " + nearest[6] + "%\"/>"
				+ "<icon data=\"/ig/images/weather/" + nearest[4] + ".gif\"/>"
				+ "<wind_condition data=\"Wind: " + nearest[7] + "\"/></current_conditions>"
				+ "</weather></xml_api_reply>";
	}
}
