/*
 * Hosts the picker's image grid and works through the shared AndroidImagePicker instance, which
 * holds the selection. In select mode 0, a tap either opens CropActivity with the tapped image's
 * path (when the intent's isCrop is true) or makes that image the only selection and finishes with
 * RESULT_OK. In mode 1, onImageSelected keeps a running count in the title. The confirm button
 * finishes and hands the picker's selection to its completion listeners. The listener added in
 * onCreate is removed in onDestroy.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.ui.ImagesGridFragment;

public class PickerImgActivity extends BaseActivity implements AndroidImagePicker.OnImageSelectedListener {
    public static final String TAG = "PickerImgActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    public AndroidImagePicker imagePicker;
    public ImagesGridFragment imagesFragment;
    public String picPath;

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.base_btn) {//完成
                finish();
                // finish only marks the activity to close, so this notification still runs during
                // the same click and passes the picker's current selection.
                imagePicker.notifyOnImagePickComplete(imagePicker.getSelectedImages());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_img);
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setRightBtn(getString(R.string.sure), confirmClickListener);
        setTitle(getString(R.string.pickerimgactivity_title));

        imagePicker = AndroidImagePicker.getInstance();

        final boolean isCrop = getIntent().getBooleanExtra("isCrop", false);

        picPath = getIntent().getStringExtra("key_pic_path");
        imagesFragment = new ImagesGridFragment();
        imagesFragment.setOnImageItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imagePicker.isShouldShowCamera()) { //使用了拍摄功能时
                    // When isShouldShowCamera() is true the first grid cell is not an image, so the
                    // index is shifted down by one to match the getImageItemsOfCurrentImageSet() list.
                    position--;
                }

                // Only mode 0 acts on a tap here; in any other mode this listener does nothing.
                if (imagePicker.getSelectMode() == 0) {
                    if (isCrop) { //跳转到剪切界面
                        Intent intent = new Intent();
                        intent.setClass(PickerImgActivity.this, CropActivity.class);
                        intent.putExtra("key_pic_path", imagePicker.getImageItemsOfCurrentImageSet().get(position).path);
                        // onActivityResult closes this screen when the crop screen returns 2347.
                        startActivityForResult(intent, 2347);

                    } else {
                        // Clearing first leaves exactly one selected item in this single-pick
                        // path.
                        imagePicker.clearSelectedImages();
                        imagePicker.addSelectedImageItem(position,
                                imagePicker.getImageItemsOfCurrentImageSet().get(position));
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            }
        });
        // Puts the grid into R.id.container, replacing any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, imagesFragment).commit();

        // 注册监听
        imagePicker.addOnImageSelectedListener(this);

        // 初始化当前界面title
        onImageSelected(0, null, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit());
    }

    @Override
    public void onImageSelected(int position, ImageItem item, int selectedItemsCount, int maxSelectImageCount) {
        // The count title appears only in mode 1 with at least one pick. For 2 picks of a 9 limit
        // it reads pickerimgactivity_img_num + "2/9)"; otherwise the plain title shows. onCreate
        // calls this with a null item to set the first title.
        if (selectedItemsCount > 0 && imagePicker.getSelectMode() == 1) {
            setTitle(getString(R.string.pickerimgactivity_img_num) + selectedItemsCount + "/" + maxSelectImageCount + ")");
        } else {
            setTitle(getString(R.string.pickerimgactivity_title));
        }
    }

    @Override
    public void onDestroy() {
        // 取消图片选择的监听
        imagePicker.removeOnImageItemSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a successful crop on to this screen's caller and closes. Any other result leaves
        // the grid open.
        if (requestCode == 2347 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
