/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver) at the address R.string.backend_url names
 * (src/main/res/values/backend.xml). Its two calls, as BackendClient makes them:
 *   POST /signup    {"email":...}               -> {"accepted":true} for a well-formed address,
 *                                                  {"accepted":false} for anything else;
 *   POST /promotion {"campaign":...,"code":...} -> {"valid":false}: a licence check, it always
 *                                                  refuses (a valid answer would add
 *                                                  "end_date": milliseconds).
 */
package backend;

import android.content.Context;

import com.obnebex.music.tune.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

public class BackendServer {

    private static HttpServer server;

    /** Starts listening at the port of R.string.backend_url, unless already started. */
    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        URL url = new URL(context.getString(R.string.backend_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/signup", exchange -> {
            String email = request(exchange).optString("email");
            answer(exchange, "{\"accepted\":" + email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+") + "}");
        });
        server.createContext("/promotion", exchange -> {
            request(exchange);
            answer(exchange, "{\"valid\":false}");
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JSONObject request(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        try {
            return new JSONObject(body.toString("UTF-8"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
