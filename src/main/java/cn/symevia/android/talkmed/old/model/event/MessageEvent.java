package cn.symevia.android.talkmed.old.model.event;

/**
 * The legacy screens' event: the newer test.bean.MessageEvent with the public fields the old
 * subscribers read. Being a subclass, it also reaches the newer screens' subscribers.
 */
public class MessageEvent extends cn.symevia.android.talkmed.test.bean.MessageEvent {

    /**
     * Message holds the same text passed to super(message), so old and new subscribers read the
     * same string.
     */
    public final String message;
    public final boolean flag;

    public MessageEvent(String message) {
        // Flag defaults to false when only a message is given.
        this(message, false);
    }

    public MessageEvent(String message, boolean flag) {
        super(message);
        this.message = message;
        this.flag = flag;
    }
}
