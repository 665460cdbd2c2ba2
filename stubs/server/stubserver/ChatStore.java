// The chat state of the stand-in QChat server (the real one can't be had here), in memory: chats
// (1:1, groups, channels, assistant chats), messages, participants and admins, permissions,
// channel join requests, per-user clears and deletions, read and delivered states, reactions,
// message tags, tags, contacts and devices. The REST handlers (QChatServer) and the websocket
// (ChatSocket) both act through it; it computes every reply from the request and this state, and
// sends each participant the frames that the app's QChatWSResponseHelper.evalMessage reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChatStore {
    /** A request the app can't have: the message goes back as an "ER" reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    static final class Member {
        final String userId;
        final long joined;
        final long joinSeq;
        String admin;
        long leftSeq = Long.MAX_VALUE;

        Member(String userId, long joined, long joinSeq, String admin) {
            this.userId = userId;
            this.joined = joined;
            this.joinSeq = joinSeq;
            this.admin = admin;
        }
    }

    static final class Msg {
        final long seq;
        final String id;
        final String senderId;
        final long time;
        final String msgType;
        final int actionType;
        final String content;
        String actionInfo = "";
        String referenceId = "";
        JsonElement linkInfo;
        Map<String, Object> attachments, thumbnail;
        final Map<String, Long> delivered = new HashMap<>(), read = new HashMap<>();
        final Map<String, long[]> reactions = new LinkedHashMap<>(); // userId -> {reactionId, time}
        final Map<String, String> tags = new HashMap<>(); // userId -> "tagId,tagId"
        final Set<String> deletedFor = new HashSet<>(); // receivers who deleted it from their own history

        Msg(long seq, String senderId, String msgType, int actionType, String content) {
            this("", seq, senderId, msgType, actionType, content);
        }

        /** With a prefix for the id, which otherwise is the sequence number alone. */
        Msg(String idPrefix, long seq, String senderId, String msgType, int actionType, String content) {
            this.seq = seq;
            this.id = idPrefix + seq;
            this.senderId = senderId;
            this.time = seq / 1000;
            this.msgType = msgType;
            this.actionType = actionType;
            this.content = content;
        }
    }

    static final class Chat {
        final String chatId, type, creatorId; // type: I (1:1), G (group or channel), A (assistant)
        final long created;
        String title = "", description = "", publicFlag = "N", approvalFlag = "N", editGroupInfo = "N", sendMessage = "Y";
        Map<String, Object> image;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>(), former = new LinkedHashMap<>();
        final Map<String, Long> cleared = new HashMap<>();
        final Set<String> hidden = new HashSet<>();
        final LinkedHashMap<String, long[]> requests = new LinkedHashMap<>(); // userId -> {'P'|'R', time}
        final List<Msg> msgs = new ArrayList<>();

        Chat(String chatId, String type, String creatorId, long created) {
            this.chatId = chatId;
            this.type = type;
            this.creatorId = creatorId;
            this.created = created;
        }
    }

    static final class Tag {
        String tagId, tagName, createdBy;
        Map<String, Object> image;
    }

    static final class Device {
        boolean priv;
        Map<String, String> info;
        long time;
    }

    private static final String[] REACTIONS = {"1", "2", "3", "4", "5", "6"};
    private static final Pattern LINK = Pattern.compile("(https?://|www\\.)[^\\s<>\"]+", Pattern.CASE_INSENSITIVE);

    final Directory dir;
    final Files files;
    ChatSocket hub;
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, String>> contacts = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> contactGroups = new HashMap<>();
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, Device>> devices = new HashMap<>();
    private long lastSeq;
    private int chatCounter, tagCounter, groupCounter;

    ChatStore(Directory dir, Files files) {
        this.dir = dir;
        this.files = files;
    }

    // ---------------------------------------------------------------- ids, times, views

    private long nextSeq() {
        lastSeq = Math.max(lastSeq + 1, System.currentTimeMillis() * 1000);
        return lastSeq;
    }

    private static String utc(long t) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'UTC' yyyy", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    private String local(long t, String viewer, String pattern) {
        Directory.User u = dir.user(viewer);
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone(u == null ? "UTC" : u.timeZoneLong));
        return f.format(new Date(t));
    }

    private String stamp(long t, String viewer) {
        return local(t, viewer, "MMM dd, yyyy hh:mm aa");
    }

    private Chat chat(String chatId) {
        Chat c = chats.get(chatId);
        if (c == null) throw new Fail("No chat " + chatId);
        return c;
    }

    private Member member(Chat c, String u) {
        Member m = c.members.get(u);
        return m != null ? m : c.former.get(u);
    }

    private boolean canSee(Chat c, String u) {
        return member(c, u) != null && !c.hidden.contains(u);
    }

    private boolean admin(Chat c, String u) {
        Member m = c.members.get(u);
        return m != null && "Y".equals(m.admin);
    }

    private List<Msg> visible(Chat c, String u) {
        Member mem = member(c, u);
        List<Msg> out = new ArrayList<>();
        if (mem == null) return out;
        long cleared = c.cleared.getOrDefault(u, 0L);
        boolean open = "Y".equals(c.publicFlag);
        for (Msg m : c.msgs) {
            if (m.seq > cleared && (open || m.seq >= mem.joinSeq) && m.seq <= mem.leftSeq && !m.deletedFor.contains(u)) out.add(m);
        }
        return out;
    }

    private Msg find(Chat c, String msgId) {
        for (Msg m : c.msgs) if (m.id.equals(msgId)) return m;
        return null;
    }

    private List<String> recipients(Chat c, Msg m) {
        List<String> out = new ArrayList<>();
        for (Member mem : c.members.values()) {
            if (!mem.userId.equals(m.senderId) && mem.joinSeq <= m.seq) out.add(mem.userId);
        }
        return out;
    }

    private boolean all(Chat c, Msg m, Map<String, Long> states) {
        List<String> r = recipients(c, m);
        return !r.isEmpty() && states.keySet().containsAll(r);
    }

    private String other(Chat c, String viewer) {
        for (String id : c.members.keySet()) if (!id.equals(viewer)) return id;
        for (String id : c.former.keySet()) if (!id.equals(viewer)) return id;
        return viewer;
    }

    private String title(Chat c, String viewer) {
        if ("I".equals(c.type)) return dir.name(other(c, viewer));
        return c.title;
    }

    private String participants(Chat c) {
        return String.join(",", c.members.keySet());
    }

    private int unread(Chat c, String viewer) {
        int n = 0;
        long joined = member(c, viewer) == null ? 0 : member(c, viewer).joinSeq;
        for (Msg m : visible(c, viewer)) {
            if (m.actionType == 0 && m.seq >= joined && !m.senderId.equals(viewer) && !m.read.containsKey(viewer)) n++;
        }
        return n;
    }

    private static Map<String, Object> reactionInfo(Msg m) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : REACTIONS) r.put(k, "0");
        if (m != null) {
            for (long[] x : m.reactions.values()) {
                String k = String.valueOf(x[0]);
                r.put(k, String.valueOf(Integer.parseInt((String) r.get(k)) + 1));
            }
        }
        return r;
    }

    /** The chat fields every frame and list entry carries, seen by one user at one time. */
    private Map<String, Object> base(Chat c, String viewer, long time) {
        boolean one = !"G".equals(c.type);
        String title = title(c, viewer);
        String iconOf = one ? other(c, viewer) : c.chatId;
        return Http.map("chatId", c.chatId, "entityType", one ? "I" : "G", "chatTitle", Http.enc(title),
                "participants", participants(c), "domainId", Long.parseLong(dir.domainId),
                "iconColor", Directory.color(iconOf), "iconInitials", Directory.initials(title),
                "publicFlag", c.publicFlag, "groupImage", c.image,
                "msgId", "", "senderId", "", "senderName", "", "senderColor", "", "content", "",
                "msgType", "S", "actionType", 0, "actionInfo", "", "status", "", "tagIds", "", "topicId", "",
                "msgTime", utc(time), "msgLongTime", String.valueOf(time),
                "msgDateDisp", local(time, viewer, "MMM dd, yyyy"), "msgTimeDisp", local(time, viewer, "hh:mm aa"),
                "reactionInfo", reactionInfo(null), "isRead", "Y", "isDelivered", "Y");
    }

    /** A message (QChatMessage JSON) as one user sees it. */
    private Map<String, Object> msgJson(Chat c, Msg m, String viewer) {
        Map<String, Object> j = base(c, viewer, m.time);
        boolean own = m.senderId.equals(viewer);
        j.put("msgId", m.id);
        j.put("senderId", m.senderId);
        j.put("senderName", dir.name(m.senderId));
        j.put("senderColor", Directory.color(m.senderId));
        j.put("content", m.content);
        j.put("msgType", m.msgType);
        j.put("actionType", m.actionType);
        j.put("actionInfo", m.actionInfo);
        j.put("referenceId", m.referenceId);
        j.put("linkInfo", m.linkInfo);
        j.put("attachments", m.attachments);
        j.put("thumbnail", m.thumbnail);
        j.put("reactionInfo", reactionInfo(m));
        j.put("tagIds", m.tags.getOrDefault(viewer, ""));
        j.put("isDelivered", own ? (all(c, m, m.delivered) ? "Y" : "N") : "Y");
        j.put("isRead", own ? (all(c, m, m.read) ? "Y" : "N") : (m.read.containsKey(viewer) ? "Y" : "N"));
        return j;
    }

    /** A chat list entry (QChatHistoryMessage JSON): the last visible message plus counts. */
    private Map<String, Object> histJson(Chat c, String viewer) {
        List<Msg> v = visible(c, viewer);
        Map<String, Object> j = v.isEmpty() ? base(c, viewer, Math.max(c.created, c.cleared.getOrDefault(viewer, 0L) / 1000))
                : msgJson(c, v.get(v.size() - 1), viewer);
        int n = unread(c, viewer);
        j.put("unreadMsgCount", String.valueOf(n));
        j.put("isRead", n > 0 ? "N" : "Y");
        if ("I".equals(c.type)) {
            Directory.User o = dir.user(other(c, viewer));
            j.put("timeZoneLong", o.timeZoneLong);
            j.put("userLang", o.userLang);
        }
        return j;
    }

    /** A frame for an event that is not a stored message. */
    private Map<String, Object> event(Chat c, String viewer, int action, Object info, String actor) {
        Map<String, Object> j = base(c, viewer, System.currentTimeMillis());
        j.put("actionType", action);
        j.put("actionInfo", info instanceof String ? info : Http.GSON.toJson(info));
        j.put("senderId", actor);
        j.put("senderName", dir.name(actor));
        return j;
    }

    private Map<String, Object> participantJson(Chat c, Member m, String viewer) {
        Directory.User u = dir.user(m.userId);
        return Http.map("userId", m.userId, "userName", u.userName, "userLang", u.userLang,
                "joinTime", stamp(m.joined, viewer), "color", Directory.color(m.userId),
                "domainId", Long.parseLong(dir.domainId), "adminFlag", m.admin, "timeZoneLong", u.timeZoneLong);
    }

    private void push(String userId, Map<String, Object> frame) {
        if (hub != null) hub.send(userId, Http.GSON.toJson(frame));
    }

    private Set<String> audience(Chat c) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : c.members.keySet()) if (!c.hidden.contains(id)) out.add(id);
        for (String id : c.former.keySet()) if (!c.hidden.contains(id)) out.add(id);
        return out;
    }

    /** Stores a message, marks it delivered to online recipients and sends it to all members and extras. */
    private void post(Chat c, Msg m, String... extra) {
        c.msgs.add(m);
        c.hidden.removeAll(c.members.keySet());
        for (String r : recipients(c, m)) if (hub != null && hub.online(r)) m.delivered.put(r, m.time);
        Set<String> to = new LinkedHashSet<>(c.members.keySet());
        to.addAll(Arrays.asList(extra));
        for (String u : to) push(u, msgJson(c, m, u));
    }

    private Msg info(String actor, int action, String text) {
        return new Msg(nextSeq(), actor, "I", action, text);
    }

    private void removeMember(Chat c, String u, long seq) {
        Member mem = c.members.remove(u);
        if (mem == null) return;
        mem.leftSeq = seq;
        c.former.put(u, mem);
        c.requests.remove(u);
    }

    private void addMember(Chat c, String u, long seq, String admin) {
        c.former.remove(u);
        c.hidden.remove(u);
        c.requests.remove(u);
        c.members.put(u, new Member(u, seq / 1000, seq, admin));
    }

    /** Makes the longest member an admin when a group has lost its last one; returns a note or "". */
    private String keepAdmin(Chat c) {
        for (Member m : c.members.values()) if ("Y".equals(m.admin)) return "";
        for (Member m : c.members.values()) {
            m.admin = "Y";
            return ". " + dir.name(m.userId) + " is now an admin";
        }
        return "";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonElement links(String text) {
        Matcher m = LINK.matcher(text);
        JsonArray found = new JsonArray();
        while (m.find()) found.add(m.group());
        if (found.size() == 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("isLink", "Y");
        o.add("links", found);
        return o;
    }

    // ---------------------------------------------------------------- websocket

    /** One frame from the app (already URL-decoded JSON) on a socket of userId. */
    synchronized void onFrame(String u, JsonObject f) {
        String sender = str(f, "senderId");
        if (!sender.isEmpty() && !sender.equals(u)) {
            System.err.println("stubserver: frame for sender " + sender + " on the socket of " + u + " ignored");
            return;
        }
        String action = str(f, "actionType");
        int type = action.isEmpty() ? 0 : Integer.parseInt(action);
        if (type == 200 || type == 201) return; // client info: kept by ChatSocket
        Chat c = chats.get(str(f, "chatId"));
        if (c == null) {
            System.err.println("stubserver: frame for unknown chat " + str(f, "chatId") + " ignored");
            return;
        }
        String msgId = str(f, "msgId");
        switch (type) {
            case 0:
                send(c, u, f);
                break;
            case 7:
                if ("G".equals(c.type) && c.members.containsKey(u)) leave(c, u);
                break;
            case 8: {
                String id = str(JsonParser.parseString(str(f, "actionInfo")).getAsJsonObject(), "msgId");
                Msg m = find(c, id);
                if (m == null || !canSee(c, u)) return;
                // The sender's delete takes it from everyone; a receiver's only from their own history.
                boolean own = m.senderId.equals(u);
                if (own) c.msgs.remove(m);
                else m.deletedFor.add(u);
                for (String v : own ? audience(c) : Collections.singletonList(u)) {
                    Map<String, Object> e = event(c, v, 8, Http.map("msgId", id), u);
                    e.put("msgId", id);
                    push(v, e);
                }
                break;
            }
            case 9:
                if (!canSee(c, u)) return;
                c.cleared.put(u, c.msgs.isEmpty() ? nextSeq() : c.msgs.get(c.msgs.size() - 1).seq);
                push(u, event(c, u, 9, Http.map("chatId", c.chatId), u));
                break;
            case 10:
                if ("G".equals(c.type) && c.members.containsKey(u)) leave(c, u);
                c.hidden.add(u);
                push(u, event(c, u, 10, Http.map("chatId", c.chatId), u));
                break;
            case 11:
                read(c, u, msgId);
                break;
            case 15:
                react(c, u, msgId, str(f, "actionInfo"));
                break;
            case 17:
                tag(c, u, msgId, str(f, "actionInfo"));
                break;
            default:
                System.err.println("stubserver: frame with actionType " + type + " ignored");
        }
    }

    private void send(Chat c, String u, JsonObject f) {
        String content = str(f, "content").trim();
        boolean allowed = c.members.containsKey(u) && !"A".equals(c.type)
                && !("G".equals(c.type) && "N".equals(c.sendMessage) && !admin(c, u));
        if (!allowed || content.isEmpty()) {
            System.err.println("stubserver: message of " + u + " to chat " + c.chatId + " refused");
            return;
        }
        Msg m = new Msg(nextSeq(), u, "T", 0, content);
        m.referenceId = str(f, "referenceId");
        m.linkInfo = f.has("linkInfo") && f.get("linkInfo").isJsonObject() ? f.get("linkInfo") : links(content);
        post(c, m);
    }

    private void leave(Chat c, String u) {
        long seq = nextSeq();
        removeMember(c, u, seq);
        post(c, new Msg(seq, u, "I", 7, dir.name(u) + " left" + keepAdmin(c)), u);
    }

    private void read(Chat c, String u, String upTo) {
        if (!canSee(c, u)) return;
        Msg last = find(c, upTo);
        long limit = last == null ? Long.MAX_VALUE : last.seq;
        long now = System.currentTimeMillis();
        boolean changed = false;
        for (Msg m : visible(c, u)) {
            if (m.senderId.equals(u) || m.seq > limit || m.read.containsKey(u)) continue;
            m.read.put(u, now);
            m.delivered.putIfAbsent(u, now);
            changed = true;
            if (m.actionType == 0 && all(c, m, m.read)) {
                Map<String, Object> e = event(c, m.senderId, 12, Http.map("msgIds", m.id), u);
                e.put("msgId", m.id);
                push(m.senderId, e);
            }
        }
        if (changed) {
            Map<String, Object> e = event(c, u, 11, "", u);
            e.put("msgId", upTo);
            push(u, e);
        }
    }

    private void react(Chat c, String u, String msgId, String reaction) {
        Msg m = find(c, msgId);
        if (m == null || !canSee(c, u) || !Arrays.asList(REACTIONS).contains(reaction.trim())) return;
        long id = Long.parseLong(reaction.trim());
        long[] had = m.reactions.get(u);
        if (had != null && had[0] == id) m.reactions.remove(u);
        else m.reactions.put(u, new long[]{id, System.currentTimeMillis()});
        for (String v : audience(c)) {
            Map<String, Object> e = event(c, v, v.equals(u) ? 16 : 15,
                    Http.map("msgId", m.id, "reactionId", reaction.trim(), "userId", u), u);
            e.put("msgId", m.id);
            e.put("reactionInfo", reactionInfo(m));
            push(v, e);
        }
    }

    private void tag(Chat c, String u, String msgId, String tagIds) {
        Msg m = find(c, msgId);
        if (m == null || !canSee(c, u)) return;
        List<String> kept = new ArrayList<>();
        for (String t : tagIds.split(",")) {
            Tag tag = tags.get(t.trim());
            if (tag != null && tag.createdBy.equals(u)) kept.add(tag.tagId);
        }
        m.tags.put(u, String.join(",", kept));
        Map<String, Object> e = event(c, u, 17, Http.map("tagIds", String.join(",", kept), "msgId", m.id), u);
        e.put("msgId", m.id);
        push(u, e);
    }

    /** A user's first socket opened or last one closed: tells the other online users (14). */
    synchronized void presence(String u, boolean online) {
        if (hub == null) return;
        long now = System.currentTimeMillis();
        for (String v : hub.onlineUsers()) {
            if (v.equals(u)) continue;
            Map<String, Object> e = Http.map("chatId", "", "domainId", Long.parseLong(dir.domainId), "senderId", u,
                    "senderName", dir.name(u), "msgType", "S", "actionType", 14,
                    "actionInfo", Http.GSON.toJson(Http.map("status", online ? "A" : "I")),
                    "msgTime", utc(now), "msgLongTime", String.valueOf(now), "reactionInfo", reactionInfo(null));
            push(v, e);
        }
        if (online) deliver(u, null);
    }

    /** Marks messages to u as delivered (all chats, or one) and tells senders whose message reached everyone (13). */
    private void deliver(String u, Chat only) {
        long now = System.currentTimeMillis();
        for (Chat c : only != null ? Collections.singletonList(only) : new ArrayList<>(chats.values())) {
            if (!c.members.containsKey(u) || "A".equals(c.type)) continue;
            for (Msg m : visible(c, u)) {
                if (m.senderId.equals(u) || m.delivered.containsKey(u)) continue;
                m.delivered.put(u, now);
                if (m.actionType == 0 && all(c, m, m.delivered)) {
                    Map<String, Object> e = event(c, m.senderId, 13, Http.map("msgIds", m.id), u);
                    e.put("msgId", m.id);
                    push(m.senderId, e);
                }
            }
        }
    }

    // ---------------------------------------------------------------- chat lists and messages

    synchronized Map<String, Object> history(String u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (!canSee(c, u) || "A".equals(c.type) || ("I".equals(c.type) && c.msgs.isEmpty())) continue;
            list.add(histJson(c, u));
        }
        list.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("msgLongTime")), Long.parseLong((String) a.get("msgLongTime"))));
        deliver(u, null);
        return Http.map("historyMsgList", list, "isActive", "Y", "isAvailable", true,
                "msgReferenceData", Http.GSON.toJson(Http.map("isMoreRecord", false)), "userColor", Directory.color(u));
    }

    /** Deep search: T message text, A attachment names, R messages the user tagged with a matching tag. */
    synchronized Map<String, Object> search(String u, String type, String text) {
        String q = text.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) throw new Fail("Enter a search text");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (!canSee(c, u) || "A".equals(c.type)) continue;
            for (Msg m : visible(c, u)) {
                boolean hit;
                if ("A".equals(type)) {
                    hit = m.attachments != null && String.valueOf(m.attachments.get("fileName")).toLowerCase(Locale.ROOT).contains(q);
                } else if ("R".equals(type)) {
                    hit = false;
                    for (String t : m.tags.getOrDefault(u, "").split(",")) {
                        Tag tag = tags.get(t);
                        if (tag != null && tag.tagName.toLowerCase(Locale.ROOT).contains(q)) hit = true;
                    }
                } else {
                    hit = "T".equals(m.msgType) && m.content.toLowerCase(Locale.ROOT).contains(q);
                }
                if (hit) list.add(msgJson(c, m, u));
            }
        }
        list.sort((a, b) -> ((String) b.get("msgId")).compareTo((String) a.get("msgId")));
        return Http.map("searchMsgList", list, "isActive", "Y", "isAvailable", true,
                "msgReferenceData", Http.GSON.toJson(Http.map("isMoreRecord", false)), "userColor", Directory.color(u));
    }

    private int pageSize() {
        return Math.max(1, dir.intCode("QCHAT_NO_OF_RECORDS", null, 20));
    }

    private Map<String, Object> page(Chat c, String u, List<Msg> all, int from, int to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Msg m : all.subList(from, to)) list.add(msgJson(c, m, u));
        String oldest = from < to ? all.get(from).id : "";
        return Http.map("historyMsgList", list, "isActive", c.members.containsKey(u) ? "Y" : "N",
                "isAvailable", !"I".equals(c.type) || dir.user(other(c, u)) != null,
                "msgReferenceData", Http.GSON.toJson(Http.map("isMoreRecord", from > 0, "lastMsgId", oldest)),
                "userColor", Directory.color(u));
    }

    /** The newest page, or with a search time everything from one page before that time on. */
    synchronized Map<String, Object> messages(String u, String chatId, boolean fromSearch, String lastMsgTime) {
        Chat c = chat(chatId);
        if (!canSee(c, u)) throw new Fail("You are not part of this conversation");
        deliver(u, c);
        List<Msg> all = visible(c, u);
        int from = Math.max(0, all.size() - pageSize());
        long t = -1;
        try {
            t = fromSearch ? Long.parseLong(lastMsgTime.trim()) : -1;
        } catch (NumberFormatException e) {
            // no usable search time: the newest page
        }
        if (t >= 0) {
            int hit = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).time >= t) {
                    hit = i;
                    break;
                }
            }
            from = Math.max(0, Math.min(from, hit - pageSize()));
        }
        return page(c, u, all, from, all.size());
    }

    /** The page before the oldest message of the previous reply (its msgReferenceData). */
    synchronized Map<String, Object> more(String u, String chatId, String reference) {
        Chat c = chat(chatId);
        if (!canSee(c, u)) throw new Fail("You are not part of this conversation");
        String oldest = "";
        try {
            oldest = str(JsonParser.parseString(reference).getAsJsonObject(), "lastMsgId");
        } catch (Exception e) {
            throw new Fail("Bad msgReferenceData");
        }
        List<Msg> all = visible(c, u);
        int end = 0;
        while (end < all.size() && !all.get(end).id.equals(oldest)) end++;
        return page(c, u, all, Math.max(0, end - pageSize()), end);
    }

    synchronized Map<String, Object> searchInChat(String u, String chatId, String text) {
        Chat c = chat(chatId);
        if (!canSee(c, u)) throw new Fail("You are not part of this conversation");
        String q = text.toLowerCase(Locale.ROOT).trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Msg m : visible(c, u)) {
            String name = m.attachments == null ? "" : String.valueOf(m.attachments.get("fileName"));
            if (!q.isEmpty() && ("T".equals(m.msgType) || "A".equals(m.msgType))
                    && (m.content.toLowerCase(Locale.ROOT).contains(q) || name.toLowerCase(Locale.ROOT).contains(q))) {
                list.add(0, msgJson(c, m, u)); // newest first, as the app walks the hits
            }
        }
        return Http.map("searchMsgList", list, "isActive", c.members.containsKey(u) ? "Y" : "N", "isAvailable", true,
                "msgReferenceData", Http.GSON.toJson(Http.map("isMoreRecord", false)), "userColor", Directory.color(u));
    }

    synchronized Map<String, Object> participantStatus(String u, String chatId, String msgId) {
        Chat c = chat(chatId);
        Msg m = find(c, msgId);
        if (m == null || !canSee(c, u)) throw new Fail("No message " + msgId);
        List<Object> read = new ArrayList<>(), delivered = new ArrayList<>(), notDelivered = new ArrayList<>();
        for (String r : recipients(c, m)) {
            Long rt = m.read.get(r), dt = m.delivered.get(r);
            if (rt != null) {
                read.add(Http.map("userId", r, "userName", dir.name(r), "deliveredTime", stamp(dt, u), "deliveredTimeUtc", utc(dt),
                        "readTime", stamp(rt, u), "readTimeUtc", utc(rt)));
            } else if (dt != null) {
                delivered.add(Http.map("userId", r, "userName", dir.name(r), "deliveredTime", stamp(dt, u), "deliveredTimeUtc", utc(dt)));
            } else {
                notDelivered.add(Http.map("userId", r, "userName", dir.name(r)));
            }
        }
        return Http.map("read", read, "delivered", delivered, "notDelivered", notDelivered);
    }

    synchronized List<Object> reactions(String u, String chatId, String msgId) {
        Chat c = chat(chatId);
        Msg m = find(c, msgId);
        if (m == null || !canSee(c, u)) throw new Fail("No message " + msgId);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : m.reactions.entrySet()) {
            out.add(Http.map("reactionId", e.getValue()[0], "reactionTime", stamp(e.getValue()[1], u),
                    "userId", e.getKey(), "userName", dir.name(e.getKey())));
        }
        return out;
    }

    /** 1:1 delete from the chat list: hidden and cleared for this user only (27 to the user). */
    synchronized Map<String, Object> deleteChat(String u, String chatId) {
        Chat c = chat(chatId);
        if (!canSee(c, u)) throw new Fail("No chat " + chatId);
        if ("G".equals(c.type) && c.members.containsKey(u)) throw new Fail("Exit " + c.title + " before deleting it");
        c.cleared.put(u, c.msgs.isEmpty() ? nextSeq() : c.msgs.get(c.msgs.size() - 1).seq);
        c.hidden.add(u);
        push(u, event(c, u, 27, Http.map("chatId", c.chatId), u));
        return Http.map("msg", "Conversation with " + title(c, u) + " deleted", "chatId", c.chatId);
    }

    synchronized List<Object> activeUsers() {
        List<Object> out = new ArrayList<>();
        if (hub == null) return out;
        for (String id : hub.onlineUsers()) {
            Directory.User usr = dir.user(id);
            out.add(Http.map("userId", id, "userName", usr.userName, "userLang", usr.userLang, "joinTime", "",
                    "color", Directory.color(id), "domainId", Long.parseLong(dir.domainId), "adminFlag", "N",
                    "timeZoneLong", usr.timeZoneLong));
        }
        return out;
    }

    // ---------------------------------------------------------------- creating and editing chats

    private List<String> entityIds(String entityList, Map<String, String> adminFlags) {
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(entityList).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = str(o, "userId");
                if (dir.users.containsKey(id) && !ids.contains(id)) {
                    ids.add(id);
                    if (adminFlags != null) adminFlags.put(id, "Y".equalsIgnoreCase(str(o, "adminFlag")) ? "Y" : "N");
                }
            }
        } catch (Exception e) {
            throw new Fail("Bad entityList");
        }
        return ids;
    }

    private void checkGroup(String title, String desc, int count, boolean channel) {
        int nameMax = dir.intCode("CHARACTER_LIMIT", "GROUP_NAME_CHAR_LIMIT", 25);
        int descMax = dir.intCode("CHARACTER_LIMIT", "GROUP_DESC_CHAR_LIMIT", 100);
        int max = channel ? dir.intCode("QCHAT_MAX_PARTICIPANTS_SIZE", "MAX_ALLOWED_CHANNEL_PARTICIPNATS", 200)
                : dir.intCode("QCHAT_MAX_PARTICIPANTS_SIZE", "MAX_ALLOWED_GROUP_PARTICIPNATS", 50);
        if (title.trim().isEmpty()) throw new Fail("The name must not be empty");
        if (title.length() > nameMax) throw new Fail("The name is longer than " + nameMax + " characters");
        if (desc.length() > descMax) throw new Fail("The description is longer than " + descMax + " characters");
        if (count > max) throw new Fail("At most " + max + " participants are allowed");
    }

    private static String yn(String v, String fallback) {
        return "Y".equalsIgnoreCase(v) ? "Y" : "N".equalsIgnoreCase(v) ? "N" : fallback;
    }

    /** retrieveChatId: finds or starts a 1:1 chat (entityType I), or creates a group or channel (G). */
    synchronized Map<String, Object> retrieveChatId(String u, Http.Req req) {
        if ("I".equals(req.p("entityType"))) {
            String otherId = req.p("entity");
            if (!dir.users.containsKey(otherId) || otherId.equals(u)) throw new Fail("No user " + otherId + " to chat with");
            Chat found = null;
            for (Chat c : chats.values()) {
                if ("I".equals(c.type) && member(c, u) != null && member(c, otherId) != null) found = c;
            }
            if (found == null) {
                found = new Chat("C" + (1000 + ++chatCounter), "I", u, System.currentTimeMillis());
                long seq = nextSeq();
                addMember(found, u, seq, "N");
                addMember(found, otherId, seq, "N");
                chats.put(found.chatId, found);
            }
            return Http.map("chatId", found.chatId, "iconColor", Directory.color(otherId),
                    "iconInitials", Directory.initials(dir.name(otherId)), "isAvailable", true);
        }
        boolean channel = "Y".equals(req.p("publicFlag"));
        List<String> ids = entityIds(req.p("entityList"), null);
        ids.remove(u);
        ids.add(0, u);
        String title = req.p("entity").trim();
        checkGroup(title, req.p("groupDescription"), ids.size(), channel);
        Chat c = new Chat("C" + (1000 + ++chatCounter), "G", u, System.currentTimeMillis());
        c.title = title;
        c.description = req.p("groupDescription");
        c.publicFlag = channel ? "Y" : "N";
        c.approvalFlag = channel ? yn(req.p("approvalFlag"), "N") : "N";
        applyPermissions(c, req.p("groupPermissions"));
        Http.Part img = req.files.get("groupImgFile");
        if (img != null) c.image = files.att(files.store(img, u), null, null);
        Msg m = info(u, 1, dir.name(u) + " created " + (channel ? "the channel" : "the group") + " \"" + title + "\"");
        for (String id : ids) addMember(c, id, m.seq, id.equals(u) ? "Y" : "N");
        chats.put(c.chatId, c);
        post(c, m);
        if (channel) announce(c);
        return Http.map("chatId", c.chatId, "iconColor", Directory.color(c.chatId),
                "iconInitials", Directory.initials(title), "isAvailable", true);
    }

    private void applyPermissions(Chat c, String json) {
        if (json.isEmpty()) return;
        try {
            JsonObject p = JsonParser.parseString(json).getAsJsonObject();
            c.editGroupInfo = yn(str(p, "editGroupInfo"), c.editGroupInfo);
            c.sendMessage = yn(str(p, "sendMessage"), c.sendMessage);
        } catch (Exception e) {
            throw new Fail("Bad groupPermissions");
        }
    }

    /** updateQchatGroupInfo: the app sends the whole wanted state; each change becomes an info message. */
    synchronized Map<String, Object> updateGroup(String u, Http.Req req) {
        Chat c = chat(req.p("chatId"));
        if (!"G".equals(c.type) || !c.members.containsKey(u)) throw new Fail("You are not a participant of this group");
        boolean isAdmin = admin(c, u);
        boolean mayEdit = isAdmin || "Y".equals(c.editGroupInfo);
        Map<String, String> flags = new LinkedHashMap<>();
        List<String> wanted = entityIds(req.p("entityList"), flags);
        String title = req.has("entity") ? req.p("entity").trim() : c.title;
        String desc = req.has("groupDescription") ? req.p("groupDescription") : c.description;
        String publicFlag = yn(req.p("publicFlag"), c.publicFlag);
        String approval = yn(req.p("approvalFlag"), c.approvalFlag);
        String oldEdit = c.editGroupInfo, oldSend = c.sendMessage;
        Chat probe = new Chat(c.chatId, "G", c.creatorId, c.created);
        probe.editGroupInfo = oldEdit;
        probe.sendMessage = oldSend;
        applyPermissions(probe, req.p("groupPermissions"));
        List<String> added = new ArrayList<>(), removed = new ArrayList<>(), promoted = new ArrayList<>(), demoted = new ArrayList<>();
        for (String id : wanted) {
            if (!c.members.containsKey(id)) added.add(id);
            else if (!flags.get(id).equals(c.members.get(id).admin)) ("Y".equals(flags.get(id)) ? promoted : demoted).add(id);
        }
        for (String id : c.members.keySet()) if (!wanted.contains(id)) removed.add(id);
        boolean info = !title.equals(c.title) || !desc.equals(c.description);
        boolean image = req.files.containsKey("groupImgFile");
        boolean visibility = !publicFlag.equals(c.publicFlag) || !approval.equals(c.approvalFlag);
        boolean perms = !probe.editGroupInfo.equals(oldEdit) || !probe.sendMessage.equals(oldSend);
        if (!isAdmin && (!added.isEmpty() || !removed.isEmpty() || !promoted.isEmpty() || !demoted.isEmpty() || visibility || perms)) {
            throw new Fail("Only admins can change participants, admins, permissions or visibility");
        }
        if (!mayEdit && (info || image)) throw new Fail("Only admins can edit the group info");
        boolean anyAdminLeft = false;
        for (String id : wanted) if ("Y".equals(flags.get(id))) anyAdminLeft = true;
        if (!wanted.isEmpty() && !anyAdminLeft) throw new Fail("A group needs at least one admin");
        checkGroup(title, desc, wanted.size(), "Y".equals(publicFlag));

        String actor = dir.name(u);
        if (info) {
            String text = !title.equals(c.title) ? actor + " changed the name to \"" + title + "\"" : actor + " changed the description";
            c.title = title;
            c.description = desc;
            post(c, info(u, 2, text));
        }
        if (visibility) {
            boolean channel = "Y".equals(publicFlag);
            c.publicFlag = publicFlag;
            c.approvalFlag = channel ? approval : "N";
            post(c, info(u, 2, actor + (channel ? " made this a channel" + ("Y".equals(c.approvalFlag) ? " that needs approval to join" : "")
                    : " made this a private group")));
            if (!channel) c.requests.clear();
            announce(c);
        }
        if (!probe.editGroupInfo.equals(oldEdit)) {
            c.editGroupInfo = probe.editGroupInfo;
            post(c, info(u, 23, actor + ("Y".equals(c.editGroupInfo) ? " allowed all participants" : " allowed only admins") + " to edit the group info"));
        }
        if (!probe.sendMessage.equals(oldSend)) {
            c.sendMessage = probe.sendMessage;
            post(c, info(u, 24, actor + ("Y".equals(c.sendMessage) ? " allowed all participants" : " allowed only admins") + " to send messages"));
        }
        if (image) {
            c.image = files.att(files.store(req.files.get("groupImgFile"), u), null, null);
            post(c, info(u, 25, actor + " changed the group image"));
        }
        if (!added.isEmpty()) {
            Msg m = info(u, 5, actor + " added " + names(added));
            for (String id : added) addMember(c, id, m.seq, flags.get(id));
            post(c, m);
        }
        if (!removed.isEmpty()) {
            Msg m = info(u, 6, actor + " removed " + names(removed));
            for (String id : removed) removeMember(c, id, m.seq);
            post(c, m, removed.toArray(new String[0]));
        }
        for (String id : promoted) {
            c.members.get(id).admin = "Y";
            post(c, info(u, 4, actor + " made " + dir.name(id) + " an admin"));
        }
        for (String id : demoted) {
            c.members.get(id).admin = "N";
            post(c, info(u, 4, dir.name(id) + " is no longer an admin"));
        }
        return Http.map("entityName", c.title, "chatId", c.chatId, "msg", c.title + " updated");
    }

    private String names(List<String> ids) {
        List<String> n = new ArrayList<>();
        for (String id : ids) n.add(dir.name(id));
        return String.join(", ", n);
    }

    synchronized Map<String, Object> groupInfo(String u, String chatId) {
        Chat c = chat(chatId);
        if (!canSee(c, u) && !"Y".equals(c.publicFlag)) throw new Fail("You are not part of this conversation");
        List<Object> parts = new ArrayList<>();
        for (Member m : c.members.values()) parts.add(participantJson(c, m, u));
        boolean isAdmin = admin(c, u);
        return Http.map("adminFlag", isAdmin ? "Y" : "N", "approvalFlag", c.approvalFlag,
                "associateTopic", "Y".equals(c.publicFlag) ? "Y" : "N", "groupDescription", c.description,
                "groupImage", c.image, "publicFlag", c.publicFlag, "topicDescription", c.description,
                "groupInfo", Http.map("creationTime", stamp(c.created, u), "creatorId", c.creatorId, "creatorName", dir.name(c.creatorId)),
                "groupPermissions", Http.map("editGroupInfo", c.editGroupInfo, "sendMessage", c.sendMessage),
                "userPermissions", Http.map("editGroupInfo", isAdmin || "Y".equals(c.editGroupInfo) ? "Y" : "N",
                        "sendMessage", c.members.containsKey(u) && (isAdmin || "Y".equals(c.sendMessage)) ? "Y" : "N"),
                "participants", parts);
    }

    /** Sends users outside a channel its discover entry (20); isPublic N takes it off their lists. */
    private void announce(Chat c) {
        if (hub == null) return;
        for (String v : hub.onlineUsers()) {
            if (c.members.containsKey(v)) continue;
            push(v, event(c, v, 20, Http.GSON.toJson(topicJson(c, v, "")), c.creatorId));
        }
    }

    // ---------------------------------------------------------------- channels (topics)

    private Map<String, Object> topicJson(Chat c, String viewer, String mode) {
        long[] own = c.requests.get(viewer);
        List<Object> users = new ArrayList<>();
        int pending = 0;
        for (Map.Entry<String, long[]> e : c.requests.entrySet()) {
            if (e.getValue()[0] != 'P') continue;
            pending++;
            users.add(Http.map("userId", e.getKey(), "userName", dir.name(e.getKey()), "status", "P",
                    "requestTime", utc(e.getValue()[1]), "displayRequestTime", stamp(e.getValue()[1], viewer)));
        }
        Map<String, Object> img = null;
        if (c.image != null) {
            img = Http.map("fileKey", c.image.get("fileKey"), "fileName", c.image.get("fileName"), "fileType", c.image.get("fileType"),
                    "thumbFileKey", c.image.get("thumbFileKey"), "thumbFileName", c.image.get("thumbFileName"));
        }
        return Http.map("approvalFlag", c.approvalFlag, "chatId", c.chatId, "chatTitle", c.title,
                "creationTime", stamp(c.created, viewer), "domainId", Integer.parseInt(dir.domainId), "entityType", "G",
                "groupDescription", c.description, "isPublic", c.publicFlag, "requestCount", pending,
                "requestTime", own == null ? null : utc(own[1]), "displayRequestTime", own == null ? null : stamp(own[1], viewer),
                "status", own == null ? null : String.valueOf((char) own[0]), "topicDescription", c.description,
                "topicName", c.title, "groupImage", img, "users", "I".equals(mode) ? users : null);
    }

    /** "" channels to discover, "P" the user's own requests, "I" requests waiting in channels the user administers. */
    synchronized Map<String, Object> topics(String u, String mode) {
        List<Object> list = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (!"G".equals(c.type) || !"Y".equals(c.publicFlag)) continue;
            boolean requested = c.requests.containsKey(u);
            boolean show;
            if ("I".equals(mode)) {
                int pending = 0;
                for (long[] r : c.requests.values()) if (r[0] == 'P') pending++;
                show = admin(c, u) && pending > 0;
            } else if ("P".equals(mode)) {
                show = requested;
            } else {
                show = !c.members.containsKey(u) && !requested;
            }
            if (show) list.add(topicJson(c, u, mode));
        }
        return Http.map("topicList", list);
    }

    /** topicAction: N join (or ask), RC cancel own request, A accept, R reject (admins; userId is the requester). */
    synchronized String topicAction(String u, String chatId, String target, String action) {
        Chat c = chat(chatId);
        if (!"G".equals(c.type) || !"Y".equals(c.publicFlag)) throw new Fail(c.title + " is not a channel");
        String actor = dir.name(u);
        switch (action) {
            case "N":
                if (c.members.containsKey(u)) throw new Fail("You are already a participant of " + c.title);
                if ("Y".equals(c.approvalFlag)) {
                    c.requests.put(u, new long[]{'P', System.currentTimeMillis()});
                    tellAdmins(c, u, "N");
                    return "Your request to join " + c.title + " was sent to its admins";
                }
                join(c, u, actor + " joined");
                return "You joined " + c.title;
            case "RC":
                if (c.requests.remove(u) == null) throw new Fail("There is no request of yours in " + c.title);
                tellAdmins(c, u, "RC");
                return "Your request to join " + c.title + " was withdrawn";
            case "A":
            case "R": {
                if (!admin(c, u)) throw new Fail("Only admins of " + c.title + " can answer requests");
                long[] r = c.requests.get(target);
                if (r == null) throw new Fail("There is no request of " + dir.name(target) + " in " + c.title);
                if ("A".equals(action)) {
                    join(c, target, actor + " added " + dir.name(target));
                } else {
                    r[0] = 'R';
                    push(target, event(c, target, 22, Http.map("action", "R"), u));
                }
                tellAdmins(c, target, action);
                return "A".equals(action) ? dir.name(target) + " joined " + c.title : "The request of " + dir.name(target) + " was rejected";
            }
            default:
                throw new Fail("Unknown action " + action);
        }
    }

    private void join(Chat c, String u, String text) {
        Msg m = info(u, 5, text);
        addMember(c, u, m.seq, "N");
        post(c, m);
        push(u, event(c, u, 22, Http.map("action", "A"), u));
    }

    private void tellAdmins(Chat c, String requester, String action) {
        for (Member m : c.members.values()) {
            if ("Y".equals(m.admin)) push(m.userId, event(c, m.userId, 21, Http.map("action", action, "userId", requester), requester));
        }
    }

    // ---------------------------------------------------------------- attachments

    /** uploadQchatAttachment: stores the file (and thumbnail) and posts a message of type A. */
    synchronized Map<String, Object> attachment(String u, Http.Req req) {
        Chat c = chat(req.p("chatId"));
        if (!req.p("senderId").isEmpty() && !req.p("senderId").equals(u)) throw new Fail("senderId does not match the session");
        if (!c.members.containsKey(u) || "A".equals(c.type)) throw new Fail("You are not a participant of this conversation");
        if ("G".equals(c.type) && "N".equals(c.sendMessage) && !admin(c, u)) throw new Fail("Only admins can send messages here");
        Http.Part file = req.files.get("file"), thumb = req.files.get("thumbFile");
        if (file == null) throw new Fail("No file was sent");
        long limit = dir.intCode("ATTACHMENT_SIZE", null, 1024 * 1024);
        if (file.bytes.length > limit) throw new Fail(file.fileName + " is larger than " + Files.size(limit));
        Files.Upload up = files.store(file, u), th = thumb == null ? null : files.store(thumb, u);
        Msg m = new Msg(nextSeq(), u, "A", 0, file.fileName);
        m.referenceId = req.p("referenceId");
        m.attachments = files.att(up, th, req.p("fileDuration"));
        m.thumbnail = Files.ext(file.fileName).matches("jpg|jpeg|png|gif|mp4|3gp") ? files.thumbAtt(up, th) : null;
        post(c, m);
        return Http.map("msgId", m.id, "fileKey", up.key, "referenceId", m.referenceId);
    }

    // ---------------------------------------------------------------- assistant

    synchronized Map<String, Object> registerAida(String u, String key) {
        JsonObject task = dir.aidaTask(key);
        if (task == null) throw new Fail("No assistant task " + key);
        String chatId = key + "_" + u;
        Chat c = chats.get(chatId);
        if (c == null) {
            c = new Chat(chatId, "A", u, System.currentTimeMillis());
            c.title = str(task, "defaultText");
            long seq = nextSeq();
            addMember(c, u, seq, "N");
            addMember(c, dir.assistant.userId, seq, "N");
            chats.put(chatId, c);
        }
        Msg m = assistantMsg(c, dir.assistant.userId, Aida.greet(this, u, str(task, "desc")));
        c.msgs.add(m);
        m.read.put(u, m.time);
        return msgJson(c, m, u);
    }

    synchronized Map<String, Object> sendAidaMsg(String u, String chatId, String text) {
        Chat c = chat(chatId);
        if (!"A".equals(c.type) || !c.members.containsKey(u)) throw new Fail("No assistant chat " + chatId);
        if (text.trim().isEmpty()) throw new Fail("Say something to " + dir.assistant.userName);
        Msg q = assistantMsg(c, u, text.trim());
        c.msgs.add(q);
        Msg a = assistantMsg(c, dir.assistant.userId, Aida.answer(this, u, text.trim()));
        q.read.put(dir.assistant.userId, a.time);
        q.delivered.put(dir.assistant.userId, a.time);
        a.read.put(u, a.time);
        c.msgs.add(a);
        return msgJson(c, a, u);
    }

    /**
     * A text of the assistant's chat. The app keys its own questions there chatId + "_" + millis and lists
     * the chat by msgId as text: these take the same form (the sequence starts with the millis), so they sort in time.
     */
    private Msg assistantMsg(Chat c, String senderId, String content) {
        return new Msg(c.chatId + "_", nextSeq(), senderId, "T", 0, content);
    }

    /** For the assistant: the titles and unread counts of the user's chats. */
    synchronized List<String[]> chatSummary(String u) {
        List<String[]> out = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (canSee(c, u) && !"A".equals(c.type) && !("I".equals(c.type) && c.msgs.isEmpty())) {
                out.add(new String[]{title(c, u), String.valueOf(unread(c, u)), String.valueOf(visible(c, u).size())});
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- tags

    private Map<String, Object> tagJson(Tag t) {
        return Http.map("createdBy", t.createdBy, "domainId", Integer.parseInt(dir.domainId), "tagId", t.tagId,
                "tagImage", t.image, "tagName", t.tagName, "tagType", "U");
    }

    synchronized List<Object> tagList(String u) {
        List<Object> out = new ArrayList<>();
        for (Tag t : tags.values()) if (t.createdBy.equals(u)) out.add(tagJson(t));
        return out;
    }

    /** addTag (tagId empty) or updateTag; the image is the first file part, keyed by its file name. */
    synchronized Map<String, Object> saveTag(String u, Http.Req req, boolean update) {
        String name = req.p("tagName").trim();
        if (name.isEmpty()) throw new Fail("The tag name must not be empty");
        for (Tag t : tags.values()) {
            if (t.createdBy.equals(u) && t.tagName.equalsIgnoreCase(name) && !t.tagId.equals(req.p("tagId"))) {
                throw new Fail("You already have a tag named " + t.tagName);
            }
        }
        Tag t;
        if (update) {
            t = tags.get(req.p("tagId"));
            if (t == null || !t.createdBy.equals(u)) throw new Fail("No tag " + req.p("tagId"));
        } else {
            t = new Tag();
            t.tagId = "T" + (100 + ++tagCounter);
            t.createdBy = u;
            tags.put(t.tagId, t);
        }
        t.tagName = name;
        if (!req.files.isEmpty()) t.image = files.att(files.store(req.files.values().iterator().next(), u), null, null);
        return update ? Http.map("msg", "Tag " + name + " updated", "tagId", t.tagId, "tagName", name)
                : Http.map("msg", "Tag " + name + " added", "tagId", t.tagId, "tagName", name, "tagObj", Http.GSON.toJson(tagJson(t)));
    }

    synchronized Map<String, Object> deleteTag(String u, String tagId) {
        Tag t = tags.get(tagId);
        if (t == null || !t.createdBy.equals(u)) throw new Fail("No tag " + tagId);
        tags.remove(tagId);
        for (Chat c : chats.values()) {
            for (Msg m : c.msgs) {
                String had = m.tags.get(u);
                if (had == null) continue;
                List<String> ids = new ArrayList<>(Arrays.asList(had.split(",")));
                if (ids.remove(tagId)) m.tags.put(u, String.join(",", ids));
            }
        }
        return Http.map("msg", "Tag " + t.tagName + " deleted", "tagId", tagId, "tagName", t.tagName, "tagList", tagList(u));
    }

    // ---------------------------------------------------------------- contacts

    synchronized List<Object> contacts(String u) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> e : contacts.getOrDefault(u, new LinkedHashMap<>()).entrySet()) {
            Directory.User c = dir.user(e.getKey());
            out.add(Http.map("contactId", e.getKey(), "contactName", e.getValue(), "timeZoneLong", c.timeZoneLong, "userLang", c.userLang));
        }
        return out;
    }

    synchronized String saveContact(String u, String contactId, String name) {
        Directory.User c = dir.users.get(contactId);
        if (c == null || contactId.equals(u)) throw new Fail("No user " + contactId + " to add");
        String shown = name.trim().isEmpty() ? c.userName : name.trim();
        contacts.computeIfAbsent(u, k -> new LinkedHashMap<>()).put(contactId, shown);
        return shown + " was added to your favourite contacts";
    }

    synchronized String deleteContact(String u, String contactId) {
        LinkedHashMap<String, String> mine = contacts.get(u);
        String name = mine == null ? null : mine.remove(contactId);
        if (name == null) throw new Fail(dir.name(contactId) + " is not one of your contacts");
        return name + " was removed from your favourite contacts";
    }

    synchronized Map<String, Object> saveContactGroup(String u, String name, String refData, String contactsJson) {
        if (name.trim().isEmpty()) throw new Fail("The group name must not be empty");
        int n;
        try {
            n = JsonParser.parseString(contactsJson).getAsJsonArray().size();
        } catch (Exception e) {
            throw new Fail("Bad contactsArr");
        }
        String id = "CG" + (100 + ++groupCounter);
        contactGroups.computeIfAbsent(u, k -> new ArrayList<>()).add(Http.map("groupId", id, "groupName", name.trim(),
                "groupRefData", refData, "contactsArr", contactsJson));
        return Http.map("groupId", id, "displayMsg", "Contact group " + name.trim() + " saved with " + n + " contacts");
    }

    // ---------------------------------------------------------------- devices

    private static String deviceId(Map<String, String> p) {
        String key = p.getOrDefault("deviceKey", "");
        return key.isEmpty() || "-1".equals(key) ? p.get("deviceDescription") + "|" + p.get("deviceOsVersion") + "|" + p.get("appSourceId") : key;
    }

    /** updateDeviceDetails: code 1 registered (private or shared), code 2 when the private-device limit is reached. */
    synchronized Map<String, Object> updateDevice(String u, Map<String, String> p) {
        String id = deviceId(p);
        boolean priv = "Y".equals(p.get("isPrivate"));
        LinkedHashMap<String, Device> mine = devices.computeIfAbsent(u, k -> new LinkedHashMap<>());
        if (priv) {
            int others = 0;
            for (Map.Entry<String, Device> e : mine.entrySet()) if (e.getValue().priv && !e.getKey().equals(id)) others++;
            if (others >= dir.maxPrivateDevices) {
                return Http.map("code", 2, "message", "You already have " + others + " private devices, the most allowed");
            }
            for (Map.Entry<String, LinkedHashMap<String, Device>> e : devices.entrySet()) {
                if (!e.getKey().equals(u)) e.getValue().remove(id);
            }
        }
        Device d = mine.computeIfAbsent(id, k -> new Device());
        d.priv = priv;
        d.info = new HashMap<>(p);
        d.time = System.currentTimeMillis();
        return Http.map("code", 1, "message", p.get("deviceDescription") + " is registered as a " + (priv ? "private" : "shared") + " device");
    }

    synchronized Set<String> deviceKeys(String u) {
        return new HashSet<>(devices.getOrDefault(u, new LinkedHashMap<>()).keySet());
    }

    synchronized String deletePrivateDevices(String u, String keys) {
        List<String> wanted = Arrays.asList(keys.split(","));
        int n = 0;
        for (Map.Entry<String, Device> e : devices.getOrDefault(u, new LinkedHashMap<>()).entrySet()) {
            if (e.getValue().priv && ("ALL".equals(keys) || wanted.contains(e.getKey()))) {
                e.getValue().priv = false;
                n++;
            }
        }
        return n + " private device" + (n == 1 ? " was" : "s were") + " released";
    }

    synchronized String deviceMessage(String u, Map<String, String> p) {
        Device d = devices.computeIfAbsent(u, k -> new LinkedHashMap<>()).computeIfAbsent(deviceId(p), k -> new Device());
        d.info = new HashMap<>(p);
        d.time = System.currentTimeMillis();
        return "Device details of " + p.get("deviceDescription") + " received";
    }
}
