// Backend stand-in: the wallet and the deposit (spec/endpoints.md, "Wallet & deposit").
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Wallet {
    private Wallet() {
    }

    static void register(Backend backend) {
        backend.route("GET", "app/vip/wallet/balance", req -> {
            JsonObject user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("walletAmount", Store.number(user, "walletAmount"));
            return data;
        });
    }
}
