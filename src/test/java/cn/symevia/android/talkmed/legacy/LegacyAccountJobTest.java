/*
 * Robolectric tests of the legacy sign-in link, profile editing, certificate and avatar pictures,
 * coupon choice, payment popup and wallet against a local server started once per class. The
 * static helpers read the profile back from the server, build intents, decide which picture an
 * image view shows and drive the image picker. Tests act on screens and then check both the
 * server's replies and the locally saved user preferences. The picture tests run with native
 * graphics so real pixel colours can be compared.
 */
package cn.symevia.android.talkmed.legacy;

import static cn.symevia.android.talkmed.legacy.LegacySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.utils.preferences.UserPreferences;
import cn.symevia.android.talkmed.old.views.activity.AuthenticationActivity;
import cn.symevia.android.talkmed.old.views.activity.CropActivity;
import cn.symevia.android.talkmed.old.views.activity.LivedetailActivity;
import cn.symevia.android.talkmed.old.views.activity.MainActivity;
import cn.symevia.android.talkmed.old.views.activity.PickerImgActivity;
import cn.symevia.android.talkmed.old.views.activity.SplashActivity;
import cn.symevia.android.talkmed.old.views.activity.UserHospitalUpdateActivity;
import cn.symevia.android.talkmed.old.views.activity.UserInfoActivity;
import cn.symevia.android.talkmed.old.views.activity.UserInfoUpdateActivity;
import cn.symevia.android.talkmed.old.views.activity.wallet.*;
import cn.symevia.android.talkmed.old.views.popuplayout.PayPopupWindow;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;

/** Legacy profile and wallet (old UserInfoActivity, wallet.*) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountJobTest {

    /**
     * Started once and shared by all tests. Each test signs in its own fresh or demo account.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * The access token goes as the accesstoken form field, and only the reply's data object is
     * returned.
     */
    private static JSONObject user(String token) {
        return post("/api/v1/userview", "accesstoken", token).getJSONObject("data");
    }

    /**
     * Intents are built on the application context, since tests launch screens without a caller
     * activity.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A WeChat live link (live 2) as it opens the legacy start, signed out. */
    private static SplashActivity openLink(String launchToken) {
        return launch(SplashActivity.class, intent(SplashActivity.class)
                .setData(Uri.parse("http://apps.sample.example?type=live&id=2&source=wechat&token_expire=7200&launch_token=" + launchToken)));
    }

    @Test
    public void weChatLiveLinkSignsInItsLaunchTokensAccountAndOpensTheLive() {
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false); // past the first open's guide, signed out
        // The launch token is issued for a known mobile. The link must land on MainActivity signed
        // in as that number, and then open live 2.
        MainActivity main = launch(MainActivity.class, started(openLink(LocalServer.launchToken("13800138000")), MainActivity.class));
        assertEquals("13800138000", PreferencesFactory.getsUserPreferences().getUserMobile());
        assertEquals("2", started(main, LivedetailActivity.class).getStringExtra(LivedetailActivity.EXTRA_LIVE_ID));
    }

    @Test
    public void weChatLiveLinkWithAnUnknownLaunchTokenEndsOnLoginWithTheServersMessage() {
        started(openLink("unknown"), TLoginActivity.class);
        assertEquals("登录链接已失效，请重新登录", lastToast());
        // An empty user id means no account was signed in.
        assertTrue(PreferencesFactory.getsUserPreferences().getUserId().isEmpty());
    }

    @Test
    public void profileNicknameIsRefusedEmptyThenSavedOnServerAndLocally() {
        String token = signIn(freshMobile());
        UserInfoActivity info = launch(UserInfoActivity.class, intent(UserInfoActivity.class));
        info.findViewById(R.id.ll_name).performClick();
        UserInfoUpdateActivity edit = follow(info, UserInfoUpdateActivity.class);
        EditText name = edit.findViewById(R.id.et_content);
        // Whitespace only must be refused like an empty name: the toast ends with 不能为空 and the
        // screen stays open.
        name.setText("  ");
        edit.findViewById(R.id.base_btn).performClick();
        assertTrue(String.valueOf(lastToast()).endsWith("不能为空"));
        assertFalse(edit.isFinishing());
        name.setText("王医生");
        edit.findViewById(R.id.base_btn).performClick();
        // Saving is asynchronous, so the screen is awaited until it finishes.
        assertTrue(idle(edit::isFinishing));
        assertEquals("王医生", user(token).getString("nickname"));
        assertEquals("王医生", PreferencesFactory.getsUserPreferences().getUserNickname());
    }

    @Test
    public void profileHospitalIsPickedByProvinceCityAndHospital() {
        String token = signIn(freshMobile());
        UserInfoActivity info = launch(UserInfoActivity.class, intent(UserInfoActivity.class));
        info.findViewById(R.id.ll_hospital).performClick();
        UserHospitalUpdateActivity pick = follow(info, UserHospitalUpdateActivity.class);
        pick.findViewById(R.id.tv_province).performClick();
        tap(pick, "四川省");
        pick.findViewById(R.id.tv_city).performClick();
        tap(pick, "成都市");
        pick.findViewById(R.id.tv_hospital).performClick();
        tap(pick, "西岭大学附属医院");
        pick.findViewById(R.id.base_btn).performClick();
        assertTrue(idle(pick::isFinishing));
        JSONObject u = user(token);
        assertEquals("西岭大学附属医院", u.getString("hospital_name"));
        // The city id comes from the 成都市 pick and reaches the server with the hospital.
        assertEquals("510100", u.getString("city_id"));
        assertEquals("西岭大学附属医院", PreferencesFactory.getsUserPreferences().getUserHospitalName());
    }

    @Test
    public void profileHospitalIsNotSavedUnderAnotherProvinceThanItsCity() {
        String token = signIn(freshMobile());
        // These preferences are set up directly, without going through the screen.
        UserPreferences saved = PreferencesFactory.getsUserPreferences(); // as a save of 四川省, 成都市, 西岭大学附属医院 leaves them
        saved.setUserProvinceName("四川省");
        saved.setUserProvinceId("510000");
        saved.setUserCityName("成都市");
        saved.setUserCityId("510100");
        saved.setUserHospitalName("西岭大学附属医院");
        saved.setUserHospitalId("3");
        UserHospitalUpdateActivity pick = launch(UserHospitalUpdateActivity.class, intent(UserHospitalUpdateActivity.class));
        // Picking 北京市 as the province while 成都市 is still the city must block saving with 请选择城市,
        // and the server must not take the new province.
        tap(pick, "北京市");
        pick.findViewById(R.id.base_btn).performClick();
        assertEquals("请选择城市", lastToast());
        assertFalse(pick.isFinishing());
        assertNotEquals("北京市", user(token).getString("province_name"));
    }

    /** The picture an image view shows once its load has ended: the placeholder's resource id, or its centre pixel. */
    private static Integer shown(android.widget.ImageView v) {
        // The Glide request attached to the view is read through a fresh view target. Null means
        // no load has been made.
        com.bumptech.glide.request.Request load = new com.bumptech.glide.request.target.DrawableImageViewTarget(v).getRequest();
        android.graphics.drawable.Drawable d = v.getDrawable();
        // Null is returned while the load runs, when there is no drawable, and for drawables that
        // are neither from a resource nor a bitmap. A resource drawable returns its id, and a
        // bitmap returns its centre pixel.
        return load == null || load.isRunning() || d == null ? null : shadowOf(d).getCreatedFromResId() != 0 ? shadowOf(d).getCreatedFromResId()
                : d instanceof android.graphics.drawable.BitmapDrawable b ? b.getBitmap().getPixel(b.getBitmap().getWidth() / 2, b.getBitmap().getHeight() / 2) : null;
    }

    /** Picks a picture of one colour for the 认证 page's slot through its picker, until the page shows it (uploaded). */
    private static void pick(AuthenticationActivity auth, android.widget.ImageView slot, int colour) throws Exception {
        // the picture to pick, made and decoded once here on the main thread, so that the native graphics
        // start here and not on several of Glide's threads at once (which can stall or abort the JVM)
        java.io.File picture = java.io.File.createTempFile("cyzs", ".png");
        // PNG is lossless, so the uploaded picture's centre pixel can equal colour exactly.
        android.graphics.Bitmap made = android.graphics.Bitmap.createBitmap(48, 24, android.graphics.Bitmap.Config.ARGB_8888);
        made.eraseColor(colour);
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            made.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(android.graphics.BitmapFactory.decodeFile(picture.getPath()));
        tapGuarded(slot); // the picker
        // Reads the intent the slot started for a result, which is later answered with RESULT_OK.
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The picker's shared selection is cleared and then set to this one file at position 0, so
        // that is the only picture the page receives.
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().clearSelectedImages();
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().addSelectedImageItem(0, new com.pizidea.imagepicker.bean.ImageItem(picture.getAbsolutePath(), picture.getName(), 0));
        shadowOf(auth).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent());
        // Waits until the slot's centre pixel equals colour, which shows the upload finished and
        // the page reloaded it.
        assertTrue(idle(() -> Integer.valueOf(colour).equals(shown(slot))));
    }

    @Test
    public void certificateSlotTappedAfterAReplyWithoutDataIsIgnoredAndWithoutPermissionAsksForIt() {
        String token = signIn(freshMobile());
        // The bad token makes the certificate list come back refused, with a bean but no data.
        PreferencesFactory.getsUserPreferences().setAccessToken("expired"); // the list comes back refused, without data
        AuthenticationActivity stale = launch(AuthenticationActivity.class, intent(AuthenticationActivity.class));
        assertTrue(idle(() -> stale.certificateListBean != null));
        tapGuarded(stale.ivCyzs); // ignored
        // Nothing was started for a result, so the tap had no effect.
        assertNull(shadowOf(stale).getNextStartedActivityForResult());

        PreferencesFactory.getsUserPreferences().setAccessToken(token);
        AuthenticationActivity auth = launch(AuthenticationActivity.class, intent(AuthenticationActivity.class));
        assertTrue(idle(() -> auth.certificateListBean != null && auth.certificateListBean.getData() != null));
        tapGuarded(auth.ivCyzs); // as on a fresh install: camera and storage not granted yet
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(auth).getLastRequestedPermission();
        assertNotNull("the permissions are asked for", asked);
        // The request must carry AuthenticationActivity.REQUEST_CODE_SELECT and include CAMERA.
        assertEquals(AuthenticationActivity.REQUEST_CODE_SELECT, asked.requestCode);
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to tell the uploaded pictures from the placeholder
    public void certificateUploadedOnTheAuthenticationPageShowsWhenThePageIsReopened() throws Exception {
        String token = signIn(freshMobile());
        UserInfoActivity info = launch(UserInfoActivity.class, intent(UserInfoActivity.class));
        AuthenticationActivity auth = null;
        for (int i = 0; i < 5; i++) { // no certificate yet: each slot's picture is refused (404) and shows the placeholder
            tapGuarded(info.findViewById(R.id.ll_authentication));
            // page is a fresh final local so the lambda can read it, and auth keeps the last page
            // opened for the uploads.
            AuthenticationActivity page = auth = follow(info, AuthenticationActivity.class);
            assertTrue(idle(() -> page.certificateListBean != null && java.util.stream.Stream.of(page.ivSzxxFace, page.ivSzxxFaceBack, page.ivCyzs, page.ivYszgz)
                    .allMatch(v -> Integer.valueOf(R.drawable.icon_add_img).equals(shown(v)))));
        }
        // Granted before the picks so the slots open the picker instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int red = android.graphics.Color.rgb(200, 30, 30), blue = android.graphics.Color.rgb(30, 60, 200);
        pick(auth, auth.ivCyzs, red); // 从业证书
        pick(auth, auth.ivYszgz, blue); // 医师资格证

        tapGuarded(info.findViewById(R.id.ll_authentication)); // reopened: the stored pictures as /api/v1/strorageimgshow serves them
        AuthenticationActivity again = follow(info, AuthenticationActivity.class);
        assertTrue(idle(() -> Integer.valueOf(red).equals(shown(again.ivCyzs)) && Integer.valueOf(blue).equals(shown(again.ivYszgz))));
        String show = System.getProperty("talkmed.server") + "/api/v1/strorageimgshow?platform=android&path=/img/avatar.png&accesstoken=";
        // With a valid token the account's own avatar path is refused with 404, and a bad token
        // gets 401.
        assertEquals(404, ((java.net.HttpURLConnection) new java.net.URL(show + token).openConnection()).getResponseCode()); // not its certificate
        assertEquals(401, ((java.net.HttpURLConnection) new java.net.URL(show + "refused").openConnection()).getResponseCode());

        tapGuarded(info.findViewById(R.id.ll_avatar)); // a new avatar: 头像's picker, its crop (saved as a JPEG: a few levels off), the upload
        // Only shows that 头像 started something. The crop result is then delivered straight to the
        // picker below.
        assertNotNull(shadowOf(info).getNextStartedActivity());
        android.graphics.Bitmap avatar = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
        avatar.eraseColor(0xFF28A838);
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().notifyImageCropComplete(avatar, 1, info);
        // XOR leaves only the differing bits, and the 0xF0F0F0 mask ignores alpha and each
        // channel's low four bits. For example, 0xFF2AA53B gives 0x020D03, which masks to 0 and
        // passes. A channel off by 0x10 fails.
        assertTrue(idle(() -> { Integer p = shown(info.ivAvatar); return p != null && ((p ^ 0xFF28A838) & 0xF0F0F0) == 0; }));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop is saved and uploaded as a real picture
    public void avatarCroppedFromThePickerClosesThePickerAndBecomesTheProfilesPicture() throws Exception {
        String token = signIn(freshMobile());
        android.content.ContentValues row = new android.content.ContentValues(); // the gallery's one picture, 80x40, as a camera app saves it
        row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "gallery.png");
        row.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        android.graphics.Bitmap made = android.graphics.Bitmap.createBitmap(80, 40, android.graphics.Bitmap.Config.ARGB_8888);
        made.eraseColor(0xFF28A838);
        // The picture is saved through MediaStore, so the picker's grid lists it.
        try (java.io.OutputStream out = media.openOutputStream(media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
            made.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = launch(UserInfoActivity.class, intent(UserInfoActivity.class));
        tapGuarded(info.findViewById(R.id.ll_avatar)); // 头像: the picker, cropping
        PickerImgActivity picker = launch(PickerImgActivity.class, started(info, PickerImgActivity.class));
        android.widget.GridView grid = (android.widget.GridView) picker.imagesFragment.getView();
        // Position 0 is the camera cell, so index 1 is the saved picture.
        grid.performItemClick(grid.getChildAt(1), 1, 1); // the picture, after the camera cell
        Intent cropping = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropActivity crop = launch(CropActivity.class, cropping);
        crop.findViewById(R.id.base_btn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals("the crop screen returns OK", android.app.Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's own result code and intent are fed back to the picker, as the system would
        // do.
        shadowOf(picker).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue("the picker closes over 个人信息", picker.isFinishing());
        assertTrue(idle(() -> user(token).getString("avatar").contains("/img/upload_"))); // 个人信息 uploaded the crop as the avatar
        // The avatar is downloaded from the URL the server reports.
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeStream(new java.net.URL(user(token).getString("avatar")).openStream());
        assertEquals(120, avatar.getWidth()); // the crop's square, not the 80x40 picture
        assertEquals(120, avatar.getHeight());
    }

    /** How many pickers the profile screen has started since the last look. */
    private static int pickersStarted(UserInfoActivity info) {
        // The main looper is drained first, so starts posted to it are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int n = 0;
        // Takes every queued start and counts only PickerImgActivity. Because the queue is
        // emptied, the next call counts only new starts.
        for (Intent i; (i = shadowOf(info).getNextStartedActivity()) != null; ) if (i.getComponent() != null && PickerImgActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        return n;
    }

    @Test
    public void avatarPickerOpensOnceWhenItsPermissionsAreGrantedFromTheDialog() {
        signIn(freshMobile());
        UserInfoActivity info = launch(UserInfoActivity.class, intent(UserInfoActivity.class));
        String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        tapGuarded(info.findViewById(R.id.ll_avatar)); // 头像: the system dialog asks for the three
        assertArrayEquals(perms, shadowOf(info).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms[0]); // the camera only
        // 0 is granted and -1 denied. With only the camera granted, the picker must still open
        // once.
        info.onRequestPermissionsResult(UserInfoActivity.PERMISSION_REQUEST_CODE, perms, new int[]{0, -1, -1});
        assertEquals("a partial grant opens the picker", 1, pickersStarted(info));
        tapGuarded(info.findViewById(R.id.ll_avatar));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // A second request answered with a full grant must start the picker exactly once more, not
        // twice.
        info.onRequestPermissionsResult(UserInfoActivity.PERMISSION_REQUEST_CODE, perms, new int[]{0, 0, 0});
        assertEquals("a full grant opens the picker once", 1, pickersStarted(info));
    }

    /** The upload number in an avatar's path (/img/upload_<account>_<n>.png). */
    private static int uploadNumber(String avatar) {
        // String.valueOf turns a null avatar into "null", which does not match and gives -1. For
        // example, "upload_12_3.png" gives 3.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("upload_\\d+_(\\d+)\\.png").matcher(String.valueOf(avatar));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop is saved and uploaded as a real picture
    public void avatarCroppedAgainAfterAnUpdateIsUploadedOnce() {
        String token = signIn(freshMobile());
        // the picker and the event bus as the app starts them (no profile screens of earlier tests on them)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.pizidea.imagepicker.AndroidImagePicker.class, "mInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        UserInfoActivity info = launch(UserInfoActivity.class, intent(UserInfoActivity.class));
        android.graphics.Bitmap crop = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
        // The crop is handed straight to the picker's completion, as if the crop screen had ended.
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().notifyImageCropComplete(crop, 1, info);
        assertTrue(idle(() -> uploadNumber(user(token).getString("avatar")) > 0)); // the update refreshes 个人信息 (user_info_update)
        int first = uploadNumber(user(token).getString("avatar"));
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().notifyImageCropComplete(crop, 1, info); // a second new avatar
        assertTrue(idle(() -> uploadNumber(user(token).getString("avatar")) > first));
        // Two seconds of wall time pass so that a duplicate upload would have time to arrive.
        long settle = System.currentTimeMillis() + 2000;
        idle(() -> System.currentTimeMillis() > settle);
        // One crop must add exactly one upload: first + 1, not first + 2.
        assertEquals("one crop, one upload", first + 1, uploadNumber(user(token).getString("avatar")));
    }

    @Test
    public void couponPickerSubmittedBeforeItsListArrivesReturnsWithoutACoupon() {
        signInDemo();
        // checkIndex 0 marks a coupon as chosen before, while the list for live "3" is still
        // loading.
        SelectStickActivity pick = launch(SelectStickActivity.class, intent(SelectStickActivity.class)
                .putExtra("liveId", "3").putExtra("checkIndex", 0)); // the coupon chosen before, the list still loading
        pick.base_btn.performClick(); // 提交
        assertTrue(pick.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result is OK but without stickId, since no list had arrived to take one from.
        assertFalse(shadowOf(pick).getResultIntent().hasExtra("stickId"));
    }

    @Test
    public void payPopupWhoseOrderRequestFailsShowsTheFailure() {
        signInDemo();
        // A bare Activity hosts the popup.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PayPopupWindow pay = new PayPopupWindow(host, null, 0);
        // Alipay is chosen first, then the looper is drained before confirming.
        pay.llAli.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pay.tvConfirm.performClick(); // the stand-in serves no /api/v2/wallet/createorder
        // contentEquals compares the text as a CharSequence, whatever type getText returns.
        assertTrue(idle(() -> "支付失败".contentEquals(pay.tvResult.getText())));
    }

    @Test
    public void walletShowsItsRecordsAndWithdrawsWithinBalanceToAnAddedCard() {
        String token = signInDemo();
        // recharge_available is in cents. Dividing by 100 and using %.2f turns 5000 into "50.00".
        long recharge = post("/api/v2/wallet/info", "accesstoken", token).getJSONObject("data").getLongValue("recharge_available");
        MyWalletActivity wallet = launch(MyWalletActivity.class, intent(MyWalletActivity.class));
        assertTrue(idle(() -> wallet.tvRecharge.getText().toString().contains(String.format("%.2f", recharge / 100.0)) && shows(wallet, "系统赠送")));
        // The demo's records include no 直播收入 entry.
        assertFalse(shows(wallet, "直播收入")); // the demo's records are a recharge and a gift

        AddAccountActivity account = launch(AddAccountActivity.class, intent(AddAccountActivity.class)
                .putExtra("action", CardManagementActivity.ACTION_ADD).putExtra("type", "2"));
        account.etAccountName.setText("演示医生");
        account.etAccountNumber.setText("6222020200112233445");
        account.findViewById(R.id.btn_commit).performClick();
        // The new account must appear in the server's card list.
        assertTrue(idle(() -> post("/api/v1/cardlist", "accesstoken", token).getJSONArray("data").stream()
                .anyMatch(c -> "6222020200112233445".equals(((JSONObject) c).getString("account")))));

        wallet.findViewById(R.id.ll_deposit).performClick();
        DepositActivity deposit = follow(wallet, DepositActivity.class);
        // The card list must load before a withdrawal can be made.
        assertTrue(idle(() -> deposit.cards != null && !deposit.cards.isEmpty()));
        ViewGroup form = (ViewGroup) deposit.amountView.getParent();
        View submit = form.getChildAt(form.getChildCount() - 1); // the 提现 button under the amount
        // Integer division gives whole yuan, and +1 puts the amount over the balance. For example,
        // 5000 cents gives 51.
        deposit.amountView.setText(String.valueOf(recharge / 100 + 1));
        submit.performClick();
        assertEquals("超出可提现金额", lastToast());
        assertFalse(deposit.isFinishing());
        // 12.5 yuan is 1250 cents, which is within the balance.
        deposit.amountView.setText("12.5");
        submit.performClick();
        assertTrue(idle(deposit::isFinishing));
        MyWalletActivity after = launch(MyWalletActivity.class, intent(MyWalletActivity.class));
        // A fresh wallet screen must list the withdrawal as -12.50.
        assertTrue(idle(() -> shows(after, "-12.50")));
        // The balance must drop by exactly 1250 cents.
        assertEquals(recharge - 1250, post("/api/v2/wallet/info", "accesstoken", token).getJSONObject("data").getLongValue("recharge_available"));
    }
}
