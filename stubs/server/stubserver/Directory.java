// The directory of the stand-in QChat server (the real one can't be had here): the domain, users
// with their passwords, organizations, units, profiles and departments, the assistant user, the
// system codes and the server string bundle, read once from stubs/server/data.json. Read-only;
// everything the app changes lives in ChatStore.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Directory {
    static final class User {
        String userId, loginName, password, userName, email, phone, carrier, timeZoneLong, userLang, unitId, profileId, deptId;
    }

    final String domainId;
    final String domainKey;
    final String domainName;
    final int maxPrivateDevices;
    final Map<String, User> users = new LinkedHashMap<>();
    final User assistant = new User();
    final JsonArray organizations, units, profiles;
    final JsonObject systemCodes, strings;

    private static final String[] PALETTE = {"#E53935", "#8E24AA", "#3949AB", "#039BE5", "#00897B",
            "#7CB342", "#FDD835", "#FB8C00", "#6D4C41", "#546E7A"};

    Directory(JsonObject data) {
        JsonObject domain = data.getAsJsonObject("domain");
        domainId = domain.get("domainId").getAsString();
        domainKey = domain.get("domainKey").getAsString();
        domainName = domain.get("domainName").getAsString();
        maxPrivateDevices = domain.get("maxPrivateDevices").getAsInt();
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = Http.GSON.fromJson(e, User.class);
            users.put(u.userId, u);
        }
        JsonObject a = data.getAsJsonObject("assistant");
        assistant.userId = a.get("userId").getAsString();
        assistant.userName = a.get("userName").getAsString();
        assistant.userLang = "en";
        assistant.timeZoneLong = "UTC";
        organizations = data.getAsJsonArray("organizations");
        units = data.getAsJsonArray("units");
        profiles = data.getAsJsonArray("profiles");
        systemCodes = data.getAsJsonObject("systemCodes");
        strings = data.getAsJsonObject("strings");
    }

    /** Reads the file named by -Dstubserver.data, else stubs/server/data.json from here or a parent folder. */
    static Directory load() throws Exception {
        String named = System.getProperty("stubserver.data");
        File file = named != null ? new File(named) : null;
        for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) file = f;
        }
        if (file == null) throw new IllegalStateException("stubs/server/data.json not found (set -Dstubserver.data)");
        try (InputStream in = new FileInputStream(file)) {
            return new Directory(JsonParser.parseString(new String(Http.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    User user(String userId) {
        if (assistant.userId.equals(userId)) return assistant;
        return users.get(userId);
    }

    /** Sign-in by login name or user id, case-insensitive for the name. */
    User login(String name, String password) {
        for (User u : users.values()) {
            if ((u.loginName.equalsIgnoreCase(name) || u.userId.equals(name)) && u.password.equals(password)) return u;
        }
        return null;
    }

    String name(String userId) {
        User u = user(userId);
        return u == null ? userId : u.userName;
    }

    JsonObject unit(String storeId) {
        return find(units, "storeId", storeId);
    }

    JsonObject profile(String profileId) {
        return find(profiles, "profileId", profileId);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The user as the app's QNoteUser reads it. */
    Map<String, Object> userJson(User u) {
        return Http.map("carrier", u.carrier, "email", u.email, "phone", u.phone, "timeZoneLong", u.timeZoneLong,
                "unitID", u.unitId, "userId", u.userId, "userLang", u.userLang, "userName", u.userName);
    }

    /** The filters of getUsersList: organization level (of the user's unit), unit, profile, department. */
    List<User> filter(String orgLvl, String unitId, String profileId, String deptId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            JsonObject unit = unit(u.unitId);
            if (!orgLvl.isEmpty() && (unit == null || !unit.get("storeOrgLevel").getAsString().equals(orgLvl))) continue;
            if (!unitId.isEmpty() && !unitId.equals(u.unitId)) continue;
            if (!profileId.isEmpty() && !profileId.equals(u.profileId)) continue;
            if (!deptId.isEmpty() && !deptId.equals(u.deptId)) continue;
            out.add(u);
        }
        return out;
    }

    /** The system code list of one attrType, or null when there is no such type. */
    JsonArray codes(String attrType) {
        return systemCodes.has(attrType) ? systemCodes.getAsJsonArray(attrType) : null;
    }

    /** One QNOTE_SETUP value, or the fallback when it is missing. */
    String code(String key, String fallback) {
        for (JsonElement e : systemCodes.getAsJsonArray("QNOTE_SETUP")) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(o.get("key").getAsString())) return o.get("value").getAsString();
        }
        return fallback;
    }

    int intCode(String key, String jsonField, int fallback) {
        try {
            String v = code(key, null);
            if (v == null) return fallback;
            return jsonField == null ? Integer.parseInt(v.trim()) : JsonParser.parseString(v).getAsJsonObject().get(jsonField).getAsInt();
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The AIDA_SETUP entry with this key, parsed from its value, or null. */
    JsonObject aidaTask(String key) {
        for (JsonElement e : systemCodes.getAsJsonArray("AIDA_SETUP")) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(o.get("key").getAsString())) return JsonParser.parseString(o.get("value").getAsString()).getAsJsonObject();
        }
        return null;
    }

    /** The stock tag entries of the TAGS code ({resourceKey, key, desc, ...}). */
    JsonArray stockTags() {
        try {
            return JsonParser.parseString(code("TAGS", "[]")).getAsJsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    static String color(String id) {
        return PALETTE[Math.abs((id == null ? "" : id).hashCode() % PALETTE.length)];
    }

    static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String w : (name == null ? "" : name).trim().split("\\s+")) {
            if (!w.isEmpty() && sb.length() < 2) sb.append(Character.toUpperCase(w.charAt(0)));
        }
        return sb.toString();
    }
}
