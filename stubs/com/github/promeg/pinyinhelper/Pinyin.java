// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), not served here: the upper-case pinyin of a Chinese
// character (through ICU's Han-Latin transliteration); other characters come back as themselves.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public class Pinyin {
    private static Transliterator transliterator;

    public static boolean isChinese(char c) { return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN; }

    public static synchronized String toPinyin(char c) {
        if (!isChinese(c)) return String.valueOf(c);
        if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        return transliterator.transliterate(String.valueOf(c)).trim();
    }
}
