/*
 * Wraps a row view that must itself be an ImageView; the constructor casts it, so any other view
 * type throws ClassCastException.
 */
package cn.symevia.android.talkmed.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        imageView = (ImageView)itemView;
    }
}
