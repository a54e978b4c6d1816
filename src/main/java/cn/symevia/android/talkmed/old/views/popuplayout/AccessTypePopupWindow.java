/*
 * Popup menu of access options that reports the user's pick as a short string code. Each
 * constructor stores its arguments and then calls applyAccessTypes. That method inflates the
 * layout, binds the option rows and makes visible the rows whose codes appear in the given JSON
 * array. With a null or empty array it instead shows a default set chosen by accessFlag. Tapping
 * an option row passes its code to the registered OnItemClickListener, if one is set, and then
 * dismisses the popup. The cancel row only dismisses.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;

import com.alibaba.fastjson.JSONArray;

public class AccessTypePopupWindow extends PopupWindow {
    public static final String TAG = "RewardPopupWindow";
    /**
     * Each array element is turned into text with String.valueOf before it is compared with these
     * codes, so an Integer 1 and the string "1" both match TYPE_OPEN.
     */
    public final static String TYPE_OPEN = "1";
    public final static String TYPE_NEED_PASSWORD = "2";
    public final static String TYPE_WHITE_NAME = "3";
    public final static String TYPE_PAY = "4";
    public final static String TYPE_INNER_OPEN = "5";
    @BindView(R.id.tv_inner_open)
    public TextView tvInnerOpen;
    @BindView(R.id.tv_open)
    public TextView tvOpen;
    @BindView(R.id.tv_need_password)
    public TextView tvNeedPassword;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_white_name)
    public TextView tvWhiteName;
    @BindView(R.id.tv_pay)
    public TextView tvPay;
    /**
     * The context is used only to get a LayoutInflater for the popup layout.
     */
    public Context context;
    public View contentView;
    public JSONArray accessTypes;
    /**
     * Stays 0 unless the three-argument constructor sets it, and it is read only when accessTypes
     * is null or empty.
     */
    public int accessFlag;
    public OnItemClickListener listener;


    /**
     * Leaves accessFlag at 0, so with an empty array the default set shows the inner-open row.
     */
    public AccessTypePopupWindow(Context context, JSONArray accessTypes) {
        this.context = context;
        this.accessTypes = accessTypes;
        applyAccessTypes();
    }

    public AccessTypePopupWindow(Context context, JSONArray accessTypes, int accessFlag) {
        this.context = context;
        this.accessFlag = accessFlag;
        this.accessTypes = accessTypes;
        // Must run after both fields are assigned, because applyAccessTypes reads accessTypes and
        // accessFlag.
        applyAccessTypes();
    }

    /**
     * Inflates a new layout on every call, so calling it again replaces the content view and
     * rebinds every row field to the new views.
     */
    public final void applyAccessTypes() {
        //获取View
        contentView = LayoutInflater.from(context).inflate(R.layout.accesstype_popup_layout, null);
        this.setContentView(contentView);
        // Binding must come before the rows are touched, since the tv fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, contentView);
        if (accessTypes != null && accessTypes.size() > 0) {
            for (int i = 0; i < accessTypes.size(); i++) {

                // For example, an element Integer 4 becomes "4" and shows tvPay. An unknown code
                // such as "9" changes nothing, and a duplicate code just sets the same row visible
                // again.
                String typeId = String.valueOf(accessTypes.get(i));
                switch (typeId) {
                    case AccessTypePopupWindow.TYPE_OPEN:
                        tvOpen.setVisibility(View.VISIBLE);
                        break;
                    case AccessTypePopupWindow.TYPE_NEED_PASSWORD:
                        tvNeedPassword.setVisibility(View.VISIBLE);
                        break;
                    case AccessTypePopupWindow.TYPE_WHITE_NAME:
                        tvWhiteName.setVisibility(View.VISIBLE);
                        break;
                    case AccessTypePopupWindow.TYPE_PAY:
                        tvPay.setVisibility(View.VISIBLE);
                        break;
                    case AccessTypePopupWindow.TYPE_INNER_OPEN:
                        tvInnerOpen.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        } else {
            // Open and password rows are always shown here. A non-zero accessFlag shows pay and
            // hides inner-open. A zero flag shows inner-open and leaves pay at its layout default.
            tvOpen.setVisibility(View.VISIBLE);
            tvNeedPassword.setVisibility(View.VISIBLE);
            if(accessFlag!=0){
                tvInnerOpen.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
            }else {
                tvInnerOpen.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Optional: without a listener, a tap on an option row still dismisses the popup but reports
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_white_name, R.id.tv_need_password, R.id.tv_pay, R.id.tv_open, R.id.tv_inner_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_inner_open:
                if (listener != null) {
                    listener.onItemClick(AccessTypePopupWindow.TYPE_INNER_OPEN);
                }
                dismiss();
                break;
            case R.id.tv_open:
                if (listener != null) {
                    listener.onItemClick(AccessTypePopupWindow.TYPE_OPEN);
                }
                dismiss();
                break;
            case R.id.tv_need_password:
                if (listener != null) {
                    listener.onItemClick(AccessTypePopupWindow.TYPE_NEED_PASSWORD);
                }
                dismiss();
                break;
            case R.id.tv_white_name:
                if (listener != null) {
                    listener.onItemClick(AccessTypePopupWindow.TYPE_WHITE_NAME);
                }
                dismiss();
                break;
            case R.id.tv_pay:
                if (listener != null) {
                    listener.onItemClick(AccessTypePopupWindow.TYPE_PAY);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives one of the TYPE_ string codes.
     */
    public interface OnItemClickListener {
        void onItemClick(String accessType);
    }
}
