/*
 * Shows short-video comments in a RecyclerView adapter that also supports headers and footers.
 * Each comment is either an image or text. When a file path is present, the image view is shown
 * and the text view hidden; otherwise the reverse. The commenter's nickname and a circular avatar
 * are filled in for both kinds.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.TopiclistBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

public class ShortVideoCommentsAdapter extends BaseHeaderAndFooterAdapter<TopiclistBean.DataBean, ShortVideoCommentsAdapter.ViewHolder>{
  
    public Context context;
    
    public ShortVideoCommentsAdapter(Context context) {
        this.context = context;
    }
    
    
    @Override
    public void bindItem(ViewHolder holder, int position) {
        // For a null item the method returns without touching the holder, so a recycled row keeps
        // whatever the previous item left in it.
        TopiclistBean.DataBean item = getItem(position);
        if (item == null)
            return;

        // A non-empty file path wins, so a comment with both a file and text shows only the image.
        if (!TextUtils.isEmpty(item.getFilepath())) {//图片
            holder.tvContent.setVisibility(View.GONE);
            holder.ivContent.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(CDNUtil.getCdnPath(item.getFilepath()))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.ivContent);
        } else {//文字

            holder.ivContent.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(item.getContent());
        }
        holder.tvName.setText(item.getNickname());
        // The avatar is loaded from the CDN and cropped to a circle. The default head image is
        // used while loading and on failure.
        Glide.with(context)
                .load(CDNUtil.getCdnPath(item.getAvatar()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .transform(new GlideCircleTransform(context))
                .into(holder.ivAvatar);
        
        
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video_comments, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.iv_content)
        public ImageView ivContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
