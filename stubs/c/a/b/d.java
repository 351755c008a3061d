// Stand-in for the deep-link SDK (c.a.b.d): resolves the link itself, giving its query parameters
// ("true"/"false" as booleans) to the listener on the main thread, or an error when there is no link.
package c.a.b;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    private static d instance;

    /** The listener for a resolved link: the parameters, or an error. */
    public interface e {
        void a(JSONObject params, f error);
    }

    /** Initialises the service. */
    public static d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public static d g() {
        return instance;
    }

    public void a(final e listener, final Uri link, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (link == null) {
                    listener.a(null, new f("No link"));
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    for (String name : link.getQueryParameterNames()) {
                        String value = link.getQueryParameter(name);
                        if ("true".equals(value) || "false".equals(value)) {
                            params.put(name, Boolean.parseBoolean(value));
                        } else {
                            params.put(name, value);
                        }
                    }
                } catch (JSONException ex) {
                    listener.a(null, new f(ex.getMessage()));
                    return;
                }
                listener.a(params, null);
            }
        });
    }
}
