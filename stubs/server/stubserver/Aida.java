// The assistant user "Aida" of the stand-in QChat server (the real assistant can't be had here):
// a plain rule-based helper whose every answer is computed from the user's message and the chat
// state (chats, unread counts, who is online, the time in the user's zone); nothing is scripted.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Aida {
    private Aida() {
    }

    static String greet(ChatStore store, String userId, String taskDesc) {
        Directory.User u = store.dir.user(userId);
        int chats = 0, unread = 0;
        for (String[] c : store.chatSummary(userId)) {
            chats++;
            unread += Integer.parseInt(c[1]);
        }
        return "Hello " + u.userName.split(" ")[0] + ", I am " + store.dir.assistant.userName + " (" + taskDesc + "). "
                + "You have " + chats + " conversation" + (chats == 1 ? "" : "s") + " and " + unread + " unread message"
                + (unread == 1 ? "" : "s") + ".<br>Ask me: chats, unread, online, time, me, or write anything and I count it.";
    }

    static String answer(ChatStore store, String userId, String text) {
        Directory.User u = store.dir.user(userId);
        String q = text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").trim();
        List<String[]> chats = store.chatSummary(userId);
        if (q.matches(".*\\b(chats?|conversations?)\\b.*")) {
            if (chats.isEmpty()) return "You have no conversations yet.";
            StringBuilder sb = new StringBuilder("Your conversations:");
            for (String[] c : chats) sb.append("<br>").append(Http.esc(c[0])).append(": ").append(c[2]).append(" messages");
            return sb.toString();
        }
        if (q.matches(".*\\bunread\\b.*")) {
            StringBuilder sb = new StringBuilder();
            int total = 0;
            for (String[] c : chats) {
                int n = Integer.parseInt(c[1]);
                if (n > 0) sb.append("<br>").append(Http.esc(c[0])).append(": ").append(n);
                total += n;
            }
            return total == 0 ? "You have read everything." : "You have " + total + " unread message" + (total == 1 ? "" : "s") + ":" + sb;
        }
        if (q.matches(".*\\bonline\\b.*")) {
            StringBuilder sb = new StringBuilder();
            for (String id : store.hub == null ? java.util.Collections.<String>emptySet() : store.hub.onlineUsers()) {
                if (!id.equals(userId)) sb.append(sb.length() == 0 ? "" : ", ").append(store.dir.name(id));
            }
            return sb.length() == 0 ? "Nobody else is online right now." : "Online now: " + sb + ".";
        }
        if (q.matches(".*\\b(time|date|today)\\b.*")) {
            SimpleDateFormat f = new SimpleDateFormat("EEEE, MMMM d, yyyy, HH:mm", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone(u.timeZoneLong));
            return "It is " + f.format(new Date()) + " (" + u.timeZoneLong + ").";
        }
        if (q.matches(".*\\b(me|whoami|who am i|profile)\\b.*")) {
            com.google.gson.JsonObject unit = store.dir.unit(u.unitId), profile = store.dir.profile(u.profileId);
            return "You are " + Http.esc(u.userName) + (profile == null ? "" : ", " + profile.get("profileName").getAsString())
                    + (unit == null ? "" : " at " + unit.get("storeName").getAsString()) + ", " + Http.esc(u.email) + ".";
        }
        String[] words = text.trim().split("\\s+");
        return "You wrote \"" + Http.esc(text.trim()) + "\": " + words.length + " word" + (words.length == 1 ? "" : "s")
                + ", " + text.trim().length() + " characters.";
    }
}
