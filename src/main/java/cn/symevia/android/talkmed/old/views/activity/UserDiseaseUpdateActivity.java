/*
 * Lets the user pick diseases from a server list shown as a two-column grid, either saving them as
 * the user's interests or returning them to the caller. onCreate reads a preselected list, an
 * optional companyId and an optional limit from the intent, then setupViews builds the grid and
 * loadDiseases fetches the list and marks the preselected entries. Item taps flip each entry's
 * selected flag and track a running count against the limit. The confirm button rebuilds the
 * selection from the flags: without companyId it posts the ids to the server and finishes on
 * success, with companyId it hands ids and titles back as the activity result.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.DiseaseAdapter;
import cn.symevia.android.talkmed.old.model.bean.DiseaseBean;
import cn.symevia.android.talkmed.old.model.bean.DiseaseBean.DataBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.StringUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.SpacesItemDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserDiseaseUpdateActivity extends BaseActivity {
    /**
     * Log tag passed to XLog for the messages from this screen.
     */
    public static final String TAG = "UserDiseaseUpdateActivi";
    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.tv_invert)
    public TextView tvInvert;
    public DiseaseAdapter adapter;
    /**
     * Holds ids when companyId is empty and titles otherwise; loadDiseases compares against getId
     * or getTitle to match.
     */
    public List<String> selectedDiseaseIds;
	/**
	 * An empty or absent value picks the user-profile mode; any other value picks the company mode
	 * with its own list endpoint and result-based return.
	 */
	public String companyId;
    public static final String INTENT_KEY_MY_DISEASE_IDS = "intent_key_my_diseaseids";
    public static final String INTENT_KEY_MY_COMPANY_ID = "intent_key_my_companyid";
    public static final String INTENT_KEY_SELECT = "intent_key_select";
    /**
     * Zero, the intent default, means no upper limit; both the tap handler and the confirm handler
     * skip the count check in that case.
     */
    public int maxSelectCount;
	/**
	 * Running count of selected items kept by taps and by the preselection in loadDiseases; the
	 * confirm handler recounts from the flags instead of trusting it.
	 */
	public int selectedCount = 0;

	/**
	 * Must run after ButterKnife.bind, since it uses the bound views, and it starts the load
	 * itself, so the loading view stays up until a load callback switches it.
	 */
	public final void setupViews() {
        tvInvert.setOnClickListener(clickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        adapter = new DiseaseAdapter(this);
        adapter.setOnItemClickListener(new DiseaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int j) {
                DataBean dataBean = adapter.getItem(position);
                // The flag is flipped and the grid redrawn first, and only then checked against
                // the limit, so an over-limit tap is undone right after.
                dataBean.setSelected(!dataBean.isSelected());
                adapter.notifyDataSetChanged();
                // Empty branch: with no limit the count is left untouched.
                if (maxSelectCount == 0) {

                } else {
                    if (dataBean.isSelected()) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    // Example with a limit of 3 and 3 already chosen: a fourth tap raises the
                    // count to 4, so it is put back to 3, that item is unselected again and a
                    // toast says at most 3 can be chosen.
                    if (selectedCount > maxSelectCount) {
                        selectedCount = maxSelectCount;
                        dataBean.setSelected(false);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort("最多只能选择" + maxSelectCount + "个");
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position, int j) {

            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(gridLayoutManager);
        // The spacing value is handed to SpacesItemDecoration as is; its unit is set by that
        // class.
        recyclerview.addItemDecoration(new SpacesItemDecoration(20));
        loadingLayout.showLoading();
        loadDiseases();
    }

    /**
     * 更新用户疾病信息，逗号分割，例如：1,2,16
     */
    public final void updateUserDiseases(final String trim) {
        // Takes the ids as one comma-separated string such as 1,16 and sends it as
        // disease_insterest with the user's access token.
        loadingLayout.showLoading();
        XLog.e(TAG, "disease ids:" + trim);
        // The request is tagged with this activity, so OkGo can find it by that tag.
        OkGo.post(ApiUrl.USER_UPDATE).tag(this).
                params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("disease_insterest", trim)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error the content comes back with no message shown, leaving
                        // the user on the picker to try again.
                        loadingLayout.showContent();
                        XLog.e(TAG, "USER_UPDATE onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw response goes to AccessTokenUtil.checkCode before any parsing
                        // here.
                        AccessTokenUtil.checkCode(UserDiseaseUpdateActivity.this, s);

                        loadingLayout.showContent();
                        XLog.e(TAG, "USER_UPDATE onSuccess:" + Thread.currentThread().getName() + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // A body that parses to null ends the callback quietly; the loading view
                        // was already hidden above.
                        if (jsonObject == null) {
                            return;
                        }
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // Only a code of 200 saves the ids into preferences, posts the
                            // user_info_update event for other screens and closes; other codes
                            // show error_msg and keep the screen open.
                            PreferencesFactory.getsUserPreferences().setUserDiseaseInsterest(trim);
                            EventBus.getDefault().post(new MessageEvent("user_info_update"));
                            finish();
                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_disease_update);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.userdiseaseupdateactivity_title));
        // clickListener is a field initializer, so it already exists when onCreate hands it to the
        // right button and to tv_invert.
        setRightBtn(getString(R.string.sure), clickListener);
        companyId = getIntent().getStringExtra(INTENT_KEY_MY_COMPANY_ID);
        if (TextUtils.isEmpty(companyId)) {
            // The same intent extra is split as ids in profile mode and as titles in company mode,
            // matching how loadDiseases will compare it.
            selectedDiseaseIds = StringUtil.getStringList(getIntent().getStringExtra(INTENT_KEY_MY_DISEASE_IDS));
        } else {
            selectedDiseaseIds = StringUtil.getTitleStringList(getIntent().getStringExtra(INTENT_KEY_MY_DISEASE_IDS));
        }
        // Without the extra the limit is 0, which the handlers treat as unlimited.
        maxSelectCount = getIntent().getIntExtra(INTENT_KEY_SELECT, 0);
        for (String key : selectedDiseaseIds) {
            XLog.e(TAG, key);
        }
        setupViews();
    }

    /**
     * Chooses the endpoint from companyId: the general disease list by default, or the company
     * list with company_id added to the params.
     */
    public final void loadDiseases() {
    	String api = ApiUrl.DISEASE;
    	HttpParams p = new HttpParams();
    	p.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
    	p.put("platform", "android");
		if (!TextUtils.isEmpty(companyId)) {
			p.put("company_id", companyId);
			api = ApiUrl.COMPANY_DISEASE;
			XLog.e(TAG, "有 company_id");
		}
        OkGo.post(api).tag(this)
                .params(p)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "USER_VIEW onError:" + e);
                        // A failed load shows the empty state instead of the grid.
                        loadingLayout.showEmpty();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(UserDiseaseUpdateActivity.this, s);
                        XLog.e(TAG, "USER_VIEW onSuccess:" + response + "|" + s);
                        loadingLayout.showContent();
                        DiseaseBean diseaseBean = JSON.parseObject(s, DiseaseBean.class);
                        if (diseaseBean.getCode() == 200) {
                            adapter.setDatas(diseaseBean.getData());
                            // Nothing to preselect when there is no prior selection or the server
                            // sent no items, so the grid stays with every flag off.
                            if (selectedDiseaseIds == null || selectedDiseaseIds.size() == 0 || adapter.getItems().size() == 0) {
                                return;
                            }
                            // Each item is compared with every preselected value, so a value that
                            // appears twice in the list is counted twice in selectedCount.
                            if (TextUtils.isEmpty(companyId)) {
								for (DataBean temp : adapter.getItems()) {
									for (String selectedId : selectedDiseaseIds) {
										if (TextUtils.equals(selectedId, "" + temp.getId())) {
											temp.setSelected(true);
											selectedCount++;
											adapter.notifyDataSetChanged();
										}
									}
								}
							} else {
								// Company mode matches on titles rather than ids, because onCreate
								// parsed the extra as titles.
								for (DataBean temp : adapter.getItems()) {
									for (String selectedId : selectedDiseaseIds) {
										if (TextUtils.equals(selectedId, temp.getTitle())) {
											temp.setSelected(true);
											selectedCount++;
											adapter.notifyDataSetChanged();
										}
									}
								}
							}

                        }
                    }
                });
    }

    /**
     * Serves both the toolbar right button and tv_invert, branching on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.base_btn) {
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer showBuffer = new StringBuffer();
                // The count is rebuilt from the item flags, so drift in the running count cannot
                // let an over-limit selection through.
                selectedCount = 0;
                for (DataBean item : adapter.getItems()) {
                    if (item.isSelected()) {
                        selectedCount++;
                        if (maxSelectCount == 0) {

                        } else {
                            // Stops at the first selected item past the limit, sending nothing and
                            // leaving every flag as it is.
                            if (selectedCount > maxSelectCount) {
                                ToastUtils.showShort("最多只能选择" + maxSelectCount + "个");
                                return;
                            }
                        }
                        // Ids and titles are joined in list order: selected items with id 1 titled
                        // A and id 16 titled B give 1,16 and A,B.
                        if (stringBuffer.length() < 1) {
                            stringBuffer.append(item.getId() + "");
                            showBuffer.append(item.getTitle());
                        } else {
                            stringBuffer.append("," + item.getId());
                            showBuffer.append("," + item.getTitle());
                        }
                    }
                }
                // An empty selection only shows a toast asking for at least one choice.
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    ToastUtils.showShort(getString(R.string.userdiseaseupdateactivity_less_one));
                } else {
					if (TextUtils.isEmpty(companyId)) {
						updateUserDiseases(stringBuffer.toString());
					} else {
						// Company mode returns titles under KEY_RESULT_VALUE and ids under
						// KEY_RESULT_DISEASE_IDS with RESULT_OK, without calling the server.
						Intent intent = new Intent();
						intent.putExtra(KEY_RESULT_VALUE, showBuffer.toString());
						intent.putExtra(KEY_RESULT_DISEASE_IDS, stringBuffer.toString());
						setResult(RESULT_OK, intent);
						finish();
					}
                }
            } else if (v.getId() == R.id.tv_invert) {
				// 反选
				selectedCount = 0;
				// Every flag is flipped, while selectedCount is set to 0 and not recomputed, so
				// the tap-time limit check counts again from zero after an invert.
				for (DataBean temp : adapter.getItems()) {
					temp.setSelected(!temp.isSelected());
				}
				adapter.notifyDataSetChanged();
			}
        }
    };
	/**
	 * Result extra keys read by the caller in company mode; they are static, so they exist before
	 * any instance does.
	 */
	public static final String KEY_RESULT_VALUE = "key_result_value";
	public static final String KEY_RESULT_DISEASE_IDS = "key_result_disease_ids";
}
