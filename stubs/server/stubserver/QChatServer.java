// REST side of the stand-in QChat server (the real one can't be had here): every form POST of the
// app's QChatService, the multipart calls (retrieveChatId, updateQchatGroupInfo, addTag, updateTag,
// uploadQchatAttachment, uploadUserImage), the file and image GETs, the tag icons, the server
// string bundle and the two account pages of the app switcher. Checks the authToken (field, query
// or the app's csrf header) against the tokens SignInStub issued, and the domainId. In memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

final class QChatServer {
    private final Directory dir;
    private final SignInStub signIn;
    private final ChatStore store;
    private final Files files;
    private final ChatSocket socket;

    QChatServer(Directory dir, SignInStub signIn, ChatStore store, Files files, ChatSocket socket) {
        this.dir = dir;
        this.signIn = signIn;
        this.store = store;
        this.files = files;
        this.socket = socket;
    }

    /** Handles the QChat paths; null for any other path. */
    MockResponse handle(Http.Req req) {
        String path = req.path;
        if (path.startsWith("wsChat/")) return socket.upgrade(req);
        MockResponse icon = files.tagIcon(path);
        if (icon != null) return icon;
        if (!path.startsWith("service/") && !path.startsWith("views/")) return null;
        SignInStub.Session s = signIn.session(SignInStub.token(req));
        if (s == null) return Http.json(401, Http.map("status", "ER", "response", "Your session has ended. Please sign in again."));
        if (req.has("domainId") && !dir.domainId.equals(req.p("domainId"))) return Http.er("Unknown domainId " + req.p("domainId"));
        // userId names someone else in these: the requester answered, "-1" for all, the pictured user.
        boolean othersAllowed = path.equals("service/chat/topicAction") || path.equals("service/chat/getQchatActiveUsers")
                || path.equals("service/execute/getUserProfileImage");
        if (req.has("userId") && !othersAllowed && !s.userId.equals(req.p("userId"))) {
            return Http.er("userId " + req.p("userId") + " does not match the session");
        }
        boolean errorAs600 = path.equals("service/chat/retrieveChatId") || path.equals("service/chat/uploadQchatAttachment");
        try {
            MockResponse r = files.handle(req);
            return r != null ? r : route(req, s.userId);
        } catch (ChatStore.Fail f) {
            // The app reads HTTP 600 as the failure of these two multipart calls.
            return errorAs600 ? Http.json(600, Http.map("status", "ER", "response", f.getMessage())) : Http.er(f.getMessage());
        }
    }

    private MockResponse route(Http.Req req, String u) {
        switch (req.path) {
            // users
            case "service/users/loginSuccess": {
                if (!dir.domainKey.equals(req.p("domainKey"))) return Http.er("Unknown domainKey " + req.p("domainKey"));
                Directory.User me = dir.user(u);
                return Http.ok(Http.map("userId", me.userId, "userName", me.userName, "domainId", dir.domainId,
                        "domainKey", dir.domainKey, "langCode", me.userLang, "timeZoneLong", me.timeZoneLong));
            }
            case "service/users/updateDeviceDetails":
                return Http.ok(store.updateDevice(u, req.params));
            case "service/users/deletePrivateDevices":
                return Http.ok(store.deletePrivateDevices(u, req.p("deviceKeys")));
            case "service/users/sendDeviceMessage":
                return Http.ok(store.deviceMessage(u, req.params));
            case "service/users/getUserContacts":
                return Http.ok(store.contacts(u));
            case "service/users/saveUserContact":
                return Http.ok(Http.map("displayMsg", store.saveContact(u, req.p("contactId"), Http.dec(req.p("contactName")))));
            case "service/users/deleteUserContact":
                return Http.ok(store.deleteContact(u, req.p("contactId")));
            case "service/users/saveContactGroup":
                return Http.ok(store.saveContactGroup(u, req.p("groupName"), req.p("groupRefDataStr"), req.p("contactsArr")));
            case "service/users/uploadUserImage":
            case "service/util/uploadUserImage": {
                if (req.files.isEmpty()) return Http.er("No image was sent");
                files.setProfileImage(u, files.store(req.files.values().iterator().next(), u));
                return Http.ok("Your profile image was updated");
            }
            case "service/users/productVersion":
                return Http.html(200, "About", "<h1>QChat</h1><p>Server: " + Http.esc(dir.domainName) + " (stand-in)</p>"
                        + "<p>Signed in as " + Http.esc(dir.name(u)) + "</p>");
            // util
            case "service/util/getUsersByName": {
                String q = req.p("name").trim().toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (Directory.User x : dir.users.values()) {
                    if (x.userName.toLowerCase(Locale.ROOT).contains(q) || x.loginName.toLowerCase(Locale.ROOT).contains(q)) found.add(dir.userJson(x));
                }
                return Http.ok(Http.map("users", found));
            }
            case "service/util/getUsersList": {
                List<Object> found = new ArrayList<>();
                for (Directory.User x : dir.filter(req.p("orgLvl"), req.p("unitId"), req.p("profileId"), req.p("deptId"))) found.add(dir.userJson(x));
                return Http.ok(Http.map("users", found));
            }
            case "service/util/getSystemCodes": {
                if (!dir.domainKey.equals(req.p("domainKey"))) return Http.er("Unknown domainKey " + req.p("domainKey"));
                JsonArray codes = dir.codes(req.p("attrType"));
                if (codes == null) return Http.er("No system codes of type " + req.p("attrType"));
                return Http.ok(Http.map(req.p("attrType"), codes));
            }
            case "service/util/getOrgDetails":
                return Http.ok(dir.organizations);
            case "service/util/getStoreDetails":
                return Http.ok(byLevel(dir.units, "storeOrgLevel", req.p("orgLvl")));
            case "service/util/getProfileDept":
                return Http.ok(byLevel(dir.profiles, "orgLvl", req.p("orgLvl")));
            case "service/util/registerAida":
                return Http.ok(store.registerAida(u, req.p("chatId")));
            case "service/util/sendAidaMsg":
                return Http.ok(store.sendAidaMsg(u, req.p("chatId"), req.p("message")));
            case "service/util/getResourceBundle": {
                String lang = dir.strings.has(req.p("langCode")) ? req.p("langCode") : "en";
                return Http.ok(dir.strings.getAsJsonObject(lang));
            }
            // chats
            case "service/chat/retrieveChatHistory":
                return Http.ok(store.history(u));
            case "service/chat/searchData":
                return Http.ok(store.search(u, req.p("searchType"), req.p("searchText")));
            case "service/chat/retrieveHistoryByChatId":
                return Http.ok(store.messages(u, req.p("chatId"), "Y".equals(req.p("searchFlag")), req.p("lastMsgTime")));
            case "service/chat/fetchMoreMsgByChatId":
                return Http.ok(store.more(u, req.p("chatId"), req.p("msgReferenceData")));
            case "service/chat/searchDataByChatId":
                return Http.ok(store.searchInChat(u, req.p("chatId"), req.p("searchText")));
            case "service/chat/getMessageParticipantStatus":
                return Http.ok(store.participantStatus(u, req.p("chatId"), req.p("msgId")));
            case "service/chat/getQchatGroupInfo":
                return Http.ok(store.groupInfo(u, req.p("chatId")));
            case "service/chat/getUrlInfo":
                return urlInfo(req.p("url"));
            case "service/chat/getQchatActiveUsers":
                return Http.ok(Http.map("activeUsers", store.activeUsers()));
            case "service/chat/deleteChat":
                return Http.ok(store.deleteChat(u, req.p("chatId")));
            case "service/chat/discoverTopics":
                return Http.ok(store.topics(u, ""));
            case "service/chat/retrieveTopicRequest":
                return Http.ok(store.topics(u, req.p("requestStatus")));
            case "service/chat/topicAction":
                return Http.ok(store.topicAction(u, req.p("chatId"), req.p("userId"), req.p("action")));
            case "service/chat/getMessageReactionInfo":
                return Http.ok(store.reactions(u, req.p("chatId"), req.p("msgId")));
            case "service/chat/getTagList": {
                List<Object> list = store.tagList(u);
                return Http.ok(Http.map("tagList", list, "msg", list.size() + " tags"));
            }
            case "service/chat/deleteTag":
                return Http.ok(store.deleteTag(u, req.p("tagId")));
            case "service/chat/addTag":
                return Http.ok(store.saveTag(u, req, false));
            case "service/chat/updateTag":
                return Http.ok(store.saveTag(u, req, true));
            case "service/chat/retrieveChatId":
                return Http.ok(store.retrieveChatId(u, req));
            case "service/chat/updateQchatGroupInfo":
                return Http.ok(store.updateGroup(u, req));
            case "service/chat/uploadQchatAttachment":
                return Http.ok(store.attachment(u, req));
            default:
                if (req.path.equals("views/myaccount/" + dir.domainKey + "/RSP/M.view")) return account(u);
                return null;
        }
    }

    private static JsonArray byLevel(JsonArray all, String field, String level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (level.isEmpty() || o.get(field).getAsString().equals(level)) out.add(o);
        }
        return out;
    }

    /** Link preview from the address itself; the stand-in fetches nothing from other hosts. */
    private static MockResponse urlInfo(String url) {
        String u = url.trim();
        HttpUrl h = HttpUrl.parse(u.matches("(?i)https?://.*") ? u : "http://" + u);
        if (h == null || u.isEmpty()) return Http.er("Not a web address: " + url);
        String host = h.host().startsWith("www.") ? h.host().substring(4) : h.host();
        String title = host;
        List<String> segments = h.pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) {
                String words = segments.get(i).replaceAll("\\.[A-Za-z0-9]{1,5}$", "").replaceAll("[-_+]+", " ").trim();
                if (!words.isEmpty()) title = Character.toUpperCase(words.charAt(0)) + words.substring(1) + " - " + host;
                break;
            }
        }
        String description = "Page on " + host + (segments.size() > 1 || !segments.get(0).isEmpty() ? " at /" + String.join("/", segments) : "");
        Map<String, Object> r = Http.map("title", title, "description", description, "domainName", host, "url", h.toString());
        return Http.ok(r);
    }

    private MockResponse account(String u) {
        Directory.User me = dir.user(u);
        JsonObject unit = dir.unit(me.unitId), profile = dir.profile(me.profileId);
        return Http.html(200, "My account", "<h1>" + Http.esc(me.userName) + "</h1><dl>"
                + "<dt>User name</dt><dd>" + Http.esc(me.loginName) + "</dd>"
                + "<dt>E-mail</dt><dd>" + Http.esc(me.email) + "</dd>"
                + "<dt>Phone</dt><dd>" + Http.esc(me.phone) + "</dd>"
                + "<dt>Profile</dt><dd>" + (profile == null ? "" : Http.esc(profile.get("profileName").getAsString())) + "</dd>"
                + "<dt>Unit</dt><dd>" + (unit == null ? "" : Http.esc(unit.get("storeName").getAsString())) + "</dd>"
                + "<dt>Domain</dt><dd>" + Http.esc(dir.domainName) + "</dd></dl>");
    }
}
