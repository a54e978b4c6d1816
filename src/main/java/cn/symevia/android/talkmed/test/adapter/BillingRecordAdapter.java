/*
 * Lists wallet transactions from UserWalletTransactionApi.Bean in item_wallet_record rows, each
 * showing a description, an update time and a signed coin amount. onBindView reads the bean at the
 * position, then formats the amount and colours it by its sign.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.UserWalletTransactionApi;

public class BillingRecordAdapter extends AppAdapter<UserWalletTransactionApi.Bean> {

    public BillingRecordAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        // 信息
        public final TextView infoView;
        // 时间
        public final TextView timeView;
        // 积分
        public final TextView pointView;

        public ViewHolder() {
            super(R.layout.item_wallet_record);
            infoView = findViewById(R.id.tv_info);
            timeView = findViewById(R.id.tv_time);
            pointView = findViewById(R.id.tv_point);
        }

        @Override
        public void onBindView(int position) {

            UserWalletTransactionApi.Bean items = getData().get(position);

            infoView.setText(items.getModel_des());
            timeView.setText(items.getUpdated_at());
            // Negative values already carry a minus sign from String.format, so only the others
            // get a "+" in front: 5 gives "+5.00", -3 gives "-3.00" and 0 gives "+0.00". The cast
            // to double lets %.2f accept the value, and the default locale picks the decimal
            // separator.
            pointView.setText((items.getT_coin() < 0 ? "" : "+") + String.format("%.2f", (double)items.getT_coin()));
            // This uses the same negative test as the sign, so zero is shown in the recharge
            // colour along with the positive amounts.
            pointView.setTextColor(getColor(items.getT_coin() < 0 ? R.color.text_chargeback_color : R.color.text_recharge_color));
        }
    }
}
