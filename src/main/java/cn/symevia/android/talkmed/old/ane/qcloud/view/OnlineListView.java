/*
 * A centred dialog that lists the users of a live room in two tabs: the interactive tab shows
 * RoomUserInfo's userList and can be searched by nickname, and the watch tab shows its micUsers
 * with the search box hidden. Tab switches, search queries and the "watch_list" EventBus message
 * all work by handing a list to the shared adapter, setting its view mode and notifying it. Only
 * the three-argument constructor builds the views, so the other members rely on it having run. The
 * dialog registers with EventBus when built, unregisters in onStop and registers again in onStart.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TKBasePublishRtmpLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.UserListAdapter;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.CustomOperateDialog;

import com.google.android.material.tabs.TabLayout;
import com.xujiaji.happybubble.Auto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineListView extends Dialog {

    public ListView listView;
    public Context context;
    public TabLayout tabLayout;
    public Window window;
    public UserListAdapter adapter;
    public View decorView;
    public SearchView searchView;

    /**
     * Leaves every view and the adapter null; only the three-argument constructor sets them up.
     */
    public OnlineListView(Context context) {
        super(context);
    }

    public int count;
    public int mode;
    public TKBasePublishRtmpLiveMeetingActivity liveActivity;

    public OnlineListView(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Works in order: window feature, content view, views looked up on the decor view, then the
     * adapter, tabs and search, which all depend on those views.
     */
    public OnlineListView(Context context, int theme, TKBasePublishRtmpLiveMeetingActivity activity) {
        super(context, theme);
        this.context = context;
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.pop_onlinelist_view);
	    // Registers this dialog for MessageEvent posts; onStop unregisters it and onStart registers it again.
	    EventBus.getDefault().register(this);
        window = getWindow();
        decorView = window.getDecorView();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Half the screen width plus 50 pixels, e.g. 1080 gives 540 + 50 = 590.
        wl.width = (int) DensityUtil.getWidthInPx(context) / 2 + 50;
        window.setAttributes(wl);
        this.listView = decorView.findViewById(ANEUtils.getResourceId(this.context.getPackageName(), "id",
                "onlinelist"));
        searchView = decorView.findViewById(ANEUtils.getResourceId(this.context.getPackageName(), "id", "search_view"));
        tabLayout = decorView.findViewById(ANEUtils.getResourceId(this.context.getPackageName(), "id", "online_tab_layout"));

        ImageView ivClose = decorView.findViewById(ANEUtils.getResourceId(this.context.getPackageName(), "id", "iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineListView.this.dismiss();
            }
        });

        adapter = new UserListAdapter(this.context);
        listView.setAdapter(adapter);

        // Filled here because the tab listener is added after the tabs, so it never fires for the
        // first tab, which TabLayout selects automatically when it is added.
        adapter.setUsers(RoomUserInfo.getInstance().userList);

        setupTabs();

        setupSearch(searchView, listView);
	    // Only an anchor or cohost gets the per-user operation dialog on tap.
	    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    UserInfo userInfo;
				    // 0: 互动列表, 否则为围观列表
				    if (adapter.getViewMode() == 0) {
					    // The adapter holds the rows shown, so a search's row is the user tapped.
					    userInfo = adapter.getItem(position);
				    } else {
					    // The watch tab shows micUsers unfiltered, so the row position indexes
					    // that list directly.
					    userInfo = RoomUserInfo.getInstance().micUsers.get(position);
				    }
				    // Tapping one's own row does nothing; the numeric id is turned into a string
				    // to compare with the stored user id.
				    if (!("" + userInfo.uasid).equals(PreferencesFactory.getsUserPreferences().getUserId())) {
					    new CustomOperateDialog(context, userInfo.uasid, false).autoPosition(Auto.UP_AND_DOWN).calBar(false).setRelativeOffset(-(20)).setClickedView(view).show();
				    }
			    }

		    });
	    }
    }

    /**
     * The listener tells the tabs apart by their text, so these labels must match the one checked
     * below.
     */
    public final void setupTabs() {
        String[] tab =
            {
                "互动列表",
                "围观列表"
            };
        for (int i = 0; i < 2; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tab[i]));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().toString().equals("互动列表")) {
                    adapter.setViewMode(0);
                    searchView.setVisibility(View.VISIBLE);
                    adapter.setUsers(RoomUserInfo.getInstance().userList);
                } else {
                    adapter.setViewMode(1);
                    // Hidden because filterUsers only searches userList.
                    searchView.setVisibility(View.GONE);
                    adapter.setUsers(RoomUserInfo.getInstance().micUsers);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public final void setupSearch(SearchView searchView, ListView listView) {
        //修改一：设置searchView默认下拉图标靠左
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        //修改二：设置listView可以被过滤
        listView.setTextFilterEnabled(true);
        searchView.setQueryHint("请输入昵称");
        //修改四：修改内容字号
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R
                .id.search_src_text);
        // Size is in sp, the default unit of setTextSize.
        textView.setTextSize(14);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            /**
             * 当输入完成后出发改方法
             * @param newText
             * @return
             */
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submit and every text change both filter, so the list follows each keystroke;
                // returning false leaves SearchView's default handling in place.
                searchUsers(OnlineListView.this, newText);
                return false;
            }

            /**
             * 当输入框内容改变时触发该方法
             * @param newText
             * @return
             */
            @Override
            public boolean onQueryTextChange(String newText) {
                searchUsers(OnlineListView.this, newText);
                return false;
            }
        });

        //修改五：修改内容背景色
        try {
            // Reaches SearchView's private mSearchPlate by reflection; if the field is missing the
            // exception is caught and the default background stays.
            Class<?> argClass = searchView.getClass();
            // mSearchPlate是SearchView父布局的名字
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_search_background));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤昵称
     * @param newText
     */
    public final void filterUsers(String newText) {
        //这个集合是过滤后的用户集合
        List<UserInfo> filter = new ArrayList<>();
        // Quoting makes the query literal and the flag ignores case, so "tom" finds "Tom" and
        // "a.b" matches only the text a.b; find accepts a match anywhere in the nickname.
        String regex = Pattern.quote(newText);
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
            Matcher matcher = pattern.matcher(RoomUserInfo.getInstance().userList.get(i).nickname);
            if (matcher.find()) {
                filter.add(RoomUserInfo.getInstance().userList.get(i));
            }
        }

        if (TextUtils.isEmpty(newText)) {
            //没有过滤的内容，则使用源数据
            adapter.setUsers(RoomUserInfo.getInstance().userList);
        } else {
            adapter.setUsers(filter);
        }
        adapter.notifyDataSetChanged();
    }

    public static UserListAdapter getAdapter(OnlineListView onlineListView) {
        return onlineListView.adapter;
    }

    /**
     * Entry point used by both query callbacks.
     */
    public static void searchUsers(OnlineListView onlineListView, String newText) {
        onlineListView.filterUsers(newText);
    }

    public static SearchView getSearchView(OnlineListView onlineListView) {
        return onlineListView.searchView;
    }

    @SuppressLint("LongLogTag")
    public void refreshOnlineList() {
        new StringBuilder().append("liveActivity.OnLineList.size()=").append(RoomUserInfo.getInstance().userList.size());
        // Only notifies; it does not call setUsers, so the adapter keeps the list and mode it last
        // received.
        adapter.notifyDataSetChanged();
    }

    /**
     * With no thread mode given, EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (TextUtils.equals("watch_list", event.message)) {
            // Refreshes only while the watch tab is selected, so the interactive tab and any
            // search in it are left alone.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() == 1) {
                adapter.setViewMode(1);
                searchView.setVisibility(View.GONE);
                adapter.setUsers(RoomUserInfo.getInstance().micUsers);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard skips registering again, since the constructor has already registered before
        // the first show and EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops events after the dialog stops; onStart restores them.
        EventBus.getDefault().unregister(this);
    }
}
