/*
 * Renders chat messages in a list. Each row shows the message type in one text view and
 * "sender:receiver" in another, with the sender prefix in one color and the rest in a second
 * color. The inflater, context and list come from the BaseListAdapter parent, and ids are resolved
 * by name through ANEUtils.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.BaseListAdapter;
import cn.symevia.android.talkmed.old.live.model.Message;
import cn.symevia.android.talkmed.old.live.utils.ANEUtils;

public class MessageAdapter extends BaseListAdapter<Message> {

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * The position parameter is reused further down as the span boundary, after the list element
     * has already been fetched.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewMessageHolder viewMessageHolder;
        if (convertView == null) {
            viewMessageHolder = new ViewMessageHolder();
            convertView = inflater.inflate(ANEUtils.getResourceId(context.getPackageName(), "layout", "item_message"), null, false);
            viewMessageHolder.levelView = convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "level"));
            viewMessageHolder.messageView = convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "message"));
            convertView.setTag(viewMessageHolder);
        } else {
            viewMessageHolder = (ViewMessageHolder) convertView.getTag();
        }
        Message message = list.get(position);
        // Appending an empty string turns the type into its text form.
        viewMessageHolder.levelView.setText(message.messageType + "");
        viewMessageHolder.messageView.setText(message.sender + ":" + message.receiver);
        // Spans are laid over a plain copy of the text just set, e.g. sender "Ann" and receiver
        // "hi" give "Ann:hi", with the first span 0 to 4 and the second 4 to 6.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(viewMessageHolder.messageView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(-16739188);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(-1);
        // end of the sender prefix ("sender:")
        position = 0;
        // With a null sender the text starts with "null:" but the prefix span is empty, so the
        // whole line takes the second color.
        if (message.sender != null)
            position = message.sender.length() + 1;
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, position, 33);
        spannableStringBuilder.setSpan(foregroundColorSpan1, position, spannableStringBuilder.length(), 18);
        viewMessageHolder.messageView.setText((CharSequence) spannableStringBuilder);
        return convertView;
    }

    public class ViewMessageHolder {
        public TextView levelView;

        public TextView messageView;
    }
}
