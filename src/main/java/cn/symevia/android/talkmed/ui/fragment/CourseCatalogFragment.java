/*
 * Shows a course's chapter catalog, grouped into sections, in a list and keeps its playing mark
 * and learning progress current. requestCatalog fetches the sections for courseId and sets each
 * chapter's isPlay flag from selectedChapterId. It then hands the list to the adapter and chains
 * requestLearnProgress, which attaches per-chapter progress to those same chapter objects.
 * EventBus messages later change progress, move the playing mark or rebuild everything after
 * login. A chapter click posts a play message. initView must run before initData, because
 * setupAdapter uses recyclerView and the request callbacks read adapter.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseCatalogApi;
import cn.symevia.android.talkmed.http.api.LearnChapterProgressApi;
import cn.symevia.android.talkmed.http.api.LearnProgressApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.adapter.CourseCatalogAdapter;
import cn.symevia.android.talkmed.ui.adapter.CourseCatalogChildAdapter;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程大纲模块
 */
public class CourseCatalogFragment extends TitleBarFragment<CourseDetailActivity>
        implements StatusAction {


    /**
     * Found in initView under hl_status_hint, and also returned by getStatusLayout, so
     * showLoading, showEmpty and showComplete act on this view.
     */
    public StatusLayout statusLayout;


    /**
     * Found in initView; setupAdapter dereferences it, so it must be set before initData runs.
     */
    public WrapRecyclerView recyclerView;

    /**
     * 当前已选择的章节ID
     */
    public int selectedChapterId = 0;

    // 课程学习状态
    public int learnMode = 0;
    /**
     * learnMode, playMode and courseStatus are copied into the adapter only when setupAdapter
     * creates it, so the setters must be called before initData to take effect. courseStatus 2
     * with learnMode 0 also suppresses the progress request.
     */
    public int playMode = 0;
    public int courseId = 0;
    public int courseStatus = 0;
    /**
     * The course id is fixed at construction and used by both the catalog request and the
     * learning-progress request. It is kept in the arguments for the system's no-argument
     * recreation.
     */
    public CourseCatalogFragment(int courseId)
    {
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("course_id", courseId);
        setArguments(args);
    }

    /**
     * Used on recreation; courseId stays 0 here until onCreate restores it.
     */
    public CourseCatalogFragment()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field with the value saved under "course_id", so both construction paths
        // end with the same id before any request is made.
        courseId = getInt("course_id");
    }
    private void reloadCatalog()
    {
        requestCatalog();
    }
    public void reloadCatalogLater()
    {
        // A zero delay queues the reload behind the current message instead of running it inside
        // the caller.
        postDelayed(()->{
            reloadCatalog();
        },0);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public static CourseCatalogFragment newInstance(int courseId) {
        CourseCatalogFragment fragment = new CourseCatalogFragment(courseId);
        return fragment;
    }

    public CourseCatalogAdapter adapter;

    public void setAdapter(CourseCatalogAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only stores the id and returns this for chaining; chapters already in the adapter keep their
     * isPlay flags until the next catalog load or play-status message.
     */
    public CourseCatalogFragment setSelectedChapterId(int selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
        String tempId = selectedChapterId + "";
        return this;
    }

    public CourseCatalogFragment setLearnMode(int learnMode) {
        this.learnMode = learnMode;
        return this;
    }

    public CourseCatalogFragment setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public CourseCatalogFragment setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_catalog_fragment;
    }

    public void setRecyclerView(WrapRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setStatusLayout(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    /**
     * A null payload leaves the adapter's previous data in place; onEnd still runs and chooses the
     * status view.
     */
    public final void requestCatalog() {
        EasyHttp.get(this)
                .api(new CourseCatalogApi().setId(courseId))
                .request(new HttpCallback<HttpData<List<CourseCatalogApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CourseCatalogApi.Bean>> data) {
                        List<CourseCatalogApi.Bean> beans = data.getData();
                        if (beans == null) {
                            return;
                        }

                        // Example: with selectedChapterId 12 and chapters 10, 12 and 15, only
                        // chapter 12 ends up with isPlay true and the other two are cleared.
                        for (int i = 0; i < beans.size(); i++) {
                            List<CourseCatalogApi.Chapter> chapters = beans.get(i).getChapter();
                            for (int j = 0; j < chapters.size(); j++) {
                                chapters.get(j).setIsPlay(chapters.get(j).getId() == selectedChapterId);
                            }

                        }

                        // Progress is requested only after this, so it attaches to the chapter
                        // objects the adapter now holds.
                        adapter.setData(beans);

                        // 拉取目录成功后尝试
                        requestLearnProgress();

                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Runs after success and after failure, so the status view reflects
                        // whatever the adapter holds: complete with rows, empty with none.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else // 没有数据的情况下
                        {
                           showEmpty();
                        }
                    }


                });
    }


    /**
     * Skipped when no user is logged in, and when courseStatus is 2 while learnMode is 0.
     */
    public final void requestLearnProgress() {
        if (!UserStatusManager.INSTANCE.isLogged()) {
            return;
        }
        if (courseStatus == 2 && learnMode == 0) {
            return;
        }

        EasyHttp.get(this)
                .api(new LearnChapterProgressApi().setId(courseId))
                .request(new HttpCallback<HttpData<List<LearnProgressApi.CourseChapterLearnProgress>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<LearnProgressApi.CourseChapterLearnProgress>> data) {
                        List<LearnProgressApi.CourseChapterLearnProgress> learnProgressList = data.getData();
                        if (learnProgressList == null) {
                            return;
                        }
                        List<CourseCatalogApi.Bean> courseCatalogBeanList = adapter.getData();
                        // If no catalog is loaded yet, there are no chapters to attach progress
                        // to, so the response is dropped.
                        if (courseCatalogBeanList.size() <= 0) {
                            return;
                        }

                        // Each progress entry is matched by chapter id against every chapter in
                        // every section. There is no early exit, so each chapter with a matching
                        // id receives the entry, and one full redraw follows.
                        for (int i = 0; i < learnProgressList.size(); i++) {
                            int learnProgressChapterId = learnProgressList.get(i).getChapter_id();
                            for (int j = 0; j < courseCatalogBeanList.size(); j++) {
                                List<CourseCatalogApi.Chapter> chapterList = courseCatalogBeanList.get(j).getChapter();
                                for (int k = 0; k < chapterList.size(); k++) {
                                     CourseCatalogApi.Chapter chapter = chapterList.get(k);
                                     if(chapter.getId() == learnProgressChapterId){
                                         chapter.setCourseChapterLearnProgress(learnProgressList.get(i));
                                     }
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }


                });
    }

    @Override
    public void initView() {
        this.statusLayout = findViewById(R.id.hl_status_hint);
        this.recyclerView = findViewById(R.id.mRecyclerView);
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initView run more than once; onDetach removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public int getSelectedChapterId() {
        return selectedChapterId;
    }

    public int getLearnMode() {
        return learnMode;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public StatusLayout getStatusView() {
        return statusLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();


        // 注销事件订阅
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the adapter and view holders can be touched directly. Three
     * message tags are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {

        String tag = event.getMessage();

        if (StringUtils.equals(tag, "msg_refresh_chapter_progress")) {

            int chapterId = event.getId();
            // obj is unboxed as an Integer holding the new learned position.
            int studied_at_second = (int) event.getObj();

            List<CourseCatalogApi.Bean> adapterList = adapter.getData();
            for (int i = 0; i < adapterList.size(); i++) {
                List<CourseCatalogApi.Chapter> chapterList = adapterList.get(i).getChapter();
                for (int j = 0; j < chapterList.size(); j++) {
                    if (chapterList.get(j).getId() == chapterId) {
                        // An existing progress object is updated in place. Otherwise a new one is
                        // created with the chapter's duration, so the row can show progress for a
                        // chapter with no server record yet.
                        LearnProgressApi.CourseChapterLearnProgress courseChapterLearnProgress = chapterList.get(j).getCourseChapterLearnProgress();
                        if (courseChapterLearnProgress != null) {
                            courseChapterLearnProgress.setLearn_at(studied_at_second);
                        } else {
                            LearnProgressApi.CourseChapterLearnProgress learnProgress = new LearnProgressApi.CourseChapterLearnProgress();
                            learnProgress.setLearn_at(studied_at_second);
                            learnProgress.setDuration(chapterList.get(j).getDuration());
                            chapterList.get(j).setCourseChapterLearnProgress(learnProgress);
                        }
                        // Stops scanning this section after the first match, but the outer loop
                        // still checks the remaining sections.
                        break;
                    }
                }
            }
            // Only the chapter's child row is redrawn, found by adapter position. A group row that
            // is not laid out has no holder here and is marked changed, so it binds the new
            // progress when it is shown again.
            for (int i = 0; i < adapter.getCount(); i++) {

                RecyclerView rv = CourseCatalogFragment.this.adapter.getRecyclerView();
                CourseCatalogAdapter.ViewHolder viewHolder = (CourseCatalogAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(i);
                if (viewHolder == null) {
                    adapter.notifyItemChanged(i);
                    continue;
                }
                CourseCatalogChildAdapter courseCatalogChildAdapter = viewHolder.getChildAdapter();

                for (int j = 0; j < courseCatalogChildAdapter.getCount(); j++) {
                    if (courseCatalogChildAdapter.getItem(j).getId() == chapterId) {
                        courseCatalogChildAdapter.notifyItemChanged(j);
                        break;
                    }
                }
            }

        } else if (StringUtils.equals(tag, "msg_refresh_play_status")) {
            int chapterId = event.getId();
            // The id is stored even if no catalog is loaded yet, so the next requestCatalog marks
            // the right chapter.
            setSelectedChapterId(chapterId);
            List<CourseCatalogApi.Bean> beans = adapter.getData();
            if(beans==null) return;
            for (int i = 0; i < beans.size(); i++) {
                List<CourseCatalogApi.Chapter> chapters = beans.get(i).getChapter();
                for (int j = 0; j < chapters.size(); j++) {
                    chapters.get(j).setIsPlay(chapters.get(j).getId() == chapterId);
                }
            }
            adapter.notifyDataSetChanged();
        }
        else  if(StringUtils.equals(tag, "msg_login")){
             // initData replaces the adapter and reloads the catalog; now that a user is logged
             // in, the chained progress request is no longer skipped.
             initData();
             if(adapter!=null) adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void initData() {

        // Order matters: the adapter must exist before requestCatalog, whose callbacks read it.
        // The posted showComplete hides the loading state without waiting for the response, and
        // onEnd later picks complete or empty.
        showLoading();
        setupAdapter();
        requestCatalog();
        postDelayed(()->{
             showComplete();
        },0);

    }

    public CourseCatalogAdapter getAdapter() {
        return adapter;
    }

    public final void setupAdapter() {

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); //防止列表闪烁
        // With change animations off and a zero change duration, notifyItemChanged rebinds a row
        // in place instead of cross-fading it.
        recyclerView.getItemAnimator().setChangeDuration(0);

        adapter = new CourseCatalogAdapter(getContext());

        // These values are read once here; later setter calls do not reach this adapter.
        adapter.setStatus(courseStatus);
        adapter.setMode(learnMode);
        adapter.setProgressColor(playMode);

        adapter.setListener(new CourseCatalogAdapter.OnCatalogListener() {

            @Override
            public void onChapterClick(int absPosition,CourseCatalogApi.Chapter chapter,BaseAction baseAction ,BaseAction baseAction2) {

                // A chapter without a video changes neither the playing mark nor the player.
                if (chapter.getVideo() == null) {
                    return;
                }

                List<CourseCatalogApi.Bean> catalogBeanList = CourseCatalogFragment.this.adapter.getData();

                for (int i = 0; i < catalogBeanList.size(); i++) {

                    List<CourseCatalogApi.Chapter> chapterList = catalogBeanList.get(i).getChapter();

                    for (int j = 0; j < chapterList.size(); j++) {

                        // Every chapter in every section is rewritten, so only the clicked one is
                        // left marked as playing.
                        chapterList.get(j).setIsPlay(chapterList.get(j).getId() == chapter.getId());

                    }

                }

                CourseCatalogFragment.this.adapter.notifyDataSetChanged();

                String videoUrl = chapter.getVideo().getPath();

                LearnProgressApi.CourseChapterLearnProgress courseChapterLearnProgress = chapter.getCourseChapterLearnProgress();
                // The message carries the video path, title, chapter id, a 0, the subtitle file
                // and both actions passed in by the adapter.
                EventBus.getDefault().post(new MessageEvent("msg_play_video", videoUrl,chapter.getTitle(),chapter.getId(),0,chapter.getSubtitle_file(),baseAction,baseAction2));

                //保存当前正在播放
                UserStatusManager.INSTANCE.setChapterId(chapter.getId());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void onCatalogRefreshed() {
    }


}
