/*
 * Binds history entries to cards that show a title, a cover image, a type tag and a selection
 * checkbox. The constructor fixes a mode, while showTag and showTopMargin are read directly on
 * each bind, so changes to them apply from the next bind. Checking the box writes the entry's
 * selected flag and posts "msg_update_selected", the same event the outer list posts when a row is
 * tapped.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.shape.view.ShapeTextView;

import org.greenrobot.eventbus.EventBus;

/**
 *explain：最近浏览子列适配器
 */

public class RecordChildAdapter extends AppAdapter<History> {

    //我的界面造型
    public static final int MODE_DEFAULT=0;
    /**
     * MODE_RIGHT adds a right-align rule to the corner badge's layout params. MODE_DEFAULT leaves
     * the badge where the layout file puts it.
     */
    public static final int MODE_RIGHT=1;

    /**
     * Both are false by default, so tags are hidden and no extra top spacing is added unless a
     * caller turns them on.
     */
    private boolean showTag=false;
    private boolean showTopMargin=false;

    private int mode =MODE_DEFAULT;

    public void setShowTopMargin(boolean showTopMargin) {
        this.showTopMargin = showTopMargin;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * The mode is stored as given. Only MODE_RIGHT changes the layout; any other value behaves
     * like MODE_DEFAULT.
     */
    public RecordChildAdapter(@NonNull Context context, int mode) {
        super(context);
        this.mode =mode;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends AppAdapter<?>.ViewHolder {

        //标题
        private final TextView titleText;
        //图标
        private final ImageView imageView;
        //右上角角标
        private final ShapeTextView shapeText;
        //选择
        private final CheckBox checkBox;
        //标签
        private final ShapeTextView markText;
        //内容布局
        private LinearLayout contentLayout;


        private ViewHolder() {
            super(R.layout.item_record_child);
            titleText=findViewById(R.id.tv_title);
            imageView=findViewById(R.id.iv_img);
            shapeText=findViewById(R.id.shapeView);
            checkBox=findViewById(R.id.cbView);
            markText=findViewById(R.id.tv_mark);
            contentLayout=findViewById(R.id.ll_content);
        }

        @Override
        public void onBindView(int position) {
            final History history = getData().get(position);
            // The module number chooses the local tag and colour when the user is logged out or
            // the entry has no tag colour.
            long data = history.getModule();//1=>资讯 2=>课程 3=>会议
            titleText.setText(history.getTitle());
            // The default image is loaded as a thumbnail request, so it shows until the cover
            // finishes loading.
            GlideApp.with(getContext()).load(history.getCover())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image))
                    .into(imageView);
            if (mode==MODE_RIGHT){
                // 调整 TextView 的位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shapeText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                shapeText.setLayoutParams(layoutParams);
            }

            // The checkbox appears only for status-1 entries, the same status the outer click
            // handlers treat as selectable.
            checkBox.setVisibility(history.getStatus()==1?View.VISIBLE:View.GONE);
            // 先移除复用时旧条目的监听，避免 setChecked 改到旧条目
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(history.isSelected());
            // The new listener captures this bind's entry, so a toggle writes back to the History
            // object the card currently shows.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {//保持资源状态同步
                    history.setSelected(b);
                    EventBus.getDefault().post(new MessageEvent("msg_update_selected"));
                }
            });
            // The corner badge is hidden on every bind, whatever the mode.
            shapeText.setVisibility(View.GONE);

            // mark starts empty and markColorId starts at the primary colour. So module 3 gets the
            // meeting tag in the primary colour, and an unlisted module gets an empty tag in the
            // primary colour.
            String mark="";
            int markColorId = R.color.colorPrimary;
            markText.setVisibility(showTag?View.VISIBLE:View.GONE);
            // For a logged-in user the tag text and colour come from the history item; rows kept on
            // the device have no tag colour and take the module's tag below.
            if (UserStatusManager.INSTANCE.isLogged() && history.getTag_bg_color() != null){//登录状态
                mark = history.getTag();//标签优先显示后台返回的字段
                // Color.parseColor accepts a string such as "#FF6600" or a colour name. It throws
                // IllegalArgumentException for text it cannot parse.
                markText.getShapeDrawableBuilder().setSolidColor(Color.parseColor(history.getTag_bg_color()))
                        .intoBackground();
            }
            else{//未登录状态

                // Example: a logged-out user viewing an entry with module 7 sees the organization
                // tag in the mark_organizer colour.
                if (data==1){//资讯
                    mark = "资讯";
                    markColorId =R.color.home_course_price;
                }
                else if (data==2){//课程
                    mark = "课程";
                    markColorId =R.color.mark_course;
                }
                else if (data==3){//会议
                    mark = "会议";
                }
                else if (data==7){//组织
                    mark = "组织";
                    markColorId =R.color.mark_organizer;
                }
                else if (data==8){//医院
                    mark = "医院";
                    markColorId =R.color.mark_hospital;
                }
                else if (data==5){//专栏
                    mark = "专栏";
                    markColorId =R.color.mark_column;
                }
                else if (data==6){//专题
                    mark = "专题";
                    markColorId =R.color.mark_subscribes;
                }

                // The chosen colour resource is applied to the tag background only on this local
                // path.
                markText.getShapeDrawableBuilder().setSolidColor(getColor(markColorId)).intoBackground();
            }
            markText.setText(mark);


            // Only the first card gets a 15dp top margin, and only when showTopMargin is set. This
            // bind does not change the margin at other positions.
            if (showTopMargin&&position==0){//第一个条目留出顶部间距
                ViewGroup.MarginLayoutParams param = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
                param.topMargin= SizeUtils.dp2px(15f);
                contentLayout.setLayoutParams(param);
            }



        }

    }
}
