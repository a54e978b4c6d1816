/*
 * A centered dialog that lists the activity's folder files and lets the presenter publish one of
 * them. Tapping a row selects it, but only if its print status is "finished". The confirm button
 * marks that file as released, tells the activity, moves the room focus to it and sends a
 * "filerelease" command. refreshFileList reloads the adapter from the activity's list and restores
 * the selection from the entry already released.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TKBasePublishRtmpLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.DirFileListAdapter;
import cn.symevia.android.talkmed.old.utils.DensityUtil;

public class PopDirFileListView {
	public Context context;
	public Button enterButton;
	public ListView fileListView;
    /**
     * Held by reference; the confirm handler compares it with == against the activity's list
     * entries, so it must be an object taken from that list.
     */
    public DirFilesArrayBean selectedDir; // 选中的文件
    public DirFileListAdapter fileListAdapter;
	public View dialogView;
	public ANEDialog dialog;
	public TKBasePublishRtmpLiveMeetingActivity activity;
	public  TextView titleView;
	
	public PopDirFileListView(Context context, TKBasePublishRtmpLiveMeetingActivity activity) {
		this.context = context;
		this.activity = activity;
		initDialog();
	}
	
	public PopDirFileListView(Context context) {
		this.context = context;
		initDialog();
	}
	
	public final void initDialog() {
		if (dialog == null) {
			dialog =new ANEDialog(context, ANEUtils.getResourceId(context.getPackageName(), "style", "popupview_dialog"));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(ANEUtils.getResourceId(context.getPackageName(), "layout", "pop_dirfilelist_view"));
			Window window = dialog.getWindow();
			dialogView = window.getDecorView();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Half the screen width plus 50, for example 590 on a screen 1080 pixels wide.
			lp.width = (int)DensityUtil.getWidthInPx(context) / 2 + 50;
			window.setAttributes(lp);
			fileListView = (ListView) dialogView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "filedirlist"));
			
			ImageView closeIcon = (ImageView) dialogView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "iv_close"));
			closeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			});
			
			enterButton = (Button) dialogView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "enterbtn"));
			
			enterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// With nothing selected, only a toast is shown and nothing is published.
						if(selectedDir == null){
							// 尚未选择资料
							Toast.makeText(context, "您还没选择资料", Toast.LENGTH_LONG).show();
						}else{

							// 只把选中的资料标记为已发布
                            for(int i = 0; i < activity.getDirFilesList().size(); i++){
                                if(selectedDir == activity.getDirFilesList().get(i)){
                                    activity.getDirFilesList().get(i).setRelease(1);
                                }else{
                                    activity.getDirFilesList().get(i).setRelease(0);
                                }
                            }

                            // 更新了文件
                            activity.onStatusUpdate(selectedDir.getName());
                            // The room focus is set to this user's own id paired with the file id.
                            RoomUserInfo.getInstance().setFocus(RoomUserInfo.getInstance().getSelfId(), selectedDir.getId());

                            // 通知连麦用户有文件的释放
                            String txt = "filerelease||"+selectedDir.getId();
                            TempClass.handleCommand("getAppInfo",txt);
						}
				}
			});

			fileListAdapter = new DirFileListAdapter(context, fileListView);
			fileListView.setAdapter(fileListAdapter); 
			// 1 is ListView.CHOICE_MODE_SINGLE, so only one row shows as checked.
			fileListView.setChoiceMode(1);
			
			//listview item click event
			fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    	@Override
		    	public void onItemClick(AdapterView<?> parent, View view,
		    			int position, long id) {
		    		// 只能选择打印完成的资料
		    		if(!TextUtils.equals("finished", activity.getDirFilesList().get(position).getPrintStatus())){
		    			return;
		    		}
					selectedDir = activity.getDirFilesList().get(position);
					fileListAdapter.notifyDataSetChanged();
		    	}
			});
		}
	}
	
	public boolean isDialogShowing(){
		return dialog.isShowing();
	}
	
	public void showDialog(){
		dialog.show();
	}
	
	/**
	 * Pending adapter requests are cancelled before the dialog is dismissed, so they stop when the
	 * list is no longer shown.
	 */
	public void dismissDialog(){
		if(null != fileListAdapter){
			fileListAdapter.cancelRequests();
		}
		dialog.dismiss();	
	}

	@SuppressLint("LongLogTag")
	public void refreshFileList(){
        new StringBuilder().append("liveActivity.getDirFileInfo().size()=").append(this.activity.getDirFilesList().size());
		if(null != fileListAdapter){
		    fileListAdapter.setData(activity.getDirFilesList()); // 资料文件夹下的文件，用于切换文件
            fileListAdapter.notifyDataSetChanged();

            // 获取正在播放的文件
            for(int i = 0; i < activity.getDirFilesList().size(); i++){
                if(activity.getDirFilesList().get(i).getRelease()==1){
                    fileListView.setItemChecked(i, true);
                    selectedDir = activity.getDirFilesList().get(i);
					break;
				}
			}
		}
	}
}
