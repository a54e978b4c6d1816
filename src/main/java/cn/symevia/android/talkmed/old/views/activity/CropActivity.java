/*
 * Shows an AvatarCropFragment for the image path passed in the "key_pic_path" extra. When the
 * toolbar's confirm button is pressed, it takes the cropped bitmap, finishes with RESULT_OK and
 * hands the bitmap to the AndroidImagePicker singleton rather than returning it in an intent.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.ui.AvatarCropFragment;

public class CropActivity extends BaseActivity {
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    public AvatarCropFragment cropFragment;
    public String picPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setRightBtn(getString(R.string.crop_activity_sure), sureClickListener);
        setTitle(getString(R.string.crop_activity_title));
        // If the extra is missing this is null, and it is passed on to the fragment unchanged
        // under the same key.
        picPath = getIntent().getStringExtra("key_pic_path");
        cropFragment = new AvatarCropFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_pic_path", picPath);
        cropFragment.setArguments(bundle);
        // Runs on every onCreate, so after recreation a new fragment replaces whichever one the
        // manager restored into R.id.container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, cropFragment)
                .commit();
    }


    /**
     * As a field initializer this exists before onCreate, so it is already non-null when
     * setRightBtn receives it.
     */
    public View.OnClickListener sureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.base_btn) {
                Bitmap result = cropFragment.getCropBitmap(120);
                setResult(RESULT_OK);
                finish();
                // finish only schedules closing, so the activity is still usable as the context
                // argument here.
                AndroidImagePicker.getInstance().notifyImageCropComplete(result, 0, CropActivity.this);
            }
        }
    };

}
