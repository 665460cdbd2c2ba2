package app.resources.avatar.badge.initials;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Initials and a colour for a user's avatar badge, both worked out from the name alone, so the same
 * name always gets the same badge.
 */
public final class NameUtils {
    private static final int[] COLORS = {
            0xFF1565C0, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F, 0xFF4E342E, 0xFF37474F
    };

    private NameUtils() {
    }

    /** "Anna Maria Lee" gives "AL", "anna" gives "A", an empty name "". */
    public static String getInitials(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) return "";
        String[] parts = name.trim().split("\\s+");
        String initials = parts[0].substring(0, 1);
        if (parts.length > 1) initials += parts[parts.length - 1].substring(0, 1);
        return initials.toUpperCase();
    }

    public static int getColor(String name) {
        if (TextUtils.isEmpty(name)) return Color.GRAY;
        return COLORS[Math.abs(name.trim().toLowerCase().hashCode() % COLORS.length)];
    }
}
