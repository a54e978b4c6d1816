package cn.symevia.android.talkmed.old.ane.qcloud.utils;

import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;

import com.alibaba.fastjson.JSONObject;

/**
 * Live-room string helpers; the shared ones (randomColor, isFullScreen, formatWithZeroPadding)
 * come from the live package's StringUtils.
 */
public class StringUtils extends cn.symevia.android.talkmed.old.live.utils.StringUtils {

    /** Zero-pads index to as many digits as total has, e.g. (7, 120) gives "007". */
    public static String padNumber(int index, int total) {
        return formatWithZeroPadding(index, total);
    }

    /**
     * Gives the same result as padNumber, since both go through the inherited
     * formatWithZeroPadding.
     */
    public static String formatIndex(int index, int total) {
        return formatWithZeroPadding(index, total);
    }

    /**
     * Delegates to the inherited randomColor.
     */
    public static int getRandomColor() {
        return randomColor();
    }

    /** One like sent to the whole room: raw {cmd 3000, zan 1}. */
    public static String buildPraiseMessage() {
        JSONObject raw = new JSONObject();
        raw.put("cmd", 3000);
        raw.put("zan", 1);
        JSONObject params = new JSONObject();
        params.put("raw", raw);
        // The envelope holds the socket action, params wrapping the raw payload, and the target
        // room.
        JSONObject action = new JSONObject();
        action.put("action", "send_to_all_room_member");
        action.put("params", params);
        // The room id is read when the message is built. A message built before switching rooms
        // carries the old room.
        action.put("room_id", RoomUserInfo.getInstance().getRoomId());
        return action.toJSONString();
    }
}
