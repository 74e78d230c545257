package com.galvevia.merchant.network;

import android.os.Looper;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.start.Driver;
import com.galvevia.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OKhttpUtilsTest {
    @Rule
    public final Driver driver = new Driver();
    /**
     * Slot 0 holds the JSON answer or the failure status code, and slot 1 holds the looper the
     * callback ran on. Both stay null until a callback fires.
     */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws Exception {
        // The echo answers with the request's own params, so a test can read back exactly what the
        // app sent, login fields included.
        driver.server.on("Test/echo", request -> StandInServer.ok(request.params));
    }

    private final JsonResponseHandler handler = new JsonResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            result[0] = response;
            result[1] = Looper.myLooper();
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            result[0] = statusCode;
            result[1] = Looper.myLooper();
        }
    };

    @Test
    public void modActRequestCarriesTheSavedLoginAndAnswersOnTheMainThread() throws Exception {
        MyApplication.getInstance().setToken("token-x");
        MyApplication.getInstance().setSecret("secret-x");
        OKhttpUtils.getInstance().doPost(null, new String[]{"Test", "echo"}, Collections.singletonMap("a", "1"), handler);
        // `waitUntil` idles the main looper in 100 ms steps, which lets the posted callback run;
        // it gives false after 30 s.
        assertTrue(driver.waitUntil(() -> result[0] != null));
        JSONObject data = ((JSONObject) result[0]).getJSONObject("data");
        assertEquals("1", data.getString("a"));
        assertEquals("token-x", data.getString("oauth_token"));
        assertEquals("secret-x", data.getString("oauth_token_secret"));
        assertSame(Looper.getMainLooper(), result[1]);
    }

    @Test
    public void unknownEndpointReachesOnFailure() {
        OKhttpUtils.getInstance().doGet(null, "https://api.shop.example/api/v5.No/such", null, handler);
        assertTrue(driver.waitUntil(() -> result[0] != null));
        assertEquals(404, result[0]);
        assertSame(Looper.getMainLooper(), result[1]);
    }
}
