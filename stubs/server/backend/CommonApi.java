// Part of the backend stand-in: the About record and the splash advert (CommonManager and /about.json).
package backend;

import static backend.StubServer.ok;

import org.json.JSONObject;

final class CommonApi {

    private CommonApi() {
    }

    static void register(StubServer s) {
        s.get("/about.json", c -> ok(new JSONObject(Db.object("about").toString())));
        // The image itself is served under /img/ by StubServer.
        s.get("/info_loading.json", c -> ok(new JSONObject(Db.object("advert").toString())));
    }
}
