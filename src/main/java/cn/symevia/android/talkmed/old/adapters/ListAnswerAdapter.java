/*
 * Lists survey titles and can broadcast the visible ones to a room. getView shows only each
 * survey's title. sendSurveyPublishCmd walks the same survey list and builds a nested JSON command
 * addressed to all room members. It hands the command as a string to TempClass.handleCommand.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ListAnswerAdapter extends BaseAdapter {

    public static final String TAG = "PopupSurveyListAdapter";
    public List<GetSurveyList.DataBean> surveys;
    public Context context;

    public ListAnswerAdapter(Context context, List<GetSurveyList.DataBean> surveys) {
        this.surveys = surveys;
        this.context = context;
    }

    @Override
    public int getCount() {
        return surveys.size();
    }

    @Override
    public GetSurveyList.DataBean getItem(int i) {
        return surveys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only the title is filled; the holder's progress bar is looked up but left untouched here.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_answer_list, null);
            holder = new MyHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }
        final GetSurveyList.DataBean survey = surveys.get(i);
        holder.title.setText(survey.getTitle());
        return view;
    }


    /**
     * Builds {action, type "room", params {raw {cmd, items}}, room_id} and sends it as a string.
     * Only surveys with is_show equal to 1 go into items, and null entries are skipped. With three
     * surveys whose is_show values are 1, 0 and 1, items holds two objects. If none qualify, items
     * is an empty array.
     */
    public final void sendSurveyPublishCmd() {
        JSONObject sendObj = new JSONObject();
        sendObj.put("action", "send_to_all_room_member");
        JSONObject paramsObj = new JSONObject();
        JSONObject rawObj = new JSONObject();
        rawObj.put("cmd", 3006);
        JSONArray itemsObj = new JSONArray();
        for (int i = 0; i < surveys.size(); i++) {
            GetSurveyList.DataBean survey = surveys.get(i);
            if (survey != null) {
                if (survey.getIs_show() == 1) {
                    // Each survey is serialized and reparsed so items holds plain JSON objects
                    // rather than bean instances.
                    itemsObj.add(JSON.parseObject(JSON.toJSONString(survey)));
                }
            }
        }
        rawObj.put("items", itemsObj);
        paramsObj.put("raw", JSON.parseObject(rawObj.toJSONString()));
        sendObj.put("type", "room");
        sendObj.put("params", JSON.parseObject(paramsObj.toJSONString()));
        // The room id comes from the shared RoomUserInfo singleton, so the room must be known
        // before this is called.
        sendObj.put("room_id", RoomUserInfo.getInstance().getRoomId());
        XLog.e(TAG, "sendSurveyPublishCmd:" + sendObj.toJSONString());
        TempClass.handleCommand("webscoketdata", sendObj.toJSONString());

    }

    public class MyHolder {
        public TextView title;
        public ProgressBar progressBar;
    }
}
