/*
 * Binds purchase records into item_order rows showing order number, title, coin price, payment
 * status and a rounded cover picture. Each ViewHolder finds its views once, and onBindView fills
 * them and attaches two click handlers. One handler copies the shown order number to the
 * clipboard, and the other passes the record's action to ActionUtil. Both handlers are replaced on
 * every bind, so a click always acts on the record currently bound to the holder.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.PurchaseRecordApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.ActionUtil;

import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.toast.ToastUtils;

public class OrderAdapter extends AppAdapter<PurchaseRecordApi.Bean> {

    public OrderAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final TextView orderNumberText;
        public final TextView copyText;
        public final TextView orderNameText;
        public final TextView priceText;
        public final TextView payTypeText;
        public final TextView studyText;
        public ImageView picImage;

        public ViewHolder() {
            super(R.layout.item_order);
            orderNumberText = findViewById(R.id.tv_order_number);
            copyText = findViewById(R.id.copy);
            orderNameText = findViewById(R.id.tv_order_name);
            priceText = findViewById(R.id.tv_order_price);
            payTypeText = findViewById(R.id.tv_pay_type);
            studyText = findViewById(R.id.tv_study);
            picImage = findViewById(R.id.iv_order_pic);
        }

        @Override
        public void onBindView(int position) {
            PurchaseRecordApi.Bean bean = getData().get(position);
            orderNumberText.setText(bean.getOrder_num());
            orderNameText.setText(bean.getTitle());
            // String.valueOf turns getT_coin into text, so the row shows the bare number with no
            // unit added here.
            priceText.setText(String.valueOf(bean.getT_coin()));
            payTypeText.setText(bean.getPay_status());

           // All four corners get the dp_5 radius, and a center-cropped default image with the
           // same radius is shown as a thumbnail until the banner loads.
           GlideApp.with(getContext())
                    .load(bean.getBanner()).transform(new RoundedCorners((int) getResources()
                            .getDimension(R.dimen.dp_5)))
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop().transform(new RoundedCorners((int) getResources()
                                    .getDimension(R.dimen.dp_5)))))
                    .into(picImage);

            // Copies the order number as currently shown in the row rather than a field of the
            // record. The success toast is shown before the copy call runs.
            copyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getString(R.string.common_copy_success));
                    ClipboardUtils.copyText(orderNumberText.getText());
                }
            });

            // The anonymous listener captures this bind's bean and is replaced on the next bind,
            // so the action started always belongs to the record the row shows.
            studyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseAction action = bean.getAction();
                    ActionUtil.startAction(getContext(), action);
                }
            });


        }
    }
}
