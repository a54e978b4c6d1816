/*
 * Builds the form for creating a live broadcast and submits it. The screen takes a JSON string
 * whose "data" object sets which rows show and their default values. When the flag for company
 * mode is set, the company settings are fetched and merged underneath that data before applyParams
 * configures the views; otherwise applyParams runs at once. The user edits the title, intro,
 * diseases and speakers in child screens that report back through onActivityResult, and picks a
 * cover image that is uploaded right away. Posting uses the regular create call, or a product
 * create call with a confirm dialog when a nonzero product_id extra is present.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.DiseaseBean;
import cn.symevia.android.talkmed.old.model.bean.UploadImgBean;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.StringUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.AccessTypePopupWindow;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.pizidea.imagepicker.AndroidImagePicker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CreateLiveActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, AccessTypePopupWindow.OnItemClickListener {

    public static final String LOG_TAG = "CreateLiveActivity";

    /**
     * The same key sends the current speaker list to SpeakSelectActivity and reads the chosen list
     * back from its result.
     */
    public static final String KEY_SELECTED_SPEAK = "key_selected_speak";
    public static final String KEY_WEBVIEW_IS_FORE_COMPANY = "key_webview_isfore_company";
    public static final int REQUEST_PERMISSION = 100;

    /**
     * Request codes 1 to 4, together with REQUEST_PICK_IMAGE (101), are told apart in one switch
     * in onActivityResult, so they must stay distinct.
     */
    public static final int REQUEST_TITLE = 1;
    public static final int REQUEST_INTRODUCTION = 2;
    public static final int REQUEST_DISEASE = 3;
    public static final int REQUEST_SPEAK = 4;

    /**
     * The picker is a shared instance assigned only in applyParams. Until then openImagePicker
     * does nothing, and onActivityResult reads the picked image from this instance.
     */
    AndroidImagePicker imagePicker;

    @BindView(R.id.base_toolbar)
    Toolbar baseToolbar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line_file)
    View lineFile;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.line_time)
    View lineTime;
    @BindView(R.id.tv_access_type)
    TextView tvAccessType;
    @BindView(R.id.ll_access_type)
    LinearLayout llAccessType;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_speaker)
    TextView tvSpeaker;
    @BindView(R.id.ll_speaker)
    LinearLayout llSpeaker;
    @BindView(R.id.tv_disease)
    TextView tvDisease;
    @BindView(R.id.ll_disease)
    LinearLayout llDisease;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.switch_upload)
    Switch switchUpload;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_introduce)
    LinearLayout llIntroduce;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;

    /**
     * The disease list from the server, set by loadDiseases. It stays null until that response
     * arrives, and createLive only keeps the selected ids that appear in it.
     */
    DiseaseBean diseaseBean;

    /**
     * The comma-joined disease titles. They are set from the disease picker's result, or appended
     * to by loadDiseases, and passed back into the picker on the next click.
     */
    String diseaseNames;
    private JSONObject accessTypeObj;
    /**
     * The "option" array from the access type settings. It limits the choices the popup offers and
     * is sent as allow_accesstype.
     */
    private JSONArray allowAccessTypes;
    /**
     * The raw launch JSON is kept so it can be forwarded unchanged to SpeakSelectActivity.
     */
    private String paramsJson;
    /**
     * This list is replaced as a whole by the speaker picker's result, so it can become null.
     * createLive checks for null before joining the ids.
     */
    private List<UserrelationsBean.DataBean> speakers = new ArrayList<>();
    private List<String> diseaseIds = new ArrayList<>();
    /**
     * The default "5" holds unless readIntentExtras (product mode gives "1"), applyParams (the
     * accesstype.type value) or the access type popup replaces it.
     */
    private String accessType = "5";//1公开访问  2密码访问 3白名单访问 4付费访问 5内部访问
    public static final String KEY_PARAMS = "key_params";//传递进来的json数据
    /**
     * The "data" object of the launch JSON. In company mode it may be swapped for a map merged
     * with the company settings. createLive copies every top-level key of it into the request.
     */
    private JSONObject paramsData;//传递进来的数据
    /**
     * Set to the text form of an int. A company object without uas_company_id therefore gives "0",
     * which is not empty and still selects the company endpoints.
     */
    private String companyId;
    private boolean isForeCompany;
    private boolean speakVisible = true;
    /**
     * When this is false, createLive sends disease_ids straight from paramsData instead of
     * matching the selected ids against the server list.
     */
    private boolean diseaseVisible = true;
    /**
     * The "visible" value of the ppt section. The regular create call needs it to equal 1, with
     * pushLiveType 2 and slide 1, before it opens the PPT screen.
     */
    private int pptVisible;
    private int diseaseSelect;
    /**
     * Read from paramsData in applyParams and left at 0 if applyParams never reads it. A value of
     * 1 hides the speaker and upload rows and keeps slide out of the request. A value of 0 locks
     * the upload switch, and it also sends a successful create to the PPT screen.
     */
    private int pushLiveType;
    /**
     * Recomputed from the upload switch at the start of each submit, so the value set here is only
     * a starting point.
     */
    private int slide = 1;//默认1，设置  1：上传ppt  0：不上传ppt
    /**
     * A nonzero value, taken from the launching intent, switches the screen into product mode and
     * makes Post use the product create call.
     */
    private int productId;
    private String ticketId;

    private LoadingPopupView loadingPopup;
    /**
     * Filled in only by a successful image upload. The regular create call refuses to post while
     * it is empty, and the product create call only sends the image fields when it is non-null.
     */
    private String imgUrl;//后端返回
    private String imgThumb;//后端返回
    private String imgSmall;//后端返回
    private String imgLittle;//后端返回

    /**
     * Puts only the params JSON and the company flag into the intent. The product_id and ticket_id
     * extras that readIntentExtras reads are not set here, so a launch through this method always
     * uses the regular create flow.
     */
    public static void start(Context context, String jsonStr, boolean isForeCompany) {
        Intent starter = new Intent(context, CreateLiveActivity.class);
        starter.putExtra(KEY_PARAMS, jsonStr);
        starter.putExtra(KEY_WEBVIEW_IS_FORE_COMPANY, isForeCompany);
        context.startActivity(starter);
    }

    /**
     * Opens the picker at once when the camera and both storage permissions are held. Otherwise it
     * asks for them, and EasyPermissions calls this method again after every one is granted.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openImagePicker();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.createlive_activity_need_permission), REQUEST_PERMISSION, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker is opened by requestPermissions once all permissions have been granted.
    }

    /**
     * A denial of any of the requested permissions only shows a toast, and the picker stays
     * closed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, R.string.createlive_activity_no_permission, Toast.LENGTH_SHORT).show();
    }

    /**
     * The results are handed to EasyPermissions so that it can call the callbacks and the
     * annotated method. The super call is skipped on purpose, which is why the lint warning is
     * suppressed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Sets up the shared picker for select mode 0 with the camera entry shown, then opens
     * PickerImgActivity without cropping. The chosen file comes back under REQUEST_PICK_IMAGE.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, PickerImgActivity.class);
        intent.putExtra("isCrop", false);
        if (imagePicker != null) {
            imagePicker.setSelectMode(0);
            imagePicker.setShouldShowCamera(true);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    public final static int REQUEST_PICK_IMAGE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves every field as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TITLE:
                tvTitle.setText(data.getStringExtra("key_content_value"));
                break;
            case REQUEST_INTRODUCTION://直播简介
                tvIntroduce.setText(data.getStringExtra("key_content_value"));
                break;
            case REQUEST_DISEASE:
                this.diseaseNames = data.getStringExtra("key_result_value");
                tvDisease.setText(diseaseNames);
                // The ids come back as one string from the disease picker, and
                // StringUtil.getStringList turns them into the list that loadDiseases and
                // createLive match against.
                diseaseIds = StringUtil.getStringList(data.getStringExtra("key_result_disease_ids"));
                break;
            case REQUEST_SPEAK://更新主播
                speakers = data.getParcelableArrayListExtra(KEY_SELECTED_SPEAK);
                // An empty or missing selection clears the label. The method returns here, which
                // skips the rest of the switch just as break would.
                if (speakers == null || speakers.size() < 1) {
                    tvSpeaker.setText("");
                    return;
                }
                // Nicknames are joined with a trailing comma that is then deleted. For example, A
                // and B give "A,B," and then "A,B". The list is known to be non-empty here, so the
                // deletion always has a character to remove.
                StringBuffer sb = new StringBuffer();
                for (UserrelationsBean.DataBean s : speakers) {
                    sb.append(s.getNickname() + ",");
                }
                String ret = sb.deleteCharAt(sb.length() - 1).toString();
                tvSpeaker.setText(ret);
                break;
            case REQUEST_PICK_IMAGE:
                // Only the first selected image is used, and it is uploaded at once so that the
                // returned URLs are ready before Post is pressed.
                XLog.e(LOG_TAG, "path:" + imagePicker.getSelectedImages().get(0).path);
                File imgFile = new File(imagePicker.getSelectedImages().get(0).path);
                XLog.e(LOG_TAG, "imgFile:" + imgFile.length());
                uploadImage(imgFile);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the product extras and, in product mode, hides the speaker, disease, upload and end
     * time rows and makes access public. It runs last in onCreate, after any direct call to
     * applyParams. In company mode, though, applyParams runs later from the network callback and
     * can change these rows and accessType again.
     */
    private void readIntentExtras() {
        productId = getIntent().getIntExtra("product_id", 0);
        new StringBuilder().append("productId:").append(productId);
        ticketId = getIntent().getStringExtra("ticket_id");
        new StringBuilder().append("ticket_id:").append(ticketId);

        // A zero productId means a regular create, so the layout set by applyParams is kept.
        if (productId != 0) {
            llSpeaker.setVisibility(View.GONE);
            llDisease.setVisibility(View.GONE);
            rlUpload.setVisibility(View.GONE);
            llUpload.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            lineTime.setVisibility(View.GONE);
            tvAccessType.setText(R.string.createlive_activity_accesstype_open);
            accessType = "1";//公开
            switchUpload.setChecked(true);
        }
    }

    /**
     * Called by the access type popup. Codes 2 and 4 share the same input: it holds the password
     * for code 2 and the price for code 4. Its text is not cleared when the type changes, so text
     * typed for one type stays in the field for the other.
     */
    @Override
    public void onItemClick(String type) {
        accessType = type;//本页面全局根据该参数判断当前选中的权限，传给后端
        switch (type) {
            case "1":
                tvAccessType.setText(R.string.createlive_activity_accesstype_open);
                etPwd.setVisibility(View.GONE);
                break;
            case "2":
                tvAccessType.setText(R.string.createlive_activity_accesstype_pwd);
                etPwd.setVisibility(View.VISIBLE);
                etPwd.setHint("请设置直播访问密码");
                break;
            case "5":
                tvAccessType.setText(R.string.createlive_activity_accesstype_inner_open);
                etPwd.setVisibility(View.GONE);
                break;
            case "3":
                tvAccessType.setText("白名单访问");
                etPwd.setVisibility(View.GONE);
                break;
            case "4":
                tvAccessType.setText("付费访问");
                etPwd.setVisibility(View.VISIBLE);
                etPwd.setHint("请输入T币价格");
                break;
            default:
                break;
        }
    }

    /**
     * The order of steps matters. The params must be parsed before ButterKnife binds the views and
     * before applyParams uses them. diseaseIds must be set before loadDiseases matches titles, and
     * companyId must be loaded before the two requests that send it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_live);
        initLoadingView();
        paramsJson = getIntent().getStringExtra(KEY_PARAMS);
        JSONObject jsReq = JSON.parseObject(paramsJson);
        this.paramsData = jsReq.getJSONObject("data");

        ButterKnife.bind(this);
        {
            setSupportActionBar(baseToolbar);
            setTitle(getString(R.string.createlive_activity_tilte));
        }

        if (paramsData != null) {
            diseaseIds = StringUtil.getStringList(paramsData.getString("disease_ids"));
        }

        this.isForeCompany = getIntent().getBooleanExtra(KEY_WEBVIEW_IS_FORE_COMPANY, false);
        XLog.e(LOG_TAG, "isForeCompany:" + isForeCompany);

        loadCompanyFromUser();

        // In company mode applyParams is deferred to the settings response, so the rows keep their
        // layout defaults until that response arrives.
        if (isForeCompany) {
            loadCompanySettings();
        } else {
            applyParams();
        }

        loadDiseases();
        readIntentExtras();
    }

    /**
     * Uses the company disease endpoint when a companyId exists and the general endpoint
     * otherwise. On success it joins the titles of the preselected ids in the order the server
     * lists them, appending to any titles already held. For example, ids "3" and "7" matching the
     * titles A and B give "A,B". A non-200 code leaves the label unchanged.
     */
    private void loadDiseases() {
        String requestUrl = ApiUrl.DISEASE;
        HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        if (!TextUtils.isEmpty(companyId)) {
            requestUrl = ApiUrl.COMPANY_DISEASE;
            XLog.e(LOG_TAG, "有 company_id");
            params.put("company_id", companyId);
        }

        PostRequest postRequest = OkGo.post(requestUrl).tag(this);
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e(LOG_TAG, "USER_VIEW onSuccess:" + response + "|" + body);

                diseaseBean = JSON.parseObject(body, DiseaseBean.class);
                if (diseaseBean.getCode() != 200) {
                    return;
                }

                //diseaseBean.getData()从服务端获得
                for (DiseaseBean.DataBean b : diseaseBean.getData()){
                    for (String str : diseaseIds){
                        if(TextUtils.equals(b.getId() + "", str) && !TextUtils.isEmpty(str)){
                            //diseaseNames是服务端返回diseaseBean.getTitle()
                            if (TextUtils.isEmpty(diseaseNames)){
                                diseaseNames = b.getTitle();
                            } else {
                                diseaseNames += "," + b.getTitle();
                            }
                        }
                    }
                }
                tvDisease.setText(diseaseNames);
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
            }
        });
    }

    /**
     * Walks user_info, then user_detail, then company in the stored preferences. A missing level
     * at any step leaves companyId null, so the disease list comes from the general endpoint.
     */
    public void loadCompanyFromUser() {
        JSONObject jsUserInfo = JSON.parseObject(PreferencesFactory.getsUserPreferences().getUserInfo());
        if (jsUserInfo == null) {
            return;
        }
        JSONObject jsUserDetail = jsUserInfo.getJSONObject("user_detail");
        if (jsUserDetail == null) {
            return;
        }
        JSONObject company = jsUserDetail.getJSONObject("company");
        if (company == null) {
            return;
        }
        this.companyId = "" + company.getIntValue("uas_company_id");
    }

    /**
     * Fetches the company's form settings. A non-200 code, a missing data object or a network
     * error still ends in applyParams, so the form is configured in every outcome.
     */
    private void loadCompanySettings() {
        PostRequest postRequest = OkGo.post(ApiUrl.COMPANY_SEETING).tag(this);
        postRequest.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("company_id", companyId);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                AccessTokenUtil.checkCode(CreateLiveActivity.this, body);

                XLog.e(LOG_TAG, "COMPANY_SEETING onSuccess:" + response + "|" + body);
                JSONObject jsRet = JSON.parseObject(body);
                String code = jsRet.getString("code");
                if (!TextUtils.equals("200", code)) {
                    applyParams();
                    return;
                }
                JSONObject data = jsRet.getJSONObject("data");
                if (data == null) {//no data
                    applyParams();
                    return;
                }

                // Without launch data, the company settings become the params as they are.
                if (paramsData == null) {
                    paramsData = data;
                    applyParams();
                } else {
                    // values passed in through the intent override the company settings
                    JSONObject newParams = new JSONObject();
                    // The company data goes in first and the launch data second, so top-level
                    // launch keys win. Nested objects are replaced whole, not merged. For example,
                    // company settings with accesstype and ppt, plus launch data with only
                    // accesstype, give the launch accesstype and the company ppt.
                    newParams.putAll(data);
                    newParams.putAll(paramsData);
                    paramsData = newParams;
                    applyParams();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                XLog.e(LOG_TAG, "COMPANY_SEETING onError:" + exception);
                applyParams();
            }
        });
    }

    /**
     * Shows or hides each optional row from its section in paramsData. For these rows, visible 1
     * shows the row and any other value, including a missing one, hides it, because getIntValue
     * returns 0 for a missing key. The picker instance is fetched before the null check, so the
     * image picker works even without params.
     */
    private void applyParams() {
        imagePicker = AndroidImagePicker.getInstance();
        if (paramsData == null) {
            return;
        }

        XLog.e(LOG_TAG, "mParamsDataObj:" + paramsData.toJSONString());
        JSONObject speak = paramsData.getJSONObject("speak");
        if (speak != null) {
            int visiable = speak.getIntValue("visible");
            if (visiable == 1) {
                speakVisible = true;
                llSpeaker.setVisibility(View.VISIBLE);
            } else {
                speakVisible = false;
                llSpeaker.setVisibility(View.GONE);
            }
        }

        JSONObject disease = paramsData.getJSONObject("disease");
        if (disease != null) {
            diseaseSelect = disease.getIntValue("select");
            int visiable = disease.getIntValue("visible");
            if (visiable == 1) {
                diseaseVisible = true;
                llDisease.setVisibility(View.VISIBLE);
            } else {
                diseaseVisible = false;
                llDisease.setVisibility(View.GONE);
            }
        }

        // The switch starts checked. A ppt section further down may then uncheck it through
        // enabled.
        switchUpload.setChecked(true);
        pushLiveType = paramsData.getIntValue("pushlivetype");
        XLog.e(LOG_TAG, "mPushlivetype:" + pushLiveType);
        // Type 1 hides the speaker and upload rows. Because the ppt section runs later, a
        // ppt.visible of 1 shows the upload rows again. The speaker row stays hidden because the
        // speak section has already run.
        if (pushLiveType == 1) {
            llSpeaker.setVisibility(View.GONE);
            rlUpload.setVisibility(View.GONE);
            llUpload.setVisibility(View.GONE);
            lineFile.setVisibility(View.GONE);
        } else if (pushLiveType == 0) {
            // For type 0 the switch is locked in whatever state it ends up in after the ppt
            // section, checked or unchecked.
            switchUpload.setClickable(false);
        }

        // The label set here stays unless accesstype is visible with type 1, 2 or 5.
        tvAccessType.setText(R.string.createlive_activity_accesstype_inneropen);

        accessTypeObj = paramsData.getJSONObject("accesstype");
        if (accessTypeObj != null) {
            allowAccessTypes = accessTypeObj.getJSONArray("option");
            // A missing type gives "0". That is not empty, so it passes the empty check on submit.
            accessType = "" + accessTypeObj.getIntValue("type");
            int visible = accessTypeObj.getIntValue("visible");
            if (visible == 1) {
                // 1: 公开， 2：加密 5：内部访问
                switch (accessType) {
                    case "1": {//公开
                        tvAccessType.setText(R.string.createlive_activity_accesstype_open);
                        etPwd.setVisibility(View.GONE);
                    }
                    break;
                    case "2": {//加密
                        tvAccessType.setText(R.string.createlive_activity_accesstype_pwd);
                        etPwd.setVisibility(View.VISIBLE);
                        etPwd.setText(accessTypeObj.getString("passwrod"));
                    }
                    break;
                    case "5": {//内部访问
                        tvAccessType.setText(R.string.createlive_activity_accesstype_inner_open);
                        etPwd.setVisibility(View.GONE);
                    }
                    break;
                    default:
                        break;
                }
            } else if (visible == 0) {
                llAccessType.setVisibility(View.GONE);
            }
        }

        JSONObject ppt = paramsData.getJSONObject("ppt");
        if (ppt != null) {
            pptVisible = ppt.getIntValue("visible");//显示切换上传文件
            int enabled = ppt.getIntValue("enabled");//是否上传文件
            if (pptVisible == 1) {
                rlUpload.setVisibility(View.VISIBLE);
                llUpload.setVisibility(View.VISIBLE);
            } else {
                rlUpload.setVisibility(View.GONE);
                llUpload.setVisibility(View.GONE);
            }
            // A disabled upload also hides the upload details, even when the ppt row itself is
            // visible.
            if (enabled == 1) {
                switchUpload.setChecked(true);
            } else {
                switchUpload.setChecked(false);
                llUpload.setVisibility(View.GONE);
            }
        }

        JSONObject startTime = paramsData.getJSONObject("start_time");
        if (startTime != null) {
            int visible = startTime.getIntValue("visible");
            String value = startTime.getString("value");

            if (visible == 1) {
                llStartTime.setVisibility(View.VISIBLE);
            } else {
                llStartTime.setVisibility(View.GONE);
            }
            // The value is written even when the row is hidden. Submit reads the TextView, so a
            // hidden start time is still sent.
            tvStartTime.setText(value);
        }

        JSONObject endTime = paramsData.getJSONObject("end_time");
        if (endTime != null) {
            int visible = endTime.getIntValue("visible");
            String value = endTime.getString("value");

            if (visible == 1) {
                llEndTime.setVisibility(View.VISIBLE);
            } else {
                llEndTime.setVisibility(View.GONE);
            }
            tvEndTime.setText(value);
        }
    }

    /**
     * Routes each tappable row to its editor. The text editors and pickers report back through
     * onActivityResult with the matching request code.
     */
    @OnClick({R.id.iv_img, R.id.ll_start_time, R.id.ll_end_time, R.id.ll_access_type,
            R.id.ll_disease, R.id.tv_post, R.id.switch_upload, R.id.ll_speaker, R.id.tv_upload,
            R.id.ll_title, R.id.ll_introduce})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_img:
                requestPermissions();
                break;
            case R.id.ll_title:
                intent = new Intent(this, LiveInfoUpdateActivity.class);
                intent.putExtra("parameterTitle", getString(R.string.createlive_activity_live_title));
                intent.putExtra("parameterContent", tvTitle.getText().toString());
                intent.putExtra("parameterTextType", 3);
                startActivityForResult(intent, REQUEST_TITLE);
                break;
            case R.id.ll_start_time:
                showDateTimePicker(tvStartTime);
                break;
            case R.id.ll_end_time:
                showDateTimePicker(tvEndTime);
                break;
            case R.id.ll_introduce://直播简介
                intent = new Intent(this, LiveInfoUpdateActivity.class);
                intent.putExtra("parameterTitle", getString(R.string.createlive_activity_live_intro));
                intent.putExtra("parameterContent", tvIntroduce.getText().toString());
                intent.putExtra("parameterTextType", 3);
                startActivityForResult(intent, REQUEST_INTRODUCTION);
                break;
            case R.id.ll_access_type:
                showAccessTypePopup();
                break;
            case R.id.tv_upload:
                showUploadTipDialog();
                break;
            case R.id.ll_disease:
                intent = new Intent(this, UserDiseaseUpdateActivity.class);
                // The current titles string is passed under this key as it stands, along with
                // companyId and the select mode from the disease settings.
                intent.putExtra("intent_key_my_diseaseids", diseaseNames);
                intent.putExtra("intent_key_my_companyid", companyId);
                intent.putExtra("intent_key_select", diseaseSelect);
                startActivityForResult(intent, REQUEST_DISEASE);
                break;
            case R.id.ll_speaker:
                intent = new Intent(this, SpeakSelectActivity.class);
                intent.putExtra(KEY_PARAMS, paramsJson);
                Bundle b = new Bundle();
                // The cast holds because speakers is only ever the ArrayList it is created as, or
                // the list returned by getParcelableArrayListExtra.
                b.putParcelableArrayList(KEY_SELECTED_SPEAK, (ArrayList<? extends Parcelable>) speakers);
                intent.putExtras(b);
                startActivityForResult(intent, REQUEST_SPEAK);
                break;
            case R.id.switch_upload:
                // The switch has already toggled when the click arrives, so its new state decides
                // whether the upload details show.
                if (switchUpload.isChecked())
                    llUpload.setVisibility(View.VISIBLE);
                else
                    llUpload.setVisibility(View.GONE);
                break;
            case R.id.tv_post:
                if (productId != 0)
                    submitCouponLive();
                else
                    createLive();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the product create: title and start time are required, a password for type 2 and a
     * price for type 4. No cover image or end time is needed. slide is set from the switch before
     * the checks, so it is updated even when a check fails.
     */
    private void submitCouponLive() {
        String title = tvTitle.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String priceOrPassword = etPwd.getText().toString();
        if (switchUpload.isChecked()) {
            slide = 1;
        } else {
            slide = 0;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_title_empty));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_select_starttime));
            return;
        }

        if (TextUtils.isEmpty(accessType)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_select_accesstype));
            return;
        }
        if (TextUtils.equals(accessType, "2")) {
            if (TextUtils.isEmpty(priceOrPassword)) {
                ToastUtils.showShort(getString(R.string.createlive_activity_input_access_pwd));
                return;
            }
        }

        if (TextUtils.equals(accessType, "4")) {
            if (TextUtils.isEmpty(priceOrPassword)) {
                ToastUtils.showShort("请输入T币价格");
                return;
            }
        }

        showCreateConfirm(title, startTime, priceOrPassword);
    }

    /**
     * The dialog cannot be dismissed with the back key, so the live is created only when the user
     * taps the positive button.
     */
    public void showCreateConfirm(final String title, final String startTime, final String priceOrPassword) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("温馨提示");
        b.setMessage("创建后开始时间不能修改，点击确认后继续创建直播");
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                createCouponLive(title, startTime, priceOrPassword);
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.setCancelable(false);//设置点击键盘或屏幕返回键不消失
        b.create().show();
    }

    /**
     * Does nothing without paramsData. The checks run in this order: cover image, title, start
     * time, end time, access type, then the password for type 2. The first one that fails shows a
     * toast and stops the submit.
     */
    private void createLive() {
        if (paramsData == null) {
            return;
        }

        String title = tvTitle.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String zhuboId = paramsData.getString("zhubo_id");
        String zhuchirenIds = paramsData.getString("zhuchiren_ids");
        String pwd = etPwd.getText().toString();
        String accesstype = accessType;//1公开访问  2密码访问 3白名单访问 4付费访问 5内部访问
        if (switchUpload.isChecked()) {
            slide = 1;
        } else {
            slide = 0;
        }

        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_upload_img));
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_title_empty));
            return;
        }
        // With the disease row hidden, the preset ids from the params are sent unchanged. With it
        // shown, the ids are rebuilt further down from the user's selection.
        String disease_ids = "";
        if (!diseaseVisible) {
            disease_ids = paramsData.getString("disease_ids");
        }

        String speak_ids = "";
        // Speaker uasids are joined the same way as the nicknames, with the trailing comma
        // removed.
        if (speakers != null && speakers.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (UserrelationsBean.DataBean s : speakers) {
                sb.append(s.getUasid() + ",");
            }
            speak_ids = sb.deleteCharAt(sb.length() - 1).toString();
        }

        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_select_starttime));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_select_endtime));
            return;
        }

        if (TextUtils.isEmpty(accesstype)) {
            ToastUtils.showShort(getString(R.string.createlive_activity_select_accesstype));
            return;
        }
        if (TextUtils.equals(accesstype, "2")) {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(getString(R.string.createlive_activity_input_access_pwd));
                return;
            }
        }
        // Keeps only the selected ids that exist in the server list, in server order. For example,
        // a selection of "3" and "9" where only 3 is known gives "3". If the list has not loaded
        // yet, disease_ids stays empty.
        if (diseaseVisible) {
            if (diseaseBean != null && diseaseBean.getData() != null && diseaseBean.getData().size() > 0) {
                for (DiseaseBean.DataBean b : diseaseBean.getData()) {
                    for (String str : diseaseIds) {
                        if (TextUtils.equals(b.getId() + "", str) && !TextUtils.isEmpty(str)) {
                            disease_ids = TextUtils.isEmpty(disease_ids) ?
                                    b.getId() + "" : disease_ids + "" + "," + b.getId() + "" + "";
                        }
                    }
                }
            }
        }

        showLoading();

        HttpParams params = new HttpParams();
        // Every top-level params key is copied as a string, so nested objects go as JSON text. The
        // whole object is also sent as jsdata, and the form values are added after it.
        for (String key : paramsData.keySet()) {
            XLog.e(LOG_TAG, "key:" + key);
            XLog.e(LOG_TAG, "getvalue:" + paramsData.getString(key));
            params.put(key, paramsData.getString(key));
        }

        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        params.put("jsdata", paramsData.toJSONString());
        params.put("title", title);
        //直播简介
        params.put("introduction", tvIntroduce.getText().toString());
        params.put("disease_ids", disease_ids);//选择科室
        params.put("start_time", startTime);
        params.put("end_time", endTime);

        params.put("access_type", accesstype);
        if (TextUtils.equals(accesstype, "2")) {
            //密码访问
            params.put("zs_watch_password", pwd);
        }

        params.put("speak_ids", speak_ids);
        // Type 1 has no upload row, so slide is not sent for it.
        if (pushLiveType != 1) {
            params.put("slide", slide);
        }
        params.put("pushlivetype", pushLiveType);

        params.put("zhubo_id", zhuboId);
        params.put("zhuchiren_ids", zhuchirenIds);
        params.put("img", imgUrl);
        params.put("img_thumb", imgThumb);
        params.put("img_small", imgSmall);
        params.put("img_little", imgLittle);
        // The allowed types are joined with a trailing comma that is kept. For example, [1,2,5]
        // gives "1,2,5,".
        if (allowAccessTypes != null && allowAccessTypes.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < allowAccessTypes.size(); i++) {
                sb.append(allowAccessTypes.get(i) + ",");
            }
            params.put("allow_accesstype", sb.toString());
        }

        new StringBuilder().append("params:").append(params);

        PostRequest postRequest = OkGo.post(ApiUrl.LIVE_CREATE).tag(this);
        postRequest.params(params);

        // Post stays disabled until one of the callbacks enables it again, which blocks a second
        // submit while the request is in flight.
        tvPost.setEnabled(false);

        showLoading();

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                AccessTokenUtil.checkCode(CreateLiveActivity.this, body);

                XLog.e(LOG_TAG, "LIVE_CREATE onSuccess：" + body);
                tvPost.setEnabled(true);
                hideLoading();

                JSONObject jsRet = JSON.parseObject(body);
                int code = jsRet.getIntValue("code");
                if (code == 200) {
                    ToastUtils.showShort("直播创建成功");
                    // A successful create opens the PPT screen for pushLiveType 0, or for type 2
                    // with slide 1 and pptVisible 1. Otherwise it opens the created-lives list
                    // when a menu value is stored. The screen closes in either case.
                    if (pushLiveType == 0 || (pushLiveType == 2 && slide == 1 && pptVisible == 1)) {
                        JSONObject jsLiveInfo = jsRet.getJSONObject("data");
                        if (jsLiveInfo != null) {
                            LivePPTActivity.launch(CreateLiveActivity.this, jsLiveInfo.getIntValue("id") + "");
                        }
                    } else {
                        String topMenuToLiveList = PreferencesFactory.getsStoragePreferences().getString("mycreatedlive_topmenu", "");
                        if (!TextUtils.isEmpty(topMenuToLiveList)) {
                            MyCreatedLiveActivity.start(CreateLiveActivity.this, topMenuToLiveList);
                        }
                    }
                    finish();
                } else {
                    ToastUtils.showShort(jsRet.getString("error_msg"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                RequestBody requestBody = call.request().body();
                Buffer requestBuffer = new Buffer();
                try {
                    requestBody.writeTo(requestBuffer);
                    requestBuffer.readUtf8();
                } catch (IOException e) {
                    e.printStackTrace();
                    e.toString();
                }

                if (response != null) {
                    response.toString();
                    new StringBuilder().append(response.code()).append("");
                    new StringBuilder().append(response.message()).append("");
                }
                exception.toString();

                XLog.e(LOG_TAG, "LIVE_CREATE onError：" + exception);
                tvPost.setEnabled(true);
                hideLoading();
                ToastUtils.showShort(getString(R.string.createlive_activity_create_live_fail));
            }
        });

    }

    /**
     * Posts the product create with the current accessType and slide. The field text becomes
     * live_price for type 4 or zs_watch_password for type 2. ticketId is sent only when present,
     * and the image fields only after an upload.
     */
    private void createCouponLive(final String title, final String startTime, String priceOrPassword) {
        showLoading();
        HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        params.put("title", title);
        params.put("start_time", startTime);

        params.put("access_type", accessType);//1公开访问  2密码访问 3白名单访问 4付费访问 5内部访问
        params.put("slide", slide);
        params.put("product_id", productId);//课程Id
        if (!TextUtils.isEmpty(ticketId)) {
            params.put("customer_product_id", ticketId);
        }

        if (TextUtils.equals("4", accessType)) {//付费
            params.put("live_price", priceOrPassword);
        }

        //直播简介
        params.put("introduction", tvIntroduce.getText().toString());

        if (TextUtils.equals("2", accessType)) {//密码
            //密码访问
            params.put("zs_watch_password", priceOrPassword);
        }

        params.put("slide", slide);

        if (imgUrl != null) {
            params.put("img", imgUrl);
            params.put("img_thumb", imgThumb);
            params.put("img_small", imgSmall);
            params.put("img_little", imgLittle);
        }

        PostRequest postRequest = OkGo.post(ApiUrl.COUPON_LIVE_CREATE).tag(this);
        postRequest.params(params);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                AccessTokenUtil.checkCode(CreateLiveActivity.this, body);

                XLog.e(LOG_TAG, "COUPON_LIVE_CREATE onSuccess：" + body);
                hideLoading();

                JSONObject jsRet = JSON.parseObject(body);
                int code = jsRet.getIntValue("code");
                if (code == 200) {
                    ToastUtils.showShort("直播创建成功");
                    // The EventBus event is posted before the screen changes, so listeners hear
                    // about the success even when no follow-up screen opens.
                    EventBus.getDefault().post(new EventBusEvent("msg_create_live_coupon_suc"));
                    // Unlike the regular create, this routing ignores pptVisible. Without params
                    // pushLiveType is 0, so a success always opens the PPT screen.
                    if (pushLiveType == 0 || (pushLiveType == 2 && slide == 1)) {
                        JSONObject jsLiveInfo = jsRet.getJSONObject("data");
                        if (jsLiveInfo != null) {
                            LivePPTActivity.launch(CreateLiveActivity.this, jsLiveInfo.getIntValue("id") + "");
                        }
                    } else {
                        String topMenuToLiveList = PreferencesFactory.getsStoragePreferences().getString("mycreatedlive_topmenu", "");
                        if (!TextUtils.isEmpty(topMenuToLiveList)) {
                            MyCreatedLiveActivity.start(CreateLiveActivity.this, topMenuToLiveList);
                        }
                    }
                    finish();
                } else {
                    ToastUtils.showShort(jsRet.getString("error_msg"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                XLog.e(LOG_TAG, "COUPON_LIVE_CREATE onError：" + exception);
                hideLoading();
                ToastUtils.showShort(getString(R.string.createlive_activity_create_live_fail));
            }
        });
    }

    /**
     * Buffers the whole body and decodes it with the charset from the content type, falling back
     * to UTF-8. The buffer is cloned, so the bytes stay in the source for any later reader.
     */
    private String readResponseBody(ResponseBody body) {
        BufferedSource source = body.source();
        try {
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset charset = IOUtils.UTF8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        return buffer.clone().readString(charset);
    }

    /**
     * The loading popup can't be closed by a touch outside it or by the back key, so it stays
     * until hideLoading dismisses it.
     */
    private void initLoadingView() {
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asLoading("正在处理...");
    }

    private void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .asLoading("正在处理...");
        }

        loadingPopup.isShow();
    }

    /**
     * Dismisses only a popup that is showing, so it is harmless to call after a request has
     * already finished.
     */
    private void hideLoading() {
        if (loadingPopup != null) {
            if (loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }
        }
    }

    /**
     * Decodes only the image bounds, to learn its MIME type without loading the pixels. Known
     * types are renamed to a fixed file name with a matching extension, and the file is posted as
     * a multipart upload together with three thumbnail sizes.
     */
    private void uploadImage(File imgFile) {
        XLog.e(LOG_TAG, "file.getAbsolutePath():" + imgFile.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        String imageMimeType = options.outMimeType;
        String fileName;
        XLog.e(LOG_TAG, "image type:" + imageMimeType);
        // A file the decoder cannot read leaves the MIME type null; it keeps the file's own name,
        // as unknown types do.
        switch (imageMimeType == null ? "" : imageMimeType) {
            case "image/jpeg":
            case "application/x-jpg":
                fileName = "talkmed.jpg";
                break;
            case "image/png":
            case "application/x-png":
                fileName = "talkmed.png";
                break;
            case "image/gif":
                fileName = "talkmed.gif";
                break;
            case "application/x-bmp":
                fileName = "talkmed.bmp";
                break;
            default:
                fileName = imgFile.getName();
                break;
        }

        HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        // When the MIME type is unknown, no media type is given for the part.
        params.put("img", imgFile, fileName, imageMimeType == null ? null : MediaType.parse(imageMimeType));
        // thumbnail sizes requested from the server
        params.put("thumb[0]", "800,400");
        params.put("thumb[1]", "486,292");
        params.put("thumb[2]", "180,180");
        params.put("option", "resize_auto");

        showLoading();

        PostRequest postRequest = OkGo.post(ApiUrl.UPLOAD_IMG).tag(this).isMultipart(true);
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                AccessTokenUtil.checkCode(CreateLiveActivity.this, body);

                XLog.e(LOG_TAG, "图片cdn上传结果：" + body);

                UploadImgBean bean = JSON.parseObject(body, UploadImgBean.class);
                if (bean.getCode() == 200) {
                    imgUrl = bean.getData().getFile();
                    // The server keys the thumbnails by the same size strings that were requested,
                    // which lets each one be read back by its size.
                    JSONObject thumbs = bean.getData().getThumb();
                    if (thumbs != null) {
                        imgThumb = thumbs.getString("800,400");
                        imgSmall = thumbs.getString("486,292");
                        imgLittle = thumbs.getString("180,180");
                    }

                    // The local file is shown as the cover once the upload succeeds. On failure
                    // the earlier imgUrl and cover stay as they were.
                    Glide.with(AppApplication.context).load(imgFile).into(ivImg);
                } else {
                    ToastUtils.showShort(bean.getError_msg());
                }
                hideLoading();
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                XLog.e(LOG_TAG, "图片cdn上传onError：" + exception);
                hideLoading();
            }
        });
    }

    /**
     * An information dialog with a single confirm button, opened from the upload hint.
     */
    private void showUploadTipDialog() {
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle(R.string.createlive_activity_dialog_title)
                .setMessage(R.string.createlive_activity_dialog_msg)
                .setPositiveButton(R.string.createlive_activity_dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();

        // The buttons are fetched after show() because the dialog creates them only when it is
        // shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_main_gray_light));
    }

    /**
     * Opens the access type popup, limited to allowAccessTypes and aware of product mode, only
     * when ClickUtil.isValidClick allows the click. The window is dimmed to 0.7 alpha while the
     * popup is open and set back to 1 when it is dismissed. The choice comes back through
     * onItemClick.
     */
    private void showAccessTypePopup() {
        if (ClickUtil.isValidClick()) {
            AccessTypePopupWindow popuWindow = new AccessTypePopupWindow(this, allowAccessTypes, productId);
            popuWindow.setOnItemClickListener(this);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(tvAccessType, popuWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, false);
            popupWindowHelper.showFromBottom(getWindow().getDecorView(), 7);
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Presets the picker with the time already in the TextView. Text that can't be parsed leaves
     * the preset null. The chosen parts are joined as year-m-d h:min with ":00" seconds and then
     * checked by checkPickedTime. Both pickers are anchored to the start time row.
     */
    private void showDateTimePicker(final TextView view) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        if (!TextUtils.isEmpty(view.getText().toString())) {
            try {
                date = df.parse(view.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        SelectData selectData = new SelectData(this, true, date);
        selectData.setDateClickListener(new SelectData.OnDateClickListener() {
            @Override
            public void onClick(String year, String m, String d, String h, String min) {
                view.setText(year + "-" + m + "-" + d + " " + h + ":" + min + ":00");
                checkPickedTime(view);
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        selectData.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(llStartTime, selectData);
        popupWindowHelper.setCancelAndOutSideOnClick(true, false);
        popupWindowHelper.showFromBottom(getWindow().getDecorView(), 7);
        selectData.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Compares times to the minute. The current time is cut to whole minutes by formatting it and
     * parsing it back. A start time in the current minute passes, while an end time must be
     * strictly after the current minute. A time that fails a check is cleared. Picking a start
     * time does not re-check an end time that is already set.
     */
    private void checkPickedTime(TextView view) {
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();

        Date startDate = null;
        Date endDate = null;
        Date cur = null;

        if (view.getId() == R.id.tv_start_time) {
            try {
                startDate = formatter.parse(startTime);
                cur = formatter.parse(formatter.format(new Date()));

                startCalendar.setTime(startDate);
                nowCalendar.setTime(cur);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            XLog.e(LOG_TAG, "compareTo:" + startCalendar.compareTo(nowCalendar));//负数为小 正数为大
            if (startCalendar.compareTo(nowCalendar) < 0) {//开始时间早于当前时间不可选择
                ToastUtils.showShort("开始时间不能早于当前时间");
                view.setText("");
                return;
            }
        }

        if (view.getId() == R.id.tv_end_time) {
            try {
                endDate = formatter.parse(endTime);
                cur = formatter.parse(formatter.format(new Date()));

                nowCalendar.setTime(cur);
                endCalendar.setTime(endDate);
                // With no start time set, the five-minute gap is measured from the current minute.
                startDate = cur;
                if (!TextUtils.isEmpty(startTime)) {
                    startDate = formatter.parse(startTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (endCalendar.compareTo(nowCalendar) <= 0) {//结束时间不能早于等于当前时间
                ToastUtils.showShort("结束时间不能早于等于当前时间");
                view.setText("");
                return;
            }

            // The gap is measured from the start time, or from the current minute when no start is
            // set. For example, start 10:00 and end 10:04 gives 4 minutes, which is cleared; 10:05 passes.
            long diff = endDate.getTime() - startDate.getTime();
            long minutes = diff / 1000 / 60;
            int mins = (int) (minutes);
            if (mins < 5) {
                ToastUtils.showShort("结束时间至少晚于开始时间5分钟");
                view.setText("");
            }
        }
    }
}
