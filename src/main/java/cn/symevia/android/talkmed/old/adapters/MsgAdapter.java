/*
 * Renders a topic's message thread as chat bubbles. Rows whose uasid matches the signed-in user's
 * id appear on the sending side, and all other rows appear on the receiving side. Each row holds
 * both layouts, and bindItem shows one and hides the other. It then shows either the text or an
 * attached image, and tapping the image opens PicPreviewActivity. Avatars load round and attached
 * images load with rounded corners, all through CDNUtil.getCdnPath.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.TopiclistBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.PicPreviewActivity;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseLoadMoreRecyclerAdapter<TopiclistBean.DataBean, MsgAdapter.ViewHolder> {

    public Context context;

    public MsgAdapter(Context context) {

        this.context = context;
    }

    @Override
    public void bindItem(final ViewHolder holder, int position) {

        // b is final because the image tap handlers below read its file path when tapped.
        final TopiclistBean.DataBean b = getItem(position);
        //uasid为自己为右边，其他为左边
        if (TextUtils.equals(PreferencesFactory.getsUserPreferences().getUserId(), b.getUasid()+"")){

            // This branch runs when the stored user id equals uasid converted to text by
            // concatenation, so a uasid of 42 matches a stored id "42". Both containers are set on
            // every bind because a recycled holder may last have shown the opposite side.
            holder.rlSend.setVisibility(View.VISIBLE);
            holder.llReceiver.setVisibility(View.GONE);

            // A non-empty file path means the message is an image, so the text bubble is hidden
            // and the image shown. Otherwise the reverse happens, so stale visibility from
            // recycling never carries over.
            if (!TextUtils.isEmpty(b.getFilepath())){
                holder.tvSend.setVisibility(View.GONE);
                holder.ivContentSender.setVisibility(View.VISIBLE);
                // RoundedCorners(5) rounds the corners with a 5-pixel radius, and the placeholder
                // covers both loading and failure.
                Glide.with(context)
                        .load(CDNUtil.getCdnPath(b.getFilepath()))
                        .transform(new RoundedCorners(5))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.ivContentSender);
                // The tap opens the previewer with a one-element list holding this image's CDN URL
                // and start index 0.
                holder.ivContentSender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> imgs  = new ArrayList<>();
                        imgs.add(CDNUtil.getCdnPath(b.getFilepath()));
                        PicPreviewActivity.launch(context,  imgs, 0, false, false);
                    }
                });
            }else {
                holder.ivContentSender.setVisibility(View.GONE);
                holder.tvSend.setVisibility(View.VISIBLE);
                holder.tvSend.setText(b.getContent());
            }

            // The sender avatar loads on both the image path and the text path, with default_head
            // shown while loading and on error.
            Glide.with(context)
                    .load(CDNUtil.getCdnPath(b.getAvatar()))
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .transform(new GlideCircleTransform(context))
                    .into(holder.ivSenderAvatar);

        }else {

            // Mirrors the sent branch, using the receiver-side views.
            holder.llReceiver.setVisibility(View.VISIBLE);
            holder.rlSend.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(b.getFilepath())){
                holder.tvReceive.setVisibility(View.GONE);
                holder.ivContentReceiver.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(CDNUtil.getCdnPath(b.getFilepath()))
                        .transform(new RoundedCorners(5))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.ivContentReceiver);
                // The listener is replaced only on image rows. On text rows the old listener stays
                // on the image view, which is now hidden.
                holder.ivContentReceiver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> imgs  = new ArrayList<>();
                        imgs.add(CDNUtil.getCdnPath(b.getFilepath()));
                        PicPreviewActivity.launch(context,  imgs, 0, false, false);
                    }
                });
            }else {
                holder.ivContentReceiver.setVisibility(View.GONE);
                holder.tvReceive.setVisibility(View.VISIBLE);
                holder.tvReceive.setText(b.getContent());
            }

            Glide.with(context)
                    .load(CDNUtil.getCdnPath(b.getAvatar()))
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .transform(new GlideCircleTransform(context))
                    .into(holder.ivReceiverAvatar);

        }

    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, and RecyclerView attaches it itself.
        View view = View.inflate(parent.getContext(), R.layout.item_topic_msg_list, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_receiver_avatar)
        public ImageView ivReceiverAvatar;
        @BindView(R.id.tv_receive)
        public TextView tvReceive;
        @BindView(R.id.ll_receiver)
        public LinearLayout llReceiver;
        @BindView(R.id.tv_send)
        public TextView tvSend;
        @BindView(R.id.iv_sender_avatar)
        public ImageView ivSenderAvatar;
        @BindView(R.id.rl_send)
        public RelativeLayout rlSend;
        @BindView(R.id.iv_content_receiver)
        public ImageView ivContentReceiver;
        @BindView(R.id.iv_content_sender)
        public ImageView ivContentSender;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through
            // MsgAdapter$ViewHolder_ViewBinding before any bind uses them.
            ButterKnife.bind(this, view);
        }

    }
}
