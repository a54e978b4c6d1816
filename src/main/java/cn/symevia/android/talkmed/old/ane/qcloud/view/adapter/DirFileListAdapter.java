/*
 * Binds file entries into list rows that show the name, a checked-state highlight, a delete button
 * and a print-progress label. Deleting goes through a confirmation dialog and then a POST; on a
 * 200 reply it asks TempClass to reload the file list. Print progress is polled with one request
 * every 2 seconds, rescheduled through postDelayed on the row's label. Polling stops when the
 * status reaches finished or error, or when the label's tag no longer points to the polled item
 * because the row was recycled. Every request is tagged with the adapter, so cancelRequests drops
 * whichever requests are still in flight.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class DirFileListAdapter extends BaseListAdapter<DirFilesArrayBean> {
    public static final String LOG_TAG = "DirFileListAdapter";
    /**
     * getView reads the checked state from this list, so it must be supplied through the
     * two-argument constructor before any row is bound.
     */
    public ListView listView;

    /**
     * Holds the four child views so each inflated row is searched only once and recycled rows
     * reuse them from the tag.
     */
    public class ViewOnLineListHolder {
        public TextView fileName;
        public TextView printStatus;
        public ImageView selectIcon;
        public ImageView deleteIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewOnLineListHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewOnLineListHolder();
            // The layout and the first two ids are resolved by name at runtime through ANEUtils,
            // while the delete icon and status label use compiled R ids.
            convertView = inflater.inflate(ANEUtils.getResourceId(context.getPackageName(), "layout", "item_dirfile"), null, false);
            viewHolder.fileName = (TextView) convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "filename"));
            viewHolder.selectIcon = (ImageView) convertView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "selecticon"));
            viewHolder.deleteIcon = convertView.findViewById(R.id.iv_delete);
            viewHolder.printStatus = convertView.findViewById(R.id.tv_print_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewOnLineListHolder) convertView.getTag();
        }
        DirFilesArrayBean item = list.get(position);
        // The tag records which item the label currently shows; checkPrintStatus compares it with
        // its own item so a late reply for a recycled row is dropped instead of overwriting
        // another file's label.
        viewHolder.printStatus.setTag(item);


        XLog.e(LOG_TAG, "item:" + item.toString());

        //是否需要显示打印中的状态
        if (item.getIsPrint() == 1 && !TextUtils.equals("finished", item.getPrintStatus())) {
            viewHolder.printStatus.setVisibility(View.VISIBLE);
            // Each bind sends one request; the follow-up checks are scheduled from that request's
            // callback.
            checkPrintStatus(item, viewHolder.printStatus, viewHolder.fileName);
        } else {
            viewHolder.printStatus.setVisibility(View.GONE);
        }

        viewHolder.fileName.setText(item.getName());
        // The listener is replaced on every bind, so it always captures the item now shown in this
        // row.
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(item.getId() + "", item.getLiveId(), item.getName());
            }
        });

        // Both branches set colour, size and icon visibility, because a recycled row still carries
        // the previous item's look; INVISIBLE keeps the icon's space so the name does not shift.
        if (listView.isItemChecked(position)) {
            viewHolder.fileName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX.
            viewHolder.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_15));
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fileName.setTextColor(ContextCompat.getColor(context, R.color.colorBack));
            viewHolder.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_14));
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * 显示是否确认删除的dialog
     *
     * @param filedId
     */
    public final void showDeleteDialog(String filedId, String liveId, String fileName) {
        // Cancel only dismisses; confirm dismisses and then sends the delete request with the same
        // file and live ids.
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您确定要删除 " + fileName + " 吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFile(filedId, liveId);
                    }
                }).show();
    }

    /**
     * 删除文件
     */
    public final void deleteFile(String pid, String liveId) {
        HttpParams params = new HttpParams();
        params.put("fileid", pid);
        params.put("liveid", liveId);
        // The access token is read from user preferences at call time, not cached by the adapter.
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        XLog.e(LOG_TAG, "filedelete params: fileid=" + pid + ", liveid=" + liveId);

        // Tagging with the adapter instance is what lets cancelRequests find this request.
        OkGo.post(ApiUrl.FILEDELETE)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(LOG_TAG, "CREATE_FOLDER onError:" + e);
                        // Network or HTTP failures only show a toast; the list is left unchanged.
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        XLog.e(LOG_TAG, "CREATE_FOLDER onSuccess:" + response + "|" + body);
                        // A code of 200 counts as success; any other code shows the server's
                        // error_msg. The adapter's own list is not edited, so the row disappears
                        // only after the getAppInfo command refreshes the data.
                        JSONObject object = JSON.parseObject(body);
                        if (object.getIntValue("code") == 200) {
                            ToastUtils.showShort("操作成功");
                            //重新获取列表
                            TempClass.handleCommand("getAppInfo", "filelist");
                        } else {
                            ToastUtils.showShort(object.getString("error_msg"));
                        }

                    }
                });

    }

    public DirFileListAdapter(Context context) {
        super(context);
    }

    public DirFileListAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }


    /**
     * 检查是否打印中
     */
    public final void checkPrintStatus(final DirFilesArrayBean item, final TextView printStatus, final TextView fileName) {
        HttpParams params = new HttpParams();
        // The check is keyed by file id, its sha1 value and the live id.
        params.put("pid", item.getId());
        params.put("sha1val", item.getSha1Val());
        params.put("liveid", item.getLiveId());
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        XLog.e(LOG_TAG, "FILEPRINTCHECK params: pid=" + item.getId() + ", liveid=" + item.getLiveId());

        OkGo.post(ApiUrl.FILEPRINTCHECK)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(LOG_TAG, "FILEPRINTCHECK onError:" + e);
                    }

                    @Override
                    public void onSuccess(final String body, final Call call, final Response response) {
                        XLog.e(LOG_TAG, "FILEPRINTCHECK onSuccess:" + response + "|" + body);
                        // If the label has been rebound to another item since the request was
                        // sent, the reply is ignored, which also ends this item's polling chain.
                        if (printStatus.getTag() != item) {
                            return;
                        }
                        JSONObject object = JSON.parseObject(body);
                        if (object.getIntValue("code") == 200) {
                            JSONObject data = object.getJSONObject("data");
                            String status = data.getString("status");
                            final String current_page;
                            final String total_page;

                            // printing, finishing and queuing poll again after 2000 ms; finished
                            // hides the label after 2000 ms; error greys the name and stops. Any
                            // other status leaves the label as it was and schedules nothing.
                            switch (status) {
                                case "printing":
                                    current_page = data.getString("current_page");
                                    total_page = data.getString("total_page");
                                    // For example, current_page "3" and total_page "10" give
                                    // "正在打印" with "3/10" on the next line.
                                    printStatus.setText("正在打印\n" + current_page + "/" + total_page);
                                    item.setPrintStatus("printing");

                                    // Posting on the label runs the next check on the main thread
                                    // with the same item and views; the tag check at the top of
                                    // the callback ends the chain once the row is recycled.
                                    printStatus.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkPrintStatus(item, printStatus, fileName);
                                        }
                                    }, 2000);

                                    break;
                                case "finishing":
                                    printStatus.setText("正在cdn缓存，\n即将完成...");
                                    item.setPrintStatus("finishing");

                                    printStatus.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkPrintStatus(item, printStatus, fileName);
                                        }
                                    }, 2000);

                                    break;
                                case "finished":
                                    printStatus.setText("打印完成");
                                    item.setPrintStatus("finished");

                                    printStatus.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The tag is checked again because the row may have
                                            // been rebound during the 2-second delay.
                                            if (printStatus.getTag() == item) {
                                                printStatus.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 2000);

                                    break;
                                case "error":
                                    printStatus.setText("打印失败");
                                    item.setPrintStatus("error");
                                    // The grey name lasts only until the next bind, which resets
                                    // the colour from the checked state.
                                    fileName.setTextColor(fileName.getContext().getResources().getColor(R.color.font_main_gray_light));
                                    break;

                                case "queuing":
                                    printStatus.setText("正在队列...");
                                    item.setPrintStatus("queuing");

                                    printStatus.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkPrintStatus(item, printStatus, fileName);
                                        }
                                    }, 2000);

                                    break;
                            }
                        } else {
                            // A non-200 reply is treated like the error status: failure text,
                            // stored as error, grey name, no further polling.
                            printStatus.setText("打印失败");
                            item.setPrintStatus("error");
                            fileName.setTextColor(fileName.getContext().getResources().getColor(R.color.font_main_gray_light));
                        }

                    }
                });
    }

    public void cancelRequests() {
        // This cancels pending delete and print-check requests, since both kinds were tagged with
        // this adapter instance.
        OkGo.getInstance().cancelTag(this);
    }
}
