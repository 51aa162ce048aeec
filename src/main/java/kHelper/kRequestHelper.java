package kHelper;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The portal calls of the list screens: a POST with an optional JSON body while the screen's
 * progress bar shows, and the reading of its answers.
 */
public class kRequestHelper {
    /**
     * Reads and writes models with the portal's date pattern.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    private static RequestQueue queue;

    /**
     * The app's one request queue, made once on the application context, so that the screens'
     * calls share its threads instead of each load starting a queue that is never stopped.
     */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /**
     * Posts the body (none when null) and hands the answer's text on. A failed call only hides
     * the progress bar.
     */
    public static void post(Context context, String url, final String body, final ProgressBar loading, final Response.Listener<String> onAnswer) {
        loading.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                onAnswer.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                error.printStackTrace();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue(context).add(request);
    }

    /**
     * Replaces the list's rows with the answer's JSON array.
     */
    public static <T> void readList(String answer, Class<T[]> type, List<T> into) {
        into.clear();
        into.addAll(Arrays.asList(GSON.fromJson(answer, type)));
    }
}
