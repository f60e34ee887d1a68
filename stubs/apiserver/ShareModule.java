// Stand-in for the app's remote API, module teacher/share: credits for sharing, on the API server
// stand-in's state.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ShareModule {

    /** Credits per share. */
    static final int SHARE_CREDITS = 2;

    private ShareModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("teacher/share/share_content", ApiServer.auth(ShareModule::shareContent));
    }

    /** token -> share_count + 1 and a "share" credit row. */
    static JsonElement shareContent(ApiServer.Request req) {
        Store.User u = req.user();
        u.share_count++;
        req.store.addCredit(u.id, "share", "分享内容", SHARE_CREDITS, "");
        JsonObject o = new JsonObject();
        o.addProperty("share_count", String.valueOf(u.share_count));
        o.addProperty("credits", String.valueOf(SHARE_CREDITS));
        return o;
    }
}
