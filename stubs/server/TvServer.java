/*
 * Stand-in for the app's TV API server, on 127.0.0.1: serves tv.json beside it ({host}: its own
 * address) with the last 7 days and each channel's schedule (start hours) laid on a day.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Answers each request with HTTP 200: logo/N.png paths are read from stubs/server, and any other
 * path gets a JSON envelope whose success is false when data() finds no case.
 */
public class TvServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        JSONObject tv = JSON.parseObject(Files.readString(Path.of("stubs/server/tv.json")).replace("{host}", host));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getQuery();
            byte[] body;
            if (path.matches("logo/\\d+\\.png")) {
                body = Files.readAllBytes(Path.of("stubs/server", path));
            } else {
                Object data = data(tv, host, path, query);
                body = new JSONObject().fluentPut("success", data != null).fluentPut("data", data).toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static Object data(JSONObject tv, String host, String path, String query) {
        JSONArray data = new JSONArray();
        switch (path) {
            case "tvGroup":
                return tv.get("tvGroup");
            case "tvList":
                return tv.getJSONObject("tvList").get(param(query, "group_id"));
            case "getTvPlay":
                return new JSONObject().fluentPut("url", host + "live/" + param(query, "id") + ".m3u8");
            case "dateList":
                for (int i = 6; i >= 0; i--) {
                    LocalDate day = LocalDate.now().minusDays(i);
                    data.add(new JSONObject().fluentPut("week", "周" + "一二三四五六日".charAt(day.getDayOfWeek().ordinal()))
                            .fluentPut("day", day.toString().substring(5))
                            .fluentPut("timestamp", day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
                }
                return data;
            case "tvProgramList":
                JSONArray schedule = tv.getJSONObject("schedule").getJSONArray(param(query, "tv_id"));
                long day = Long.parseLong(param(query, "day_time"));
                for (int i = 0; i < schedule.size(); i++) {
                    long start = day + schedule.getJSONArray(i).getIntValue(0) * 3600L;
                    // Each program ends where the next begins, and the last ends at midnight:
                    // start hours 20 and 22 give spans day+72000 to day+79200 and day+79200 to
                    // day+86400.
                    long end = i + 1 < schedule.size() ? day + schedule.getJSONArray(i + 1).getIntValue(0) * 3600L : day + 86400;
                    data.add(new JSONObject().fluentPut("title", schedule.getJSONArray(i).getString(1))
                            .fluentPut("start_time", start).fluentPut("end_time", end)
                            .fluentPut("link", host + "video/" + param(query, "tv_id") + "/" + start + ".mp4"));
                }
                return data;
            default:
                return null;
        }
    }

    static String param(String query, String name) {
        return query.replaceAll(".*\\b" + name + "=([^&]*).*", "$1");
    }
}
