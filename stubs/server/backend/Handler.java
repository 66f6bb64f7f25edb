// Part of the backend stand-in: one route's work, from the request to the reply object.
package backend;

import org.json.JSONObject;

public interface Handler {
    JSONObject handle(Call call) throws Exception;
}
