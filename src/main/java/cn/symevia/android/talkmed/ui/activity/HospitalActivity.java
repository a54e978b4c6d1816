/*
 * Lets the user pick a province, then a city, then a hospital from one shared list, and sends the
 * result as a profile update. The three tab views and item clicks switch selectBlock, which
 * decides what the list shows. requestRegions loads provinces with pid 0 and cities with the
 * province region id. requestHospitals loads hospitals with the city region id. Both turn server
 * rows into HospitalBean rows in the shared adapter. Typing in the search field narrows the
 * current rows, and clearing it reloads them. Starting values come from intent indices plus names
 * and ids stored in MMKV, and the right title button submits them through UpdatePersonalInfoApi.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.UpdatePersonalInfoApi;
import cn.symevia.android.talkmed.http.api.UserHospitalApi;
import cn.symevia.android.talkmed.http.api.UserRegionApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.other.KeyboardWatcher;
import cn.symevia.android.talkmed.test.bean.HospitalBean;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.adapter.HospitalAdapter;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/talkmed/hospital")
public class HospitalActivity extends AppActivity
        implements StatusAction, KeyboardWatcher.SoftKeyboardStateListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Intent extra keys written by start and read by readIntentExtras; each carries a list
     * position, and -1 means nothing chosen.
     */
    public static final String INDEX_PROVINCE_KEY = "index_province";
    public static final String INDEX_CITY_KEY = "index_city";
    public static final String INDEX_HOSPITAL_KEY = "index_hospital";

    public RecyclerView recyclerView;
    public StatusLayout statusLayout;
    public EditText searchEdit;
    public TextView cancelView;
    public TextView provinceView;
    public TextView cityView;
    public TextView hospitalView;

    public HospitalAdapter adapter;

    /**
     * Level the list currently shows; it decides what an item click records and which request an
     * empty search triggers. restoreSelection may switch it to HOSPITAL before the first load.
     */
    public SelectBlock selectBlock = SelectBlock.PROVINCE;

    public enum SelectBlock {
        PROVINCE,
        CITY,
        HOSPITAL
    }

    /**
     * Row positions of the chosen entries in each loaded list, -1 when none; the request callbacks
     * use them to mark and scroll to a row, so they only point at the same entry while the server
     * keeps the same order.
     */
    public int provinceIndex = -1;
    public int cityIndex = -1;
    public int hospitalIndex = -1;
    /**
     * Ids sent by submitUserInfo; submitSelection refuses to send while any of them is still -1.
     */
    public int provinceId = -1;
    public int cityId = -1;
    public int hospitalId = -1;
    public String selectedHospitalName = "";
    public String provinceName = "";
    public String cityName = "";
    /**
     * Parent ids passed as pid when loading the next level; the city and hospital tabs ignore
     * clicks while the matching id is -1.
     */
    public int provinceRegionId = -1;
    public int cityRegionId = -1;

    /**
     * Subscribes this activity to soft keyboard open and close callbacks; initData schedules it
     * 500 ms after start.
     */
    private void addKeyboardWatcher() {
        KeyboardWatcher keyboardWatcher = KeyboardWatcher.with(this);
        keyboardWatcher.setListener(this);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hospital_activity;
    }

    /**
     * Builds the adapter before readIntentExtras because the requests started there deliver their
     * rows into it. showComplete is posted with a zero delay, so it runs once the current message
     * finishes, not when the network responses arrive.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() {
        showLoading();
        postDelayed(this::addKeyboardWatcher, 500);
        initAdapter();
        readIntentExtras();

        postDelayed(this::showComplete, 0);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    /**
     * Shows a dialog, then submits one second later; submitSelection hides the dialog before
     * validating, so it never stays open.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);

        showDialog();
        postDelayed(()->{
            submitSelection();
        }, 1000);
    }

    /**
     * A first back press with text in the search field only clears it, which reloads the current
     * level through onTextChanged; with an empty field the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
        } else {
            finish();
        }
        hideKeyboard(getCurrentFocus());
    }

    /**
     * For each tab, clearing the search field passes empty text to onTextChanged, which already
     * requests the list for the block just set. The early returns skip a second request when that
     * level has no chosen row yet; for example, tapping the province tab with provinceIndex -1
     * loads provinces only once.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelView) {
            if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                searchEdit.setText("");
            }
            hideKeyboard(getCurrentFocus());
        } else if (v == provinceView) {
            setSelectBlock(SelectBlock.PROVINCE);
            searchEdit.setText("");
            searchEdit.clearFocus();

            if (selectBlock == SelectBlock.PROVINCE && provinceIndex == -1) return;
            requestRegions(0);
        } else if (v == cityView) {
            // City tab stays inactive until a province region id is known.
            if (provinceRegionId == -1) return;
            setSelectBlock(SelectBlock.CITY);
            searchEdit.setText("");
            searchEdit.clearFocus();

            if (selectBlock == SelectBlock.CITY && cityIndex == -1) return;
            requestRegions(provinceRegionId);
        } else if (v == hospitalView) {
            // Hospital tab stays inactive until a city region id is known.
            if (cityRegionId == -1) return;
            setSelectBlock(SelectBlock.HOSPITAL);
            searchEdit.setText("");
            searchEdit.clearFocus();

            if (selectBlock == SelectBlock.HOSPITAL && hospitalIndex == -1) return;
            requestHospitals(cityRegionId);
        }
    }

    /**
     * Validates all three ids after the delayed dialog; any -1 shows a toast and nothing is sent.
     */
    private void submitSelection() {
        hideDialog();
        if (provinceId == -1 || cityId == -1 || hospitalId == -1) {
            toast("请先完成选择!");
            return;
        }

        submitUserInfo();
    }

    /**
     * Sends the ids as strings together with the stored names. On success it saves the returned
     * user info, posts a refresh event for other screens and closes this one.
     */
    public final void submitUserInfo() {
        EasyHttp.put(this).api(new UpdatePersonalInfoApi()
                        .setProvinceId(String.valueOf(provinceId))
                        .setProvinceName(provinceName)
                        .setCityId(String.valueOf(cityId))
                        .setCityName(cityName)
                        .setHospitalId(String.valueOf(hospitalId))
                        .setHospitalName(selectedHospitalName))
                .request(new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.UserInfo> result) {
                        super.onSucceed(result);

                        UserInfoManager.saveUserInfo(result.getData());
                        EventBus.getDefault().post(new MessageEvent("msg_refresh_user_info"));

                        finish();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.mRecyclerView);
        statusLayout = (StatusLayout) this.findViewById(R.id.hl_status_hint);

        searchEdit = (EditText) this.findViewById(R.id.et_search);
        cancelView = (TextView) this.findViewById(R.id.tv_cancel);
        provinceView = (TextView) this.findViewById(R.id.tv_province);
        cityView = (TextView) this.findViewById(R.id.tv_city);
        hospitalView = (TextView) this.findViewById(R.id.tv_hospital);

        setOnClickListener(cancelView, provinceView, cityView, hospitalView);

        // The done action is not consumed by onEditorAction, so the platform's default handling
        // for it runs.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Grays the cancel text when the field is empty. An empty field reloads the whole list for the
     * current level from the server; any other text filters the rows already in the adapter.
     * Because filtering works on the current rows, deleting characters never widens the list. For
     * example, typing "AB" and then deleting back to "A" keeps only rows containing "AB" until the
     * field is emptied.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        String text = sequence.toString();
        cancelView.setTextColor(getColor(StringUtils.isEmpty(text) ?
                R.color.font_main_gray_light : R.color.home_live));
        if (StringUtils.isEmpty(text)) {
            switch (selectBlock) {
                case PROVINCE:
                    requestRegions(0);
                    break;
                case CITY:
                    requestRegions(provinceRegionId);
                    break;
                case HOSPITAL:
                    requestHospitals(cityRegionId);
                    break;
                default:
            }
        } else {
            filterHospitals(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void onSoftKeyboardOpened(int state) {

    }

    /**
     * Closing the keyboard drops focus from the search field so the cursor does not stay active.
     */
    @Override
    public void onSoftKeyboardClosed() {
        searchEdit.clearFocus();
    }

    /**
     * Linear scan returning the first row whose id matches, or null when none does.
     */
    public final HospitalBean findHospitalById(List<HospitalBean> list, int hospitalId) {
        for (int i = 0; i < list.size(); i++) {
            HospitalBean bean = list.get(i);
            if (bean.getId() == hospitalId) {
                return bean;
            }
        }

        return null;
    }

    /**
     * Keeps rows whose info contains the filter as a case-sensitive substring and replaces the
     * adapter data with them. An empty or null list returns early; no match leaves the list empty.
     */
    public final void filterHospitals(String filter) {
        List<HospitalBean> list = adapter.getData();
        if (list == null || list.size() <= 0) return;
        List<HospitalBean> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getInfo().contains(filter)) result.add(list.get(i));
        }

        if (result.size() >= 0) adapter.setData(result);
    }

    /**
     * Wires item clicks to the selection state and attaches the adapter and divider decoration to
     * the list.
     */
    public final void initAdapter() {
        adapter = new HospitalAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Marks only the clicked row as selected. The position refers to the adapter's
                // current rows, which may be a filtered subset.
                List<HospitalBean> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == position);
                }

                // A province pick stores its id both as provinceId and as the region id for the
                // city request, moves to the CITY block and loads its cities. It then resets the
                // city and hospital choices and their tab labels, so an earlier lower-level choice
                // cannot be submitted with a new province.
                if (getSelectBlock() == SelectBlock.PROVINCE) {
                    provinceIndex = position;
                    provinceId = list.get(position).getId();
                    provinceName = list.get(position).getInfo();
                    provinceRegionId = list.get(position).getId();
                    showSelection(provinceView, list.get(position).getInfo());
                    setSelectBlock(SelectBlock.CITY);
                    requestRegions(list.get(position).getId());
                    cityIndex = -1;
                    hospitalIndex = -1;
                    selectedHospitalName = "";
                    cityView.setText(getString(R.string.hospital_downtown));
                    hospitalView.setText(getString(R.string.hospital));
                    cityView.setTextColor(getColor(R.color.font_main_gray_light));
                    hospitalView.setTextColor(getColor(R.color.font_main_gray_light));
                    cityId = -1;
                    hospitalId = -1;
                    cityRegionId = -1;
                } else if (getSelectBlock() == SelectBlock.CITY) {
                    cityIndex = position;
                    cityId = list.get(position).getId();
                    cityName = list.get(position).getInfo();
                    cityRegionId = list.get(position).getId();
                    showSelection(cityView, list.get(position).getInfo());
                    setSelectBlock(SelectBlock.HOSPITAL);
                    requestHospitals(list.get(position).getId());
                    hospitalIndex = -1;
                    hospitalId = -1;
                    selectedHospitalName = "";
                    hospitalView.setText(getString(R.string.hospital));
                    hospitalView.setTextColor(getColor(R.color.font_main_gray_light));
                } else if (getSelectBlock() == SelectBlock.HOSPITAL) {
                    hospitalIndex = position;
                    hospitalId = list.get(position).getId();
                    selectedHospitalName = list.get(position).getInfo();
                    showSelection(hospitalView, list.get(position).getInfo());
                }
                // Redraws every row so the previous selection mark disappears.
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
        // Draws a divider line below every item except the last one
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Each divider starts at the child's bottom edge plus its bottom margin and spans the
            // list's padded width; the loop stops one short of childCount, so the last visible
            // child gets no line.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                final ColorDrawable divider = new ColorDrawable(getColor(R.color.home_live_line));
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });
    }

    /**
     * Shows a chosen name on a tab in the primary color, as opposed to the gray placeholder state,
     * then runs the selection hook.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void showSelection(TextView view, String info) {
        view.setText(info);
        view.setTextColor(getColor(R.color.colorPrimary));

        onSelectionChanged();
    }

    public final void onSelectionChanged() {
    }

    public SelectBlock getSelectBlock() {
        return selectBlock;
    }

    /**
     * Updates only the block and the search hint; loading the matching list is left to the caller
     * or to onTextChanged.
     */
    public void setSelectBlock(SelectBlock block) {
        selectBlock = block;
        switch (block) {
            case PROVINCE:
                searchEdit.setHint("搜省");
                break;
            case CITY:
                searchEdit.setHint("搜市区");
                break;
            case HOSPITAL:
                searchEdit.setHint("搜医院");
                break;
        }
    }

    /**
     * Passes the three saved positions as extras. FLAG_ACTIVITY_NEW_TASK is added for non-activity
     * contexts because Android requires it to start an activity from outside an activity.
     */
    @Log
    public static void start(Context context, int provinceIndex, int cityIndex, int hospitalIndex) {
        Intent intent = new Intent(context, HospitalActivity.class);
        intent.putExtra(INDEX_PROVINCE_KEY, provinceIndex);
        intent.putExtra(INDEX_CITY_KEY, cityIndex);
        intent.putExtra(INDEX_HOSPITAL_KEY, hospitalIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Missing extras default to -1, which leaves that level unselected.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void readIntentExtras() {
        provinceIndex = getIntent().getIntExtra(INDEX_PROVINCE_KEY, -1);
        cityIndex = getIntent().getIntExtra(INDEX_CITY_KEY, -1);
        hospitalIndex = getIntent().getIntExtra(INDEX_HOSPITAL_KEY, -1);
        String msg = provinceIndex + ":" + cityIndex + ":" + hospitalIndex;

        restoreSelection();
        onSelectionChanged();
    }

    /**
     * Opens on the hospital level when a hospital position was passed, otherwise on provinces. Tab
     * labels come from names stored in MMKV, and ids default to -1 when absent. It then loads
     * either the province list or the stored city's hospitals.
     */
    public final void restoreSelection() {
        setSelectBlock(hospitalIndex >= 0 ?
                SelectBlock.HOSPITAL : SelectBlock.PROVINCE);
        if (provinceIndex >= 0) {
            showSelection(provinceView, UserInfoManager.getMmkv().decodeString("province_name"));
        }

        if (cityIndex >= 0) {
            showSelection(cityView, UserInfoManager.getMmkv().decodeString("city_name"));
        }

        if (hospitalIndex >= 0) {
            showSelection(hospitalView, UserInfoManager.getMmkv().decodeString("hospital_name"));
        }

        provinceRegionId = UserInfoManager.getMmkv().decodeInt("province_id", -1);
        cityRegionId = UserInfoManager.getMmkv().decodeInt("city_id", -1);

        provinceId = UserInfoManager.getMmkv().decodeInt("province_id", -1);
        cityId = UserInfoManager.getMmkv().decodeInt("city_id", -1);
        hospitalId = UserInfoManager.getMmkv().decodeInt("hospital_id", -1);

        if (selectBlock == SelectBlock.PROVINCE) {
            reloadProvinces();
        } else {
            reloadHospitals(UserInfoManager.getMmkv().decodeInt("city_id"));
        }
    }

    /**
     * Thin wrappers over the two request methods; pid 0 asks for the top-level province list.
     */
    public final void reloadProvinces() {
        reloadRegions(0);
    }

    public final void reloadHospitals(int regionId) {
        requestHospitals(regionId);
    }

    public final void reloadRegions(int regionId) {
        requestRegions(regionId);
    }

    /**
     * Converts each hospital row into a HospitalBean, using the region id as its parent id. An
     * empty or null response clears the list.
     */
    public final void requestHospitals(int pid) {
        EasyHttp.get(this).api(new UserHospitalApi().setPid(pid))
                .request(new HttpCallback<HttpData<List<UserHospitalApi.Bean>>>(this) {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<List<UserHospitalApi.Bean>> result) {
                        List<UserHospitalApi.Bean> regions = result.getData();

                        if (regions != null && regions.size() > 0) {
                            List<HospitalBean> list = new ArrayList<>();
                            for (int i = 0; i < regions.size(); i++) {
                                UserHospitalApi.Bean bean = regions.get(i);
                                HospitalBean hospitalBean = new HospitalBean();

                                hospitalBean
                                        .setId(bean.getId())
                                        .setpId(bean.getRegion_id())
                                        .setInfo(bean.getName())
                                        .setSelected(false);

                                list.add(hospitalBean);
                            }

                            // A stored hospitalIndex must be within the new list's size, or
                            // list.get fails.
                            if (hospitalIndex != -1) {
                                showSelection(hospitalView, list.get(hospitalIndex).getInfo());
                                list.get(hospitalIndex).setSelected(true);
                            }

                            // When a hospital name is known, rows are reselected by name match,
                            // and hospitalIndex moves to the last matching row. For example, a
                            // saved index 3 whose name now sits at row 5 ends with hospitalIndex 5
                            // and the list scrolled there; without a match the list scrolls to the
                            // stored index.
                            adapter.setData(list);

                            if (hospitalIndex >= 0) {
                                if (!StringUtils.isEmpty(selectedHospitalName)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        HospitalBean hospitalBean = list.get(i);
                                        if (StringUtils.equals(hospitalBean.getInfo(), selectedHospitalName)) {
                                            list.get(i).setSelected(true);
                                            hospitalIndex = i;
                                        } else {
                                            list.get(i).setSelected(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                recyclerView.scrollToPosition(hospitalIndex);
                            } else {
                                recyclerView.scrollToPosition(0);
                            }
                        } else {
                            adapter.clearData();
                        }
                    }
                });
    }

    /**
     * One request serves two levels: pid 0 returns provinces, and any other pid returns the cities
     * under that province. The captured pid decides which stored index to mark after the rows
     * arrive.
     */
    public final void requestRegions(int pid) {
        EasyHttp.get(this).api(new UserRegionApi().setPid(pid))
                .request(new HttpCallback<HttpData<List<UserRegionApi.Bean>>>(this) {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<List<UserRegionApi.Bean>> result) {
                        List<UserRegionApi.Bean> regions = result.getData();

                        if (regions != null && regions.size() > 0) {
                            List<HospitalBean> list = new ArrayList<>();
                            for (int i = 0; i < regions.size(); i++) {
                                UserRegionApi.Bean bean = regions.get(i);
                                HospitalBean hospitalBean = new HospitalBean();

                                hospitalBean
                                        .setId(bean.getId())
                                        .setpId(bean.getParent_id())
                                        .setInfo(bean.getName())
                                        .setSelected(false);

                                list.add(hospitalBean);
                            }

                            // A stored provinceIndex or cityIndex must be within the returned
                            // list's size. The region id is read from the raw response at the same
                            // position, so it equals that row's id.
                            if (pid == 0) {
                                if (provinceIndex != -1) {
                                    showSelection(provinceView, list.get(provinceIndex).getInfo());
                                    list.get(provinceIndex).setSelected(true);
                                    provinceRegionId = regions.get(provinceIndex).getId();
                                }
                            } else {
                                if (cityIndex != -1) {
                                    showSelection(cityView, list.get(cityIndex).getInfo());
                                    list.get(cityIndex).setSelected(true);
                                    cityRegionId = regions.get(cityIndex).getId();
                                }
                            }

                            adapter.setData(list);

                            // Scrolls to the stored row of the loaded level, or to the top when
                            // nothing is chosen there.
                            if (pid == 0) {
                                if (provinceIndex >= 0) {
                                    recyclerView.scrollToPosition(provinceIndex);
                                } else {
                                    recyclerView.scrollToPosition(0);
                                }
                            } else {
                                if (cityIndex >= 0) {
                                    recyclerView.scrollToPosition(cityIndex);
                                } else {
                                    recyclerView.scrollToPosition(0);
                                }
                            }
                        } else {
                            adapter.clearData();
                        }
                    }
                });
    }
}
