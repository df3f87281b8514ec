// Stand-in for the framework's login-notify server, on this machine: it answers {"status":1} to a JSON body
// that carries app_id and token, else {"status":0}.
package com.weltania.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class LoginNotifyServer extends Dispatcher {
    public static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new LoginNotifyServer());
        server.start();
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        int status = 0;
        try {
            JSONObject body = new JSONObject(request.getBody().clone().readUtf8());
            if (!body.optString("app_id").isEmpty() && !body.optString("token").isEmpty()) {
                status = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MockResponse().setBody("{\"status\":" + status + "}");
    }
}
