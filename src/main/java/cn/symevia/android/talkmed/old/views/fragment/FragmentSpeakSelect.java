/*
 * Lets the user tick entries from a list of user relations fetched from the server, with a letter
 * side bar for jumping through the list and a search view for finding entries. newInstance packs a
 * type string and the already selected entries into the arguments, and onCreate reads them back.
 * onCreateView binds the views, wires the listeners in setupViews and starts loadUserRelations.
 * Fetched items whose uasid matches a previous selection are marked checked before the list goes
 * to both the adapter and the search suggestions, and tapping a row in either place flips its
 * checked flag. Callers read the checked state through getAdapter, and pending requests are
 * cancelled by tag in onDestroyView.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.SpeakSortAdapter;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.FirstCodeComparatorForSpeak;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.SideBar;
import cn.symevia.android.talkmed.old.widget.SpeakSelectSearchView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSpeakSelect extends Fragment
{
    public static final String TAG = "FragmentSpeakSelect";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_SELECTED_SPEAK = "key_selected_speak";
    @BindView(R.id.lv_speak)
    public ListView lvSpeak;
    @BindView(R.id.dialog)
    public TextView dialog;
    @BindView(R.id.sidrbar)
    public SideBar sidrbar;
    @BindView(R.id.fl_speak)
    public FrameLayout flSpeak;
    @BindView(R.id.search_view)
    public SpeakSelectSearchView searchView;
    @BindView(R.id.fl_loading)
    public LoadingLayout flLoading;
    /**
     * Sent as the type parameter of the request; it stays null if the fragment has no arguments.
     */
    public String type;
    public Unbinder unbinder;
    public SpeakSortAdapter adapter;
    public FirstCodeComparatorForSpeak comparator;
    /**
     * Starts empty but is replaced in onCreate by the argument list, which can be null when the
     * key is absent; loadUserRelations checks for null before matching.
     */
    public List<UserrelationsBean.DataBean> selectedSpeaks = new ArrayList<>();


    /**
     * Because of the cast, the caller must pass an ArrayList or null; any other List
     * implementation throws ClassCastException here.
     */
    public static FragmentSpeakSelect newInstance(String type, List<UserrelationsBean.DataBean> selectedSpeaks)
    {
        FragmentSpeakSelect fragment = new FragmentSpeakSelect();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        args.putParcelableArrayList(KEY_SELECTED_SPEAK, (ArrayList) selectedSpeaks);
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadUserRelations()
    {
        // Loading is shown before the request; success switches to content at once, and the
        // empty-result branch switches it back to empty.
        flLoading.showLoading();
        // This single request with page_count 10000 is the only load; nothing here asks for
        // further pages.
        OkGo.post(ApiUrl.USERRELATIONS).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("type", type)
                .params("page_count", 10000)
                .execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);
                XLog.e(TAG, "USERRELATIONS onError:" + e);
                flLoading.showEmpty();
            }

            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                // checkCode sees the raw response before parsing, and the content view is shown
                // even if the code below is not 200.
                AccessTokenUtil.checkCode(getActivity(), s);
                flLoading.showContent();
                XLog.e(TAG, "USERRELATIONS onSuccess:" + response + "|" + s);
                UserrelationsBean relationsBean = JSON.parseObject(s, UserrelationsBean.class);
                // A non-200 code leaves the adapter untouched with the content view showing.
                if (relationsBean.getCode() == 200)
                {
                    if (relationsBean.getData().size() > 0)
                    {
                        // Restores earlier choices by comparing every fetched item with each
                        // selected entry by uasid, so 50 items and 3 selections make 150
                        // comparisons, and an item matching any selection is checked.
                        if (selectedSpeaks != null && selectedSpeaks.size() > 0 )
                        {
                            for (UserrelationsBean.DataBean item : relationsBean.getData())
                            {
                                for (UserrelationsBean.DataBean select : selectedSpeaks)
                                {
                                    if (item.getUasid() == select.getUasid())
                                    {
                                        item.setChecked(true);
                                    }
                                }
                            }
                        }

                        // The same list is handed to the list adapter and to the search
                        // suggestions.
                        adapter.setDataList(relationsBean.getData());
                        searchView.setSuggestions(relationsBean.getData());
                    }
                    else
                    {
                        // An empty result clears any earlier rows and shows the empty state.
                        adapter.clearList();
                        flLoading.showEmpty();
                    }
                }
            }
        });
    }

    public final void setupViews()
    {
        adapter = new SpeakSortAdapter(getActivity());
        lvSpeak.setAdapter(adapter);
        lvSpeak.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Flips the tapped entry's checked flag and redraws the list so its mark updates.
                UserrelationsBean.DataBean bean = adapter.getItem(position);
                if (bean.isChecked())
                {
                    bean.setChecked(false);
                }
                else
                {
                    bean.setChecked(true);
                }

                adapter.notifyDataSetChanged();
            }
        });
        comparator = new FirstCodeComparatorForSpeak();
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // The first character of the touched label is looked up in the adapter; a result
                // of -1 leaves the list position unchanged.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    lvSpeak.setSelection(position);
                }
            }
        });

        // 搜索
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The position refers to the search view's own adapter, not lvSpeak; the cast
                // relies on the suggestions being the DataBean objects set in loadUserRelations.
                UserrelationsBean.DataBean bean = (UserrelationsBean.DataBean) searchView.getmAdapter().getItem(position);
                if (bean.isChecked())
                {
                    bean.setChecked(false);
                }
                else
                {
                    bean.setChecked(true);
                }

                searchView.getmAdapter().notifyDataSetChanged();
            }
        });

        //显示搜索框
        searchView.showSearch();
        //设置监听器
        searchView.setOnQueryTextListener(new SpeakSelectSearchView.OnQueryTextListener()
        {
            //当输入框内容改变的时候回调
            @Override
            public boolean onQueryTextChange(String newText)
            {
                return false;
            }

            //点击搜索按钮时候的回调
            @Override
            public boolean onQueryTextSubmit(String queryText)
            {
                return false;
            }
        });

        // Show and close events are accepted with no handling.
        searchView.setOnSearchViewListener(new SpeakSelectSearchView.SearchViewListener()
        {
            @Override
            public void onSearchViewShown()
            {

            }

            @Override
            public void onSearchViewClosed()
            {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null and selectedSpeaks keeps its empty list.
        if (getArguments() != null)
        {
            type = getArguments().getString(KEY_TYPE);
            selectedSpeaks = getArguments().getParcelableArrayList(KEY_SELECTED_SPEAK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_fragment_speak_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        // Loading starts only after setupViews, because the callback writes into the adapter and
        // search view that setupViews prepares.
        loadUserRelations();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pending requests tagged with this fragment are cancelled before the view fields are
        // cleared.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    /**
     * Returns the adapter holding the checked flags; it is null until onCreateView has run
     * setupViews.
     */
    public SpeakSortAdapter getAdapter()
    {
        return adapter;
    }
}
