/*
 * Lists course catalog sections, each with an optional title and a nested list of chapters drawn
 * by CourseCatalogChildAdapter. Status, mode and progress colour are held here and copied into a
 * fresh child adapter on every bind. Chapter clicks travel from the child adapter's listener to
 * this adapter's OnCatalogListener. Each holder adds spacing between chapters once and adds extra
 * space after the final chapter of the last section.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseCatalogApi;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.widget.layout.WrapRecyclerView;

public class CourseCatalogAdapter extends AppAdapter<CourseCatalogApi.Bean> {

    /**
     * Passed to each child adapter when a row is bound, so a change only reaches rows bound after
     * the setter is called.
     */
    private int chapterStatus;
    private int mode;
    private OnCatalogListener catalogListener;

    public void setListener(OnCatalogListener listerner) {
        this.catalogListener = listerner;
    }

    public interface OnCatalogListener {
        void onChapterClick(int position, CourseCatalogApi.Chapter bean, BaseAction before_action, BaseAction after_action);
    }


    /**
     * 0 means no custom colour, and the child adapter then falls back to its theme colours.
     */
    private int progressColor = 0;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public CourseCatalogAdapter setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }



    public CourseCatalogAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed ahead of
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setStatus(int status) {
        this.chapterStatus = status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView titleView = findViewById(R.id.tv_title);
        private final WrapRecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private CourseCatalogChildAdapter childAdapter;
        private boolean hasItemDecorationBeenAdded = false;

        ViewHolder() {
            super(R.layout.course_catalog_item);
        }

        @Override
        public void onBindView(int position) {
            CourseCatalogApi.Bean bean = getData().get(position);


            // An empty title hides the title view, and a non-empty title makes it visible again.
            if(StringUtils.equals("", bean.getTitle())){
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(bean.getTitle());
            }



            // The cast requires the nested list's parent in course_catalog_item to be a
            // LinearLayout. A section without a title gets a 10dp top gap in place of the title,
            // and a titled section gets 0.
            LinearLayout.LayoutParams param  = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            param.topMargin = SizeUtils.dp2px(StringUtils.equals("", bean.getTitle()) ? 10:0);
            recyclerView.setLayoutParams(param);


            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });



            // A new child adapter is made on every bind, so the chapter list, the settings and the
            // click forwarding always match this row's bean.
            childAdapter = new CourseCatalogChildAdapter(getContext());
            childAdapter.setStatus(chapterStatus);
            childAdapter.setMode(mode);
            childAdapter.setProgressColor(progressColor);
            childAdapter.setData(bean.getChapter());
            childAdapter.setListener(new CourseCatalogChildAdapter.OnListerner() {
                @Override
                public void onChapterClick(int position, CourseCatalogApi.Chapter bean, BaseAction before_action, BaseAction after_action) {
                    // The outer listener is read at click time, so one set after binding still
                    // receives clicks.
                    if (catalogListener != null) {
                        catalogListener.onChapterClick(position, bean, before_action, after_action);
                    }
                }
            });
            recyclerView.setAdapter(childAdapter);

            // A holder is reused across rows, so without this flag every rebind would stack one
            // more decoration and double the spacing.
            if (!hasItemDecorationBeenAdded) {
                hasItemDecorationBeenAdded = true; // Mark that the decoration has been added
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);

                        // The holder's childAdapter field is read at layout time, so the count is
                        // that of the latest bind. With 3 chapters, positions 0 and 1 get 10dp
                        // below them and position 2 gets none, unless the last-row test below
                        // applies.
                        int adapterPosition = parent.getChildAdapterPosition(view);
                        int itemCount = childAdapter.getItemCount();

                        if (adapterPosition != itemCount - 1) {
                            outRect.bottom = SizeUtils.dp2px(10); // Add space for all items except the last in childAdapter
                        } else {
                            if (position == getItemCount() - 1) {
                                outRect.bottom = SizeUtils.dp2px(10); // Add space for the last item in the whole list
                            }
                        }
                    }
                });
            }

            getItem(position);
            getItemCount();

        }

        /**
         * Returns the adapter from the most recent bind, or null if the holder has never been
         * bound.
         */
        public CourseCatalogChildAdapter getChildAdapter() {
            return childAdapter;
        }
    }
}
