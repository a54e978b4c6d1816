/*
 * Plain holder for one chat message: an int type, sender, receiver, content and a free-form extra
 * string, with no behaviour.
 */
package cn.symevia.android.talkmed.old.live.model;

public class Message {
    //消息类型
    public int messageType;
    //消息发送者
    public String sender;
    //消息接受者
    public String receiver;
    //消息内容
    public String content;
    public String extra;
}
