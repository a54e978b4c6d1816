/*
 * Fetches a recommendation feed, splits it into typed sections and builds a scrolling home screen
 * from them. requestRecommendData posts to the server and parses the reply into recommendBean.
 * groupDataItems then walks the items with the shared cursor dataIndex and the open list
 * currentGroup. It fills the ordered sectionMap, and renderSections reads that map to call one
 * builder per section. The builders inflate views into llBaseContent: half-width types go two to a
 * row through addRowLayout, and other types go one per line. Pull-to-refresh and the retry tap
 * both reset dataIndex and run the same request again.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.DeprtmentListAdapter;
import cn.symevia.android.talkmed.old.model.bean.IndexRecommandBean;
import cn.symevia.android.talkmed.old.utils.ActionUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.MarqueeUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.widget.GlideRoundTransform;
import cn.symevia.android.talkmed.old.widget.InfiniteIconPageIndicator;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.MainViewPager;
import cn.symevia.android.talkmed.widget.MyScrollview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every item click is handled by a listener set on each built view, which passes the item's action
 * to ActionUtil.analysisAction.
 */
public class FragmentRecomment extends Fragment implements DeprtmentListAdapter.OnItemClickListener {
    public static final String TAG = "FragmentRecomment";
    /**
     * Views bound by ButterKnife in onCreateView. ButterKnife's unbind sets them back to null, so
     * code that can run after onDestroyView checks them before use.
     */
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.my_scroll_view)
    public MyScrollview myScrollView;
    @BindView(R.id.ll_base_content)
    public LinearLayout llBaseContent;
    @BindView(R.id.fl_loading)
    public LoadingLayout loadingLayout;
    public Unbinder unbinder;
    /**
     * Run of same-typed groupable items that groupDataItems is adding to. Null means the next
     * groupable item must open a new run.
     */
    public List<IndexRecommandBean.DataBeanX> currentGroup;
    /**
     * Set to a new Handler every time a banner is built and passed to MarqueeUtils. onDestroyView
     * clears it.
     */
    public Handler handler;
    /**
     * Last parsed response. groupDataItems reads its item list by index.
     */
    public IndexRecommandBean recommendBean;
    /**
     * Insertion order is kept, so sections render in feed order. Each key is the index of the
     * run's first item followed by its type, such as "0ImageBanner" or "3LiveHalf". The index
     * prefix keeps two separate runs of one type from sharing a key.
     */
    public Map<String, List<IndexRecommandBean.DataBeanX>> sectionMap = new LinkedHashMap<>();
    /**
     * Cursor into recommendBean's item list for groupDataItems. It must be 0 before a new grouping
     * pass starts.
     */
    public int dataIndex = 0;

    /**
     * Static entry to renderSections, called from the network callback once sectionMap has been
     * rebuilt.
     */
    public static void refreshLayout(FragmentRecomment fragmentRecomment) {
        fragmentRecomment.renderSections();
    }

    /**
     * RecordVideoHalf
     *
     * @param s
     */
    public final void addRecordVideoHalfSection(String s) {
        // Screen width in pixels. Halving it on the next step gives each of the two cells per row.
        int dip2px = ((int) (DensityUtil.getWidthInPx(getActivity()) - 0));

        dip2px = dip2px >> 1;
        // The product is divided as an int before being stored in the float, so the fraction is
        // already dropped. For a width of 1080: cell 540, 540*292/486 = 324. The +80 appears only
        // in the log; the image alone gets this height.
        float height = dip2px * 292 / 486;
        XLog.e(TAG, "width:" + dip2px + "height:" + (Math.round(height) + 80));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = null;
        int index = 0;
        // s must be a key of sectionMap, since the list is read straight from it.
        for (IndexRecommandBean.DataBeanX datax : sectionMap.get(s)) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_half_comingsoon_fragment_recomment, null);
            //创建行布局
            if (index % 2 == 0) {
                // An even index opens a new row, and addRowLayout has already attached it to
                // llBaseContent. The left cell gets 10/5 dp side padding and the right cell 5/10
                // dp, giving 10 dp at both edges and 10 dp between the pair. With an odd count,
                // the last row holds one cell.
                linearLayout = addRowLayout();
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
            } else {
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
            }
            //动作
            inflate.setLayoutParams(layoutParams);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each cell's own item is captured, so a tap runs that item's action.
                    ActionUtil.analysisAction(getActivity(), datax.getAction());
                }
            });

            //数据处理
            JSONObject jsonObj = datax.getData();
            //对各种数据进行预处理，对数据进行填充

            ImageView ivImg = inflate.findViewById(R.id.iv_img);
            //动态改变高度
            ViewGroup.LayoutParams layoutParams1 = ivImg.getLayoutParams();
            // Only the image is sized to the 486:292 ratio. The cell itself wraps its content, so
            // the text rows below it add to the height.
            layoutParams1.height = Math.round(height);
            ivImg.setLayoutParams(layoutParams1);
            TextView tvTime = inflate.findViewById(R.id.tv_time);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvDoctorName = inflate.findViewById(R.id.tv_doctor_name);
            TextView tvDoctorHospital = inflate.findViewById(R.id.tv_doctor_hospital);
            // This section shows the data's "disease" field in the time view. The coming-soon
            // builder puts "start_time" there.
            tvTime.setText(jsonObj.getString("disease"));
            tvTitle.setText(datax.getTitle());
            JSONArray jsonarray = jsonObj.getJSONArray("doctors");
            // Only the first doctor is shown. If "doctors" is missing or empty, the name and
            // hospital views keep the text from the layout.
            if (jsonarray != null && jsonarray.size() > 0) {
                JSONObject jsonObj2 = jsonarray.getJSONObject(0);
                tvDoctorName.setText(jsonObj2 == null ? "" : jsonObj2.getString("name"));
                tvDoctorHospital.setText(jsonObj2 == null ? "" : jsonObj2.getString("hospital"));
            }
            //做bitmap处理
            Glide.with(this)
                    .load(CDNUtil.getCdnPath(datax.getPic()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImg);
            //添加到二级layout
            linearLayout.addView(inflate);
            // Drives the even/odd test that pairs cells into rows.
            index++;
        }

    }
    /**
     * LiveSingle
     *
     * @param s
     */
    public final void addLiveSingleSection(String s) {
        // One full-width card per item, added straight to llBaseContent with no row container.
        for (IndexRecommandBean.DataBeanX dataBeanX : sectionMap.get(s)) {

            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_single_fragment_recomment, null);
            //点击事件
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionUtil.analysisAction(getActivity(), dataBeanX.getAction());
                }
            });
            RelativeLayout rlSingleOut = inflate.findViewById(R.id.rl_wrap);
            // The inner frame is half as tall as the screen width less 20 dp. For example, with a
            // 1080 px screen and 20 dp converting to 60 px, it is 1020/2 = 510 px tall.
            int dip2px = (int) (DensityUtil.getWidthInPx(getActivity()) - DensityUtil.dip2px(getActivity(), 20));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px / 2);
            rlSingleOut.setLayoutParams(layoutParams);
            ImageView ivSingleImg = inflate.findViewById(R.id.iv_single_img);
            TextView tvSingleTittle = inflate.findViewById(R.id.tv_single_tittle);

            //标题
            tvSingleTittle.setText(dataBeanX.getTitle());
            //图片
            //做bitmap处理
            Glide.with(this)
                    .load(CDNUtil.getCdnPath(dataBeanX.getPic()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivSingleImg);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10 dp bottom margin separates stacked cards.
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 10));
            inflate.setLayoutParams(layoutParams1);
            //添加到一级layout
            llBaseContent.addView(inflate);
        }
    }

    /**
     * SubjectSingle
     *
     * @param s
     */
    public final void addSubjectSingleSection(String s) {
        // Builds like the LiveSingle section, but sets no title. It also gives the outer card a
        // fixed height of its own.
        for (IndexRecommandBean.DataBeanX dataBeanX : sectionMap.get(s)) {

            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_subject_single_fragment_recomment, null);
            //点击事件
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionUtil.analysisAction(getActivity(), dataBeanX.getAction());
                }
            });
            RelativeLayout rlSingleOut = inflate.findViewById(R.id.rl_wrap);
            int dip2px = (int) (DensityUtil.getWidthInPx(getActivity()) - DensityUtil.dip2px(getActivity(), 20));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px / 2);
            rlSingleOut.setLayoutParams(layoutParams);
            ImageView ivSingleImg = inflate.findViewById(R.id.iv_single_img);

            //图片
            //做bitmap处理
            RequestBuilder<Drawable> autoSize = Glide.with(this)
                    .load(CDNUtil.getCdnPath(dataBeanX.getPic()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder);
            autoSize.into(ivSingleImg);

            // Outer card height is the screen width divided by 1.9 and rounded, e.g. 1080/1.9 =
            // 568.4 gives 568. This is set apart from the inner frame's width-less-20dp halved
            // size.
            int longlong = (int) Math.round(DensityUtil.getWidthInPx(getActivity()) / 1.9);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, longlong);
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 10));
            inflate.setLayoutParams(layoutParams1);
            //添加到一级layout
            llBaseContent.addView(inflate);
        }
    }

    public final void addItemTitleSection(String s) {
        // Adds one header per item. groupDataItems puts each ItemTitle in its own list, so this
        // normally adds one header.
        for (IndexRecommandBean.DataBeanX dataBeanX : sectionMap.get(s)) {
            View itemTittle = LayoutInflater.from(getActivity()).inflate(R.layout.item_tittle_fragment_recomment, null);
            ImageView ivTittleIcon = itemTittle.findViewById(R.id.iv_tittle_icon);
            TextView tvTittle = itemTittle.findViewById(R.id.tv_tittle);
            TextView tvRightTittle = itemTittle.findViewById(R.id.tv_right_tittle);
            tvTittle.setText(dataBeanX.getTitle());
            // The right-hand caption is always cleared.
            tvRightTittle.setText("");
            //添加图片
            if (TextUtils.isEmpty(dataBeanX.getPic())) {
                ivTittleIcon.setVisibility(View.GONE);
            } else {
                ivTittleIcon.setVisibility(View.VISIBLE);
                Glide.with(this).load(CDNUtil.getCdnPath(dataBeanX.getPic())).into(ivTittleIcon);
            }

            //添加点击事件（无动作）
            itemTittle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            llBaseContent.addView(itemTittle);
        }
    }


    /**
     * 遍历容器
     */
    public final void renderSections() {
        // No bound container means no view to draw into, either before binding or after unbind, so
        // the method does nothing.
        if (llBaseContent == null) return;
        if (llBaseContent != null) {
            dataIndex= 0;
            // All earlier sections are removed first, so a refresh replaces the screen instead of
            // appending a second copy.
            llBaseContent.removeAllViews();
        }
        for (String key : sectionMap.keySet()) {
            // The first item's type picks the builder for the whole list. Every list in sectionMap
            // holds at least one item, because groupDataItems creates each list with its first
            // item. ImageBanner and Department builders get the list itself, and the rest get the
            // key. A type that matches no branch is not drawn.
            if (TextUtils.equals("ImageBanner", sectionMap.get(key).get(0).getType())) {
                addImageBannerSection(sectionMap.get(key));
            } else if (TextUtils.equals("Department", sectionMap.get(key).get(0).getType())) {
                addDepartmentSection(sectionMap.get(key));
            } else if (TextUtils.equals("ItemTitle", sectionMap.get(key).get(0).getType())) {
                //添加标题
                addItemTitleSection(key);
            } else if (TextUtils.equals("LiveSingle", sectionMap.get(key).get(0).getType())) {
                //添加LiveSingle
                addLiveSingleSection(key);
            } else if (TextUtils.equals("SubjectSingle", sectionMap.get(key).get(0).getType())) {
                //添加SubjectSingle
                addSubjectSingleSection(key);
            } else if (TextUtils.equals("LiveHalf", sectionMap.get(key).get(0).getType())) {
                //添加LiveHalf
                addLiveHalfSection(key);
            } else if (TextUtils.equals("ExpertHalf", sectionMap.get(key).get(0).getType())) {
                //添加ExpertHalf
                addExpertHalfSection(key);
            } else if (TextUtils.equals("LiveComingSoon", sectionMap.get(key).get(0).getType())) {
                //添加LiveComingSoon
                addLiveComingSoonSection(key);
            } else if (TextUtils.equals("RecordVideoHalf", sectionMap.get(key).get(0).getType())) {
                //添加RecordVideoHalf
                addRecordVideoHalfSection(key);
            } else if (TextUtils.equals("OverseasConnectHalf", sectionMap.get(key).get(0).getType())) {
                //添加OverseasConnectHalf
                addOverseasConnectHalfSection(key);
            }
        }
    }

    //创建行布局
    public final LinearLayout addRowLayout() {
        // Makes a full-width horizontal row with a 10 dp bottom margin and attaches it to
        // llBaseContent right away. The row therefore sits in feed order before the caller fills
        // it with cells.
        LinearLayout linearLayout;
        linearLayout = new LinearLayout((getActivity()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.bottomMargin = DensityUtil.dip2px(getActivity(), 10);
        linearLayout.setLayoutParams(layoutParams);
        llBaseContent.addView(linearLayout);
        return linearLayout;
    }

    /**
     * 初始化Swipe
     **/
    public final void setupSwipeRefresh() {
        //下拉出现颜色
        this.swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        // Refresh waits 600 ms, then reloads. The spinner is stopped as soon as the request is
        // sent, not when the reply arrives.
        this.swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //延迟后重新请求数据
                swipeRefreshWidget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the view is destroyed, when the bound
                        // field has become null.
                        if (FragmentRecomment.this.swipeRefreshWidget == null) return;
                        dataIndex = 0;
                        requestRecommendData();
                        FragmentRecomment.this.swipeRefreshWidget.setRefreshing(false);
                    }
                }, 600);
            }
        });
    }

    /**
     * 网络请求数据
     **/
    public void requestRecommendData() {
        // Posts the two fixed parameters. Success rebuilds the screen, and failure shows the empty
        // state with a tap-to-retry.
        OkGo.post(ApiUrl.INDEX_RECOMMAND)
                .params("appversion", "V3")
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "INDEX_RECOMMAND onError:" + e);
                        if (loadingLayout != null) {
                            // Any failure swaps in the empty state. Sections drawn earlier stay in
                            // llBaseContent underneath it.
                            loadingLayout.showEmpty();
                            //对requestError的点击刷新实现
                            if (loadingLayout.getChildCount() > 1) {
                                // Retry is attached only when the loading layout has more than one
                                // child, and it goes on the first child.
                                loadingLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dataIndex = 0;
                                        requestRecommendData();
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e(s);
                        XLog.e(TAG, "INDEX_RECOMMAND onSuccess:" + response + "|" + s);
                        if (loadingLayout != null) {
                            // The empty state is hidden for any reply. Sections are rebuilt only
                            // when the code is "200", so with other codes the old content stays.
                            loadingLayout.hiddenEmpty();
                        }
                        recommendBean = JSON.parseObject(s, IndexRecommandBean.class);
                        if (TextUtils.equals(recommendBean.getCode(), "200")) {
                            //正确的数据处理
                            sectionMap.clear();
                            currentGroup = null;
                            dataIndex = 0;
                            groupDataItems();
                            //界面Layout重构
                            refreshLayout(FragmentRecomment.this);
                        }
                    }
                });
    }

    /**
     * Recursive: each call handles one item and calls itself for the next, so the stack grows by
     * one frame per item. Consecutive items of one groupable type share a list. Any other item
     * gets a list of its own and closes the open run. Example: types ImageBanner, ImageBanner,
     * ItemTitle, LiveHalf, LiveHalf, ExpertHalf give "0ImageBanner"(2), "2ItemTitle"(1),
     * "3LiveHalf"(2), "5ExpertHalf"(1).
     */
    public void groupDataItems() {
        // Reached only when the call starts past the end, such as an empty item list. It logs the
        // finished map.
        if (dataIndex >= recommendBean.getData().size()) {
            for (String key : sectionMap.keySet()) {
                XLog.e(TAG, "key=" + " " + key + " and value=" + " " + sectionMap.get(key).toString());
            }
        } else {
            IndexRecommandBean.DataBeanX item = recommendBean.getData().get(dataIndex);
            // Groupable types are those ending in "Half" or "LiveComingSoon", plus "Department"
            // and "ImageBanner".
            if (item.getType().endsWith("Half") || TextUtils.equals("Department", item.getType()) || TextUtils.equals("ImageBanner", item.getType()) || item.getType().endsWith("LiveComingSoon")) {
                if (currentGroup == null) {
                    currentGroup = new ArrayList<>();
                    currentGroup.add(item);
                    sectionMap.put(dataIndex + item.getType(), currentGroup);
                } else if (TextUtils.equals(item.getType(), currentGroup.get(0).getType())) {
                    currentGroup.add(item);
                } else {
                    currentGroup = new ArrayList<>();
                    currentGroup.add(item);
                    sectionMap.put(dataIndex + item.getType(), currentGroup);
                }
            } else {
                // A non-groupable item ends the open run. A later groupable item of the same type
                // as before opens a fresh run instead of joining the old one.
                currentGroup = null;
                List<IndexRecommandBean.DataBeanX> list = new ArrayList<>();
                list.add(item);
                sectionMap.put(dataIndex + item.getType(), list);
            }
            dataIndex++;
            // Recursion stops after the last item, so the logging branch does not run after a
            // normal pass.
            if (dataIndex < recommendBean.getData().size()) {
                groupDataItems();
            }
        }
    }

    /**
     * Department
     *
     * @param listDatasX
     */
    public final void addDepartmentSection(List<IndexRecommandBean.DataBeanX> listDatasX) {


        // The header layout's item container must have at least five children, read by position.
        // Each child must hold the icon at child 0 and the title at child 1. Only the slots that
        // get an item are made visible.
        if (listDatasX.size() <= 5) {
            View viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.head_recomment_fragment, null);
            LinearLayout llDepartmentItemContent = viewHead.findViewById(R.id.ll_department_item_content);

            for (int i = 0; i < listDatasX.size(); i++) {
                LinearLayout childAt = (LinearLayout) llDepartmentItemContent.getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                ImageView departmentIc = (ImageView) childAt.getChildAt(0);
                TextView departmentTitle = (TextView) childAt.getChildAt(1);
                //做bitmap处理
                Glide.with(getActivity())
                        .load(CDNUtil.getCdnPath(listDatasX.get(i).getPic()))
                        .into(departmentIc);
                departmentTitle.setText(listDatasX.get(i).getTitle());
                // A final copy of i is captured so each slot opens its own item.
                final int position = i;
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XLog.e(TAG, listDatasX.get(position).getTitle());
                        ActionUtil.analysisAction(getActivity(), listDatasX.get(position).getAction());
                    }
                });
            }
            //添加到BaseContent
            llBaseContent.addView(viewHead);
        } else if (listDatasX.size() > 5) {
            // More than five items take two header rows. The first row is filled with items 0 to
            // 4.
            View viewHeadOne = LayoutInflater.from(getActivity()).inflate(R.layout.head_recomment_fragment, null);
            LinearLayout lldepartmentItemContent = viewHeadOne.findViewById(R.id.ll_department_item_content);

            for (int i = 0; i < 5; i++) {
                LinearLayout childAt = (LinearLayout) lldepartmentItemContent.getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                ImageView departmentIc = (ImageView) childAt.getChildAt(0);
                TextView departmentTitle = (TextView) childAt.getChildAt(1);
                //做bitmap处理
                Glide.with(getActivity())
                        .load(CDNUtil.getCdnPath(listDatasX.get(i).getPic()))
                        .into(departmentIc);
                departmentTitle.setText(listDatasX.get(i).getTitle());
                final int position = i;
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XLog.e(TAG, listDatasX.get(position).getTitle());
                        ActionUtil.analysisAction(getActivity(), listDatasX.get(position).getAction());
                    }
                });
            }
            //添加到BaseContent
            llBaseContent.addView(viewHeadOne);
            View viewHeadTwo = LayoutInflater.from(getActivity()).inflate(R.layout.head_recomment_fragment, null);
            LinearLayout lldepartmentItemContentTwo = viewHeadTwo.findViewById(R.id.ll_department_item_content);
            for (int i = 5; i < listDatasX.size(); i++) {
                // Items from index 5 go into the second row at slot i % 5, so item 7 lands in slot
                // 2.
                LinearLayout childAt = (LinearLayout) lldepartmentItemContentTwo.getChildAt(i % 5);
                childAt.setVisibility(View.VISIBLE);
                final int position = i;
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.analysisAction(getActivity(), listDatasX.get(position).getAction());
                    }
                });
                ImageView departmentIc = (ImageView) childAt.getChildAt(0);
                TextView departmentTitle = (TextView) childAt.getChildAt(1);
                //做bitmap处理
                Glide.with(getActivity())
                        .load(CDNUtil.getCdnPath(listDatasX.get(i).getPic()))
                        .into(departmentIc);
                departmentTitle.setText(listDatasX.get(i).getTitle());
            }
            //添加到BaseContent
            llBaseContent.addView(viewHeadTwo);
        }

    }

    @Override
    public void onItemClick(View view, int position, int id) {

    }

    @Override
    public void onItemLongClick(View view, int position, int id) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife must bind before setupSwipeRefresh, because that
        // method uses the bound swipe view.
        View view = inflater.inflate(R.layout.fragment_fragment_recomment, null);
        unbinder = ButterKnife.bind(this, view);

        setupSwipeRefresh();
        // The request starts before the view is returned. Its reply renders into llBaseContent
        // after binding is done.
        requestRecommendData();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            dataIndex=0;
            parent.removeView(view);
        }
        return view;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound views to null. Late network or delayed callbacks then hit the
        // null checks instead of old views.
        unbinder.unbind();
        handler=null;
    }

    /**
     * @param s
     */
    public final void addExpertHalfSection(String s) {

            // Each cell has a fixed size, unlike the wrap-content halves. For a width of 1080:
            // cell 540 wide, 540*262/486 = 291 px tall in integer math.
            int dip2px = ((int) (DensityUtil.getWidthInPx(getActivity()) - 0));

            dip2px = dip2px >> 1;
            int height = dip2px * 262 / 486;
            XLog.e(TAG, "width:" + dip2px + "height:" + height);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, height);
            LinearLayout linearLayout = null;
            int index = 0;
            for (IndexRecommandBean.DataBeanX datax : sectionMap.get(s)) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_half_expert_fragment_recomment, null);
                //创建行布局
                if (index % 2 == 0) {
                    linearLayout = addRowLayout();
                    inflate.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
                } else {
                    inflate.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
                }
                //动作
                inflate.setLayoutParams(layoutParams);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.analysisAction(getActivity(), datax.getAction());
                    }
                });

                //数据处理
                JSONObject jsonObj = datax.getData();
                // The title comes from the data's "detail" field and is blank when that field is
                // absent.
                XLog.e(TAG, "expert jsonobj:" + jsonObj.toString());
                //对各种数据进行预处理，对数据进行填充 宽：高 486：262
                ImageView ivImg = inflate.findViewById(R.id.iv_half_img);
                TextView tvTittle = inflate.findViewById(R.id.tv_half_tittle);
                tvTittle.setText(jsonObj.getString("detail") == null ? "" : jsonObj.getString("detail"));
                //做bitmap处理
                Glide.with(this)
                        .load(CDNUtil.getCdnPath(datax.getPic()))
                        .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(ivImg);
                //添加到二级layout
                linearLayout.addView(inflate);
                index++;
            }
    }

    /**
     * @param s
     */
    public final void addLiveHalfSection(String s) {

        // Cells get a fixed 486:292 size. For a width of 1080, 540*292/486 = 324 px tall.
        int dip2px = ((int) (DensityUtil.getWidthInPx(getActivity()) - 0));

        dip2px = dip2px >> 1;
        int height = dip2px * 292 / 486;
        XLog.e(TAG, "width:" + dip2px + "height:" + height);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, height);
        LinearLayout linearLayout = null;
        int index = 0;
        for (IndexRecommandBean.DataBeanX datax : sectionMap.get(s)) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_half_fragment_recomment, null);
            //创建行布局
            if (index % 2 == 0) {
                linearLayout = addRowLayout();
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
            } else {
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
            }
            //动作
            inflate.setLayoutParams(layoutParams);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionUtil.analysisAction(getActivity(), datax.getAction());
                }
            });

            //数据处理
            //对各种数据进行预处理，对数据进行填充 宽：高 486：292
            ImageView ivImg = inflate.findViewById(R.id.iv_half_img);
            TextView tvTittle = inflate.findViewById(R.id.tv_half_tittle);
            // The title comes from the item itself, not from its data object.
            tvTittle.setText(datax.getTitle());
            //做bitmap处理
            Glide.with(this)
                    .load(CDNUtil.getCdnPath(datax.getPic()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImg);
            //添加到二级layout
            linearLayout.addView(inflate);
            index++;
        }
    }

    /**
     * 首页推荐
     *
     * @param piclistDatasX
     */
    public final void addImageBannerSection(List<IndexRecommandBean.DataBeanX> piclistDatasX) {
        // One banner holds the whole list. All items, with the indicator and the swipe view, are
        // handed to MarqueeUtils along with a new Handler.
        XLog.e(TAG, "10 dip2px" + DensityUtil.dip2px(getActivity(), 10));
        View banner = LayoutInflater.from(getActivity()).inflate(R.layout.banner_fragment_commen_live, null, false);
        InfiniteIconPageIndicator indicator = banner.findViewById(R.id.indicator);
        MainViewPager mainViewPager = banner.findViewById(R.id.main_banner);
        RelativeLayout adPagerC = banner.findViewById(R.id.adPagerC);

        handler = new Handler();
        new MarqueeUtils(handler).initUI(getActivity(), mainViewPager, piclistDatasX, indicator, swipeRefreshWidget, R.drawable.selector_marquee_indicator);
        // The width is cast to int and halved with integer division, so rounding has nothing left
        // to do. 1080 gives 540, and 1081 also gives 540.
        int adHeight = Math.round((int) DensityUtil.getWidthInPx(getActivity()) / 2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        adPagerC.setLayoutParams(layoutParams);
        llBaseContent.addView(banner);
    }
    /**
     * @param s
     */
    public final void addLiveComingSoonSection(String s) {

        // Uses the same layout and sizing as the RecordVideoHalf builder. The only difference is
        // that the time view shows "start_time".
        int dip2px = ((int) (DensityUtil.getWidthInPx(getActivity()) - 0));

        dip2px = dip2px >> 1;
        float height = dip2px * 292 / 486;
        XLog.e(TAG, "width:" + dip2px + "height:" + (Math.round(height)+80));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = null;
        int index = 0;
        for (IndexRecommandBean.DataBeanX datax : sectionMap.get(s)) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_half_comingsoon_fragment_recomment, null);
            //创建行布局
            if (index % 2 == 0) {
                linearLayout = addRowLayout();
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
            } else {
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
            }
            //动作
            inflate.setLayoutParams(layoutParams);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionUtil.analysisAction(getActivity(), datax.getAction());
                }
            });

            //数据处理
            JSONObject jsonObj = datax.getData();
            XLog.e(TAG, "expert jsonobj:" + jsonObj.toString());
            //对各种数据进行预处理，对数据进行填充
            ImageView ivImg = inflate.findViewById(R.id.iv_img);
            //动态改变高度
            ViewGroup.LayoutParams layoutParams1 = ivImg.getLayoutParams();
            layoutParams1.height = Math.round(height);
            ivImg.setLayoutParams(layoutParams1);
            TextView tvTime = inflate.findViewById(R.id.tv_time);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvDoctorName = inflate.findViewById(R.id.tv_doctor_name);
            TextView tvDoctorHospital = inflate.findViewById(R.id.tv_doctor_hospital);
            tvTime.setText(jsonObj.getString("start_time"));
            tvTitle.setText(datax.getTitle());
            JSONArray jsonarray = jsonObj.getJSONArray("doctors");
            if (jsonarray != null && jsonarray.size() > 0) {
                JSONObject jsonObj2 = jsonarray.getJSONObject(0);
                tvDoctorName.setText(jsonObj2 == null ? "" : jsonObj2.getString("name"));
                tvDoctorHospital.setText(jsonObj2 == null ? "" : jsonObj2.getString("hospital"));
            }
            //做bitmap处理
            Glide.with(this)
                    .load(CDNUtil.getCdnPath(datax.getPic()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImg);
            //添加到二级layout
            linearLayout.addView(inflate);
            index++;
        }

    }
    /**
     * @param s
     */
    public final void addOverseasConnectHalfSection(String s) {

        int dip2px = ((int) (DensityUtil.getWidthInPx(getActivity()) - 0));

        dip2px = dip2px >> 1;
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so each cell is half the width
        // and as tall as its content.
        int height = -2;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, height);
        LinearLayout linearLayout = null;
        int index = 0;
        for (IndexRecommandBean.DataBeanX datax : sectionMap.get(s)) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_half_overseas_fragment_recomment, null);
            //创建行布局
            if (index % 2 == 0) {
                linearLayout = addRowLayout();
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
            } else {
                inflate.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
            }
            //动作
            inflate.setLayoutParams(layoutParams);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionUtil.analysisAction(getActivity(), datax.getAction());
                }
            });
            //对各种数据进行预处理，对数据进行填充 宽：高 486：230
            ImageView ivImg = inflate.findViewById(R.id.iv_img);
            //动态改变高度
            ViewGroup.LayoutParams layoutParams1 = ivImg.getLayoutParams();
            // Integer division happens before Math.round, e.g. 540*230/486 = 255. Only the image
            // is given the 486:230 ratio.
            layoutParams1.height = Math.round(dip2px * 230 / 486);
            ivImg.setLayoutParams(layoutParams1);
            TextView tvTittle = inflate.findViewById(R.id.tv_title);
            tvTittle.setText(datax.getTitle());

            //做bitmap处理
            Glide.with(this)
                    .load(CDNUtil.getCdnPath(datax.getPic()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImg);
            //添加到二级layout
            linearLayout.addView(inflate);
            // Drives the even/odd pairing of cells into rows, as in the other half-width builders.
            index++;
        }
    }
}
