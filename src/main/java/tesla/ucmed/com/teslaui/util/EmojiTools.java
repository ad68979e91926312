package tesla.ucmed.com.teslaui.util;

/**
 * Finds characters outside the Basic Multilingual Plane and the symbol blocks, where emoji lie.
 */
public class EmojiTools {

    public static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            // Above 0xFFFF is a supplementary character; 0x2600 to 0x27BF covers Miscellaneous
            // Symbols and Dingbats.
            if (codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)) {
                return true;
            }
            // A supplementary character takes two chars, so the index steps past both.
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
