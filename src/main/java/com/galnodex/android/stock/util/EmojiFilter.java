package com.galnodex.android.stock.util;

/**
 * Emoji check for the text editors. Note the sense of the result: true means the text holds no
 * emoji and may be kept; the editors undo an insertion for which it returns false.
 */
public final class EmojiFilter {

    public static boolean containsNoEmoji(String text) {
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)  // emoticons, pictographs, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // miscellaneous symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // watch, hourglass, alarm clock
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // star, circle, squares, arrows
                || codePoint == 0xFE0F                           // emoji presentation selector
                || codePoint == 0x200D;                          // zero-width joiner
    }
}
