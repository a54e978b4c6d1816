/*
 * Builds and checks strings: it appends token, platform, timezone and channel query parameters to
 * web page URLs, spells numbers in Chinese characters, formats timestamps, splits and
 * digit-filters text, guesses an image extension from a URL and rewrites http links in HTML to
 * https. The URL builders read the token from MMKV and the login state from UserStatusManager on
 * every call, and decide each parameter by a plain substring test on the whole URL. Chinese
 * spelling runs toChineseAmount, then toChineseLong for the integer part, then toChineseNumber for
 * each group that fits in an int.
 */
package cn.symevia.android.talkmed.util;

import android.net.Uri;
import android.text.TextUtils;

import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.AppConfig;

import com.blankj.utilcode.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Only the portal domain itself or a subdomain of it passes; the leading dot stops hosts that
     * merely end in the same letters, and a URL with no host, such as a relative path, returns
     * false.
     */
    private static boolean isPortalHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    /** The host of the app's API server, which hands out the URLs (e.g. certificate pictures) given to appendAccessParams. */
    private static boolean isApiHost(String url) {
        // Compared case-insensitively with the host of the configured product API URL; a URL with
        // no host never matches.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(AppConfig.getProductApiUrl()).getHost());
    }

    /**
     * Empty and non-portal URLs come back unchanged. Otherwise every parameter is added with a
     * leading &, so a page with no query ends as
     * page?&accesstoken=T&access_token=T&platform=android followed by the timezone offset and the
     * channel.
     */
    public static String buildRequestUrl(String url) {
        String userToken = UserInfoManager.getMmkv().decodeString("user_access_token");
        if (StringUtils.isEmpty(url)) return url;
        if (isPortalHost(url) == false) return url;

        // 拼接参数准备
        if (url.contains("?") == false) {
            url = url + "?";
        }
        // contains tests the whole URL, so the name appearing anywhere, even in the path,
        // suppresses the parameter; token parameters are added only for a logged-in user.
        if (url.contains("accesstoken") == false && UserStatusManager.INSTANCE.isLogged()) {
            url = url + "&accesstoken=" + userToken;
        }
        if (url.contains("access_token") == false && UserStatusManager.INSTANCE.isLogged()) {
            url = url + "&access_token=" + userToken;
        }
        if (url.contains("platform") == false) {
            url = url + "&platform=android";
        }
        if (url.contains("timezone") == false) {
            url = url + "&timezone=" + TimeUtil.getTimeZoneOffsetHours();
        }
        // Added every time, without the contains test the other parameters use.
        url = url + "&channel=huawei";

        return url;
    }

    public static String buildRequestUrlWithParams(String url, Map<String, String> params) {
        String userToken = UserInfoManager.getMmkv().decodeString("user_access_token");
        if (StringUtils.isEmpty(url)) return url;
        if (isPortalHost(url) == false) return url;
        // 拼接参数准备
        if (url.contains("?") == false) {
            url = url + "?";
        }
        if (url.contains("accesstoken") == false && UserStatusManager.INSTANCE.isLogged()) {
            url = url + "&accesstoken=" + userToken;
        }
        if (url.contains("access_token") == false && UserStatusManager.INSTANCE.isLogged()) {
            url = url + "&access_token=" + userToken;
        }
        if (url.contains("platform") == false) {
            url = url + "&platform=android";
        }
        if (url.contains("timezone") == false) {
            url = url + "&timezone=" + TimeUtil.getTimeZoneOffsetHours();
        }
        // Extra entries are appended as given, without URL encoding, in the map's iteration order
        // and before the channel; params must not be null, and a key already in the URL is added
        // again.
        if (params.isEmpty() == false) {
            for (String key : params.keySet()) {
                url = url + "&" + key + "=" + params.get(key);
            }
        }
        url = url + "&channel=huawei";
        return url;
    }

    /**
     * Unlike buildRequestUrl, this adds the platform to any host, adds the token only to portal
     * and API server hosts, and adds no timezone or channel.
     */
    public static String appendAccessParams(String url) {
        String userToken = UserInfoManager.getMmkv().decodeString("user_access_token");
        if (StringUtils.isEmpty(url)) return url;
        if (url.contains("?") == false) {
            url = url + "?";
        }
        // The host test runs after ? may have been added, which leaves the host unchanged;
        // platform is still added for any host.
        boolean tokenHost = isPortalHost(url) || isApiHost(url);
        if (url.contains("accesstoken") == false && UserStatusManager.INSTANCE.isLogged() && tokenHost) {
            url = url + "&accesstoken=" + userToken;
        }
        if (url.contains("access_token") == false && UserStatusManager.INSTANCE.isLogged() && tokenHost) {
            url = url + "&access_token=" + userToken;
        }
        if (url.contains("platform") == false) {
            url = url + "&platform=android";
        }
        return url;
    }

    /**
     * 金额转换成中文数字表示
     * String convert = StringUtil.toChineseAmount(new BigDecimal("12323453453.12334"));
     */
    public static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Units are indexed by a digit's place from the right, 0 for ones up to 11, so at most twelve
     * digits fit; toChineseNumber, taking an int, never needs more than ten.
     */
    public static final String[] CHINESE_UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
    public static final String NEGATIVE_SIGN = "负";
    public static final String DECIMAL_POINT = "点";

    /**
     * 将有理数字转换为中文表示
     *
     * @param number 要转换的数字
     * @return 中文数字表示
     */
    public static String toChineseAmount(BigDecimal number) {
        // 处理空值情况
        if (number == null) {
            return CHINESE_DIGITS[0];
        }
        StringBuffer chineseNum = new StringBuffer();
        // abs and stripTrailingZeros before toPlainString give a plain digit string with no sign,
        // exponent or trailing fraction zeros, e.g. -12.50 becomes 12.5, spelled 一十二点五 and then
        // prefixed with 负.
        String str = number.abs().stripTrailingZeros().toPlainString();
        String[] split = str.split("\\.");
        // An integer part beyond the long range makes Long.parseLong throw NumberFormatException;
        // 0 is spelled as 零 here because toChineseNumber returns an empty string for 0.
        long intPart = Long.parseLong(split[0]);
        chineseNum.append(intPart == 0 ? CHINESE_DIGITS[0] : toChineseLong(intPart));
        if (split.length == 2) {
            chineseNum.append(DECIMAL_POINT);
            char[] chars = split[1].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Fraction digits are read one by one with no units, so .05 gives 点零五.
                int index = Integer.parseInt(String.valueOf((chars[i])));
                chineseNum.append(CHINESE_DIGITS[index]);
            }
        }
        if (number.signum() == -1) {
            chineseNum.insert(0, NEGATIVE_SIGN);
        }
        return chineseNum.toString();
    }

    /**
     * Values above Integer.MAX_VALUE split into the last eight digits and the rest, which
     * recurses, joined by 亿. A low group of one to seven digits gets a leading 零, e.g. 3000000005
     * gives 三十 + 亿 + 零五; a low group of 0 adds nothing, so 3000000000 gives 三十亿.
     */
    private static String toChineseLong(long num) {
        if (num <= Integer.MAX_VALUE) {
            return toChineseNumber((int) num);
        }
        int low = (int) (num % 100000000L);
        String lowText = low > 0 && low < 10000000 ? CHINESE_DIGITS[0] + toChineseNumber(low) : toChineseNumber(low);
        return toChineseLong(num / 100000000L) + "亿" + lowText;
    }

    public static String toChineseNumber(int num) {
        StringBuffer chineseNum = new StringBuffer();
        boolean isNegative = false;
        // 处理负数
        if (num < 0) {
            isNegative = true;
            num = -num;
        }
        int index = 0; // 单位索引
        // Each digit is prefixed with its digit word and place unit, e.g. 105 builds 五, then 零十五,
        // then 一百零十五; the replacements below turn 零十 into 零 to give 一百零五, and 10 becomes 一十 once
        // the trailing 零 is removed.
        while (num > 0) {
            int digit = num % 10;
            chineseNum.insert(0, CHINESE_DIGITS[digit] + CHINESE_UNITS[index]);
            num = num / 10;
            index++;
        }
        if (isNegative) {
            chineseNum.insert(0, NEGATIVE_SIGN);
        }
        // 处理特殊中文读法规则:合并连续的"零"，去除末尾的"零"
        String result = chineseNum.toString()
                .replaceAll("零[千百十]", "零")
                .replaceAll("零+万", "万")
                .replaceAll("零+亿", "亿")
                .replaceAll("亿万", "亿零")
                .replaceAll("零+", "零")
                .replaceAll("零$", "");
        return result;
    }


    /***
     * yyyy-MM-dd
     * yyyy-MM-dd HH:mm:ss
     * 时间戳转日期
     * String time = formatTimestamp(System.currentTimeMillis(),"yyyy-MM-dd");
     */
    public static String formatTimestamp(long timestamp, String dateFormat) {

        // 创建日期格式化对象，指定格式
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        // 将时间戳转换为Date对象
        Date date = new Date(timestamp);
        // 使用Calendar获取年、月、日信息
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(timestamp).append(":").append(year).append(":").append(month).append(":").append(day);
        // SimpleDateFormat uses the device's default time zone and locale, so one millisecond
        // timestamp can format differently on different devices.
        return sdf.format(date);
    }

    /***
     * 分隔符转换集合
     * List<String> strings = splitCommaList("android,ios,java");
     */
    public static List<String> splitCommaList(String s){
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return  list;
        }
        // 使用逗号分割字符串
        String[] parts = s.split(",");
        // 将分割后的字符串数组转换为List
        for (String part : parts) {
            // Empty pieces are dropped and nothing is trimmed, e.g. "a,,b," gives [a, b] while "a,
            // b" keeps " b" with its space.
            if (part.length()>0){
                list.add(part);
            }
        }
        return list;
    }

    /***
     * 提取连续的数字串
     */
    public static List<String> extractDigitGroups(String input) {
        List<String> result = new ArrayList<>();
        if(TextUtils.isEmpty(input)){
            return result;
        }
        // 使用正则表达式替换非数字字符为逗号
        String cleaned = input.replaceAll("[^0-9]", ",");

        // 使用逗号分割字符串
        String[] parts = cleaned.split(",");

        // 将分割后的字符串数组转换为List
        for (String part : parts) {
            // Each run of non-digits becomes separators and empty pieces are dropped, e.g.
            // "010-8888 ext 12" gives [010, 8888, 12], keeping leading zeros.
            if (part.length()>0){
                result.add(part);
            }

        }
       return result;
    }
    /***
     * 提取有效数字
     *
     * 1. 15 或 20...
     * 2. 1111.232
     * 3. -1111.242
     * 4. 0.23
     * 5. 1111 222 2151
     * 6. 1111-222-2151  return  11112222151
     */
    public static long parseDigitsToLong(String input) {
        long result = 0;
        if(TextUtils.isEmpty(input)){
            return result;
        }
        // 使用正则表达式匹配非数字字符
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(input);

        // 将匹配到的非数字字符替换为空字符串
        String digitsOnly = matcher.replaceAll("");
        String string = digitsOnly.trim();
        if (string.isEmpty()) {
            return result;
        }
        // All non-digits, the minus sign and decimal point included, were removed first, so
        // -1111.242 gives 1111242 and 0.23 gives 23; a digit string above Long.MAX_VALUE makes
        // Long.valueOf throw NumberFormatException.
        result = Long.valueOf(string);
        return result;
    }

    /**
     * 字符串是否可以转化成数字
     * @param str
     * @return
     */
    public static boolean isParsableDouble(String str) {
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as 1e3, NaN and
            // Infinity; null throws NullPointerException, which the catch turns into false as
            // well.
            Double.parseDouble(str); // 尝试将字符串解析为双精度浮点数
            return true; // 如果解析成功，返回true
        } catch (Exception e) {
            return false; // 如果解析失败，返回false
        }
    }

    public final static boolean isDigitString(String content) {

        if (content == null || "".equals(content.trim())) {
            return false;
        }

        String regEx = "^[0-9]*$";

        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(content);

        // The trim only screens out blank input; matches still needs every character to be 0-9, so
        // " 12" is false.
        return m.matches();

    }
    public static boolean isDigitChars(String str) {
        // null返回false
        if (str == null) {
            return false;
        }
        // 遍历字符串中的每个字符，检查是否为数字
        for (char c : str.toCharArray()) {
            // Character.isDigit also accepts non-ASCII digits such as full-width ones, and an
            // empty string returns true because the loop never runs, unlike isDigitString.
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取图片后缀名
     */
    public static String getExtensionFromUrl(String imageUrl) {
        String  extension = "png";
        String regex = "\\S*[?]\\S*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(imageUrl);
        String[] split = imageUrl.toString().split("/");
        int length = split.length;
        String s = split[length - 1];
        // The pattern can match around any single ?, so find is true exactly when the URL contains
        // ?, and then the query is cut off before the dot split.
        if(matcher.find()){
            String[] localStrArray=s.split("\\?");
            String[] localStrArray2=localStrArray[0].split("\\.");
            if (localStrArray2.length > 1) extension=localStrArray2[localStrArray2.length - 1];
        }else{
            String[] localStrArray3=s.split("\\.");
            if (localStrArray3.length > 1) extension=localStrArray3[localStrArray3.length - 1];
        }
        return extension;
    }

    /***
     * 将html中的 "//" 及 "http:" 链接转换为 "https:"
     */
    public static String toHttpsUrl(String html) {
        // 将 "<img src=\"//" 转换为 "<img src=\"https://"
        html = html.replace("src=\"//", "src=\"https://");
        // 将 "http:" 转换为 "https:"
        html = html.replace("http:", "https:");
        // Both replacements run over the whole text, so http: in plain text or in attributes other
        // than src is rewritten too.
        return html;
    }
}
