// Stand-in for RichText (com.zzhoujay.richtext), not served here: the HTML to show and how taps on its images are handled.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import java.util.ArrayList;
import java.util.List;

public class RichTextConfig {
    public static class RichTextConfigBuild {
        private final String source;
        private OnImageClickListener onImageClickListener;

        RichTextConfigBuild(String source) { this.source = source == null ? "" : source; }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            onImageClickListener = listener;
            return this;
        }

        public RichText into(TextView textView) {
            Html.ImageGetter getter = url -> {
                LevelListDrawable holder = new LevelListDrawable();
                holder.setBounds(0, 0, 1, 1);
                Glide.with(textView).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int width = Math.max(1, textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
                        int w = Math.min(width, bitmap.getWidth()), h = bitmap.getHeight() * w / Math.max(1, bitmap.getWidth());
                        holder.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                        holder.setBounds(0, 0, w, h);
                        holder.setLevel(1);
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
                return holder;
            };
            SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null));
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            List<String> urls = new ArrayList<>();
            for (ImageSpan span : images) urls.add(span.getSource());
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (onImageClickListener != null) onImageClickListener.imageClicked(urls, position);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return new RichText();
        }
    }
}
