/*
 * Shows the pages of a slide file as thumbnails, each with a page number and a selected or
 * unselected frame. The adapter holds a list of FilesArrayBean that is replaced through setDatas.
 * onBindViewHolder reads each item's selected flag to choose drawables, numbers the page from its
 * position and loads its image through Glide from a CDN path. Holder views are bound by
 * ButterKnife through the companion binding class, and taps and long presses go to an optional
 * OnItemClickListener.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PPTRecyclerviewAdapter extends RecyclerView.Adapter<PPTRecyclerviewAdapter.MyRecyclerViewHolder> {

    /**
     * setDatas keeps the list it is given rather than a copy, so changes the caller makes to that
     * list show up in the next count or bind.
     */
    public List<FilesArrayBean> files = new ArrayList<>();
    public static final String TAG = "GiftAdapter";
    public LayoutInflater inflater;

    public Context context;

    public PPTRecyclerviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public FilesArrayBean getFile(int position) {
        // Positions past the end return null rather than throwing; a negative position still
        // reaches List.get and throws.
        if (position > files.size() - 1) {
            return null;
        } else {
            return files.get(position);
        }
    }

    public List<FilesArrayBean> getFiles() {
        return files;
    }


    @NonNull
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ppt_recyclerview_item, parent, false);
        return new MyRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyRecyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Handlers are installed only if a listener is registered before binding; the id argument
        // is always 0, and returning true consumes the long press.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position, 0);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // long click
                    itemClickListener.onItemLongClick(holder.itemView, position, 0);
                    return true;
                }
            });
        }

            FilesArrayBean fileItem =files.get(position);
        // Both branches set both drawables, because a recycled holder otherwise keeps whatever
        // frame the previous page gave it.
        if(fileItem.isSelected()){
            holder.filepageback.setImageDrawable(context.getResources().getDrawable(R.drawable.tk_fileitem_select_triangle_select));
            holder.maskview.setBackground(context.getResources().getDrawable(R.drawable.tk_fileitem_select_tk_shape));
        }else{
            holder.filepageback.setImageDrawable(context.getResources().getDrawable(R.drawable.tk_fileitem_select_triangle));
            holder.maskview.setBackground(context.getResources().getDrawable(R.drawable.tk_fileitem_select_shape));
        }

        // Passes the 1-based page number and the total count, so the first of 12 pages gets 1 and
        // 12.
        holder.filepagetext.setText(StringUtils.padNumber(position + 1, getItemCount()));

            Glide.with(context)
                    .load(CDNUtil.getCdnPath(fileItem.getOriginPath()))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.fileThumbGridImage);

    }
    @Override
    public int getItemCount() {
        return files.size();
    }


    /**
     * A null argument empties the current list in place, which also empties any list a caller got
     * from getFiles or passed in earlier; in either case the whole list is redrawn.
     */
    public void setDatas(List<FilesArrayBean> datas) {
        if (datas != null) {
            files = datas;
        } else {
            files.clear();
        }
        notifyDataSetChanged();
    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.file_thumb_grid_image)
        public ImageView fileThumbGridImage;
        @BindView(R.id.filepagetext)
        public TextView filepagetext;
        @BindView(R.id.filepageback)
        public ImageView filepageback;
        @BindView(R.id.maskview)
        public LinearLayout maskview;


        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            // Relies on the matching _ViewBinding class, which assigns the annotated fields
            // directly; this is why those fields are not private.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * define interface
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);
    }


    public OnItemClickListener itemClickListener;


    /**
     * register call back
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
