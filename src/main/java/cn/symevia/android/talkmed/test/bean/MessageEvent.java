/*
 * Carries a message string plus an optional payload: value, title, subtitle, time, id, an
 * arbitrary object and two BaseAction hooks. Each of the eight constructors sets message and a
 * different subset of the rest. Fields a constructor skips stay null, 0 or 0L, so a reader has to
 * know which constructor the sender used. toString prints only message, so logs hide the payload.
 */
package cn.symevia.android.talkmed.test.bean;

import cn.symevia.android.talkmed.http.api.BaseAction;

public class MessageEvent {
    private String message;
    private String value;
    private String title;
    private String subTitle;//二级标题
    private long time;
    private int id;
    /**
     * Typed as Object, so a receiver has to cast it to whatever the sender stored; a wrong cast
     * fails only at run time with a ClassCastException.
     */
    private Object obj;
    private BaseAction beforeAction;
    private BaseAction afterAction;


    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int id) {
        this.message = message;
        this.id = id;
    }

    /**
     * This is the only constructor that sets obj, so events made with any other constructor carry
     * null there unless setObj is called.
     */
    public MessageEvent(String message, int id, Object obj) {
        this.message = message;
        this.id = id;
        this.obj = obj;
    }

    public MessageEvent(String message, String value) {
        this.message = message;
        this.value = value;
    }

    public MessageEvent(String message, String value, String title) {
        this.message = message;
        this.value = value;
        this.title = title;
    }

    public MessageEvent(String message, String value, String title, int id) {
        this.message = message;
        this.value = value;
        this.title = title;
        this.id = id;
    }

    public MessageEvent(String message, String value, String title, int id, long time) {
        this.message = message;
        this.value = value;
        this.title = title;
        this.id = id;
        this.time = time;
    }

    /**
     * This is the only constructor that sets subTitle and the two actions. Every other constructor
     * leaves beforeAction and afterAction null, so a receiver that calls them on such an event
     * gets null.
     */
    public MessageEvent(String message, String value, String title, int id, long time, String subTitle, BaseAction beforeAction, BaseAction afterAction) {
        this.message = message;
        this.value = value;
        this.title = title;
        this.id = id;
        this.time = time;
        this.subTitle = subTitle;
        this.beforeAction = beforeAction;
        this.afterAction = afterAction;
    }

    public BaseAction getAfterAction() {
        return afterAction;
    }

    public BaseAction getBeforeAction() {
        return beforeAction;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setAfterAction(BaseAction afterAction) {
        this.afterAction = afterAction;
    }

    public void setBeforeAction(BaseAction beforeAction) {
        this.beforeAction = beforeAction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "message='" + message + '\'' +
                '}';
    }
}
