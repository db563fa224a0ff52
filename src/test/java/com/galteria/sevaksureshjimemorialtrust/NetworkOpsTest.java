/*
 * Calls NetworkOps.post with a form body and records which of its three callbacks fires. A known
 * endpoint gives a response body, an unknown one gives onfailure, and a server address on a closed
 * port gives internetFailure.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;

import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three answers of NetworkOps, through the app's own client and its lms.server setting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkOpsTest extends LmsTestSupport {

    private static String post(String url) {
        // The callback may run off the test thread, so the result is held atomically and polled
        // with waitFor.
        AtomicReference<String> result = new AtomicReference<>();
        NetworkOps.post(url, "data_json={\"user_name\":\"student@example.com\"}", "application/x-www-form-urlencoded",
                RuntimeEnvironment.getApplication(), new onResponse() {
                    @Override
                    public void onrespose(String response) {
                        result.set(response);
                    }

                    @Override
                    public void onfailure() {
                        result.set("onfailure");
                    }

                    @Override
                    public void internetFailure() {
                        result.set("internetFailure");
                    }
                });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void answersErrorsAndUnreachableServer() throws Exception {
        assertEquals("1", new org.json.JSONObject(post("https://lms.example/demo_app/applogo")).getString("success"));
        assertEquals("onfailure", post("https://lms.example/demo_app/nosuchendpoint"));

        int closedPort;
        // Binding port 0 and then closing the socket leaves a local port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("lms.server", "http://127.0.0.1:" + closedPort);
        try {
            // A new client is built and installed so that the changed setting takes effect.
            NetworkOps.initialize(MainApplicationClass.lmsClient());
            assertEquals("internetFailure", post("https://lms.example/demo_app/applogo"));
        } finally {
            // Restores the shared server's address for later tests.
            System.setProperty("lms.server", server.baseUrl());
        }
    }
}
