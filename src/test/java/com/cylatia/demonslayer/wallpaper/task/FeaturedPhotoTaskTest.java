/*
 * Checks FeaturedPhotoTask.loadData against a MockWebServer. The first queued response is JSON and
 * parses to a JSONObject; the second is plain text and gives null.
 */
package com.cylatia.demonslayer.wallpaper.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturedPhotoTaskTest {

    @Test
    public void loadDataReturnsTheServedJsonAndNullForAnythingElse() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\": {\"pins\": [{\"description\": \"2021-03-04\"}]}}"));
        server.enqueue(new MockResponse().setBody("Not found"));
        server.start();

        JSONObject page = FeaturedPhotoTask.loadData(server.url("/nezuko1/pins/").toString());
        assertEquals("2021-03-04", page.getJSONObject("data").getJSONArray("pins")
                .getJSONObject(0).getString("description"));
        // The request path is exactly the one passed in, so loadData fetches the given URL as it
        // stands.
        assertEquals("/nezuko1/pins/", server.takeRequest().getPath());
        // A body that is not JSON gives null rather than an exception.
        assertNull(FeaturedPhotoTask.loadData(server.url("/nezuko2/pins/").toString()));
        server.shutdown();
    }
}
