// Uploaded files of the stand-in QChat server (the real one can't be had here), kept in memory:
// chat attachments and thumbnails, group and tag images, profile images. Serves them back on the
// GETs the app builds (service/displayImage, service/preview, service/util/downloadQchatAttachment,
// service/execute/getUserProfileImage) and draws the stock tag icons
// web/assets/images/tags/<key>.png of the TAGS system code as small PNGs.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;

final class Files {
    static final class Upload {
        final String key, name, type, owner;
        final byte[] bytes;

        Upload(String key, String name, String type, String owner, byte[] bytes) {
            this.key = key;
            this.name = name;
            this.type = type;
            this.owner = owner;
            this.bytes = bytes;
        }
    }

    private final Directory dir;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> profileImages = new ConcurrentHashMap<>();
    private int counter;

    Files(Directory dir) {
        this.dir = dir;
    }

    synchronized Upload store(Http.Part part, String owner) {
        String key = "F" + (100000 + ++counter);
        Upload u = new Upload(key, part.fileName, type(part.fileName, part.contentType), owner, part.bytes);
        uploads.put(key, u);
        return u;
    }

    Upload get(String key) {
        return key == null ? null : uploads.get(key);
    }

    void setProfileImage(String userId, Upload u) {
        profileImages.put(userId, u.key);
    }

    /** The attachment JSON (QChatAttachment) of an upload, with its thumbnail when there is one. */
    Map<String, Object> att(Upload file, Upload thumb, String duration) {
        Map<String, Object> m = Http.map("fileName", file.name, "fileKey", file.key, "fileType", ext(file.name),
                "fileSize", size(file.bytes.length));
        if (thumb != null) {
            m.put("thumbFileName", thumb.name);
            m.put("thumbFileKey", thumb.key);
        }
        if (duration != null && !duration.isEmpty()) m.put("fileDuration", duration);
        if ("pdf".equals(ext(file.name))) m.put("filePages", pdfPages(file.bytes) + " pages");
        return m;
    }

    /** The thumbnail JSON of a message: the thumbnail's key with the original file's type. */
    Map<String, Object> thumbAtt(Upload file, Upload thumb) {
        Upload shown = thumb != null ? thumb : file;
        return Http.map("fileName", shown.name, "fileKey", shown.key, "fileType", ext(file.name),
                "thumbFileName", shown.name, "thumbFileKey", shown.key);
    }

    /** GETs of stored files and tag icons; null for any other path. Token checks are done by the caller. */
    MockResponse handle(Http.Req req) {
        switch (req.path) {
            case "service/displayImage":
            case "service/preview": {
                Upload u = get(req.p("fileKey"));
                return u == null ? Http.notFound("fileKey " + req.p("fileKey")) : Http.file(u.bytes, u.type, null);
            }
            case "service/util/downloadQchatAttachment": {
                Upload u = get(req.p("fileKey"));
                return u == null ? Http.notFound("fileKey " + req.p("fileKey")) : Http.file(u.bytes, u.type, u.name);
            }
            case "service/execute/getUserProfileImage": {
                Upload u = get(profileImages.get(req.p("userId")));
                return u == null ? Http.notFound("profile image of user " + req.p("userId")) : Http.file(u.bytes, u.type, null);
            }
            default:
                return null;
        }
    }

    /** web/assets/images/tags/<key>.png for a key of the TAGS code; null when the path is not one. */
    MockResponse tagIcon(String path) {
        String prefix = "web/assets/images/tags/";
        if (!path.startsWith(prefix) || !path.endsWith(".png")) return null;
        String key = path.substring(prefix.length(), path.length() - 4);
        for (JsonElement e : dir.stockTags()) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(o.get("key").getAsString())) return Http.file(badge(Directory.color(key)), "image/png", null);
        }
        return Http.notFound("tag icon " + key);
    }

    static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String type(String name, String given) {
        switch (ext(name)) {
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain";
            default: return given == null || given.isEmpty() ? "application/octet-stream" : given;
        }
    }

    static String size(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024.0);
        return String.format(Locale.ENGLISH, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    private static int pdfPages(byte[] bytes) {
        Matcher m = Pattern.compile("/Type\\s*/Page(?![s\\w])").matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /** A 64x64 PNG: a filled circle in the given colour with a white tag shape, drawn pixel by pixel. */
    private static byte[] badge(String hex) {
        int size = 64;
        int rgb = Integer.parseInt(hex.substring(1), 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                double dx = x - 31.5, dy = y - 31.5;
                boolean inCircle = dx * dx + dy * dy <= 31.5 * 31.5;
                // tag: a square from (20,20) to (44,44) with its top-left corner cut, and a hole
                boolean inTag = x >= 20 && x <= 44 && y >= 20 && y <= 44 && (x - 20) + (y - 20) >= 8
                        && !((x - 27) * (x - 27) + (y - 27) * (y - 27) <= 6);
                int c = inTag ? 0xFFFFFF : rgb;
                raw.write((c >> 16) & 0xFF);
                raw.write((c >> 8) & 0xFF);
                raw.write(c & 0xFF);
                raw.write(inCircle ? 0xFF : 0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
