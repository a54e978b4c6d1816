/*
 * Shows a list of score records, each row giving a note, a creation time and a score value read
 * from ScoreDetailBean.DataBean.ScorelistBean items. The base adapter supplies rows through
 * getItem and calls createItemViewHolder and bindItem. This class inflates item_myscore_list into
 * a MyRecyclerViewHolder and fills its three text views. An optional OnItemClickListener, kept in
 * a public field, receives taps and long presses with the row position.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.ScoreDetailBean;

public class MyScoreListAdapter extends BaseLoadMoreHeadRecyclerAdapter<ScoreDetailBean.DataBean.ScorelistBean, MyScoreListAdapter.MyRecyclerViewHolder> {

    public LayoutInflater inflater;
    public Context context;

    public MyScoreListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_myscore_list, parent, false);
        MyRecyclerViewHolder viewHolder = new MyRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        // Listeners are attached only if one was registered before this row binds, so
        // setOnItemClickListener needs to be called before data is shown.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the one captured when the row was bound, and the
                    // id argument is always 0 here.
                    itemClickListener.onItemClick(holder.itemView, position, 0);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // long click
                    itemClickListener.onItemLongClick(holder.itemView, position, 0);
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire for it.
                    return true;
                }
            });
        }

        if (holder instanceof MyScoreListAdapter.MyRecyclerViewHolder) {
            ScoreDetailBean.DataBean.ScorelistBean data = getItem(position);
            holder.noteView.setText(data.getNote() + "");
            holder.timeView.setText(data.getCreated_at());
            // Concatenating with an empty string turns the value into text; if score is an int,
            // passing it bare would select the setText(int) overload, which treats it as a string
            // resource id.
            holder.scoreView.setText(data.getScore() + "");

        }
    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView noteView;
        public TextView timeView;
        public TextView scoreView;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            noteView = (TextView) itemView.findViewById(R.id.tv_note);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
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
