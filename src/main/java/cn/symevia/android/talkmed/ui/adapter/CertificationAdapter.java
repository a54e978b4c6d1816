/*
 * Drives an expandable list of certification groups, where each header shows a title and review
 * status and expands into one child row of upload images. The base expandable adapter asks for
 * group count, items and child type, then calls the create and bind methods for headers and
 * children. The child type each group reports picks both the layout and which holder fields exist:
 * 0 for identity with front and back images, 1 for medical qualification and 2 for practising
 * certificate. Status codes 0 to 3 drive the texts, colours, image sources and upload button, and
 * a tap on that button reports the child type to the upload listener.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.test.bean.CertificationBean;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.hjq.shape.layout.ShapeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CertificationAdapter extends BaseExpandableRecyclerViewAdapter<CertificationBean, Integer, CertificationAdapter.CertificationGroupViewHolder, CertificationAdapter.CertificationChildViewHolder> {

    private Context context;
    /**
     * Replaced as a whole by setData; getGroupCount and getGroupItem always read whichever list is
     * current.
     */
    private volatile List<CertificationBean> data = new ArrayList<>();

    private OnCertificationListener certificationListener;
    /**
     * Optional; while it is null, taps on the upload text do nothing.
     */
    private OnUploadListerner uploadListerner;

    public CertificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference as given, without copying, and sends no change notification; a null
     * list would make getGroupCount throw.
     */
    public void setData(List<CertificationBean> data) {
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildType(CertificationBean groupItem, Integer integer) {
        // Each group bean decides its own child layout: 0 selects the identity layout and any
        // other value the practising layout in onCreateChildViewHolder.
        return groupItem.getChildType();
    }

    @Override
    public CertificationBean getGroupItem(int groupPosition) {
        // A position at or past the end gives null instead of throwing; a negative position still
        // goes to List.get.
        if (groupPosition >= getGroupCount()) return null;
        return data.get(groupPosition);
    }

    public List<CertificationBean> getData() {
        return data;
    }

    /** 按条目记录的展开标志恢复它的展开或收起状态 */
    public void updateItemState(CertificationBean bean) {
        // Relies on the expand flag that onBindGroupViewHolder writes on every header bind.
        if (bean.isExpand()) expandGroup(bean); else foldGroup(bean);
    }

    /**
     * With status 0 (nothing submitted) the url is ignored and the local prompt resource resId is
     * shown. Otherwise the url is loaded, with resId as the placeholder and defaultRes on failure;
     * for example, an identity item with status 3 shows the front prompt until its front URL
     * arrives. Disk and memory caches are both skipped, so every bind fetches the image again.
     */
    private void loadImage(String url, int resId, int defaultRes, ImageView imageView, int status) {
        GlideApp.with(context).load(status == 0 ? resId : url).error(defaultRes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(resId).into(imageView);
    }

    private void showStatusText(int status, TextView view, String error) {
        // Status 0 shows the add-upload prompt and 3 shows the item's error text, while 1 and 2
        // hide the view. Any other value leaves the view as it was, which on a recycled holder is
        // the previous item's state.
        switch (status) {
            case 0:
                view.setVisibility(View.VISIBLE);
                view.setText(context.getString(R.string.common_click_to_add_upload));
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setText(error);
                break;
            // Falls through, so statuses 1 and 2 share the hiding branch.
            case 1:
                //审核中不显示error
            case 2:
                view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(CertificationChildViewHolder childViewHolder, CertificationBean item, final Integer flatPosition) {

        // Declared final so the upload click listener created below can capture them.
        final int childType      = item.getChildType();
        final int status         = item.getStatus();
        final int contentWidth   = childViewHolder.contentLayout.getWidth();

        switch (childType) {
            // The front and back views exist only in holders created with view type 0, so this
            // branch relies on getChildType giving the same type it gave at creation.
            case 0:
                loadImage(item.getImg_front(), R.mipmap.front, R.mipmap.default_image, childViewHolder.frontImage, status);
                loadImage(item.getImg_back(), R.mipmap.back, R.mipmap.default_image, childViewHolder.backImage, status);
                showStatusText(status, childViewHolder.errorText, item.getError());
                // clicks on the images are consumed without any action
                childViewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                childViewHolder.backLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case 1:
                // Qualification and practising certificate share the single-image layout and
                // differ only in the tips string and the upload callback.
                loadImage(item.getImg(), R.mipmap.click_upload, R.mipmap.default_image, childViewHolder.image, status);
                showStatusText(status, childViewHolder.errorText, item.getError());
                childViewHolder.tipsText.setText(context.getString(R.string.common_medical_qualification));

                childViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case 2:
                loadImage(item.getImg(), R.mipmap.click_upload, R.mipmap.default_image, childViewHolder.image, status);
                showStatusText(status, childViewHolder.errorText, item.getError());
                childViewHolder.tipsText.setText(context.getString(R.string.common_practising_certificate));
                childViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
        }

        // Status 1 (under review) and 2 (approved) hide the upload button; 0, 3 and any other
        // value show it.
        childViewHolder.uploadText.setVisibility(status == 1 || status == 2 ? View.GONE : View.VISIBLE);
        // Each bind sets a new listener that replaces the one from the holder's previous item, so
        // the callback always matches the current child type.
        childViewHolder.uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so a listener set after binding still receives the click.
                if (uploadListerner != null) {
                    switch (childType) {
                        case 0:
                            uploadListerner.onIdentityClick();
                            break;
                        case 1:
                            uploadListerner.onQualificationClick();
                            break;
                        case 2:
                            uploadListerner.onPractisingClick();
                            break;
                    }
                }
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindGroupViewHolder(CertificationGroupViewHolder groupViewHolder, CertificationBean item, final boolean isExpand) {
        // Copies the base adapter's expand state into the bean before anything reads it; the arrow
        // icon below and updateItemState both use this flag.
        item.setExpand(isExpand);
        groupViewHolder.titleText.setText(item.getTitle());
        // A status outside 0 to 3 leaves the text and colour from the holder's previous item.
        switch (item.getStatus()) {
            //没填写
            case 0:
                groupViewHolder.statusText.setText(context.getString(R.string.common_not_submitted));
                // Context.getColor needs API 23, which is why the method carries RequiresApi M.
                groupViewHolder.statusText.setTextColor(context.getColor(R.color.home_live_more));
                break;
            //审核中
            case 1:
                groupViewHolder.statusText.setText(context.getString(R.string.common_under_review));
                groupViewHolder.statusText.setTextColor(context.getColor(R.color.home_course_price_start));
                break;
            //审核通过
            case 2:
                groupViewHolder.statusText.setText(context.getString(R.string.common_audit_successful));
                groupViewHolder.statusText.setTextColor(context.getColor(R.color.colorPrimary));
                break;
            //审核失败
            case 3:
                groupViewHolder.statusText.setText(context.getString(R.string.common_audit_Failed));
                groupViewHolder.statusText.setTextColor(context.getColor(R.color.not_passed));
                break;
        }

        // Up arrow when expanded, down arrow when folded, read from the flag set just above.
        groupViewHolder.statusIcon.setImageResource(item.isExpand() ? R.mipmap.arrow_up2 : R.mipmap.arrow_down);

        // Expanded headers get square bottom corners and folded ones 5dp rounded corners; dp2px
        // converts the radius to pixels for the screen density.
        groupViewHolder.contentLayout.getShapeDrawableBuilder()
                .setBottomLeftRadius(isExpand ? 0.0F : SizeUtils.dp2px(5.0F))
                .setBottomRightRadius(isExpand ? 0.0F : SizeUtils.dp2px(5.0F)).intoBackground();
    }

    @Override
    public CertificationChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType) {
        // Type 0 gets the identity layout; 1, 2 or any other type gets the practising layout.
        if (childViewType == 0) {
            return new CertificationChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child_identity, parent, false), childViewType);
        } else {
            return new CertificationChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child_practicing, parent, false), childViewType);
        }
    }

    @Override
    public CertificationGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType) {
        // The view is inflated against the parent without attaching, so the root layout params
        // from the XML are applied.
        return new CertificationGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false));
    }

    public class CertificationGroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {

        private final TextView titleText;
        private final TextView statusText;
        private final ImageView statusIcon;
        /**
         * Holds the shaped background whose bottom corners follow the expand state.
         */
        ShapeRelativeLayout contentLayout;

        public CertificationGroupViewHolder(View groupView) {
            super(groupView);
            titleText   = groupView.findViewById(R.id.tv_title);
            statusText  = groupView.findViewById(R.id.tv_status);
            statusIcon  = groupView.findViewById(R.id.iv_status);

            contentLayout = groupView.findViewById(R.id.mContent);
        }

        /**
         * Rebinding the header at its own adapter position refreshes the arrow and corner radii
         * after an expand or fold, whichever side started it.
         */
        @Override
        public void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isInitiative) {
            int tempAdapterPosition = getAdapterPosition();
            notifyItemChanged(tempAdapterPosition);
        }
    }

    public class CertificationChildViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tipsText;
        private TextView errorText;
        private TextView uploadText;

        private LinearLayout frontLayout;
        private LinearLayout backLayout;
        private ImageView frontImage;
        private ImageView backImage;

        private LinearLayout contentLayout;

        public CertificationChildViewHolder(View childView, int viewType) {
            super(childView);
            // Only the fields for the given view type are looked up and the others stay null, so
            // binding must use the fields that match the type the holder was created with.
            if (viewType == 0) {
                frontLayout = childView.findViewById(R.id.ll_front);
                backLayout  = childView.findViewById(R.id.ll_back);
                frontImage  = childView.findViewById(R.id.iv_front);
                backImage   = childView.findViewById(R.id.iv_back);
                errorText   = childView.findViewById(R.id.tv_erro);
                uploadText  = childView.findViewById(R.id.tv_upload);
            } else {
                image       = childView.findViewById(R.id.iv);
                tipsText    = childView.findViewById(R.id.tv_tips);
                errorText   = childView.findViewById(R.id.tv_erro);
                uploadText  = childView.findViewById(R.id.tv_upload);
            }
            // Looked up for both layouts.
            contentLayout = childView.findViewById(R.id.sl_content);
        }

    }

    public void  setCertificationListener(OnCertificationListener certificationListener) {
        this.certificationListener = certificationListener;
    }

    /**
     * Replaces any earlier listener; passing null turns upload taps into no-ops.
     */
    public void setUploadListener(OnUploadListerner uploadListener) {
        this.uploadListerner = uploadListener;
    }

    public interface OnCertificationListener {
        void onAction1();

        void onAction2();

        void onAction3();

        void onAction4();

        void onAction5();
    }

    /**
     * Tells which upload button was tapped, with one method per child type: 0 identity, 1
     * qualification, 2 practising.
     */
    public interface OnUploadListerner {

        void onQualificationClick();

        void onPractisingClick();

        void onIdentityClick();
    }
}
