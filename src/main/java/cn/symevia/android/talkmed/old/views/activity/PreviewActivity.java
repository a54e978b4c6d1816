/*
 * Sets up an image preview screen with a toolbar and a fixed title. It takes on the click,
 * single-tap, page-selected and image-selected callbacks of the picker's preview fragment. All
 * four bodies are empty, so any event delivered to them has no effect.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.ui.ImagePreviewFragment;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, ImagePreviewFragment.OnImageSingleTapClickListener, ImagePreviewFragment.OnImagePageSelectedListener, AndroidImagePicker.OnImageSelectedListener {

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Binding must follow setContentView so that the toolbar exists when setSupportActionBar
        // runs.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.previewActivity_title));

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onImageSingleTap(MotionEvent e) {

    }

    @Override
    public void onImagePageSelected(int prePosition, ImageItem prePreviewItem, boolean isDoReselect) {

    }

    @Override
    public void onImageSelected(int position, ImageItem item, int selectedItemsCount, int maxSelectImageCount) {

    }

}
