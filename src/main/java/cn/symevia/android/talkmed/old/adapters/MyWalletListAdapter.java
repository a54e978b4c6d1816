/*
 * Lists wallet transactions from RecordsConsumptionBean.DataBeanX.DataBean items, showing a type
 * label, a signed amount and a date on each row. bindItem converts the stored coin count to a
 * decimal amount and picks the label and text color from the record's model code. It then hands
 * these to showBill, which writes the formatted amount and color into the holder. The base adapter
 * provides getItem and drives holder creation and binding, and a registered OnItemClickListener
 * receives tap and long-press events.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.RecordsConsumptionBean;
import cn.symevia.android.talkmed.old.utils.PriceUtil;

public class MyWalletListAdapter extends BaseLoadMoreRecyclerAdapter<RecordsConsumptionBean.DataBeanX.DataBean, MyWalletListAdapter.MyRecyclerViewHolder> {

    public LayoutInflater inflater;
    public Context context;

    public MyWalletListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wallet_bill, parent, false);
        MyRecyclerViewHolder viewHolder = new MyRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItem(final MyRecyclerViewHolder holder, final int position) {
        // Click handlers are installed only if a listener is already registered when the row
        // binds; the id passed on is always 0, and returning true consumes the long press.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position, 0);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // long click
                    itemClickListener.onItemLongClick(holder.itemView, position, 0);
                    return true;
                }
            });
        }

        if (holder instanceof MyWalletListAdapter.MyRecyclerViewHolder) {
            RecordsConsumptionBean.DataBeanX.DataBean data = getItem(position);
            // The cast comes before the division, so the division is done in floating point: a
            // t_coin of 1250 gives 12.5, where integer division would give 12.
            double balance =  (double)data.getT_coin() / 100;
            int status = data.getModel();

            // Codes 0, 1, 2 and 4 (top-up, system gift, live income, refund of a failed
            // withdrawal) are shown in yellow. Codes 101, 102 and 103 (buying a live, withdrawal,
            // creating a live) use the darker font color. Any code not listed, including 3, also
            // gets the darker color, with the unknown-type label.
            switch (status) {
                case 0:
                    showBill(holder,"充值",balance,R.color.yellow);
                    break;
                case 1:
                    showBill(holder,"系统赠送",balance,R.color.yellow);

                    break;
                case 2:
                    showBill(holder,"直播收入",balance,R.color.yellow);

                    break;
                case 4:
                    showBill(holder,"提现失败，系统退回",balance,R.color.yellow);

                    break;
                case 101:
                    showBill(holder,"购买直播",balance,R.color.font_main_medium_darker);
                    break;
                case 102:
                    showBill(holder,"提现",balance,R.color.font_main_medium_darker);
                    break;
                case 103:
                    showBill(holder,"创建直播",balance,R.color.font_main_medium_darker);
                    break;
                default:
                    showBill(holder,"未知类型",balance,R.color.font_main_medium_darker);
            }
            holder.dateView.setText(data.getCreated_at());

        }
    }

    /**
     * Formats the amount with PriceUtil and adds a plus sign for zero or positive values, so 12.5
     * becomes "+" followed by the formatted 12.5; negative values are shown exactly as formatted.
     * The color argument is a color resource id, resolved through the adapter's context.
     */
    public final void showBill(MyRecyclerViewHolder holder,String type, double balance, int textColor) {
        String money = PriceUtil.formatDouble(balance);
        if (balance >= 0) {
            money = "+" + money;
        }

        holder.typeView.setText(type);
        holder.moneyView.setText(money);
        holder.moneyView.setTextColor(ContextCompat.getColor(context,textColor));
    }

    public static class MyRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView typeView;
        public TextView moneyView;
        public TextView dateView;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_bill_type);
            moneyView = itemView.findViewById(R.id.tv_money);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }


    /**
     * define interface
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);

        void onItemLongClick(View view, int position, int id);
    }


    public OnItemClickListener itemClickListener;


    /**
     * register call back
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
