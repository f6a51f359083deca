// Stand-in for the IEX cloud crypto quote endpoint, which can't be reached here: a small quote
// server on 127.0.0.1. It answers GET {base}crypto/{symbol}/quote/ with
// {"symbol":..,"askPrice":..,"bidPrice":..} taken from QUOTES_FILE ("SYMBOL ASK BID" a line), read
// again on each request, and 404 for a symbol the file doesn't hold. The token is ignored.
// Start: java stubs/IexStub.java PORT QUOTES_FILE, then run the app with
// -Diex.endpoint=http://127.0.0.1:PORT/
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IexStub {

    private static final Pattern QUOTE_PATH = Pattern.compile(".*/crypto/([^/]+)/quote/?");

    public static void main(String[] args) throws IOException {
        Path quotesFile = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> answer(exchange, quotesFile));
        server.start();
        System.out.println("IEX quote stand-in on http://127.0.0.1:" + args[0] + "/ serving " + quotesFile);
    }

    private static void answer(HttpExchange exchange, Path quotesFile) throws IOException {
        Matcher path = QUOTE_PATH.matcher(exchange.getRequestURI().getPath());
        String body = null;
        if (path.matches()) {
            for (String line : Files.readAllLines(quotesFile)) {
                String[] quote = line.trim().split("\\s+");
                if (quote.length == 3 && quote[0].equals(path.group(1))) {
                    // Only symbol, askPrice and bidPrice are sent, while the IEX crypto quote also
                    // carries further fields such as latestPrice.
                    body = "{\"symbol\":\"" + quote[0] + "\",\"askPrice\":" + Double.parseDouble(quote[1])
                            + ",\"bidPrice\":" + Double.parseDouble(quote[2]) + "}";
                }
            }
        }
        byte[] bytes = (body == null ? "{\"error\":\"Unknown symbol\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
