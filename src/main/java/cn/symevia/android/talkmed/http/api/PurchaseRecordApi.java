/*
 * Requests one page of wallet purchase records and models each record as Bean, which can be passed
 * between Android components as a Parcelable. A Bean is filled from the reply, then flattened by
 * writeToParcel and rebuilt by the Parcel constructor. Those two must write and read the same
 * fields in the same order, and action has no place in that sequence.
 */
package cn.symevia.android.talkmed.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：购买记录列表
 */
public class PurchaseRecordApi implements IRequestApi {

    /**
     * Stays 0 until setPage is called.
     */
    private int page;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/wallet/purchase_record";
    }

    public PurchaseRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final static class Bean implements Parcelable {

        private int id;
        private String order_num;
        private String banner_url;
        private String banner;
        private String title;
        private String t_coin;
        /**
         * model and relation_id are ints here, while PurchaseApi takes the matching values as
         * strings.
         */
        private int model;
        private String pay_status;
        private int relation_id;
        private String created_at;
        /**
         * This is the one field that does not survive parcelling: a Bean rebuilt from a Parcel has
         * action null, so getAction on such a copy needs a null check.
         */
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public String getBanner() {
            return banner;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public int getModel() {
            return model;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getPay_status() {
            return pay_status;
        }

        public int getRelation_id() {
            return relation_id;
        }

        public String getT_coin() {
            return t_coin;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", order_num='" + order_num + '\'' +
                    ", banner_url='" + banner_url + '\'' +
                    ", banner='" + banner + '\'' +
                    ", title='" + title + '\'' +
                    ", t_coin='" + t_coin + '\'' +
                    ", model=" + model +
                    ", pay_status='" + pay_status + '\'' +
                    ", relation_id=" + relation_id +
                    ", created_at='" + created_at + '\'' +
                    ", action=" + action +
                    '}';
        }

        /**
         * Android looks this static field up by name to rebuild Beans from a Parcel; newArray only
         * allocates an empty array of the requested size.
         */
        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // action 不写入 Parcel
        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            // This order is the parcel format. The constructor below reads the same ten values in
            // the same sequence, so adding or moving a field on one side only shifts every later
            // read, e.g. an int would be read where a string was written.
            parcel.writeInt(id);
            parcel.writeString(order_num);
            parcel.writeString(banner_url);
            parcel.writeString(banner);
            parcel.writeString(title);
            parcel.writeString(t_coin);
            parcel.writeInt(model);
            parcel.writeString(pay_status);
            parcel.writeInt(relation_id);
            parcel.writeString(created_at);

        }

        /**
         * As the only constructor, this also means Bean has no no-arg constructor; it mirrors
         * writeToParcel step for step and never touches action.
         */
        public Bean(Parcel parcel) {
            id = parcel.readInt();
            order_num = parcel.readString();
            banner_url = parcel.readString();
            banner = parcel.readString();
            title = parcel.readString();
            t_coin = parcel.readString();
            model = parcel.readInt();
            pay_status = parcel.readString();
            relation_id = parcel.readInt();
            created_at = parcel.readString();
        }
    }

}
