// Stand-in for the app's remote API, module common/credit: credit totals and history, computed
// from the credit rows of the API server stand-in's state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CreditModule {

    private CreditModule() {
    }

    static void register(Map<String, ApiServer.Route> routes) {
        routes.put("common/credit/userCreditsInfo", ApiServer.auth(CreditModule::userCreditsInfo));
        routes.put("common/credit/userCreditsDetail", ApiServer.auth(CreditModule::userCreditsDetail));
    }

    /** token (user_id ignored) -> {credits, credits_used, credits_balance}. */
    static JsonElement userCreditsInfo(ApiServer.Request req) {
        Store s = req.store;
        String uid = req.user().id;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        o.addProperty("credits", String.valueOf(s.creditsEarned(uid)));
        o.addProperty("credits_used", String.valueOf(s.creditsUsed(uid)));
        o.addProperty("credits_balance", String.valueOf(s.creditsBalance(uid)));
        return o;
    }

    /** token, page (user_id ignored) -> CreditInfo rows, newest first. */
    static JsonElement userCreditsDetail(ApiServer.Request req) {
        Store s = req.store;
        String uid = req.user().id;
        List<Store.CreditLog> mine = new ArrayList<Store.CreditLog>();
        for (Store.CreditLog c : s.getCredits()) {
            if (uid.equals(c.user_id)) mine.add(c);
        }
        mine = Views.newestFirst(mine, new Views.TimeOf<Store.CreditLog>() {
            @Override
            public String time(Store.CreditLog c) {
                return c.create_time;
            }

            @Override
            public String id(Store.CreditLog c) {
                return c.id;
            }
        });
        JsonArray arr = new JsonArray();
        for (Store.CreditLog c : ApiServer.page(mine, req.page())) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("user_id", c.user_id);
            o.addProperty("type", c.type);
            o.addProperty("create_time", c.create_time);
            o.addProperty("description", c.description);
            o.addProperty("quantity", String.valueOf(c.quantity));
            arr.add(o);
        }
        return arr;
    }
}
