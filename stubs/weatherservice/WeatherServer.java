// Small working replacement of the weather web service that the pages call, which can't be
// reached here: an HTTP server on 127.0.0.1 answering <url()>weather, forecast and forecast/daily
// for lat and lon (and cnt) with readings computed from the place and the time. A lat or lon that
// is not a number in range gets HTTP 400 with a cod and a message, as the real service answers.
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    private static final String ROOT = "/data/2.5/";
    private static final int THREE_HOURS = 3 * 3600;
    // The service's kinds of weather: thunder, drizzle, rain, snow, fog, clear, clouds.
    private static final int[] IDS = {211, 301, 500, 601, 741, 800, 803};
    private static final String[] DESCRIPTIONS = {"thunderstorm", "light intensity drizzle", "light rain", "snow", "fog", "clear sky", "broken clouds"};
    private static final String[] ICONS = {"11", "09", "10", "13", "50", "01", "04"};

    private final HttpServer server;

    /** Starts serving on the given port, or on a free one for 0. */
    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    /** The address to give WsConstant.WEATHER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            // Parameters other than lat, lon and cnt are dropped, units and appid among them.
            // Temperatures are therefore always in Kelvin and no key is checked, unlike the
            // service, which converts for units and refuses a missing key with 401.
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Double lat = coordinate(query.get("lat"), 90);
        Double lon = coordinate(query.get("lon"), 180);
        String cnt = query.getOrDefault("cnt", "7");
        long now = System.currentTimeMillis() / 1000;
        int status = 200;
        StringBuilder body = new StringBuilder();
        if (lat == null || lon == null) {
            status = 400;
            body.append(error(400, lat == null ? "wrong latitude" : "wrong longitude"));
        } else if (path.equals("weather")) {
            body.append("{\"cod\":200,").append(reading(lat, lon, now).substring(1));
        } else if (path.equals("forecast")) {
            // Always 40 entries at three-hour steps from the next three-hour boundary, whereas the
            // service honours a cnt given here.
            body.append("{\"cod\":\"200\",\"cnt\":40,\"list\":[");
            long first = (now / THREE_HOURS + 1) * THREE_HOURS;
            for (int i = 0; i < 40; i++) {
                body.append(i == 0 ? "" : ",").append(reading(lat, lon, first + (long) i * THREE_HOURS));
            }
            body.append("]}");
        } else if (path.equals("forecast/daily") && !cnt.matches("\\d{1,2}")) {
            status = 400;
            body.append(error(400, "cnt is not a number"));
        } else if (path.equals("forecast/daily")) {
            int days = Integer.parseInt(cnt);
            body.append("{\"cod\":\"200\",\"cnt\":").append(days).append(",\"list\":[");
            long midnight = localMidnight(lon, now);
            for (int i = 0; i < days; i++) {
                long noon = midnight + i * 86400L + 12 * 3600;
                double mean = kelvin(lat, lon, noon) - 6 + 2 * Math.sin(noon / 86400 + lat);
                body.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                        "{\"dt\":%d,\"temp\":{\"min\":%.2f,\"max\":%.2f},\"weather\":[%s]}",
                        noon, mean - 5, mean + 5, weather(lat, lon, noon)));
            }
            body.append("]}");
        } else {
            status = 404;
            body.append(error(404, "Internal error"));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int cod, String message) {
        return "{\"cod\":\"" + cod + "\",\"message\":\"" + message + "\"}";
    }

    /** The number, or null when it is missing, not a number or beyond the limit. */
    private static Double coordinate(String text, double limit) {
        try {
            double value = Double.parseDouble(text);
            return Math.abs(value) <= limit ? value : null;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static double localHour(double lon, long time) {
        return Math.floorMod(time + (long) (lon * 240), 86400L) / 3600.0;
    }

    private static long localMidnight(double lon, long time) {
        return time - (long) (localHour(lon, time) * 3600);
    }

    /** Warmer near the equator, warmest at 15:00 local time. */
    private static double kelvin(double lat, double lon, long time) {
        return 273.15 + 28 - 0.5 * Math.abs(lat) + 6 * Math.sin(2 * Math.PI * (localHour(lon, time) - 9) / 24);
    }

    /** The kind changes with the place and every three hours. */
    private static String weather(double lat, double lon, long time) {
        int kind = (int) Math.floorMod((long) Math.floor(lat * 3 + lon * 2) + time / THREE_HOURS, (long) IDS.length);
        double hour = localHour(lon, time);
        return String.format(Locale.ROOT, "{\"id\":%d,\"description\":\"%s\",\"icon\":\"%s%s\"}",
                IDS[kind], DESCRIPTIONS[kind], ICONS[kind], hour >= 6 && hour < 18 ? "d" : "n");
    }

    private static String reading(double lat, double lon, long time) {
        long midnight = localMidnight(lon, time);
        return String.format(Locale.ROOT,
                "{\"dt\":%d,\"main\":{\"temp\":%.2f},\"weather\":[%s],\"sys\":{\"sunrise\":%d,\"sunset\":%d}}",
                time, kelvin(lat, lon, time), weather(lat, lon, time), midnight + 6 * 3600, midnight + 18 * 3600);
    }
}
