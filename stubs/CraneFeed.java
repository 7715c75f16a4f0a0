// Stand-in for the crane feed server, which can't be had here. It answers /trackshit.php on
// 127.0.0.1:80 with the JSON array the app reads, built at each request from a readings file
// (stubs/cranes.txt by default): one line per crane in row order, 520 first, holding its
// currentValue, at and deviceStatus separated by tabs.
// Run: java stubs/CraneFeed.java [readings file]   (port 80 needs root)

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

public class CraneFeed {

	public static void main(String[] args) throws Exception {
		Path readings = Path.of(args.length > 0 ? args[0] : "stubs/cranes.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/trackshit.php", exchange -> {
			StringJoiner json = new StringJoiner(",", "[", "]");
			for (String line : Files.readAllLines(readings)) {
				if (!line.isBlank()) {
					String[] values = line.split("\t", -1);
					json.add("{\"currentValue\":" + quote(values[0]) + ",\"at\":" + quote(values[1])
							+ ",\"deviceStatus\":" + quote(values[2]) + "}");
				}
			}
			byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Crane feed stand-in on http://127.0.0.1:80/trackshit.php, reading " + readings);
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}
