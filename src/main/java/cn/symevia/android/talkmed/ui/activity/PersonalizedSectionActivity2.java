/*
 * Lets the user pick departments grouped into sections and binds the chosen ones on the server.
 * initData reads the entry mode and preselected ids from the intent, builds the list and calls
 * loadDepartments. That callback marks each item disabled or selected from the stored
 * "department_ids" JSON, the item's checked flag and the intent ids. The right title button waits
 * two seconds behind a dialog, then submitSelectedDepartments sends getSelectedDepartmentIds
 * through bindDepartments. On success it routes back by mode: a result for the guide flow, a
 * fragment on the home screen, or a refresh event.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.DepartmentBindApi;
import cn.symevia.android.talkmed.http.api.V2DepartmentUserApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.other.DoubleClickHelper;
import cn.symevia.android.talkmed.test.adapter.V2PersonalizedSectionAdapter;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PersonalizedSectionActivity2 extends AppActivity
    implements StatusAction,
        OnRefreshLoadMoreListener {
  /** 已加入板块Key */
  public static final String DEFAULT_DEPARTMENT_KEY = "default_department";

  /**
   * Intent extra read into isHome in initData; when true a back press exits the app only on a
   * repeated press, and a successful bind opens MyFragment in HomeActivity.
   */
  public static final String IS_HOME_KEY = "is_home";
  public SmartRefreshLayout refreshLayout;
  public WrapRecyclerView recyclerView;
  public StatusLayout statusLayout;
  public HTextView firstTipView;

  public String[] departmentNames = {"肿瘤科", "其他科室", "其他科室2", "其他科室3"};
  public String[] cancerTypeNames = {"肺癌", "乳腺癌", "骨转移癌", "子宫内膜癌"};

  /**
   * These static accessors hand the anonymous animation and HTTP callbacks the current field
   * values of a given instance, so getDefaultDepartments returns null when the intent carried no
   * list.
   */
  public static HTextView getFirstTipView(PersonalizedSectionActivity2 activity) {
    return activity.firstTipView;
  }

  public static HTextView getSecondTipView(PersonalizedSectionActivity2 activity) {
    return activity.secondTipView;
  }

  public HTextView secondTipView;

  public static WrapRecyclerView getRecyclerView(PersonalizedSectionActivity2 activity) {
    return activity.recyclerView;
  }

  public static boolean isLunchMode(PersonalizedSectionActivity2 activity) {
    return activity.isLunch;
  }

  public static boolean isHomeMode(PersonalizedSectionActivity2 activity) {
    return activity.isHome;
  }

  public static List getDefaultDepartments(PersonalizedSectionActivity2 activity) {
    return activity.defaultDepartments;
  }

  public static V2PersonalizedSectionAdapter getAdapter(PersonalizedSectionActivity2 activity) {
    return activity.adapter;
  }

  public V2PersonalizedSectionAdapter adapter;
  /** 是否是主页进入  */
  public boolean isHome = false;

  /**
   * Asks ActivityManager to finish all its activities; onBackPressed calls this 300 ms after
   * moving the task to the background.
   */
  public static void exitApplication() {
    ActivityManager.getInstance().finishAllActivities();
  }

  @Override
  public boolean isStatusBarEnabled() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.personalized_section_activity2;
  }

  @Override
  public void initView() {
    recyclerView = findViewById(R.id.mRecyclerView);
    refreshLayout = findViewById(R.id.refresh);
    statusLayout = findViewById(R.id.hl_status_hint);
    firstTipView = findViewById(R.id.st1);
    secondTipView = findViewById(R.id.st2);
    // Both handlers below only close the refresh or load-more indicator after a delay; neither
    // reloads the departments.
    refreshLayout.setOnRefreshLoadMoreListener(this);
  }

  /** 已加入的板块集合 */
  public List<Integer> defaultDepartments = new ArrayList<>();

  @Override
  public void initData() {
    // Both flags stay false when their extras are missing, as with the first start overload, which
    // never puts IS_LUNCH_KEY.
    isHome = getBoolean(IS_HOME_KEY, false);
    isLunch = getBoolean(IS_LUNCH_KEY, false);
    // Replaces the empty list with the intent's list, which is null when the extra is absent, so
    // loadDepartments checks for null before reading it.
    defaultDepartments = getIntent().getIntegerArrayListExtra(DEFAULT_DEPARTMENT_KEY);
    // The adapter must exist before loadDepartments runs, because its onStart reads
    // adapter.getData().
    initRecyclerView();
    loadDepartments();
  }

  public final void initRecyclerView() {
    adapter = new V2PersonalizedSectionAdapter(getContext());
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(
        new RecyclerView.ItemDecoration() {
          @RequiresApi(api = Build.VERSION_CODES.M)
          @Override
          public void onDraw(
              @NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Context.getColor(int) needs API 23, which is why onDraw carries the RequiresApi
            // annotation; the drawable is rebuilt on every draw pass.
            ColorDrawable drawable = new ColorDrawable(getColor(R.color.home_live_line));
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // i indexes the children currently attached, not adapter positions, and both the first
            // and the last on-screen child are skipped; with five visible rows, lines are drawn
            // under rows 1, 2 and 3 only.
            for (int i = 0; i < childCount - 1; i++) {
              if (i == 0) continue;
              View child = parent.getChildAt(i);

              RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

              // The line starts 1dp below the child's bottom margin, inside the 25dp gap that
              // getItemOffsets reserves.
              int top = child.getBottom() + params.bottomMargin + SizeUtils.dp2px(1);
              int bottom = top + drawable.getIntrinsicHeight();

              drawable.setBounds(left, top, right, bottom);
              drawable.draw(c);
            }
          }

          @Override
          public void getItemOffsets(
              @NonNull Rect outRect,
              @NonNull View view,
              @NonNull RecyclerView parent,
              @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves 25dp below every item, including the last; the other sides keep whatever
            // super set.
            outRect.bottom = SizeUtils.dp2px(25);
          }
        });
  }

  /** 播放提示 */
  public final void playTipAnimation() {
    // Runs an empty background task and continues in onSuccess after 10 ms. The first tip types
    // section_info, its end starts the second tip with section_info2, and the second tip's end
    // fades the list from alpha 0 to 1 over one second.
    ThreadUtils.executeBySingleWithDelay(
        new ThreadUtils.SimpleTask<Object>() {
          @Override
          public Object doInBackground() throws Throwable {
            return null;
          }

          @Override
          public void onSuccess(Object result) {

            getFirstTipView(PersonalizedSectionActivity2.this)
                .animateText(getString(R.string.section_info));

            getFirstTipView(PersonalizedSectionActivity2.this)
                .setAnimationListener(
                    new AnimationListener() {
                      @Override
                      public void onAnimationEnd(HTextView hTextView) {
                        getSecondTipView(PersonalizedSectionActivity2.this)
                            .animateText(getString(R.string.section_info2));

                        getSecondTipView(PersonalizedSectionActivity2.this)
                            .setAnimationListener(
                                new AnimationListener() {
                                  @Override
                                  public void onAnimationEnd(HTextView hTextView) {
                                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                                    alpha.setDuration(1000);
                                    alpha.setInterpolator(new LinearInterpolator());
                                    // setFillAfter keeps the list at full opacity once the fade
                                    // has ended.
                                    alpha.setFillAfter(true);
                                    alpha.setAnimationListener(
                                        new Animation.AnimationListener() {
                                          @Override
                                          public void onAnimationStart(Animation animation) {
                                            // The list becomes visible as the fade starts, so it
                                            // first appears at alpha 0 rather than flashing at
                                            // full opacity.
                                            getRecyclerView(PersonalizedSectionActivity2.this)
                                                .setVisibility(View.VISIBLE);
                                          }

                                          @Override
                                          public void onAnimationEnd(Animation animation) {
                                          }

                                          @Override
                                          public void onAnimationRepeat(Animation animation) {
                                          }
                                        });
                                    getRecyclerView(PersonalizedSectionActivity2.this)
                                        .startAnimation(alpha);
                                    // Each listener clears itself after firing, so a later
                                    // animateText on the same view does not run the chain again.
                                    getSecondTipView(PersonalizedSectionActivity2.this)
                                        .setAnimationListener(null);
                                  }
                                });
                        getFirstTipView(PersonalizedSectionActivity2.this).setAnimationListener(null);
                      }
                    });
          }
        },
        10,
        TimeUnit.MILLISECONDS);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /** 是否从启动引导进入 */
  public boolean isLunch = false;

  @Override
  public void onRightClick(View view) {
    // The dialog covers the two-second wait; submitSelectedDepartments hides it before checking
    // the selection.
    showDialog();
    postDelayed(
        new Runnable() {
          @Override
          public void run() {
            submitSelectedDepartments();
          }
        },
        2000);
  }

  @Override
  public void onLeftClick(View view) {
    onBackPressed();

  }

  @Override
  public void onBackPressed() {
    // From the home screen the first press only shows a hint. A press that DoubleClickHelper
    // reports as a double click sends the task back and, 300 ms later, finishes all activities. In
    // any other mode the screen just closes.
    if (isHome) {
      if (!DoubleClickHelper.isDoubleClick()) {
        toast(R.string.home_exit_hint);
      } else {
        moveTaskToBack(false);
        postDelayed(
            () -> {
              PersonalizedSectionActivity2.exitApplication();
            },
            300);
      }
    } else {
      finish();
    }
  }

  /** 提交已选条目的科室 */
  private void submitSelectedDepartments() {

    hideDialog();
    // Disabled items are counted as well, so the check passes when a department was already bound
    // even if nothing new is ticked.
    if (getSelectedDepartmentIds().size() > 0) {
      bindDepartments();
    } else {

      toast(R.string.common_select_block_error);
    }
  }

  /**
   * Walks every group and item in adapter order and collects the id of each item that is selected
   * or disabled; the else-if keeps an item that is both from being added twice. Example: item 3
   * selected, item 5 disabled and item 7 neither give [3, 5].
   */
  public final List<Integer> getSelectedDepartmentIds() {
    List<V2DepartmentUserApi.Bean> data = adapter.getData();
    List<Integer> ids = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      V2DepartmentUserApi.Bean bean = data.get(i);
      List<V2DepartmentUserApi.Items> items = bean.getItems();
      for (int j = 0; j < items.size(); j++) {
        V2DepartmentUserApi.Items items1 = items.get(j);
        if (items1.isSelected()) ids.add(items1.getId11());
        else if (items1.getIsDisable()) {
          ids.add(items1.getId11());
        }
      }
    }
    return ids;
  }

  /** 绑定科室  */
  public final void bindDepartments() {
    // The id list is rebuilt from the adapter when the request is made, so it reflects the
    // selection at the moment the delayed submit ran.
    EasyHttp.post(this)
        .api(new DepartmentBindApi().setIds(getSelectedDepartmentIds()))
        .request(
            new HttpCallback<HttpData>(PersonalizedSectionActivity2.this) {

              @Override
              public void onSucceed(HttpData data) {
                super.onSucceed(data);
                postDelayed(
                    () -> {
                      navigateBack();
                    },
                    1000);
              }

              // 根据进入方式返回并刷新
              private void navigateBack() {
                // In guide mode RESULT_OK reaches onGuideResult through the start overload that
                // launched this screen, which then calls listener.onRegistered; every branch ends
                // by finishing this activity.
                if (isLunchMode(PersonalizedSectionActivity2.this)) {
                  PersonalizedSectionActivity2.this.setResult(RESULT_OK, new Intent());
                  EventBus.getDefault().post(new MessageEvent("msg_refresh_course_tab"));
                } else if (isHomeMode(PersonalizedSectionActivity2.this)) {
                  HomeActivity.openFragment(getContext(), MyFragment.class);
                } else {
                  EventBus.getDefault().post(new MessageEvent("msg_refresh_course_tab"));
                }
                PersonalizedSectionActivity2.this.finish();
              }
            });
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  /** 加载个性化版块 */
  public final void loadDepartments() {
    EasyHttp.get(this)
        .api(new V2DepartmentUserApi())
        .request(
            new HttpCallback<HttpData<List<V2DepartmentUserApi.Bean>>>(this) {
              @Override
              public void onStart(Call call) {
                super.onStart(call);
                List<V2DepartmentUserApi.Bean> oldData = adapter.getData();
                // Shows content only if data is already loaded, otherwise the empty state until
                // onSucceed sets the departments.
                if (oldData != null && oldData.size() > 0) {
                  showContent();
                } else {
                  showEmpty();
                }
              }

              @Override
              public void onSucceed(HttpData<List<V2DepartmentUserApi.Bean>> data) {
                List<V2DepartmentUserApi.Bean> beans = data.getData();
                // gson.fromJson returns null for a null string, so when "department_ids" is unset
                // results falls back to an empty list.
                String ids = UserInfoManager.getInstance().getString("department_ids", null);
                Gson gson = new Gson();
                List<Integer> results = gson.fromJson(ids, new TypeToken<List<Integer>>() {}.getType());
                if (results == null) {
                  results = new ArrayList<>();
                }
                // Per item: an id found in the stored list is marked disabled, selected is set
                // from isChecked == 1, and an id also in the intent's defaultDepartments is then
                // selected unless disabled. Example: stored [2], defaults [2, 4], both unchecked:
                // item 2 ends disabled and unselected, item 4 selected, and both are submitted.
                for (int i = 0; i < beans.size(); i++) {
                  V2DepartmentUserApi.Bean bean = beans.get(i);
                  List<V2DepartmentUserApi.Items> items = bean.getItems();
                  for (int j = 0; j < items.size(); j++) {
                    V2DepartmentUserApi.Items items1 = items.get(j);
                    for (int k = 0; k < results.size(); k++) {
                      if (items1.getId11() == results.get(k).intValue()) {
                        items1.setIsDisable(true);
                      }
                    }
                    items1.setSelected(items1.getIsChecked() == 1);
                    if (getDefaultDepartments(PersonalizedSectionActivity2.this) != null
                        && getDefaultDepartments(PersonalizedSectionActivity2.this).size() > 0) {
                      for (int k = 0;
                          k < getDefaultDepartments(PersonalizedSectionActivity2.this).size();
                          k++) {
                        if (((int) getDefaultDepartments(PersonalizedSectionActivity2.this).get(k))
                            == items1.getId11()) {
                          if (!items1.getIsDisable()) {
                            items1.setSelected(true);
                          }
                        }
                      }
                    }
                  }
                }
                // The adapter receives the same bean objects mutated above, and showContent
                // replaces the empty state that onStart may have shown.
                getAdapter(PersonalizedSectionActivity2.this).setData(beans);
                showContent();
              }
            });
  }

  /** 是否是启动引导Activity */
  public static final String IS_LUNCH_KEY = "is_lunch";

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // Closes the refresh indicator after 500 ms; nothing is requested again.
    postDelayed(
        () -> {
          finishRefresh();
        },
        500);
  }

  private void finishRefresh() {
    refreshLayout.finishRefresh();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Closes the load-more indicator after one second without loading further items.
    postDelayed(
        () -> {
          finishLoadMore();
        },
        1000);
  }

  private void finishLoadMore() {
    refreshLayout.finishLoadMore();
  }

  /**
   * Plain entry that returns no result. defaultDepartments must be an ArrayList or null because of
   * the cast, and a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the
   * screen.
   */
  @Log
  public static void start(Context context, List<Integer> defaultDepartments, boolean isHome) {
    Intent intent = new Intent(context, PersonalizedSectionActivity2.class);
    intent.putIntegerArrayListExtra(DEFAULT_DEPARTMENT_KEY, (ArrayList<Integer>)defaultDepartments);
    intent.putExtra(IS_HOME_KEY, isHome);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Guide entry: also passes isLunch and starts for a result, whose code is forwarded to
   * onGuideResult together with the listener.
   */
  @Log
  public static void start(
      BaseActivity activity,
      List<Integer> defaultDepartments,
      boolean isHome,
      GuideNewActivity.OnRegisterListener listener,
      boolean isLunch) {
    Intent intent = new Intent(activity, PersonalizedSectionActivity2.class);
    intent.putIntegerArrayListExtra(DEFAULT_DEPARTMENT_KEY, (ArrayList<Integer>)defaultDepartments);
    intent.putExtra(IS_HOME_KEY, isHome);
    intent.putExtra(IS_LUNCH_KEY, isLunch);
    activity.startActivityForResult(intent, (resultCode, data) -> onGuideResult(listener, resultCode, data));
  }

  /**
   * Maps the activity result onto the listener: RESULT_OK, which navigateBack sets in guide mode,
   * calls onRegistered. A null listener ignores the result.
   */
  public static void onGuideResult(
      GuideNewActivity.OnRegisterListener listener, int resultCode, Intent data) {
    // Any result other than RESULT_OK, with or without data, counts as cancel.
    if (listener != null) {
      if (resultCode == RESULT_OK) {
        listener.onRegistered();
      } else {
        listener.onCancel();
      }
    }
  }
}
