/*
 * Lets the user tick speakers across several tabs and returns the ticked ones to the caller.
 * onCreate reads a params JSON string and any preselected speakers from the intent. initViewPager
 * builds one FragmentSpeakSelect per entry of data.speak.menu, giving each the entry's type and
 * the preselected list. The toolbar's confirm button walks every fragment's adapter and collects
 * the checked items. It then finishes with RESULT_OK, carrying that list under the same key used
 * for the input.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.views.fragment.FragmentSpeakSelect;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SpeakSelectActivity extends BaseActivity {

    public static final String TAG42 = "SpeakSelectActivity";

    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    /**
     * The params JSON's "data" object; when it is null, no pager adapter is set.
     */
    public JSONObject data;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled by the confirm listener with each checked speaker and returned as the result.
     */
    public List<UserrelationsBean.DataBean> selectedSpeaks = new ArrayList<>();
    /**
     * Intent extra holding the params JSON string.
     */
    public static final String EXTRA_PARAMS = "key_params";
    /**
     * Key used both for the incoming preselected speakers and for the returned selection.
     */
    public static final String EXTRA_SELECTED_SPEAK = "key_selected_speak";
    public List<UserrelationsBean.DataBean> initialSelected = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_select);
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.speakselectactivity_title));
        setRightBtn(getString(R.string.sure), confirmListener);
        // Replaces the empty default list with the intent's list, which is null if the extra is
        // absent.
        initialSelected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_SPEAK);

        paramsJson = getIntent().getStringExtra(EXTRA_PARAMS);
        JSONObject params = JSON.parseObject(paramsJson);
        data = params.getJSONObject("data");
        initViewPager();

    }

    public String paramsJson;


    /**
     * Expects {"data":{"speak":{"menu":[{"title":...,"type":...}]}}} and returns early if data or
     * speak is missing. For example, a menu with types 1 and 2 yields two tabs whose fragments are
     * created with "1" and "2".
     */
    public final void initViewPager() {
        if (data == null) return;
        List<String> titles = new ArrayList<>();
        JSONObject speak = data.getJSONObject("speak");
        if (speak == null) return;
        JSONArray speakMenus = speak.getJSONArray("menu");
        for (int i = 0; i < speakMenus.size(); i++) {
            JSONObject speakMenu = speakMenus.getJSONObject(i);
            titles.add(speakMenu.getString("title"));
            // getIntValue yields 0 for a missing type, so such a tab's fragment gets "0".
            fragments.add(FragmentSpeakSelect.newInstance("" + speakMenu.getIntValue("type"), initialSelected));
        }
        // Titles and fragments are added in the same loop, so the adapter pairs tab i with
        // fragment i.
        String[] titleArray = titles.toArray(new String[titles.size()]);

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titleArray);
        viewpager.setAdapter(adapter);
        // 13sp converted to pixels and applied as the tab text size.
        int tabWidth = DensityUtil.sp2px(this, 13.0F);
        pagerStrip.setTextSize(tabWidth);
        pagerStrip.setViewPager(viewpager);
        pagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Casts every fragment to FragmentSpeakSelect, which holds because initViewPager adds only
     * that type.
     */
    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (Fragment fragment : fragments) {
                for (UserrelationsBean.DataBean datum : ((FragmentSpeakSelect) fragment).getAdapter().getDataList()) {
                    if (datum.isChecked()) {
                        selectedSpeaks.add(datum);
                    }
                }

            }
            Intent intent = new Intent(SpeakSelectActivity.this, CreateLiveActivity.class);
            Bundle bundle = new Bundle();
            // The raw cast works because selectedSpeaks is created as an ArrayList.
            bundle.putParcelableArrayList(EXTRA_SELECTED_SPEAK, (ArrayList) selectedSpeaks);
            intent.putExtras(bundle);
            // The result goes back to the activity that started this one for a result; the named
            // class is not launched.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
