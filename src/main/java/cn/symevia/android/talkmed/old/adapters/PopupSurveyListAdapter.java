/*
 * Shows a list of surveys in a popup and lets the room's anchor or cohost publish or withdraw each
 * one. getView binds each row, and for hosts it wires the row's button to a POST that asks for the
 * opposite of the row's current is_show value. When the server answers with code 200, the row's
 * is_show is updated and sendSurveyPublishCmd broadcasts every survey now published to the room.
 * The rows are redrawn afterwards, so the button label follows the new state. Non-hosts see titles
 * only, with the button hidden.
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
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import okhttp3.Call;
import okhttp3.Response;

//问卷列表适配器
public class PopupSurveyListAdapter extends BaseAdapter {
    public Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * and the caller share one list. Changes made through either side show here after
     * notifyDataSetChanged.
     */
    public List<GetSurveyList.DataBean> dataList = new ArrayList<>();

    public static final String TAG = "PopupSurveyListAdapter";

    public PopupSurveyListAdapter(Context context, List<GetSurveyList.DataBean> dataBeanList) {
        this.dataList = dataBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GetSurveyList.DataBean getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    public class MyHolder {
        public TextView title;
        public TextView publishButton;
        public ProgressBar progressBar;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_popup_surveylist, null);
            holder = new MyHolder();
            holder.title = view.findViewById(R.id.tv_title);
            holder.publishButton = view.findViewById(R.id.btn_publish);
            holder.progressBar = view.findViewById(R.id.progressbar);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }

        final GetSurveyList.DataBean item = dataList.get(i);
        holder.title.setText(item.getTitle());
        // A final copy is needed because the click listener and the network callbacks below must
        // capture the holder.
        final MyHolder itemHolder = holder;

        // Only the anchor or a cohost gets a working button. An is_show of 1 means the survey is
        // published, so the button offers to withdraw it; any other value offers to publish it.
        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {
            if (item.getIs_show() == 1) {
                holder.publishButton.setBackgroundResource(R.drawable.bg_white_transform_border);
                holder.publishButton.setText("取消发布");
            } else {
                holder.publishButton.setBackgroundResource(R.drawable.bg_colorprimary_transform_border);
                holder.publishButton.setText("发布");
            }

            holder.publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //toggle 操作,目前状态为显示则转换为不显示
                    final HttpParams httpParams = new HttpParams();
                    // The request asks for the opposite of the item's current is_show. The local
                    // value is set to the requested state only after the server answers with code
                    // 200, so a failed request leaves the row as it was.
                    final int targetShow = item.getIs_show() == 1 ? 0 : 1;
                    httpParams.put("is_show", targetShow);
                    // type 1 and model_id tie the request to this live room's survey. The access
                    // token comes from stored user preferences at click time.
                    httpParams.put("type", 1);
                    httpParams.put("model_id", item.getLiveId());
                    httpParams.put("survey_id", item.getId());
                    httpParams.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
                    httpParams.put("platform", "android");

                    // The spinner stays visible until onSuccess or onError hides it.
                    itemHolder.progressBar.setVisibility(View.VISIBLE);
                    // The request is tagged with the click listener instance, not with the
                    // adapter.
                    OkGo.post(ApiUrl.EDITSURVEYISSHOW).tag(this).params(httpParams).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            itemHolder.progressBar.setVisibility(View.GONE);
                            XLog.e(TAG, "EDITSURVEYISSHOW onSuccess:" + response + "|" + s);
                            // If the body is not a JSON object, this parse fails before the
                            // spinner state or the list changes any further.
                            JSONObject jsonObject = JSON.parseObject(s);
                            if (jsonObject.getIntValue("code") == 200) {

                                ToastUtils.showShort("操作成功");
                                // The local state must change before the broadcast, because
                                // sendSurveyPublishCmd reads is_show from the list to decide which
                                // surveys to send.
                                item.setIs_show(targetShow);
                                sendSurveyPublishCmd();
                                // This redraws the rows so the button's label and background match
                                // the new is_show value.
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(jsonObject.getString("error_msg"));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            itemHolder.progressBar.setVisibility(View.GONE);
                            XLog.e(TAG, "EDITSURVEYISSHOW onError:" + e);
                            ToastUtils.showShort("操作失败");
                        }
                    });
                }
            });

        } else
            holder.publishButton.setVisibility(View.GONE);
        return view;
    }

    /**
     * 发送处于发布态的问卷列表到直播间所有观众
     */
    public final void sendSurveyPublishCmd() {
        //向所有观众发送问卷
        JSONObject sendMsg = new JSONObject();
        //添加action
        sendMsg.put("action", "send_to_all_room_member");
        //params
        JSONObject paramsMsg = new JSONObject();
        // The inner payload holds a numeric cmd and an items array. Both are wrapped as the raw
        // field of params.
        JSONObject saveTempMsg = new JSONObject();
        saveTempMsg.put("cmd", 3006);
        JSONArray items = new JSONArray();
        // Only items with is_show equal to 1 are sent, and null entries are skipped. If none are
        // published, an empty items array is still broadcast.
        ListIterator<GetSurveyList.DataBean> listIterator = dataList.listIterator();
        while (listIterator.hasNext()) {
            GetSurveyList.DataBean item = listIterator.next();
            if (null != item && item.getIs_show() == 1) {
                // Serializing the bean and parsing it back turns each bean into a plain JSONObject
                // built from its getters.
                JSONObject tempJson = JSON.parseObject(JSON.toJSONString(item));
                items.add(tempJson);
            }
        }
        saveTempMsg.put("items", items);
        // Each nested object is copied by serializing and parsing it again, so the final message
        // holds independent copies. The finished message is {action, params:{raw:{cmd, items}},
        // type:"room", room_id}.
        paramsMsg.put("raw", JSON.parseObject(saveTempMsg.toJSONString()));

        sendMsg.put("type", "room");
        sendMsg.put("params", JSON.parseObject(paramsMsg.toJSONString()));
        sendMsg.put("room_id", RoomUserInfo.getInstance().getRoomId());

        XLog.e(TAG, "sendSurveyPublishCmd:" + sendMsg.toJSONString());
        // The message is passed as a JSON string to the room's command handler, under the key
        // "webscoketdata".
        TempClass.handleCommand("webscoketdata", sendMsg.toJSONString());
    }
}
