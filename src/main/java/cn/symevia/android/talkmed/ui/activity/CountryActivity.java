/*
 * Shows a searchable list of countries fetched from the server and returns the tapped one to the
 * caller as a result. start launches the screen with the current name and code, and routes the
 * result back to a listener. initData builds the list. The load callback tags each entry with an
 * index letter, sorts the list, marks the caller's code as selected and scrolls to it. Typing
 * filters the shared countries list into the adapter and hides the side letter bar, which comes
 * back when the query is cleared, and side-bar letters jump to the first entry with that letter.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CountryApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.KeyboardWatcher;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.adapter.CountryAdapter;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/talkmed/loginCountry")
public class CountryActivity extends AppActivity implements TextWatcher, KeyboardWatcher.SoftKeyboardStateListener, StatusAction, SideBar.ISideBarSelectCallBack {
    /**
     * 国家
     */
    public static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * Input extras carry the caller's current country; only the code is read back here, to
     * preselect a row.
     */
    public static final String KEY_COUNTRY_NAME = "country_name";
    /**
     * Result extras set on item tap; the name is the Chinese or the other-language name depending
     * on the app language.
     */
    public static final String KEY_RESULT_NAME = "key_result_name";
    public static final String KEY_RESULT_CODE = "key_result_code";


    public RecyclerView recyclerView;
    public EditText searchEditText;
    public TextView cancelTextView;
    public CountryAdapter countryAdapter;
    public SideBar sideBar;
    /**
     * Full sorted list from the last successful load; the search filter always reads from it, so
     * the adapter may hold a subset while this list stays whole.
     */
    public List<CountryApi.Bean> countries = new ArrayList<>();
    public StatusLayout statusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.country_activity;
    }

    /**
     * 注册软键盘的显示和隐藏监听
     */
    private void registerKeyboardWatcher() {
        KeyboardWatcher.with(this).setListener(this);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.mRecyclerView);
        searchEditText = findViewById(R.id.et_search);
        cancelTextView = findViewById(R.id.tv_cancel);
        statusLayout = findViewById(R.id.hl_status_hint);
        sideBar = findViewById(R.id.side_bar);
       setOnClickListener(cancelTextView);
        searchEditText.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        showLoading();
        // The status layout is hidden on the next turn of the main loop rather than when the
        // request finishes, and keyboard tracking starts half a second in.
        postDelayed(this::registerKeyboardWatcher, 500);
        setupList();
        postDelayed(this::showComplete, 0);
    }

    public static void notifyCountryUpdate(TLoginActivity.OnCountryUpdateListener listener, int resultCode, Intent data) {
        listener.onCountrySelected(data, resultCode);
    }

    /**
     * The launcher's result callback forwards resultCode and data to the listener, which takes
     * them in the opposite order.
     */
    public static void start(BaseActivity activity, String countryName, String countryCode, TLoginActivity.OnCountryUpdateListener listener) {
        final Intent intent = new Intent(activity, CountryActivity.class);
        intent.putExtra(KEY_COUNTRY_NAME, countryName);
        intent.putExtra(KEY_COUNTRY_CODE, countryCode);
        activity.startActivityForResult(intent, (resultCode, data) -> notifyCountryUpdate(listener, resultCode, data));
    }

    /**
     * 初始化列表
     */
    public final void setupList() {
        loadCountries();
        countryAdapter = new CountryAdapter(getContext());
        countryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    Intent intent = new Intent();
                    // Position indexes the adapter's current data, which is the filtered list
                    // while a search is active, so the returned entry is the row shown, not
                    // countries.get(position).
                    intent.putExtra(KEY_RESULT_NAME, UserStatusManager.INSTANCE.isLanguageCN() ? countryAdapter.getData().get(position).getCountry_cn() : countryAdapter.getData().get(position).getCountry() );
                    intent.putExtra(KEY_RESULT_CODE, countryAdapter.getData().get(position).getCode());
                    setResult(RESULT_OK,intent);
                    finish();
                }
        });
        recyclerView.setAdapter(countryAdapter);


        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
                ColorDrawable mDivider = new ColorDrawable(getContext().getColor(R.color.common_line_color));
                // Dividers are inset 15dp inside the left padding and 25dp inside the right
                // padding edge.
                int left = parent.getPaddingLeft()+SizeUtils.dp2px(15);
                int right = parent.getWidth() - parent.getPaddingRight() - SizeUtils.dp2px(25);

                final int childCount = parent.getChildCount();
                // Stops one short of the last attached child, so no line is drawn under the bottom
                // visible row.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);

                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();

                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mDivider.getIntrinsicHeight();

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
            }
        });

        sideBar.setOnStrSelectCallBack(this);
    }

    @Override
    public void onSoftKeyboardClosed() {
        searchEditText.clearFocus();
        // Only an empty query brings the side bar back; with a query typed it stays hidden because
        // the list is filtered.
        if(StringUtils.isEmpty(searchEditText.getText().toString()))
        sideBar.setVisible(true);
    }

    /**
     * 请求国家列表
     */
    public final void loadCountries() {
        EasyHttp.get(this)
                .api(new CountryApi())
                .request(new HttpCallback<HttpData<List<CountryApi.Bean>>>(this) {


                    @Override
                    public void onSucceed(HttpData<List<CountryApi.Bean>> data) {
                        if(data==null)
                            return;
                        List<CountryApi.Bean> beans=data.getData();
                        int index=0;
                        for(int i=0;i<beans.size();i++){
                            CountryApi.Bean bean=beans.get(i);
                            // Compares against the code the caller passed in; if several entries
                            // match, all are marked, and the scroll below goes to the first of
                            // them after sorting.
                            if(StringUtils.equals(bean.getCode(),getIntent().getStringExtra(KEY_COUNTRY_CODE))){
                                bean.setIsSelect(true);
                            }
                            String letter;
                            // The index letter is the first letter of the pinyin of the Chinese
                            // name's first character in Chinese mode; otherwise it is the
                            // upper-cased first letter of the other name, e.g. "Brazil" gives "B".
                            if(UserStatusManager.INSTANCE.isLanguageCN())
                                letter = Pinyin.toPinyin(bean.getCountry_cn().substring(0,1).toCharArray()[0]).substring(0, 1);
                            else
                                letter = bean.getCountry().substring(0, 1).toUpperCase();
                            bean.setLetter(letter);//设置索引

                        }
                        /**
                         * 按首字母排序
                         */
                        Collections.sort(beans);
                        // The selected row is looked up only after sorting because sorting changes
                        // positions; with no match, index stays 0 and the list opens at the top.
                        for(int j=0;j<beans.size();j++){
                            if(beans.get(j).getIsSelected()){
                                index=j;
                                break;
                            }
                        }
                        countries = beans;
                        countryAdapter.setData(countries);
                        recyclerView.scrollToPosition(index);
                    }
                });
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();

        // Cancel is greyed while the query is empty and highlighted once text is present.
        cancelTextView.setTextColor(getColor(StringUtils.isEmpty(key) ? R.color.font_main_gray_light : R.color.home_live));
        if (StringUtils.isEmpty(key)) {
            countryAdapter.setData(countries);
            sideBar.setVisible(true);
        } else {
            List<CountryApi.Bean> list = new ArrayList<>();
            if (countries != null && countries.size() > 0) {
                for (int i = 0; i < countries.size(); i++) {
                    CountryApi.Bean bean = countries.get(i);
                    String country = UserStatusManager.INSTANCE.isLanguageCN() ? bean.getCountry_cn() :  bean.getCountry();
                    // String.contains is case-sensitive: with the name "China", the key "Chin"
                    // matches but "chin" does not.
                    if (country.contains(key)) {
                        list.add(bean);
                    }
                }
            }
            countryAdapter.setData(list);
            sideBar.setVisible(false);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSelectStr(int position, String word) {
        for (int i = 0; i < countries.size(); i++) {
            // The up arrow jumps to the top; other words are compared case-insensitively with each
            // entry's letter and stop at the first match, which after sorting is the group's first
            // row. The offset call puts that row at the top edge. The loop runs only while
            // countries has entries, so with an empty list nothing scrolls, even for the arrow.
            if (word.equals("↑")) {
                recyclerView.scrollToPosition(0);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else if (word.equalsIgnoreCase(countries.get(i).getLetter())) {
                recyclerView.scrollToPosition(i);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // The side bar is hidden while the keyboard is showing.
        sideBar.setVisible(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Cancel clears a non-empty query, which through onTextChanged restores the full list,
        // then passes the focused view to hideKeyboard.
        if (view == cancelTextView) {
            if(!StringUtils.isEmpty(searchEditText.getText().toString())) {
                searchEditText.setText("");
            }

            hideKeyboard(getCurrentFocus());
        }
    }
}
