/*
 * Models an action as plain data: an int type, a callback id, login and reload flags, and a
 * BaseData payload with many optional fields, all starting as null, 0 or false until set. Payloads
 * nest: BaseData can hold a Data block, a Parameters block and a list of Buttons, and each Buttons
 * entry carries its own BaseAction, so a tree of actions can be built. Many fields have getters
 * but no setters, so they can be filled only by reflection, such as a JSON parser. Arguments is a
 * Parcelable that carries no fields.
 */
package cn.symevia.android.talkmed.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level action. Its getters and setters only store and return values without validation, so
 * type and callBackId hold whatever was put there, or 0 and null otherwise.
 */
public class BaseAction {
    private int type;
    private BaseData data;
    private String callBackId;
    private boolean needLogin;
    /**
     * Explicitly false, which is also the Java default, so isReload returns false until
     * setReload(true) is called or the field is filled reflectively.
     */
    private boolean reload = false;

    public String getCallBackId() {
        return callBackId;
    }

    public BaseData getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isReload() {
        return reload;
    }

    public void setCallBackId(String callBackId) {
        this.callBackId = callBackId;
    }

    /**
     * This is the only setter in the class that returns this, so new BaseAction().setData(d) can
     * be chained; setType, setNeedLogin, setReload and setCallBackId return void.
     */
    public BaseAction setData(BaseData data) {
        this.data = data;
        return this;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Omits reload. Printing data recurses into BaseData.toString, which prints buttons and,
     * through them, each nested BaseAction, so an action that reaches itself through its own
     * buttons would recurse without end.
     */
    @Override
    public String toString() {
        return "BaseAction{" +
                "type=" + type +
                ", data=" + data +
                ", callBackId='" + callBackId + '\'' +
                ", needLogin=" + needLogin +
                '}';
    }

    /**
     * Payload shared by every action; every field is optional and starts as null, 0 or false.
     * Fields with setters can be filled in code. message, sub_title, path, share_img,
     * thumb_share_img, with_share_ticket, user_name, platform_type, share_type, refreshLayout,
     * pageName, refreshPage, arguments, delay and the calendar fields have getters only, so they
     * can be set only by reflection.
     */
    public static class BaseData {
        private String api;
        /**
         * category_id and module_id are ints while module is a String; Parameters stores its
         * moduleId as a String instead.
         */
        private int category_id;
        private int module_id;

        private String module;
        private String title;
        private String content;
        private String dep_val;
        private String value;
        private String url;
        private String message;
        /**
         * hideNavigationBar, disableCache and download are plain booleans that default to false,
         * and their setters return this for chaining.
         */
        private boolean hideNavigationBar;

        private String navigationBgColor;
        private String navigationTextColor;
        /**
         * index and items have void setters, so they must be set in separate statements rather
         * than inside a setter chain.
         */
        private int index;
        private List<String> items;
        private boolean disableCache;
        private boolean download;
        /**
         * The explicit false matches the Java default, so leaving the field out keeps
         * isCloseOnClickModal false.
         */
        private boolean closeOnClickModal = false;
        /**
         * Stored as an int, 0 when never set, and changed in code only through the void
         * setReloadAfterDone.
         */
        private int reloadAfterDone;

        private String sub_title;
        private String path;

        private String share_img;
        private String thumb_share_img;
        private boolean with_share_ticket;
        private String user_name;
        private int platform_type;
        private int share_type;
        /**
         * refreshLayout and refreshPage are ints with no setters, so they stay 0 unless filled
         * reflectively.
         */
        private int refreshLayout;

        private String pageName;
        private int refreshPage;

        /**
         * Declared as Object, so its runtime type depends on whatever fills it; callers must check
         * it with instanceof before casting, and the nested Arguments class is not its declared
         * type.
         */
        private Object arguments;
        private int delay;
        private String type;
        /**
         * Refers to the nested BaseAction.Data class, not AppUpdateApi.Data, and its setter
         * setData returns void.
         */
        private Data data;
        private int id;

        //Calendar 相关
        private String eventId;

        private String location;
        private String notes;
        private String startDate;
        private String endDate;
        /**
         * Alarm entries are boxed Integers, so an element may be null, and unboxing a null element
         * throws NullPointerException.
         */
        private List<Integer> alarm;

        /**
         * Each Buttons entry holds its own BaseAction, which is how actions nest inside actions.
         */
        private List<Buttons> buttons;

        private String router;

        /**
         * Typed parameter block; unlike arguments, its fields are fixed by the Parameters class.
         */
        private Parameters parameters;


        /**
         * Getters return the stored references directly, so a caller that changes the returned
         * alarm, items or buttons list also changes this object's list, if that list is mutable.
         */
        public List<Integer> getAlarm() {
            return alarm;
        }

        public String getApi() {
            return api;
        }

        public Object getArguments() {
            return arguments;
        }

        public List<Buttons> getButtons() {
            return buttons;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getContent() {
            return content;
        }

        public Data getData() {
            return data;
        }

        public int getDelay() {
            return delay;
        }

        public String getDep_val() {
            return dep_val;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEventId() {
            return eventId;
        }

        public int getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public List<String> getItems() {
            return items;
        }

        public String getLocation() {
            return location;
        }

        public String getMessage() {
            return message;
        }

        public String getModule() {
            return module;
        }

        public int getModule_id() {
            return module_id;
        }

        public String getNavigationBgColor() {
            return navigationBgColor;
        }

        public String getNavigationTextColor() {
            return navigationTextColor;
        }

        public String getNotes() {
            return notes;
        }

        public String getPageName() {
            return pageName;
        }

        public Parameters getParameters() {
            return parameters;
        }

        public String getPath() {
            return path;
        }

        public int getPlatform_type() {
            return platform_type;
        }

        public int getRefreshLayout() {
            return refreshLayout;
        }

        public int getRefreshPage() {
            return refreshPage;
        }

        public int getReloadAfterDone() {
            return reloadAfterDone;
        }

        public String getRouter() {
            return router;
        }

        public String getShare_img() {
            return share_img;
        }

        public int getShare_type() {
            return share_type;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getThumb_share_img() {
            return thumb_share_img;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getValue() {
            return value;
        }

        public boolean isCloseOnClickModal() {
            return closeOnClickModal;
        }

        public boolean isDisableCache() {
            return disableCache;
        }

        public boolean isDownload() {
            return download;
        }

        public boolean isHideNavigationBar() {
            return hideNavigationBar;
        }

        public boolean isWith_share_ticket() {
            return with_share_ticket;
        }

        /**
         * Most setters return this, so a payload can be built in one expression, for example new
         * BaseData().setTitle(t).setUrl(u); setData, setIndex, setItems, setReloadAfterDone and
         * setType return void and break such a chain.
         */
        public BaseData setApi(String api) {
            this.api = api;
            return this;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes the caller makes to
         * that list show up here.
         */
        public BaseData setButtons(List<Buttons> buttons) {
            this.buttons = buttons;
            return this;
        }

        public BaseData setCategory_id(int category_id) {
            this.category_id = category_id;
            return this;
        }

        public BaseData setCloseOnClickModal(boolean closeOnClickModal) {
            this.closeOnClickModal = closeOnClickModal;
            return this;
        }

        public BaseData setContent(String content) {
            this.content = content;
            return this;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public BaseData setDep_val(String dep_val) {
            this.dep_val = dep_val;
            return this;
        }

        public BaseData setDisableCache(boolean disableCache) {
            this.disableCache = disableCache;
            return this;
        }

        public BaseData setDownload(boolean download) {
            this.download = download;
            return this;
        }


        public BaseData setHideNavigationBar(boolean hideNavigationBar) {
            this.hideNavigationBar = hideNavigationBar;
            return this;
        }

        public BaseData setId(int id) {
            this.id = id;
            return this;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public BaseData setModule(String module) {
            this.module = module;
            return this;
        }

        public BaseData setModule_id(int module_id) {
            this.module_id = module_id;
            return this;
        }

        public BaseData setNavigationBgColor(String navigationBgColor) {
            this.navigationBgColor = navigationBgColor;
            return this;
        }

        public BaseData setNavigationTextColor(String navigationTextColor) {
            this.navigationTextColor = navigationTextColor;
            return this;
        }

        public BaseData setParameters(Parameters parameters) {
            this.parameters = parameters;
            return this;
        }

        public void setReloadAfterDone(int reloadAfterDone) {
            this.reloadAfterDone = reloadAfterDone;
        }

        public BaseData setRouter(String router) {
            this.router = router;
            return this;
        }

        public BaseData setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setType(String type) {
            this.type = type;
        }

        public BaseData setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseData setValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * Lists every field and recurses into data, buttons and parameters. Parameters has no
         * toString of its own, so it prints as the default class name and hash code.
         */
        @Override
        public String toString() {
            return "BaseData{" +
                    "id=" + id +
                    ", category_id=" + category_id +
                    ", module_id=" + module_id +
                    ", module='" + module + '\'' +
                    ", title='" + title + '\'' +
                    ", dep_val='" + dep_val + '\'' +
                    ", value='" + value + '\'' +
                    ", url='" + url + '\'' +
                    ", message='" + message + '\'' +
                    ", hideNavigationBar=" + hideNavigationBar +
                    ", navigationBgColor='" + navigationBgColor + '\'' +
                    ", navigationTextColor='" + navigationTextColor + '\'' +
                    ", index=" + index +
                    ", items=" + items +
                    ", disableCache=" + disableCache +
                    ", download=" + download +
                    ", reloadAfterDone=" + reloadAfterDone +
                    ", sub_title='" + sub_title + '\'' +
                    ", path='" + path + '\'' +
                    ", share_img='" + share_img + '\'' +
                    ", thumb_share_img='" + thumb_share_img + '\'' +
                    ", with_share_ticket=" + with_share_ticket +
                    ", user_name='" + user_name + '\'' +
                    ", platform_type=" + platform_type +
                    ", share_type=" + share_type +
                    ", refreshLayout=" + refreshLayout +
                    ", pageName='" + pageName + '\'' +
                    ", refreshPage=" + refreshPage +
                    ", arguments=" + arguments +
                    ", delay=" + delay +
                    ", type='" + type + '\'' +
                    ", data=" + data +
                    ", eventId='" + eventId + '\'' +
                    ", location='" + location + '\'' +
                    ", notes='" + notes + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", alarm=" + alarm +
                    ", api='" + api + '\'' +
                    ", content='" + content + '\'' +
                    ", closeOnClickModal=" + closeOnClickModal +
                    ", buttons=" + buttons +
                    ", router='" + router + '\'' +
                    ", parameters=" + parameters +
                    '}';
        }
    }

    /**
     * Typed parameters for an action. Every setter returns void, so each must be called as its own
     * statement. courseId, orderId, categoryId, speakerId and meetingId are ints defaulting to 0,
     * but moduleId is a String, and arguments here is a String rather than the Object used in
     * BaseData.
     */
    public static class Parameters {
        private int courseId;
        private String moduleType;

        private String moreValue;

        private int orderId;

        private String moduleId;

        private String searchModule;

        private String keywords;


        private String arguments;
        private String api;

        private int categoryId;
        private int speakerId;
        private int meetingId;

        private String title;


        public String getApi() {
            return api;
        }

        public String getArguments() {
            return arguments;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getKeywords() {
            return keywords;
        }

        public int getMeetingId() {
            return meetingId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getMoreValue() {
            return moreValue;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getSearchModule() {
            return searchModule;
        }

        public int getSpeakerId() {
            return speakerId;
        }

        public String getTitle() {
            return title;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setArguments(String arguments) {
            this.arguments = arguments;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setMeetingId(int meetingId) {
            this.meetingId = meetingId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setMoreValue(String moreValue) {
            this.moreValue = moreValue;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setSearchModule(String searchModule) {
            this.searchModule = searchModule;
        }

        public void setSpeakerId(int speakerId) {
            this.speakerId = speakerId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Pairs a title with a BaseAction. Both setters return this, so new
     * Buttons().setTitle(t).setAction(a) can be chained.
     */
    public static class Buttons {
        private String title;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }

        public Buttons setAction(BaseAction action) {
            this.action = action;
            return this;
        }

        public Buttons setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Prints the action through BaseAction.toString, so a list of buttons prints the whole
         * nested action tree.
         */
        @Override
        public String toString() {
            return "Buttons{" +
                    "title='" + title + '\'' +
                    ", action=" + action +
                    '}';
        }
    }


    /**
     * Six String fields, all null until set. The getters and setters map the snake_case field
     * names to camelCase method names, and every setter returns void.
     */
    public static class Data {

        private String force_replace;
        private String launch_token;
        private String login_type;
        private String password;
        private String room_id;
        private String user_id;

        public String getForceReplace() {
            return force_replace;
        }

        public String getLaunchToken() {
            return launch_token;
        }

        public String getLoginType() {
            return login_type;
        }

        public String getPassword() {
            return password;
        }

        public String getRoomId() {
            return room_id;
        }

        public String getUserId() {
            return user_id;
        }

        public void setForceReplace(String force_replace) {
            this.force_replace = force_replace;
        }

        public void setLaunchToken(String launch_token) {
            this.launch_token = launch_token;
        }

        public void setLoginType(String login_type) {
            this.login_type = login_type;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRoomId(String room_id) {
            this.room_id = room_id;
        }

        public void setUserId(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Lists all six fields.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "launch_token='" + launch_token + '\'' +
                    ", room_id='" + room_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", login_type='" + login_type + '\'' +
                    ", password='" + password + '\'' +
                    ", force_replace='" + force_replace + '\'' +
                    '}';
        }
    }

    /**
     * Parcelable with no state: the constructor reads nothing and writeToParcel writes nothing, so
     * an instance passed through a Parcel comes back as an equally empty Arguments.
     */
    public static class Arguments implements Parcelable {

        public Arguments(Parcel in) {
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Required by the Parcelable contract so that Android can rebuild instances.
         * createFromParcel hands the parcel to the constructor, which consumes no bytes from it.
         */
        public static final Creator<Arguments> CREATOR = new Creator<Arguments>() {
            @Override
            public Arguments createFromParcel(Parcel in) {
                return new Arguments(in);
            }

            @Override
            public Arguments[] newArray(int size) {
                // Returns an array of the requested length with every slot null.
                return new Arguments[size];
            }
        };


    }

}
