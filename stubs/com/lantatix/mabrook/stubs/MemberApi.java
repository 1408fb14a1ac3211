/*
 * Stand-in for the member API (not the real server), on the JDK alone: answers getdashboard,
 * getloandetails and gettransactions for a member from the records in members.txt beside it.
 * Run from the project root: java stubs/com/lantatix/mabrook/stubs/MemberApi.java [port] [data file]
 */
package com.lantatix.mabrook.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MemberApi {

    public static final String DATA = "stubs/com/lantatix/mabrook/stubs/members.txt";

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String query = "&" + exchange.getRequestURI().getQuery() + "&";
        double profit = 0, balance = 0, loans = 0, payments = 0;
        boolean known = false;
        List<String> transactions = new ArrayList<>(), loanEntries = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f.length < 4 || !query.contains("&memberid=" + f[1] + "&")) {
                continue;
            }
            if (f[0].equals("member")) {
                known = query.contains("&devicekey=" + f[2] + "&");
                profit = Double.parseDouble(f[3]);
            } else if (f[0].equals("transaction")) {
                balance += Double.parseDouble(f[4]);
                transactions.add("{\"date\":\"" + f[2] + "\",\"description\":\"" + f[3].replace("\"", "\\\"")
                        + "\",\"amount\":" + Double.parseDouble(f[4]) + "}");
            } else if (f[0].equals("loan")) {
                loans += f[3].isEmpty() ? 0 : Double.parseDouble(f[3]);
                payments += f[4].isEmpty() ? 0 : Double.parseDouble(f[4]);
                loanEntries.add("{\"date\":\"" + f[2] + "\",\"loan\":" + number(f[3]) + ",\"payment\":" + number(f[4]) + "}");
            }
        }
        String path = exchange.getRequestURI().getPath(), body = null;
        if (path.equals("/getdashboard")) {
            body = "{\"accountBalance\":" + balance + ",\"profit\":" + profit + ",\"loanPayable\":" + (loans - payments) + "}";
        } else if (path.equals("/getloandetails")) {
            body = "[" + String.join(",", loanEntries) + "]";
        } else if (path.equals("/gettransactions")) {
            body = "[" + String.join(",", transactions) + "]";
        }
        if (!known || body == null) {
            exchange.sendResponseHeaders(known ? 404 : 401, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static String number(String field) {
        return field.isEmpty() ? "null" : String.valueOf(Double.parseDouble(field));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Paths.get(args.length > 1 ? args[1] : DATA));
    }
}
