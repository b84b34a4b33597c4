// Stand-in for the Facebook SDK's GraphRequest: answers on the main thread from the access token alone.
// "me" gives the user id and, when asked for in "fields", a token_for_business derived from it; other
// paths give an empty "data" list; no token gives an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** token_for_business that the "me" request gives for a user id. */
    public static String tokenForBusiness(String userId) {
        // The Graph API returns an opaque value; here it is only the user id with a prefix.
        return "tfb_" + userId;
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * No network call: the answer is built on the main thread from the access token alone, where
     * the Facebook SDK queries the Graph API.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(execute());
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, "An active access token must be used to query " + graphPath);
        }
        JSONObject json = new JSONObject();
        try {
            if (graphPath.equals("me") || graphPath.equals("/me")) {
                json.put("id", accessToken.getUserId());
                String fields = parameters.getString("fields", "");
                if (Arrays.asList(fields.split(",")).contains("token_for_business")) {
                    json.put("token_for_business", tokenForBusiness(accessToken.getUserId()));
                }
            } else {
                json.put("data", new JSONArray());
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(json, null);
    }
}
