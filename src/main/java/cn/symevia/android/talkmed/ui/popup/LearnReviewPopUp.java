/*
 * Bottom sheet for rating a course. A star bar picks a grade from 1 to 5, each grade shows its own
 * title and set of selectable tags, and a text box holds a free-form suggestion. Grades are looked
 * up in tagMap by their string form, which setTagMap supplies or loadTags fills from the
 * AppraiseTagApi response. updateContent reads that map during onCreate and throws if the current
 * grade's key is missing. Submitting shows progress, waits one second, and posts the id, trimmed
 * text, star count and selected tag titles. It then shows success and closes after another second,
 * or shows an error. Both network calls cast the context to LifecycleOwner and OnHttpListener, so
 * the hosting context must implement both.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.AppraiseSubmitApi;
import cn.symevia.android.talkmed.http.api.AppraiseTagApi;
import cn.symevia.android.talkmed.http.api.DepartmentListApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.test.adapter.SectionAdapter3;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SimpleRatingBar;
import com.hjq.widget.view.SubmitButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnReviewPopUp extends BottomPopupView implements View.OnClickListener {
    public TextView cancelText, infoText;
    public ImageView backView;
    public SimpleRatingBar ratingBar;
    public RecyclerView recyclerView;
    public SubmitButton submitButton;
    public SectionAdapter3 adapter;
    /**
     * Measured once in setupItemDecoration and read by the spacing decoration each time item
     * offsets are computed.
     */
    public int recyclerWidth, childWidth;
    /**
     * The current grade, starting at 5 and kept within 1 to 5. It is both the key into tagMap and
     * the star value that gets submitted.
     */
    public int rating = 5;
    public RegexEditText suggestEdit;
    public int appraiseId;
    /**
     * Set on the first updateContent so the spacing decoration is added only once; later calls,
     * such as the one after loadTags, skip it.
     */
    public boolean initialized = false;
    /**
     * Keyed by grade as a string ("1" to "5"). Each bean gives the title and tag list for that
     * grade.
     */
    public Map<String, AppraiseTagApi.Bean> tagMap = new HashMap<>();
    /**
     * Titles of the currently selected tags, rebuilt after every tag tap and sent with the
     * submission.
     */
    public List<String> selectedTags = new ArrayList<>();

    public LearnReviewPopUp(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ratingBar = findViewById(R.id.ratingBar);
        infoText = findViewById(R.id.tv_info);
        backView = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.mRecyclerView);
        cancelText = findViewById(R.id.tv_cancel);
        submitButton = findViewById(R.id.btn_commit);
        suggestEdit = findViewById(R.id.et_suggest);
        submitButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backView.setOnClickListener(this);

        adapter = new SectionAdapter3(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DepartmentListApi.Items bean = adapter.getData().get(position);
                // Tapping toggles that tag, then selectedTags is rebuilt by scanning all items in
                // order. The list therefore follows adapter order, not tap order: tapping C and
                // then A yields [A, C].
                bean.setSelected(!bean.isSelected());
                adapter.notifyDataSetChanged();
                selectedTags.clear();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelected()) {
                        selectedTags.add(adapter.getData().get(i).getTitle());
                    }
                }


            }
        });
        recyclerView.setAdapter(adapter);

        // The bar starts at the field's value of 5, so the stars and rating agree before any
        // change.
        ratingBar.setGrade(rating);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The listener's grade is what the stars show, in half steps (below 1 at the bar's
                // left edge); a half star counts down and the result is kept within 1..5. A missing
                // key in tagMap here throws.
                LearnReviewPopUp.this.rating = (int) rating;
                if (LearnReviewPopUp.this.rating < 1) {
                    LearnReviewPopUp.this.rating = 1;
                }
                if (LearnReviewPopUp.this.rating > 5) {
                    LearnReviewPopUp.this.rating = 5;
                }
                // The clamped grade, as a digit string, is the map key; for example, 4 becomes
                // "4".
                String ratingId = LearnReviewPopUp.this.rating + "";
                infoText.setText(tagMap.get(ratingId).getTitle());
                List<String> contentList = tagMap.get(ratingId).getContent();

                // An empty or absent tag list for the new rating keeps the previous tags on
                // screen. selectedTags is cleared only when a new tag list is shown.
                if (contentList != null && contentList.size() > 0) {
                    selectedTags.clear();
                    List<DepartmentListApi.Items> items = new ArrayList<>();
                    for (int i = 0; i < contentList.size(); i++) {
                        items.add(new DepartmentListApi.Items(contentList.get(i), false));
                    }
                    // Fresh items all start unselected, which matches the cleared selectedTags.
                    adapter.setData(items);
                }


            }
        });
        updateContent();

    }

    @Override
    public int getMaxHeight() {
        // The sheet's maximum height is 70% of the value XPopupUtils.getWindowHeight returns for
        // this context.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.7f);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelText) {
            dismiss();
        } else if (v == backView) {
            dismiss();

        } else if (v == submitButton) {
            submit();

        }
    }

    /**
     * 设置装饰
     */
    public final void setupItemDecoration() {
        // Posted so it runs after layout, once the list and its first child have been measured.
        // With no first child, the NullPointerException is caught and childWidth stays 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerWidth = recyclerView.getMeasuredWidth();
                childWidth = 0;
                try {
                    childWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                recyclerView.addItemDecoration(
                        new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(
                                    @NonNull Rect outRect,
                                    @NonNull View view,
                                    @NonNull RecyclerView parent,
                                    @NonNull RecyclerView.State state) {
                                int position = parent.getChildAdapterPosition(view);
                                int lastItem = parent.getAdapter().getItemCount();
                                // position % 3 treats the list as three columns. For example, a
                                // width of 900 with children 240 wide gives (900 - 720) / 6 = 30,
                                // so the columns get left offsets of 0, 30 and 60. If childWidth
                                // is 0, the spacing becomes 900 / 6 = 150.
                                int space = (recyclerWidth - childWidth * 3) / 6;
                                int topSpace = SizeUtils.dp2px(15);
                                // Positions 0 to 2 make up the first row, which gets no top gap;
                                // every later row gets 15 dp.
                                if (position < 3) {
                                    topSpace = 0;
                                }
                                outRect.set(space * (position % 3), topSpace, 0, 0);
                            }
                        });

            }
        });

    }

    public final void updateContent() {

        // Throws if tagMap has no entry for the current grade or that entry's content is null.
        // Unlike the rating listener, this always replaces the adapter data, even with an empty
        // list.
        List<String> contentList = tagMap.get(rating + "").getContent();
        infoText.setText(tagMap.get(rating + "").getTitle());
        List<DepartmentListApi.Items> items = new ArrayList<>();

        for (int i = 0; i < contentList.size(); i++) {

            items.add(new DepartmentListApi.Items(contentList.get(i), false));
        }

        adapter.setData(items);
        if (!initialized) {
            initialized = true;
            setupItemDecoration();

        }


    }


    /**
     * Returns this so it can be chained with setTagMap before the popup is shown. The id is sent
     * with the submission.
     */
    public LearnReviewPopUp setAppraiseId(int appraiseId) {
        this.appraiseId = appraiseId;
        return this;

    }

    private void submitAppraise() {
        // The request body carries the id, the trimmed suggestion, the current star grade and the
        // selected tag titles.
        EasyHttp.post((LifecycleOwner) getContext())
                .api(new AppraiseSubmitApi()
                        .setId(appraiseId)
                        .setContent(suggestEdit.getText().toString().trim())
                        .setStar(rating)
                        .setTag(selectedTags)
                )
                .request(new HttpCallback<HttpData>((OnHttpListener) getContext()) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        // On success the button shows its success state and the sheet closes one
                        // second later.
                        submitButton.showSucceed();

                        postDelayed(() -> dismissPopup(), 1000);


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        // On failure the button shows its error state for 1000 ms and the sheet
                        // stays open.
                        submitButton.showError(1000);
                    }

                    private void dismissPopup() {
                        dismiss();
                    }
                });
    }

    public LearnReviewPopUp setTagMap(Map<String, AppraiseTagApi.Bean> tagMap) {
        // Replaces the whole map. It must contain the key for the current grade before onCreate
        // runs updateContent.
        this.tagMap = tagMap;
        return this;

    }

    public final void submit() {
        // The progress state appears at once, but the request itself starts only after a fixed
        // one-second delay.
        submitButton.showProgress();
        postDelayed(() -> {
            submitAppraise();

        }, 1000);

    }

    public final void loadTags() {
        EasyHttp.get((LifecycleOwner) this.getContext())
                .api(new AppraiseTagApi())
                .request(new HttpCallback<HttpData>((OnHttpListener) getContext()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // HttpData is used without a type argument, so getData yields an untyped
                        // object. Only re-parsing it with a TypeToken gives typed Bean values.
                        Object result = data.getData();
                        String toJson = new Gson().toJson(result);
                        Gson gson = new Gson();
                        // The response data is round-tripped through JSON into a typed Map whose
                        // values are AppraiseTagApi.Bean instances.
                        tagMap = gson.fromJson(toJson, new TypeToken<Map<String, AppraiseTagApi.Bean>>() {
                        }.getType());
                        // Redraws the title and tags for the current grade from the new map. If
                        // onCreate already ran, the spacing decoration is not added again.
                        updateContent();

                    }
                });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.learn_review_popup;
    }
}
