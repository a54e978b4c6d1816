/*
 * Turns a server action into navigation. startAction checks an action in this order: nothing for
 * null, the login screen for a guest when login is required, an ARouter path when the data names a
 * router, and otherwise the screen chosen by the type. ROUTES supplies the ARouter table, and
 * extras maps route parameters to the extras each screen reads. The remaining helpers build feed
 * data for list adapters. Each converter copies beans into CourseApi.Items through Gson and gives
 * an item a default action when its JSON carried none, so a tap can later run through startAction.
 */
package cn.symevia.android.talkmed.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.FavoriteNewsApi;
import cn.symevia.android.talkmed.http.api.LiveDateSpeakerApi;
import cn.symevia.android.talkmed.http.api.LiveDetailApi;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.views.activity.PicPreviewActivity;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.CertificationActivity;
import cn.symevia.android.talkmed.ui.activity.CommonActivity;
import cn.symevia.android.talkmed.ui.activity.CountryActivity;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.CourseSeriesActivity;
import cn.symevia.android.talkmed.ui.activity.FavoritesActivity;
import cn.symevia.android.talkmed.ui.activity.FocusActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.HospitalActivity;
import cn.symevia.android.talkmed.ui.activity.InformationListActivity;
import cn.symevia.android.talkmed.ui.activity.InformationListActivityNew;
import cn.symevia.android.talkmed.ui.activity.MeetingDetailActivity;
import cn.symevia.android.talkmed.ui.activity.ModuleDetailActivity;
import cn.symevia.android.talkmed.ui.activity.MyOrdersActivity;
import cn.symevia.android.talkmed.ui.activity.MyWalletActivity;
import cn.symevia.android.talkmed.ui.activity.NoticeActivity;
import cn.symevia.android.talkmed.ui.activity.OrderDetailActivity;
import cn.symevia.android.talkmed.ui.activity.PDFActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalInfoActivity;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.ui.activity.SearchActivity;
import cn.symevia.android.talkmed.ui.activity.SpeakerDetailActivity;
import cn.symevia.android.talkmed.ui.activity.SpeakerListActivity;
import cn.symevia.android.talkmed.ui.activity.SpecialListActivity;
import cn.symevia.android.talkmed.ui.activity.SuggestActivity;

/**
 * Runs the server's actions (BaseAction): the type picks the screen, the data fills it in.
 * Types: 1 web page (url, title, navigation style), 2 news list (category_id, title), 3 meeting
 * (id), 4 speaker (id), 5 course (id), 6 course series (id, title), 7 common list (api, title),
 * 8 PDF (url, title, download, disableCache), 9 search (module, value), 10 login, 11 notices,
 * 12 speaker list, 13 order (id), 14 home (module), 15 message toast (message), 16 outside link
 * (url, opened by the system), 17 wallet recharge page, 19 image preview (items, index),
 * 20 module detail (module, module_id). An action with needLogin asks a guest to log in first.
 * An action whose data names a router (an ARouter path) opens that screen instead, with its parameters.
 */
public final class ActionUtil {

    private ActionUtil() {}

    /**
     * Each branch opens at most one screen or toast; an unknown type reaches default and does
     * nothing.
     */
    public static void startAction(Context context, BaseAction action) {
        if (action == null) {
            return;
        }
        // The login check comes before both the router and the type, so a guest cannot reach a
        // login-only screen by either path.
        if (action.isNeedLogin() && !UserStatusManager.INSTANCE.isLogged()) {
            TLoginActivity.start(context, "", "", true);
            return;
        }
        // A missing data object becomes an empty BaseData so the getters below need no null
        // checks; data-free types such as 11 and 12 still work.
        BaseAction.BaseData data = action.getData() != null ? action.getData() : new BaseAction.BaseData();
        // A router wins over the type: an action with both opens the router path and never looks
        // at type.
        if (!TextUtils.isEmpty(data.getRouter())) {
            // Registers the hand-built route table before navigating so that the path can be
            // resolved.
            ARouter.getInstance().addRouteGroup(ROUTES);
            // The green channel skips the interceptor chain: the app declares no interceptor.
            ARouter.getInstance().build(data.getRouter()).with(extras(data.getParameters())).greenChannel().navigation(context);
            return;
        }
        switch (action.getType()) {
            case 1:
                BrowserActivity.start(context, data.getUrl(), data.getTitle(), data.isHideNavigationBar(),
                        data.getNavigationBgColor(), data.getNavigationTextColor());
                break;
            case 2:
                InformationListActivity.start(context, data.getCategory_id(), data.getTitle());
                break;
            case 3:
                MeetingDetailActivity.start(context, data.getId());
                break;
            case 4:
                SpeakerDetailActivity.start(context, data.getId());
                break;
            case 5:
                CourseDetailActivity.start(context, data.getId());
                break;
            case 6:
                // CourseSeriesActivity takes the id as a string, so an id of 12 is passed as "12".
                CourseSeriesActivity.start(context, String.valueOf(data.getId()), data.getTitle());
                break;
            case 7:
                CommonActivity.start(context, data.getApi(), data.getTitle());
                break;
            case 8:
                PDFActivity.start(context, data.getUrl(), data.getTitle(), data.isDownload(), data.isDisableCache());
                break;
            case 9:
                SearchActivity.start(context, data.getModule(), data.getValue());
                break;
            case 10:
                TLoginActivity.start(context, "", "", true);
                break;
            case 11:
                NoticeActivity.start(context);
                break;
            case 12:
                SpeakerListActivity.start(context);
                break;
            case 13:
                OrderDetailActivity.start(context, data.getId());
                break;
            case 14:
                HomeActivity.start(context, data.getModule());
                break;
            case 15:
                // A null or empty message shows no toast.
                if (!TextUtils.isEmpty(data.getMessage())) {
                    ToastUtils.showShort(data.getMessage());
                }
                break;
            case 16:
                if (!TextUtils.isEmpty(data.getUrl())) {
                    // Hands the URL to whichever app handles ACTION_VIEW for it; NEW_TASK lets
                    // this start from a context that is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 17:
                // Ignores the action's data and always opens the fixed wallet-recharge page.
                BrowserActivity.start(context, Constant.WALLET_RECHARGE);
                break;
            case 19:
                // Nothing opens for a null or empty item list.
                if (data.getItems() != null && !data.getItems().isEmpty()) {
                    PicPreviewActivity.launch(context, data.getItems(), data.getIndex(), false, false);
                }
                break;
            case 20:
                // module_id is passed as a string, so 7 becomes "7".
                ModuleDetailActivity.start(context, data.getModule(), String.valueOf(data.getModule_id()));
                break;
            default:
                break;
        }
    }

    /**
     * The screens' @Route paths (group "talkmed"), the table ARouter's annotation processor would
     * generate; this build runs no annotation processor.
     */
    private static final IRouteGroup ROUTES = atlas -> {
        // Alternates path name and screen class and is read two at a time below, so each name must
        // be followed by its class or the cast in the loop fails.
        Object[] routes = {"specialTopic", SpecialListActivity.class, "orderDetail", OrderDetailActivity.class,
                "userInfo", PersonalInfoActivity.class, "meetingHistory", PreviousIssuesActivity.class, "follow", FocusActivity.class,
                "wallet", MyWalletActivity.class, "feedback", SuggestActivity.class, "speakerDetail", SpeakerDetailActivity.class,
                "favorites", FavoritesActivity.class, "courseDetail", CourseDetailActivity.class, "search", SearchActivity.class,
                "hospitalDetail", ModuleDetailActivity.class, "orderList", MyOrdersActivity.class, "hospital", HospitalActivity.class,
                "loginCountry", CountryActivity.class, "starUser", SpeakerListActivity.class, "courseMore", CourseSeriesActivity.class,
                "notice", NoticeActivity.class, "renZheng", CertificationActivity.class, "commonPage", CommonActivity.class,
                "news", InformationListActivityNew.class, "meetingDetail", MeetingDetailActivity.class,
                "browsingHistory", BrowseRecordActivity.class, "login", TLoginActivity.class};
        for (int i = 0; i < routes.length; i += 2) {
            // Each name becomes a path in group talkmed: notice becomes /talkmed/notice and opens
            // NoticeActivity.
            String path = "/talkmed/" + routes[i];
            // Every entry is registered as an activity route, so ARouter starts the class with the
            // bundle built by extras.
            atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, (Class<?>) routes[i + 1], path, "talkmed", -1, Integer.MIN_VALUE));
        }
    };

    /** A route's parameters as the extras its screen reads; unset ones are left out. */
    private static Bundle extras(BaseAction.Parameters p) {
        Bundle b = new Bundle();
        // Null parameters give an empty bundle, so the route opens with no extras.
        if (p == null) {
            return b;
        }
        // Each parameter is written under every key the listed screens read, whichever screen the
        // route opens; extras that the opened screen does not read have no effect on it.
        putIf(b, CommonActivity.API_KEY, p.getApi());
        putIf(b, CommonActivity.TITLE_KEY, p.getTitle());
        // The title is written a second time, under InformationListActivityNew's key.
        putIf(b, InformationListActivityNew.CATEGORY_TITLE, p.getTitle());
        putIf(b, ModuleDetailActivity.MODULE_EXTRA, p.getModuleType());
        putIf(b, ModuleDetailActivity.MODULE_ID_EXTRA, p.getModuleId());
        putIf(b, SearchActivity.EXTRA_SEARCH_MODE, p.getSearchModule());
        putIf(b, SearchActivity.EXTRA_SEARCH_HOT, p.getKeywords());
        putIf(b, MeetingDetailActivity.EXTRA_MEETING_ARGUMENTS, p.getArguments());
        // ids and keys are parallel arrays: ids[i] goes under keys[i].
        int[] ids = {p.getCourseId(), p.getMeetingId(), p.getSpeakerId(), p.getOrderId(), p.getCategoryId()};
        String[] keys = {CourseDetailActivity.EXTRA_COURSE_ID, MeetingDetailActivity.EXTRA_MEETING_ID,
                SpeakerDetailActivity.EXTRA_CELEBRITY_ID, OrderDetailActivity.ORDER_ID_KEY, InformationListActivityNew.CATEGORY_ID};
        for (int i = 0; i < ids.length; i++) {
            // 0 means unset, so an id of 0 is never sent; courseId 15 with every other id 0 gives
            // a bundle holding only the course id.
            if (ids[i] != 0) {
                b.putInt(keys[i], ids[i]);
            }
        }
        return b;
    }

    private static void putIf(Bundle b, String key, String value) {
        // Skips null and empty strings, so an empty parameter never reaches the screen as an
        // extra.
        if (!TextUtils.isEmpty(value)) {
            b.putString(key, value);
        }
    }

    /**
     * Another entry point to startAction, with the same behaviour.
     */
    public static void doAction(Context context, BaseAction action) {
        startAction(context, action);
    }

    /**
     * Another entry point to startAction, with the same behaviour.
     */
    public static void handleAction(Context context, BaseAction action) {
        startAction(context, action);
    }

    /**
     * One list block for the feed adapters: a header (title, hidden or not, a "more" value and a
     * height when not negative) over the given items, drawn with the given layout.
     */
    public static CourseApi.Bean createCourseBean(int height, String moreValue, String title, boolean hide,
                                                  String layout, List<CourseApi.Items> items) {
        // With no more value, the header's more action stays null.
        BaseAction more = null;
        if (!TextUtils.isEmpty(moreValue)) {
            // The more action carries only the value in its data; its type is whatever BaseAction
            // starts with.
            more = new BaseAction().setData(new BaseAction.BaseData().setValue(moreValue));
        }
        CourseApi.Header header = new CourseApi.Header(title, hide, more);
        // A negative height leaves the header's own default; 0 and above is set as given.
        if (height >= 0) {
            header.setHeight(height);
        }
        CourseApi.Bean bean = new CourseApi.Bean();
        bean.setLayout(layout);
        bean.setHeader(header);
        CourseApi.Data data = new CourseApi.Data();
        data.setItems(items);
        bean.setData(data);
        return bean;
    }

    /** Meetings as feed items that open the meeting. */
    public static List<CourseApi.Items> convertLiveList(List<LiveDetailApi.Bean> list) {
        // Items whose bean JSON already held an action keep it; the rest get type 3 with the
        // item's id, which opens that meeting.
        List<CourseApi.Items> items = convert(list);
        for (CourseApi.Items item : items) {
            if (item.getAction() == null) {
                item.setAction(action(3, item.getId()));
            }
        }
        return items;
    }

    /** Speakers as feed items that open the speaker. */
    public static List<CourseApi.Items> convertSpeakerList(List<LiveDateSpeakerApi.Bean> list) {
        // Items whose bean JSON already held an action keep it; the rest get type 4 with the
        // item's id, which opens that speaker.
        List<CourseApi.Items> items = convert(list);
        for (CourseApi.Items item : items) {
            if (item.getAction() == null) {
                item.setAction(action(4, item.getId()));
            }
        }
        return items;
    }

    /** Favourites as feed items that open what was saved (course, meeting, speaker or page). */
    public static List<CourseApi.Items> convertFavorites(List<FavoriteNewsApi.Bean> list) {
        List<CourseApi.Items> items = convert(list);
        // Walks by index because items[i] came from list[i]: convert adds one item per bean, in
        // order, so the bean's category decides the item's action.
        for (int i = 0; i < items.size(); i++) {
            CourseApi.Items item = items.get(i);
            if (item.getAction() != null) {
                continue;
            }
            // category_id picks the screen: course gives type 5, meeting 3, speaker 4; any other
            // value opens the bean's url in the web page screen (type 1), titled with the item's
            // title.
            switch (list.get(i).getCategory_id()) {
                case Constant.MODULE_COURSE:
                    item.setAction(action(5, item.getId()));
                    break;
                case Constant.MODULE_LIVE:
                    item.setAction(action(3, item.getId()));
                    break;
                case Constant.MODULE_SPEAKER:
                    item.setAction(action(4, item.getId()));
                    break;
                default:
                    BaseAction web = new BaseAction();
                    web.setType(1);
                    web.setData(new BaseAction.BaseData().setUrl(list.get(i).getUrl()).setTitle(item.getTitle()));
                    item.setAction(web);
                    break;
            }
        }
        return items;
    }

    /**
     * Builds the type-and-id action the converters attach, so action(3, 42) would open meeting 42.
     */
    private static BaseAction action(int type, int id) {
        BaseAction action = new BaseAction();
        action.setType(type);
        return action.setData(new BaseAction.BaseData().setId(id));
    }

    /** Copies each bean into a feed item through its JSON fields (id, title, cover, start_at...). */
    private static List<CourseApi.Items> convert(List<?> list) {
        List<CourseApi.Items> items = new ArrayList<>();
        // A null list gives an empty list, so callers can loop over the result without a check.
        if (list == null) {
            return items;
        }
        // Reads integers leniently: true becomes 1, false becomes 0 and null stays null; any other
        // token goes to nextInt, which takes a number or a numeric string that fits an int.
        TypeAdapter<Number> ints = new TypeAdapter<Number>() {
            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                out.value(value);
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.BOOLEAN) {
                    return in.nextBoolean() ? 1 : 0;
                }
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return in.nextInt();
            }
        };
        // Reads booleans leniently: null stays null, a number is true when non-zero (2 is true, 0
        // is false), a string is true only for "true" in any case or "1", and any other token goes
        // to nextBoolean.
        TypeAdapter<Boolean> bools = new TypeAdapter<Boolean>() {
            @Override
            public void write(JsonWriter out, Boolean value) throws IOException {
                out.value(value);
            }

            @Override
            public Boolean read(JsonReader in) throws IOException {
                JsonToken t = in.peek();
                if (t == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                if (t == JsonToken.NUMBER) {
                    return in.nextDouble() != 0;
                }
                if (t == JsonToken.STRING) {
                    String v = in.nextString();
                    return "true".equalsIgnoreCase(v) || "1".equals(v);
                }
                return in.nextBoolean();
            }
        };
        // Both adapters are registered for the primitive and the boxed type, so int, Integer,
        // boolean and Boolean fields of CourseApi.Items all get the lenient reading.
        Gson gson = new GsonBuilder().registerTypeAdapter(int.class, ints).registerTypeAdapter(Integer.class, ints).registerTypeAdapter(boolean.class, bools).registerTypeAdapter(Boolean.class, bools).create();
        for (Object bean : list) {
            // Each bean is written out with its own JSON field names and read back as an item, so
            // only fields whose names match an item field carry over and the rest are dropped.
            items.add(gson.fromJson(gson.toJson(bean), CourseApi.Items.class));
        }
        return items;
    }
}
