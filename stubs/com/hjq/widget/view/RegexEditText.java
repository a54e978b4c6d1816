// Stand-in for the AndroidProject template's com.hjq.widget.view.RegexEditText (not served here): an EditText whose input is filtered by a regex
// (set in code, or by the regexType / inputRegex attributes read by name).
package com.hjq.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class RegexEditText extends AppCompatEditText implements InputFilter {

    public static final String REGEX_MOBILE = "[1]\\d{0,10}";
    public static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]*";
    public static final String REGEX_ENGLISH = "[a-zA-Z]*";
    public static final String REGEX_COUNT = "[1-9]\\d*";
    public static final String REGEX_NAME = "[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*";
    public static final String REGEX_NONNULL = "\\S+";

    private static final String[] TYPES = {"mobile", "chinese", "english", "count", "name", "nonnull"};
    private static final String[] REGEXES = {REGEX_MOBILE, REGEX_CHINESE, REGEX_ENGLISH, REGEX_COUNT, REGEX_NAME, REGEX_NONNULL};

    private Pattern pattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i), value = attrs.getAttributeValue(i);
            if ("inputRegex".equals(name)) setInputRegex(value);
            if ("regexType".equals(name)) {
                int type = Arrays.asList(TYPES).indexOf(value);
                if (type < 0) {
                    try {
                        type = Integer.decode(value) - 1;
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (type >= 0 && type < REGEXES.length) setInputRegex(REGEXES[type]);
            }
        }
    }

    public void setInputRegex(String regex) {
        if (regex == null || regex.isEmpty()) return;
        pattern = Pattern.compile(regex);
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        if (!filters.contains(this)) filters.add(this);
        setFilters(filters.toArray(new InputFilter[0]));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern == null) return source;
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || pattern.matcher(result).matches()) return source;
        return "";
    }
}
