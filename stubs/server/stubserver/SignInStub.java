// Plain stand-in for the sign-in service (login page / suite login app, token and JWT checks),
// which can't be had here; protocol in the lead's SIGNIN agreement. In memory. Serves:
//   GET  sso/login?redirect=<uri>        a small HTML form (userName, password, redirect)
//   POST sso/login                       302 to <redirect>?authToken=<token>, or 401 with a page
//   POST sso/session (authToken)         the session JSON with user data and the server URLs
//   POST auth/validatejwt/<domainKey>.json  {jwtToken, authToken} -> VALID_JWT / INVALID_AUTH_TOKEN
//   POST dataSync/service/internal/verifyAuthToken (domainId, authToken)  OK / ER
//   POST service/users/logoutUser (authToken)  ends the token
// The tokens it issues are the ones every QChat endpoint checks.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;

final class SignInStub {
    static final class Session {
        final String token;
        final String userId;
        final long issued = System.currentTimeMillis();

        Session(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    private final Directory dir;
    private final String base;
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Consumer<String> onLastLogout;

    SignInStub(Directory dir, String base, Consumer<String> onLastLogout) {
        this.dir = dir;
        this.base = base;
        this.onLastLogout = onLastLogout;
    }

    /** The session of an issued, not ended token, or null. */
    Session session(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    boolean signedIn(String userId) {
        for (Session s : tokens.values()) if (s.userId.equals(userId)) return true;
        return false;
    }

    /** The request's token: the authToken field or query, else the app's csrf header. */
    static String token(Http.Req req) {
        String t = req.p("authToken");
        return t.isEmpty() ? req.header("X-valmeza-csrf-token-X") : t;
    }

    /** Handles the sign-in paths; null for any other path. */
    MockResponse handle(Http.Req req) {
        String path = req.path;
        boolean post = "POST".equals(req.method);
        if (path.equals("sso/login")) return post ? login(req) : form(req.p("redirect"), "");
        if (post && path.equals("sso/session")) return session(req);
        if (post && path.startsWith("auth/validatejwt/") && path.endsWith(".json")) return validateJwt(req);
        if (post && path.equals("dataSync/service/internal/verifyAuthToken")) return verify(req);
        if (post && path.equals("service/users/logoutUser")) return logout(req);
        return null;
    }

    private MockResponse form(String redirect, String error) {
        String body = "<h1>" + Http.esc(dir.domainName) + "</h1>"
                + (error.isEmpty() ? "" : "<p id=\"error\">" + Http.esc(error) + "</p>")
                + "<form method=\"post\" action=\"login\">"
                + "<label>User name <input name=\"userName\" autocomplete=\"username\"></label><br>"
                + "<label>Password <input name=\"password\" type=\"password\"></label><br>"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + Http.esc(redirect) + "\">"
                + "<button type=\"submit\">Sign in</button></form>";
        return Http.html(error.isEmpty() ? 200 : 401, "Sign in", body);
    }

    private MockResponse login(Http.Req req) {
        String redirect = req.p("redirect");
        Directory.User u = dir.login(req.p("userName").trim(), req.p("password"));
        if (u == null) return form(redirect, "Wrong user name or password.");
        if (redirect.isEmpty()) return Http.html(400, "Sign in", "<p>No redirect given.</p>");
        String token = newToken();
        tokens.put(token, new Session(token, u.userId));
        return Http.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "authToken=" + Http.enc(token));
    }

    private MockResponse session(Http.Req req) {
        Session s = session(req.p("authToken"));
        if (s == null) return Http.json(200, Http.map("status", "ER"));
        Directory.User u = dir.user(s.userId);
        JsonObject profile = dir.profile(u.profileId);
        JsonObject unit = dir.unit(u.unitId);
        return Http.ok(Http.map("authToken", s.token, "domainKey", dir.domainKey, "domainId", dir.domainId,
                "userId", u.userId, "userName", u.userName,
                "profileName", profile == null ? "" : profile.get("profileName").getAsString(),
                "langCode", u.userLang, "timeZoneLong", u.timeZoneLong,
                "unitName", unit == null ? "" : unit.get("storeName").getAsString(),
                "urls", Http.map("256", base, "512", base, "1536", base)));
    }

    private MockResponse validateJwt(Http.Req req) {
        String token = "";
        try {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            token = body.has("authToken") ? body.get("authToken").getAsString() : "";
            if (token.isEmpty() && body.has("jwtToken")) token = body.get("jwtToken").getAsString();
        } catch (Exception ignored) {
            // not JSON: no token
        }
        boolean valid = session(token) != null && req.path.equals("auth/validatejwt/" + dir.domainKey + ".json");
        return Http.json(200, Http.map("status", valid ? "VALID_JWT" : "INVALID_AUTH_TOKEN"));
    }

    private MockResponse verify(Http.Req req) {
        Session s = session(req.p("authToken"));
        if (s == null || !dir.domainId.equals(req.p("domainId"))) return Http.er("Invalid or expired authToken");
        return Http.ok(Http.map("userId", s.userId, "domainId", dir.domainId));
    }

    private MockResponse logout(Http.Req req) {
        Session s = tokens.remove(token(req));
        if (s == null) return Http.er("Unknown authToken");
        if (!signedIn(s.userId)) onLastLogout.accept(s.userId);
        return Http.ok("Logged out " + dir.name(s.userId));
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
