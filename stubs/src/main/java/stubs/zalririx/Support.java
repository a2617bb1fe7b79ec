// Support requests of the signed-in user about one of their journeys: the request is checked
// (a journey of this user, an e-mail address, a subject and a body) and kept, newest last.
package stubs.zalririx;

import static stubs.zalririx.ZalririxBackend.error;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Support {

    private final Store store;
    /** Every accepted request, with the id and phone number of the user who sent it. */
    final List<JsonObject> requests = new ArrayList<>();

    Support(Store store) {
        this.store = store;
    }

    void register(ZalririxBackend b) {
        b.on("POST", "/v1/custom/bls/users/me/supportRequests", true, this::supportRequest);
    }

    private ZalririxBackend.Resp supportRequest(ZalririxBackend.Req r) {
        JsonObject in = r.json();
        String journeyId = text(in, "journeyId");
        String email = text(in, "requesterEmail");
        String subject = text(in, "subject");
        String body = text(in, "body");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400, 0x01000001, "requesterEmail is not an e-mail address");
        }
        if (subject == null || subject.isBlank() || body == null || body.isBlank()) {
            return error(400, 0x01000001, "subject and body are required");
        }
        synchronized (store) {
            boolean own = journeyId != null && r.user.journeys.stream()
                    .anyMatch(j -> journeyId.equals(text(j, "id")));
            if (!own) return error(404, 0x03020004, "No such journey");
            JsonObject kept = in.deepCopy();
            kept.addProperty("userId", r.user.id);
            kept.addProperty("phone", r.user.phone());
            kept.addProperty("receivedAt", System.currentTimeMillis());
            requests.add(kept);
            return ZalririxBackend.ok(kept.deepCopy());
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : null;
    }
}
