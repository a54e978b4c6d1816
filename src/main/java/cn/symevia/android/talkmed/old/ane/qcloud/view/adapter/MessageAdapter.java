/*
 * Shows chat messages as "nickname:content", with the nickname and colon in one colour and the
 * rest in another. When the current user is anchor or cohost at bind time, tapping a row sent by
 * someone else opens CustomOperateDialog for that sender's uasid. The row text is set twice: first
 * as plain text, then as the same text with colour spans added.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.CustomOperateDialog;

import com.xujiaji.happybubble.Auto;

public class MessageAdapter extends BaseListAdapter<Message> {

    public int selectedIndex = 0;

    public class ViewMessageHolder {
        public TextView messageText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewMessageHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewMessageHolder();
            convertView = inflater.inflate(R.layout.item_message, null, false);
            viewHolder.messageText = (TextView) convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "message"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewMessageHolder) convertView.getTag();
        }
        Message item = list.get(position);
        // String concatenation turns a null nickname into "null:", while the span index below
        // falls to 0, so the whole line takes the second colour.
        viewHolder.messageText.setText(item.nickname + ":" + item.content);

        SpannableStringBuilder style = new SpannableStringBuilder(viewHolder.messageText.getText().toString());
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(0xff00948c);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xffffffff);

        // For nickname "Amy" the index is 4, so the first span covers "Amy:" and the second covers
        // the content.
        int index = (item.nickname != null) ? item.nickname.length() + 1 : 0;
        style.setSpan(fcs1, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span runs from the end of the prefix to the end of the text.
        style.setSpan(fcs2, index, style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        viewHolder.messageText.setText(style);

        // Roles are checked when the row is bound, so the click listener is attached only to rows
        // bound while the user is anchor or cohost.
        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View itemView) {
                    // uasid is turned into a string to compare with the stored user id, so tapping
                    // one's own message opens nothing; the message is read from the list by the
                    // position captured at bind time.
                    if (!(list.get(position).uasid + "").equals(PreferencesFactory.getsUserPreferences().getUserId())) {
                        //显示操作框
                        CustomOperateDialog dialog = new CustomOperateDialog(context, list.get(position).uasid, true)
                                .autoPosition(Auto.UP_AND_DOWN).calBar(false);

                        // The dialog is anchored to the tapped row with a relative offset of -20
                        // and placed above or below it automatically.
                        dialog.setRelativeOffset(-20).setClickedView(itemView);
                        dialog.show();
                    }
                }
            });
        }

        return convertView;
    }

    public MessageAdapter(Context context) {
        super(context);
    }
}
