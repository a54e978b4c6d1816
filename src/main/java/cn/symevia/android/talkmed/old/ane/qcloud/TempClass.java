/*
 * Dispatches string commands from the screens either to EventBus events or to the shared
 * websocket. "getAppInfo" splits its data on "||", posts an event named after the first field and,
 * for chat and file release, forwards the second field. "sendinfo" splits on the literal
 * "|======|" and forwards a chat message. "webscoketdata" sends the data unchanged only while
 * webSocketClient is open.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.utils.XLog;

import org.greenrobot.eventbus.EventBus;

public class TempClass {


    /**
     * Static and shared by all callers; each send is preceded by a null and isOpen check, so data
     * arriving before a client is set is only logged.
     */
    public static TKBasePublishRtmpLiveMeetingActivity.WebSocketChatClient webSocketClient;

    public static void handleCommand(String command,String data){

        switch (command){
            case "getAppInfo":
                // Fields are split on "||"; "chatmeeage" and "filerelease" read index 1, so data
                // without a second field is ignored.
                String[] GETAPPINFO = data.split("\\|\\|");
                switch (GETAPPINFO[0].toString()){
                    case "praise":
                        EventBus.getDefault().post(new EventBusEvent("msg_praise"));
                        break;
                    case "chatmeeage":
                        if (GETAPPINFO.length < 2) break;
                        // For example, "chatmeeage||0|T" posts "msg_get_chatmessage||0|T".
                        EventBus.getDefault().post(new EventBusEvent("msg_get_chatmessage||" + GETAPPINFO[1].toString()));
                        break;
                    case "filelist":
                        EventBus.getDefault().post(new EventBusEvent("msg_file_dir_list"));
                        break;
                    case "filerelease":
                        if (GETAPPINFO.length < 2) break;
                        EventBus.getDefault().post(new EventBusEvent("msg_file_release||" + GETAPPINFO[1].toString()));

                        break;
                    default:
                        break;
                }
                break;
            case "sendinfo":
                // For example, "chatmeeage|======|hello" yields "chatmeeage" and "hello" and posts
                // "msg_send_chatmessage||hello". "chatmeeage|======|" yields one field, because
                // split drops trailing empty strings, so the length guard skips it.
                String[] SENDINFO = data.split("\\|\\=\\=\\=\\=\\=\\=\\|");
                switch (SENDINFO[0]){
                    case "chatmeeage":
                        if (SENDINFO.length < 2) break;
                        EventBus.getDefault().post(new EventBusEvent("msg_send_chatmessage||" + SENDINFO[1]));
                        break;
                    default:
                        break;
                }
                break;
            case "webscoketdata":
                if(webSocketClient != null && webSocketClient.isOpen()){
                    XLog.e("TKBasePublishRtmpLiveMeetingActivity","TempClass WEBSCOKETDATA isOpen() ture");
                    XLog.e("TKBasePublishRtmpLiveMeetingActivity","data:"+data);
                    XLog.d("TKSCOKET","发送:"+data);
                    webSocketClient.send(data);
                }else{
                    XLog.e("TKBasePublishRtmpLiveMeetingActivity","TempClass WEBSCOKETDATA isOpen() false");

                }
                break;
            default:
                break;
        }
    }
}
