/*
 * Lets the user pick a province, then a city, then a hospital from three lists filled by POST
 * requests, and confirm the choice. Shared state lives in selectedProvince, selectedCity and
 * selectedHospital, and picking or re-tapping a level clears the levels below it. A successful
 * list response shows only its own list and hides the other two. onCreate binds the views,
 * restores the saved choice from user preferences, builds the three adapters and requests
 * provinces. On confirm, a register flow returns the choice to its caller as a result; otherwise
 * updateUserHospital sends the choice to the server and saves it locally on success.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.CityAdapter;
import cn.symevia.android.talkmed.old.adapters.HospitalAdapter;
import cn.symevia.android.talkmed.old.model.bean.CityBean;
import cn.symevia.android.talkmed.old.model.bean.HospitalBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserHospitalUpdateActivity extends BaseActivity {

  public static final String LOG_TAG = "UserHospitalUpdateActiv";
  /**
   * Boolean intent extra. When it is true, confirming returns the choice to the caller instead of
   * updating the user's profile on the server.
   */
  public static final String EXTRA_REGISTER_SELECT_HOSPITAL = "register_Select_hospital";

  @BindView(R.id.base_toolbar) public Toolbar baseToolbar;
  @BindView(R.id.tv_province) public TextView tvProvince;
  @BindView(R.id.tv_city) public TextView tvCity;
  @BindView(R.id.tv_hospital) public TextView tvHospital;

  @BindView(R.id.recyclerview_proviince) public RecyclerView recyclerviewProviince;
  @BindView(R.id.recyclerview_city) public RecyclerView recyclerviewCity;
  @BindView(R.id.recyclerview_hospital) public RecyclerView recyclerviewHospital;
  @BindView(R.id.loading_layout) public LoadingLayout loadingLayout;

  /**
   * Provinces and cities share CityAdapter because both lists are parsed as CityBean from the same
   * CITY endpoint.
   */
  public CityAdapter provinceAdapter;
  public CityAdapter cityAdapter;
  public HospitalAdapter hospitalAdapter;

  /**
   * Null means that level is not chosen. The fields are restored from preferences at start, and
   * confirm needs all three to be non-null.
   */
  public CityBean.DataBean selectedCity;
  public CityBean.DataBean selectedProvince;
  public HospitalBean.DataBean selectedHospital;
  public boolean fromRegister;

  /**
   * The order matters: ButterKnife.bind must run before restoreSelection, which writes to the
   * labels and builds the adapters that the province response later fills.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_hospital_update);
    ButterKnife.bind(this);

    setSupportActionBar(baseToolbar);
    setTitle(getString(R.string.userhospitalupdateactivity_title));
    // clickListener is a field initializer, so it already exists when onCreate passes it here.
    setRightBtn(getString(R.string.sure), clickListener);
    fromRegister = getIntent().getBooleanExtra(EXTRA_REGISTER_SELECT_HOSPITAL, false);
    restoreSelection();
    loadingLayout.showLoading();
    loadProvinceList();
  }

  /**
   * Serves the three labels and the right toolbar button, and branches on the clicked view's id.
   */
  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()){
        // Tapping the province label starts over: it reloads provinces and resets all three
        // selections and labels.
        case R.id.tv_province:
          loadProvinceList();
          selectedProvince = null;
          selectedCity = null;
          selectedHospital = null;
          tvProvince.setText(R.string.userhospitalupdateactivity_province);
          tvCity.setText(R.string.userhospitalupdateactivity_city);
          tvHospital.setText(R.string.userhospitalupdateactivity_hospital);
          break;
        case R.id.tv_city:
          // Without a chosen province there is no id to request cities for, so the tap does
          // nothing.
          if (selectedProvince != null){
            loadCityList(selectedProvince.getId());
            selectedCity = null;
            selectedHospital = null;
            tvCity.setText(R.string.userhospitalupdateactivity_city);
            tvHospital.setText(R.string.userhospitalupdateactivity_hospital);
          }
          break;
        case R.id.tv_hospital:
          // Hospitals reload only when a city is chosen, but the hospital choice is cleared in
          // either case.
          if (selectedCity != null){
            loadHospitalList(selectedCity.getId());
          }
          selectedHospital = null;
          tvHospital.setText(R.string.userhospitalupdateactivity_hospital);
          break;
        case R.id.base_btn:
          // The checks run top-down: the first missing level shows its toast and stops the
          // confirm.
          if (selectedProvince == null){
            ToastUtils.showShort(getString(R.string.userhospitalupdateactivity_province_null));
            return;
          }
          if (selectedCity == null){
            ToastUtils.showShort(getString(R.string.userhospitalupdateactivity_city_null));
            return;
          }
          // The hospital label must also show the selected hospital's name, so the confirm uses
          // only a hospital whose name is currently on screen.
          if (selectedHospital == null || !TextUtils.equals(tvHospital.getText().toString(),selectedHospital.getName())){
            ToastUtils.showShort(getString(R.string.userhospitalupdateactivity_hospital_null));
            return;
          }
          // In the register flow nothing is sent to the server. The six extras go back to the
          // caller through setResult, keyed hospital_, province_ and city_ plus id or name.
          if (isFromRegister()) {
            //注册
            Intent intent = new Intent(UserHospitalUpdateActivity.this, RegisterNextActivity.class);
            intent.putExtra("hospital_id", selectedHospital.getId());
            intent.putExtra("hospital_name", selectedHospital.getName());
            intent.putExtra("province_id", selectedProvince.getId());
            intent.putExtra("province_name", selectedProvince.getName());
            intent.putExtra("city_id", selectedCity.getId());
            intent.putExtra("city_name", selectedCity.getName());
            setResult(RESULT_OK, intent);
            finish();
          }
          else {
            //修改
           requestHospitalUpdate();
          }

          break;

      }
    }
  };

  public boolean isFromRegister() {
    return fromRegister;
  }

  /**
   * Wraps updateUserHospital, which reads all three selections. Only the confirm branch calls it,
   * after the null checks.
   */
  public void requestHospitalUpdate() {

    updateUserHospital();

  }

  /**
   * The load methods delegate to the request methods.
   */
  public void loadCityList(final String provinceId) {
    requestCities(provinceId);
  }

  public void loadHospitalList(final String cityId) {
    requestHospitals(cityId);
  }

  public void loadProvinceList() {
    requestProvinces();
  }

  /**
   * Requests the cities of a province, passing the province id as region_id, along with the access
   * token and platform.
   */
  public final void requestCities(String id) {

    OkGo.post(ApiUrl.CITY)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("region_id", id)
            .execute(new StringCallback() {
              @Override
              public void onSuccess(String s, Call call, Response response) {
                // The raw body goes to AccessTokenUtil.checkCode before it is parsed, on every
                // success callback.
                AccessTokenUtil.checkCode(UserHospitalUpdateActivity.this,s);
                XLog.e(LOG_TAG, "City onSuccess:" +response+ "|" + s);
                loadingLayout.showContent();
                CityBean cityBean = JSON.parseObject(s, CityBean.class);
                // The loading view switches to content before the code check. With a code other
                // than 200, the adapter and list visibility stay as they were.
                if (cityBean.getCode() == 200) {
                  cityAdapter.setDatas(cityBean.getData());
                  recyclerviewProviince.setVisibility(View.GONE);
                  recyclerviewHospital.setVisibility(View.GONE);
                  recyclerviewCity.setVisibility(View.VISIBLE);
                }
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "City onError:" + e);
                // Network or HTTP failures show the loading layout's empty state.
                loadingLayout.showEmpty();
              }
            });

  }

  /**
   * Same flow as requestCities, but it posts the city id as region_id to the HOSPITAL endpoint and
   * fills hospitalAdapter.
   */
  public final void requestHospitals(String id) {
    OkGo.post(ApiUrl.HOSPITAL)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("region_id", id)
            .execute(new StringCallback() {
              @Override
              public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(UserHospitalUpdateActivity.this,s);
                XLog.e(LOG_TAG, "HOSPITAL onSuccess:" +response+ "|" + s);
                loadingLayout.showContent();
                HospitalBean hospitalBean = JSON.parseObject(s, HospitalBean.class);
                if (hospitalBean.getCode() == 200) {
                  hospitalAdapter.setDatas(hospitalBean.getData());
                  recyclerviewProviince.setVisibility(View.GONE);
                  recyclerviewCity.setVisibility(View.GONE);
                  recyclerviewHospital.setVisibility(View.VISIBLE);

                }
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "HOSPITAL onError:" + e);
                loadingLayout.showEmpty();
              }
            });
  }


  /**
   * Provinces come from the CITY endpoint with the fixed region_id "0" instead of a parent id.
   */
  public final void requestProvinces() {

    OkGo.post(ApiUrl.CITY)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("region_id", "0")
            .execute(new StringCallback() {
              @Override
              public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(UserHospitalUpdateActivity.this,s);
                XLog.e(LOG_TAG, "Province onSuccess:" +response+ "|" + s);
                loadingLayout.showContent();
                CityBean provinceBean = JSON.parseObject(s, CityBean.class);
                if (provinceBean.getCode()==200) {
                  provinceAdapter.setDatas(provinceBean.getData());
                  recyclerviewProviince.setVisibility(View.VISIBLE);
                  recyclerviewHospital.setVisibility(View.GONE);
                  recyclerviewCity.setVisibility(View.GONE);
                }

              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "Province onError:" + e);
                loadingLayout.showEmpty();
              }
            });
  }

  /**
   * Builds the city list: a vertical layout with dividers, and an item click that moves to
   * hospitals.
   */
  public final void setupCityList() {


    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    cityAdapter = new CityAdapter(this);
    cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, int resId) {
        // Picking a city shows the hospital list and starts its request; the hospital choice is
        // cleared here, since it belonged to the previous city.
        selectedCity = cityAdapter.getItem(position);
        selectedHospital = null;
        tvHospital.setText(R.string.userhospitalupdateactivity_hospital);
        recyclerviewProviince.setVisibility(View.GONE);
        recyclerviewCity.setVisibility(View.GONE);
        recyclerviewHospital.setVisibility(View.VISIBLE);
        tvCity.setText(selectedCity.getName());
        loadingLayout.showLoading();
        // The loading view set just above stays until the hospital request calls showContent or
        // showEmpty.
        loadHospitalList(selectedCity.getId());
      }

      @Override
      public void onItemLongClick(View view, int position, int resId) {

      }
    });
    recyclerviewCity.setAdapter(cityAdapter);
    recyclerviewCity.setLayoutManager(layoutManager);
    recyclerviewCity.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
  }

  /**
   * Picking a hospital sends no request. It records the item and puts its name on the label, which
   * is what the confirm's name check compares against.
   */
  public final void setupHospitalList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    hospitalAdapter = new HospitalAdapter(this);
    hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, int resId) {
        selectedHospital = hospitalAdapter.getItem(position);
        tvHospital.setText(selectedHospital.getName());
      }

      @Override
      public void onItemLongClick(View view, int position, int resId) {

      }
    });
    recyclerviewHospital.setAdapter(hospitalAdapter);
    recyclerviewHospital.setLayoutManager(layoutManager);
    recyclerviewHospital.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

  }

  /**
   * Builds the province list. A pick shows the city list right away and requests its cities.
   */
  public final void setupProvinceList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    provinceAdapter = new CityAdapter(this);
    provinceAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, int resId) {
        // Picking a province clears the city and hospital, since they were chosen under the
        // previous province.
        selectedProvince = provinceAdapter.getItem(position);
        selectedCity = null;
        selectedHospital = null;
        tvCity.setText(R.string.userhospitalupdateactivity_city);
        tvHospital.setText(R.string.userhospitalupdateactivity_hospital);
        recyclerviewProviince.setVisibility(View.GONE);
        recyclerviewHospital.setVisibility(View.GONE);
        recyclerviewCity.setVisibility(View.VISIBLE);
        tvProvince.setText(selectedProvince.getName());
        loadingLayout.showLoading();
        loadCityList(selectedProvince.getId());
      }

      @Override
      public void onItemLongClick(View view, int position, int resId) {

      }
    });
    recyclerviewProviince.setAdapter(provinceAdapter);
    recyclerviewProviince.setLayoutManager(layoutManager);
    recyclerviewProviince.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
  }

  /**
   * Sets the default labels first, then replaces each level whose saved name is not empty. The
   * levels are checked independently, so a saved hospital with an empty saved city leaves
   * selectedCity null, and confirm then stops at the city toast. It also wires the label clicks
   * and builds all three lists.
   */
  public final void restoreSelection() {
    tvProvince.setText(R.string.userhospitalupdateactivity_province);
    tvCity.setText(R.string.userhospitalupdateactivity_city);
    tvHospital.setText(R.string.userhospitalupdateactivity_hospital);
    if(!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserHospitalName())){
      tvHospital.setText(PreferencesFactory.getsUserPreferences().getUserHospitalName());
      selectedHospital = new HospitalBean.DataBean();
      // Concatenating with a string turns the stored id into the String form the bean's setter
      // takes.
      selectedHospital.setId(""+PreferencesFactory.getsUserPreferences().getUserHospitalId());
      selectedHospital.setName(PreferencesFactory.getsUserPreferences().getUserHospitalName());
    }

    if(!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserCityName())){
      tvCity.setText(PreferencesFactory.getsUserPreferences().getUserCityName());
      selectedCity = new CityBean.DataBean();
      selectedCity.setId(""+PreferencesFactory.getsUserPreferences().getUserCityId());
      selectedCity.setName(PreferencesFactory.getsUserPreferences().getUserCityName());
    }

    if(!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserProvinceName())){
      tvProvince.setText(PreferencesFactory.getsUserPreferences().getUserProvinceName());
      selectedProvince = new CityBean.DataBean();
      selectedProvince.setId(""+PreferencesFactory.getsUserPreferences().getUserProvinceId());
      selectedProvince.setName(PreferencesFactory.getsUserPreferences().getUserProvinceName());
    }
    tvProvince.setOnClickListener(clickListener);
    tvCity.setOnClickListener(clickListener);
    tvHospital.setOnClickListener(clickListener);

    setupProvinceList();
    setupCityList();
    setupHospitalList();
  }

  /**
   * Sends the ids and names of all three selections to USER_UPDATE. The confirm checks guarantee
   * that none of them is null when it is called.
   */
  public final void updateUserHospital() {
    OkGo.post(ApiUrl.USER_UPDATE)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("hospital_id", selectedHospital.getId())
            .params("hospital_name", selectedHospital.getName())
            .params("city_id", selectedCity.getId())
            .params("city_name", selectedCity.getName())
            .params("province_id", selectedProvince.getId())
            .params("province_name", selectedProvince.getName())
            .execute(new StringCallback() {
              @Override
              public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(UserHospitalUpdateActivity.this,s);
                XLog.e(LOG_TAG, "USER_UPDATE onSuccess:" +  Thread.currentThread().getName() + response + "|" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                // A body that parses to null is ignored: nothing is saved and the activity stays
                // open.
                if (jsonObject == null) return;
                // On success, the preferences are updated before the event is posted, so listeners
                // reading them see the new hospital. Then the screen closes.
                if (jsonObject.getIntValue("code") == 200) {
                  PreferencesFactory.getsUserPreferences().setUserHospitalName(selectedHospital.getName());
                  PreferencesFactory.getsUserPreferences().setUserHospitalId(selectedHospital.getId());
                  PreferencesFactory.getsUserPreferences().setUserCityName(selectedCity.getName());
                  PreferencesFactory.getsUserPreferences().setUserCityId(selectedCity.getId());
                  PreferencesFactory.getsUserPreferences().setUserProvinceName(selectedProvince.getName());
                  PreferencesFactory.getsUserPreferences().setUserProvinceId(selectedProvince.getId());
                  EventBus.getDefault().post(new MessageEvent("user_info_update"));
                  finish();
                } else {
                  // Any other code keeps the screen open and shows the server's error_msg.
                  ToastUtils.showShort(jsonObject.getString("error_msg"));
                }
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                // Failures are only logged: no toast appears and the selection stays, so the user
                // can confirm again.
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "USER_UPDATE onError:" + e);
              }
            });
  }

}
