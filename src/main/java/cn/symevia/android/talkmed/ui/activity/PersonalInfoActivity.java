/*
 * Shows and edits the user's profile. initData either fetches the profile from the server, caches
 * it through UserInfoManager and renders it from the MMKV cache, or renders logged-out defaults.
 * Each edit (nickname, sex, birthday, avatar) builds an UpdatePersonalInfoApi that putUserInfo
 * sends with the current roleType. On success putUserInfo saves the returned profile and posts
 * "msg_refresh_user_info", which this activity's own subscriber receives to redraw. The avatar
 * takes a longer chain: permission, pick, square crop, private copy, compression, upload, then
 * profile update. The EventBus registration in initView is paired with the unregister in
 * onDestroy.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.PersonalInfoApi;
import cn.symevia.android.talkmed.http.api.UpdatePersonalInfoApi;
import cn.symevia.android.talkmed.http.api.UserHospitalApi;
import cn.symevia.android.talkmed.http.api.UserImgApi;
import cn.symevia.android.talkmed.http.api.UserRegionApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.other.permission.PermissionInterceptor;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.dialog.InputDialog;
import cn.symevia.android.talkmed.ui.dialog.TipsDialog;
import cn.symevia.android.talkmed.ui.popup.SexPopup;
import cn.symevia.android.talkmed.widget.datetimepicker.TimePickerListener;
import cn.symevia.android.talkmed.widget.datetimepicker.TimePickerPopup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.http.model.ResponseClass;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.widget.layout.SettingBar;
import com.lxj.xpopup.XPopup;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息页面
 */
@Route(path = "/talkmed/userInfo")
public class PersonalInfoActivity extends AppActivity {
    /**
     * Every view field is bound in initView and compared by reference in onClick to choose an
     * action, so all of them must be set before any click arrives.
     */
    public ShapeRelativeLayout avatarLayout;
    public SettingBar nicknameBar;
    public SettingBar phoneBar;
    public SettingBar emailBar;
    public SettingBar introductionBar;
    public SettingBar hospitalBar;
    public SettingBar personalizationBar;
    public SettingBar certificationBar;
    public SettingBar wxBindingBar;
    public ShapeImageView avatarImage;
    public SettingBar sexBar;
    public SettingBar birthdayBar;
    public SettingBar identityBar;
    /**
     * Set from the cached "role_type" in the logged-in branch of showUserInfo and attached by
     * putUserInfo to every update request. It stays 0 until that branch runs, and the logged-out
     * branch leaves it unchanged.
     */
    public int roleType;//身份类型，0为未知，1为医疗从业者，2为医学生，3为医药代表，4为其他

    @Override
    public int getLayoutId() {
        return R.layout.personal_info_activity;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void initView() {
        avatarLayout = findViewById(R.id.mAvaterView);
        nicknameBar = findViewById(R.id.sb_info_nickname);//昵称栏
        phoneBar = findViewById(R.id.sb_info_phone);//手机栏
        emailBar = findViewById(R.id.sb_info_email);//邮箱栏
        introductionBar = findViewById(R.id.sb_info_introduction);//简介栏
        hospitalBar = findViewById(R.id.sb_info_hospital);//单位栏
        personalizationBar = findViewById(R.id.sb_info_personalization);//个性化栏
        certificationBar = findViewById(R.id.sb_info_certification);//认证栏
        wxBindingBar = findViewById(R.id.sb_info_wx_binding);//绑定微信栏
        avatarImage = findViewById(R.id.iv_img);//头像
        sexBar=findViewById(R.id.sb_info_sex);//性别栏
        birthdayBar=findViewById(R.id.sb_info_birthday);//生日栏
        identityBar=findViewById(R.id.sb_info_identity);//身份栏
        // Only views listed here reach onClick; a bar that is bound but left out of this call
        // would never react to taps.
        setOnClickListener(avatarLayout, nicknameBar, phoneBar, emailBar,
                introductionBar, hospitalBar, personalizationBar, certificationBar,
                wxBindingBar,sexBar,birthdayBar,identityBar);

        // Registration lets subscribeMyEvent receive the refresh event that putUserInfo posts
        // after a successful save.
        EventBus.getDefault().register(this);//订阅消息
    }

    @Override
    public void initData() {
        /***判断处于已登录状态后，用请求数据更新用户个人信息***/
        if (UserStatusManager.INSTANCE.isLogged()) {
            // When logged in, the screen is drawn only after the network profile arrives and is
            // cached, because fetchUserInfo calls showUserInfo from its success callback.
            fetchUserInfo();
        } else {
            // Logged out, showUserInfo takes its default branch with placeholder values.
            showUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The phone, email and WeChat branches are empty, so taps on those bars only reach the
        // superclass handler.
        if (view == avatarLayout) {//更换头像
            requestStoragePermission();
        } else if (view == nicknameBar) {//更改昵称
            // The current nickname text pre-fills the dialog, and "\\S+" is handed to the dialog
            // as its input regex.
            showInputDialog(getString(R.string.common_update_nickname), nicknameBar.getRightText().toString(), getString(R.string.common_input_nickname), "\\S+", nicknameBar);
        } else if (view == phoneBar) {//手机不能更改

        } else if (view == emailBar) {//邮箱

        } else if (view == introductionBar) {//简介页
            startActivity(SelfIntroductionActivity.class);
        } else if (view == hospitalBar) {//单位选择弹出页
            /***打开HospitalActivity并传入当前单位信息***/
            openHospitalSelector();
        } else if (view == personalizationBar) {//个性化专科
            startActivity(PersonalizedSectionActivity2.class);
        } else if (view == certificationBar) {//认证页
            startActivity(CertificationActivity.class);
        } else if (view == wxBindingBar) {//微信绑定

        } else if (view == sexBar) {//性别
            showSexPicker();
        } else if (view == birthdayBar) {//生日
            showBirthdayPicker();
        } else if (view == identityBar){

            // The identity bar opens PersonalizedSectionActivity, while the personalization bar
            // opens PersonalizedSectionActivity2.
            startActivity(PersonalizedSectionActivity.class);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in initView, so EventBus stops delivering
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /*** 裁剪图片 Activity 回调监听器 ***/
    public final void cropImage(File sourceFile) {
        // Cropping is requested at a 1:1 ratio. On success, the cropped result resolved as a File
        // is passed only as a file to delete later, while a private copy made from the Uri is what
        // gets compressed and uploaded. On error, the uncropped source is compressed and sent
        // instead, with deletion off. That keeps the selected image, and the null first argument
        // is never read.
        ImageCropActivity.start(this, sourceFile, 1, 1, new ImageCropActivity.OnCropListener() {

            @Override
            public void onSucceed(Uri fileUri, String filePath) {
                uploadCompressedAvatar(getFileFromUri(fileUri, filePath), copyUriToFile(fileUri), true);
            }

            @Override
            public void onError(String message) {
                uploadCompressedAvatar(null, sourceFile, false);
            }

        });
    }

    /***根据Uri把文件资源复制到应用私有目录***/
    public File copyUriToFile(Uri fileUri) {
        // 创建目标文件的File对象
        File tempFile = new File(getFilesDir(), "destinationFileName");

        // 打开输入流以从源URI读取数据
        InputStream inputStream = null;
        // Every call writes to the same fixed file name in the app's private files directory, so
        // each new copy replaces the previous one.
        OutputStream outputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(fileUri);
            outputStream = new FileOutputStream(tempFile);

            // Copies in 1024-byte chunks until read returns -1 at end of stream; an empty source
            // yields an existing, empty file.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // Streams are closed here on success and again in finally; the finally block covers
            // the exception path, where these lines are skipped.
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            // 返回目标文件
            return tempFile;
        } catch (IOException e) {
            // Any IOException, including a failed open, is printed and the method falls through to
            // return null instead of throwing.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /*** 根据 Uri 获取文件对象 ***/
    public final File getFileFromUri(Uri uri, String path) {
        File file;
        // On Android Q and later the result is a FileContentResolver built from the Uri and path,
        // so it can represent content-resolver data. Earlier versions convert a file Uri into a
        // java.io.File.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new FileContentResolver(getActivity(), uri, path);
        } else {
            try {
                file = new File(new URI(uri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // If the Uri string is not a valid URI, its raw string is used as a file path.
                file = new File(uri.toString());
            }
        }
        return file;
    }

    /***展示用户个人信息***/
    public final void showUserInfo(){
        /***判断处于已登录状态，使用缓存的用户数据***/
        if(UserStatusManager.INSTANCE.isLogged()){
            /***设置头像***/
            GlideApp.with(this)
                    .load(UserInfoManager.getMmkv().decodeString("avatar_url"))
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.avatar_default)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .transform(new GlideCircleTransform(getContext()))))
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(avatarImage);
            /***设置昵称***/
            nicknameBar.setRightText(UserInfoManager.getMmkv().decodeString("nickname",""));
            /***设置手机号***/
            phoneBar.setRightText("+86 "+UserInfoManager.getMmkv().decodeString("mobile",""));
            /***设置邮箱***/
            String email = UserInfoManager.getMmkv().decodeString("email","");
            // All values here come from the MMKV cache filled by UserInfoManager.saveUserInfo, so
            // the screen shows whatever the last fetch or update stored; missing string keys read
            // as "".
            emailBar.setRightText(email);
            // The email bar is visible only when a non-empty address is cached; a cached "" hides
            // it.
            emailBar.setVisibility(!StringUtils.isEmpty(email)?View.VISIBLE:View.GONE);
            /***设置单位***/
            hospitalBar.setRightText(UserInfoManager.getMmkv().decodeString("hospital_name",""));
            /***设置微信绑定***/
            wxBindingBar.setRightText("未绑定");
            /***设置简介***/
            introductionBar.setRightText(UserInfoManager.getMmkv().decodeString("introduce",""));
            /***设置性别***/
            String gender = UserInfoManager.getMmkv().decodeString("gender","");
            /*** 0未知，1男，2女 ***/
            if(StringUtils.isEmpty(gender)){
                // An empty cached gender clears the text. Codes map as "0" unknown, "1" male, "2"
                // female.
                sexBar.setRightText("");
            }else{
                switch (gender){
                    case "0":
                        sexBar.setRightText("未知");
                        break;
                    case "1":
                        sexBar.setRightText("男");
                        break;
                    case "2":
                        sexBar.setRightText("女");
                        break;
                    default:
                        // Any other gender code leaves the text from the previous render
                        // unchanged.
                        break;
                }
            }
            /***设置生日***/
            birthdayBar.setRightText(UserInfoManager.getMmkv().decodeString("birthday",""));

            /***设置身份***/
            roleType = UserInfoManager.getMmkv().decodeInt("role_type",0);
            // role_type defaults to 0 and shows "未知" when absent. Values outside 0–4 leave the
            // identity text as it was.
            switch (roleType){
                case 0:
                    identityBar.setRightText("未知");
                    break;
                case 1:
                    identityBar.setRightText("医疗从业者");
                    break;
                case 2:
                    identityBar.setRightText("医学生");
                    break;
                case 3:
                    identityBar.setRightText("医药代表");
                    break;
                case 4:
                    identityBar.setRightText("其他");
                    break;
                default:
                    break;
            }

        }else{
            /***未登录初始化为默认***/
            GlideApp.with(this)
                    .load(R.mipmap.avatar_default)
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                    .into(avatarImage);

            // Logged-out defaults. The identity bar and roleType are not reset here.
            nicknameBar.setRightText("未登录");//昵称栏
            phoneBar.setRightText("");//手机栏
            emailBar.setVisibility(View.GONE);//邮箱栏
            hospitalBar.setRightText("");//单位栏
            wxBindingBar.setRightText("未绑定");//绑定微信栏
            introductionBar.setRightText("");//简介栏
            sexBar.setRightText("");//性别栏
            birthdayBar.setRightText("");//生日栏
        }
    }

    /*** 弹出选择图片 ***/
    public final void pickImage(){
        ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> data) {
                // Only the first selected path is used, so the listener expects at least one
                // entry. The selected file goes straight to cropping.
                File file = new File(data.get(0));
                String path = file.toString();
                cropImage(file);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /*** 弹出选择生日 ***/
    public final void showBirthdayPicker(){
        // The cached birthday must be in yyyy-MM-dd form, and "1990-01-01" is used when none is
        // stored. The split must yield three numeric parts or parsing throws.
        String dataString = UserInfoManager.getMmkv().decodeString("birthday","1990-01-01");
        String[] temp = dataString.split("-");
        int year = Integer.parseInt(temp[0]); // 年
        // Calendar months are zero-based, so "1990-01-01" becomes year 1990, month 0, day 1.
        int month = Integer.parseInt(temp[1])-1; // 月
        int day = Integer.parseInt(temp[2]); // 日

        Calendar selectedDate = Calendar.getInstance();
        // Only the date fields are replaced; the time of day from getInstance is kept in the
        // picker's default.
        selectedDate.set(year,month,day);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2020,5,1);

        TimePickerPopup birthdayPicker = new TimePickerPopup(this)
                .setDefaultDate(selectedDate)//起始日期
                .setTimePickerListener(new TimePickerListener(){

                    @Override
                    public void onTimeConfirm(Date date, View v, boolean ignoreSelectHour) {
                        // The confirmed date is formatted back to yyyy-MM-dd, the same shape
                        // showBirthdayPicker parses. The birthday type is sent as 1 when the
                        // picker reports ignoreSelectHour and 0 otherwise.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String day = simpleDateFormat.format(date);
                        putUserInfo(new UpdatePersonalInfoApi().setBirthday(day).setBirthdayType(ignoreSelectHour?1:0));
                    }

                    @Override
                    public void onTimeChanged(Date date) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // XPopup hosts the custom picker; nothing is saved unless onTimeConfirm runs.
        new XPopup.Builder(this)
                .asCustom(birthdayPicker)
                .show();
    }

    /*** 更新昵称弹窗 ***/
    public final void showInputDialog(String title,String text,String hint,String textType,SettingBar settingBar){
        new InputDialog.Builder(this)
                .setTitle(title)
                .setContent(text)
                .setHint(hint)
                // 输入内容需要匹配的正则表达式
                .setInputRegex(textType)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new InputDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        // The nickname is put on the request only when the dialog title equals the
                        // update-nickname string, so a dialog opened with another title would send
                        // an update without a nickname.
                        UpdatePersonalInfoApi api=new UpdatePersonalInfoApi();
                        if (StringUtils.equals(title,getString(R.string.common_update_nickname))) {
                            api.setNickname(content);
                        }
                        // Validation runs after the field is set. An empty value or one longer
                        // than 15 chars shows a toast and sends nothing; for example, a 16-char
                        // name is rejected while "doctor" (6) is sent. Length counts UTF-16 units.
                        if(StringUtils.isEmpty(content)){
                            toast("输入不能为空!");
                        }else if (content.length() > 15){
                            toast("昵称不能超过15个字符!");
                        }else{
                            putUserInfo(api);
                        }
                    }
                })
                .show();
    }

    /*** 弹出选择性别 ***/
    public final void showSexPicker(){
        // The popup's initial position is the cached gender string parsed as an int, or "0" when
        // none is stored. The chosen position is sent back as a string, matching the "0"/"1"/"2"
        // codes that showUserInfo turns into labels.
        new XPopup.Builder(getContext())
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(new SexPopup(getContext(), Integer.parseInt(UserInfoManager.getMmkv().decodeString("gender","0")) )
                    .setOnSaveListener(new SexPopup.OnSaveListerner(){

                        @Override
                        public void onSave(int position) {
                            // Sends only the gender, plus the roleType that putUserInfo adds. The
                            // bar text changes later, through the refresh event.
                            putUserInfo(new UpdatePersonalInfoApi().setGender(String.valueOf(position)));
                        }
                    }))
                .show();
    }

    /***显示重置成功提示弹窗***/
    public final void showResetSuccessTips() {
        // 等待一段时间后自动关闭对话框
        new TipsDialog.Builder(getContext())
                .setIcon(R.drawable.tips_finish_ic)
                .setMessage(R.string.password_reset_success)
                .setDuration(2000)
                .show();
    }

    /***调用HospitalActivity修改现有信息***/
    public final void openHospitalSelector(){
        // The stored province, city and hospital ids are read before the background task starts
        // and are captured by it.
        int provinceId = UserInfoManager.getMmkv().decodeInt("province_id");
        int cityId = UserInfoManager.getMmkv().decodeInt("city_id");
        int hospitalId = UserInfoManager.getMmkv().decodeInt("hospital_id");
        // The work runs on a single background thread because the three requests below use
        // execute, which blocks until each response arrives.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>(){
            @Override
            public Object doInBackground() throws Throwable {
                // One GetRequest bound to this activity is reused for all three calls, with a new
                // api set each time.
                GetRequest request = EasyHttp.get(PersonalInfoActivity.this);
                try {
                    // An index stays -1 when its stored id is not found in the fetched list, and
                    // that -1 is passed on to HospitalActivity.
                    int provinceIndex = -1;
                    int cityIndex = -1;
                    int hospitalIndex = -1;

                    // Provinces are the regions with parent id 0. Cities are then fetched by the
                    // stored province id and hospitals by the stored city id, so each list depends
                    // on the stored id, not on the index found.
                    List<UserRegionApi.Bean> provinceList=request.api(new UserRegionApi().setPid(0))
                            .execute(new ResponseClass<HttpData<List<UserRegionApi.Bean>>>() {})
                            .getData();
                    // The linear search stops at the first matching id; for example, provinceId 5
                    // at position 2 gives provinceIndex 2.
                    for(int i=0;i<provinceList.size();i++){
                        if(provinceList.get(i).getId()==provinceId){
                            provinceIndex=i;
                            break;
                        }
                    }

                    List<UserRegionApi.Bean> cityList=request.api(new UserRegionApi().setPid(provinceId))
                            .execute(new ResponseClass<HttpData<List<UserRegionApi.Bean>>>() {})
                            .getData();
                    for(int i=0;i<cityList.size();i++){
                        if(cityList.get(i).getId()==cityId){
                            cityIndex=i;
                            break;
                        }
                    }

                    List<UserHospitalApi.Bean> hospitalList=request.api(new UserHospitalApi().setPid(cityId))
                            .execute(new ResponseClass<HttpData<List<UserHospitalApi.Bean>>>() {})
                            .getData();
                    for(int i=0;i<hospitalList.size();i++){
                        if(hospitalList.get(i).getId()==hospitalId){
                            hospitalIndex=i;
                            break;
                        }
                    }

                    new StringBuilder().append(provinceIndex).append(":").append(cityIndex).append(":").append(hospitalIndex);
                    // List positions, not ids, are handed to HospitalActivity as its starting
                    // selection.
                    HospitalActivity.start(PersonalInfoActivity.this,
                            provinceIndex,
                            cityIndex,
                            hospitalIndex);

                } catch (Throwable throwable){
                    // Any failure in the chain, whether network or parsing, ends the task with a
                    // toast of the message, and HospitalActivity is not opened.
                    toast(throwable.getMessage());
                }
                return null;
            }

            // The task returns null, and nothing happens on completion.
            @Override
            public void onSuccess(Object result) {

            }
        });



    }

    /*** 从网络获取UserInfo ***/
    public final void fetchUserInfo(){
        // The request is tied to this activity. On success the data is written to the cache first,
        // and showUserInfo then reads it back from the cache, not from the response.
        EasyHttp.get(this)
                .api(new PersonalInfoApi())
                .request(new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.UserInfo> data) {
                        /***更改本地用户信息***/
                        LoginApi.UserInfo userInfo = data.getData();
                        // The order matters: showUserInfo reads only MMKV, so saving must come
                        // before it.
                        UserInfoManager.saveUserInfo(userInfo);
                        showUserInfo();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /*** 进行用户信息更新请求 ***/
    public final void putUserInfo(UpdatePersonalInfoApi api){
        PutRequest putRequest = EasyHttp.put(this);
        // roleType is always set on the request, so every update also carries the role currently
        // shown, whichever field changed.
        putRequest.api(api.setRoleType(roleType)).request(new HttpCallback<HttpData<LoginApi.UserInfo>>(PersonalInfoActivity.this) {
            @Override
            public void onStart(Call call) {

            }
            @Override
            public void onSucceed(HttpData<LoginApi.UserInfo> data) {
                // super.onSucceed keeps the base callback's handling before the local steps run.
                super.onSucceed(data);
                /***更改本地用户信息***/
                LoginApi.UserInfo userInfo = data.getData();
                // The returned profile replaces the cache. The posted event then makes
                // subscribeMyEvent redraw, and any other registered MessageEvent subscriber
                // receives it too.
                UserInfoManager.saveUserInfo(userInfo);

                EventBus.getDefault().post(new MessageEvent("msg_refresh_user_info"));

            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }

    /*** 申请相册权限 ***/
    public final void requestStoragePermission(){
        // The image picker opens only when every requested permission is granted; a partial grant
        // shows a toast instead.
        XXPermissions.with(getContext())
                .permission("android.permission.READ_MEDIA_IMAGES")
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            pickImage();
                        } else {
                            toast("部分权限未正常授予，功能可能无法使用");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // When denial is permanent, the system permission settings for the denied
                        // permissions are opened after the toast. A plain denial only shows a
                        // toast.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予储存和相机权限");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            toast("获取储存和相机权限失败");
                        }
                    }
                });
    }

    /*** 对图片进行压缩和上传后，更新头像 ***/
    public final void uploadCompressedAvatar(File sourceFile,File compressedFile,boolean deleteAllFiles){
        // compressedFile is the input. It is scaled to fit within 300×300 and written as JPEG at
        // quality 80 into the public Pictures directory, producing a third file separate from both
        // arguments.
        File file = new CompressHelper.Builder(getContext())
                .setMaxWidth(300.0f)
                .setMaxHeight(300.0f)
                .setQuality(80) // 设置压缩质量
                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置压缩后的图片格式
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .build()
                .compressToFile(compressedFile);
        file.getPath();

        PostRequest postRequest = EasyHttp.post(this);
        // The compressed file is posted through UserImgApi. Its response then feeds putUserInfo,
        // so an avatar change takes two requests.
        postRequest.api(new UserImgApi().setImg(file)).request(
                new HttpCallback<HttpData<UserImgApi.Bean>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        // Cleanup runs when the request ends. With deleteAllFiles true, each of
                        // the three files is removed if present: the private copy, the compressed
                        // output and the cropped source. The crop-error path passes false, so
                        // nothing is deleted there, including the compressed output.
                        if(deleteAllFiles){
                            if(compressedFile.exists()){
                                compressedFile.delete();
                            }
                            if(file.exists()){
                                file.delete();
                            }
                            if(sourceFile.exists()){
                                sourceFile.delete();
                            }
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<UserImgApi.Bean> data) {
                        UserImgApi.Bean userImgBean = data.getData();
                        /***更新头像***/
                        putUserInfo(new UpdatePersonalInfoApi().setAvatar(userImgBean.getImg()));
                    }
                    @Override
                    public void onStart(Call call) {

                    }
                });

    }



    /*** 监听用户信息更新 ***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent){
        // Only "msg_refresh_user_info" triggers a redraw. ThreadMode.MAIN delivers the event on
        // the main thread, so the views can be updated whichever thread posted it.
        if(StringUtils.equals(messageEvent.getMessage(),"msg_refresh_user_info")){
            showUserInfo();
        }
    }

}
