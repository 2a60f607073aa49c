// Part of the Zendesk stand-in (see Support.java): the user's support requests, kept in the app's
// shared preferences since no help desk is reachable.
package zendesk.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Reads and writes the stored requests: each has an id, a subject, tags and messages. */
public final class RequestStore {
    private static final String PREFS = "zendesk_support_requests";
    private static final String KEY = "requests";

    private RequestStore() {
    }

    /** All requests, newest first. */
    public static List<JSONObject> all(Context context) {
        JSONArray array = load(context);
        List<JSONObject> requests = new ArrayList<>();
        for (int i = array.length() - 1; i >= 0; i--) {
            requests.add(array.optJSONObject(i));
        }
        return requests;
    }

    public static JSONObject find(Context context, String id) {
        for (JSONObject request : all(context)) {
            if (request.optString("id").equals(id)) {
                return request;
            }
        }
        return null;
    }

    /** Stores a new request with its first message and returns its id. */
    public static String create(Context context, String subject, List<String> tags, String message) {
        JSONArray array = load(context);
        String id = UUID.randomUUID().toString();
        try {
            JSONObject request = new JSONObject()
                    .put("id", id)
                    .put("subject", subject)
                    .put("tags", new JSONArray(tags))
                    .put("created", System.currentTimeMillis())
                    .put("messages", new JSONArray().put(message));
            array.put(request);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        save(context, array);
        return id;
    }

    /** Adds a message to the request with this id. */
    public static void addMessage(Context context, String id, String message) {
        JSONArray array = load(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject request = array.optJSONObject(i);
            if (request.optString("id").equals(id)) {
                request.optJSONArray("messages").put(message);
            }
        }
        save(context, array);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray load(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void save(Context context, JSONArray array) {
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }
}
