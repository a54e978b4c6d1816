/*
 * Shows one subtitle at a time in a text view that also reads ShapeTextView attributes for its
 * background and text colours. It forwards playback control to a subtitle engine it owns. Each
 * constructor ends by creating a DefaultSubtitleEngine and registering the view as both its
 * prepared listener and its change listener, so the engine can call back into the view.
 * setVideoPlayer, setSubtitleUrl, start, pause, stop, reset, release and destroy all pass straight
 * to that engine, and detaching the view from its window destroys the engine.
 */
package cn.symevia.android.talkmed.widget.subtitle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.widget.subtitle.DefaultSubtitleEngine;
import cn.symevia.android.talkmed.widget.subtitle.SubtitleEngine;
import cn.symevia.android.talkmed.widget.subtitle.model.Subtitle;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.styleable.ShapeTextViewStyleable;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;

/**
 * 简单字幕视图
 */
@SuppressLint("AppCompatCustomView")
public class SimpleSubtitleView extends AppCompatTextView implements SubtitleEngine,SubtitleEngine.OnSubtitleChangeListener, SubtitleEngine.OnSubtitlePreparedListener{

    /**
     * Used by showSubtitle when it gets null, so the previous cue is cleared instead of staying on
     * screen.
     */
    public static final String EMPTY_TEXT                          = "";
    /**
     * Shared by every instance and passed to both builders to tell them which ShapeTextView
     * attributes to read.
     */
    public static final ShapeTextViewStyleable STYLEABLE         = new ShapeTextViewStyleable();

    /**
     * Stays null until the three-argument constructor assigns it, and TextView's own constructor
     * can call setText and setTextColor before then, which is why both overrides check for null.
     */
    public TextColorBuilder textColorBuilder;
    public SubtitleEngine engine;
    public ShapeDrawableBuilder mShapeBuilder;

    public SimpleSubtitleView(Context context) {
        this(context, null);
        initEngine();
    }

    public SimpleSubtitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        initEngine();
    }

    /**
     * Both shorter constructors delegate here, so the shape background and colour setup runs for
     * every instance. With gradient or stroke colours enabled, setting the current text again
     * sends it through the overridden setText, which rebuilds it as a span. Otherwise a plain
     * colour state list is applied.
     */
    public SimpleSubtitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        mShapeBuilder = new ShapeDrawableBuilder(this, typedArray, STYLEABLE);
        textColorBuilder = new TextColorBuilder(this, typedArray, STYLEABLE);
        // 回收资源
        typedArray.recycle();
        // 创建形状背景
        mShapeBuilder.intoBackground();
        // 判断是否有状态文本颜色
        if (textColorBuilder.isTextGradientColorsEnable() ||
                textColorBuilder.isTextStrokeColorEnable()) {
            // 重新设置文本，会自动转换成状态颜色
            setText(getText());
        } else {
            // 创建自定义状态颜色集合
            textColorBuilder.intoTextColor();
        }
        initEngine();
    }

    /**
     * 设置视频播放器
     *
     * @param videoPlayer 视频播放器
     */
    @Override
    public void setVideoPlayer(GSYBaseVideoPlayer videoPlayer) {
        engine.setVideoPlayer(videoPlayer);
    }

    /**
     * 添加字幕就绪监听器
     *
     * @param listener 字幕就绪监听
     */
    @Override
    public void addPreparedListener(OnSubtitlePreparedListener listener) {
        engine.addPreparedListener(listener);
    }

    /**
     * 当字幕就绪时
     *
     * @param subtitles 字幕列表
     */
    @Override
    public void onSubtitlesPrepared(@Nullable List<Subtitle> subtitles) {
        // Starts the engine as soon as subtitles are ready; the list itself is not read and may be
        // null.
        start();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        engine.release();
    }

    /**
     * 回收资源
     */
    @Override
    public void destroy() {
        engine.destroy();
    }

    /**
     * 设置字幕地址
     *
     * @param subtitlesUrl 字幕 URL 地址
     */
    @Override
    public void setSubtitleUrl(String subtitlesUrl) {
        engine.setSubtitleUrl(subtitlesUrl);
    }

    /**
     * 显示字幕
     *
     * @param subtitle 字幕
     */
    @Override
    public void showSubtitle(@Nullable Subtitle subtitle) {
        if (subtitle == null) {
            setText(EMPTY_TEXT);
            return;
        }
        // content is parsed as HTML, so markup inside a cue such as a <b> tag is rendered as
        // styling rather than shown as literal text.
        setText(Html.fromHtml(subtitle.content));
    }

    /**
     * 添加字幕改变监听器
     *
     * @param listener 字幕改变监听器
     */
    @Override
    public void addChangeListener(OnSubtitleChangeListener listener) {
        engine.addChangeListener(listener);
    }

    /**
     * 获取形状构建器
     */
    public ShapeDrawableBuilder getShapeBuilder() {
        return mShapeBuilder;
    }

    /**
     * 获取文本颜色构建
     */
    public TextColorBuilder getTextColorBuilder() {
        return textColorBuilder;
    }

    /**
     * Registers this view for both engine callbacks right after creating the engine, so the view
     * is subscribed before any URL or player is passed through.
     */
    public final void initEngine() {
        // 初始化字幕引擎
        engine = new DefaultSubtitleEngine();
        // 设置字幕就绪监听
        engine.addPreparedListener(this);
        // 设置字幕改变监听
        engine.addChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // The engine is destroyed before the superclass runs its own detach work, every time the
        // view leaves a window.
        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void reset() {
        engine.reset();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text passes through unchanged while no colour builder exists yet or neither gradient nor
        // stroke colours are on; otherwise the builder wraps it in a span that carries those
        // effects.
        if (textColorBuilder == null || (!textColorBuilder.isTextGradientColorsEnable() && !textColorBuilder.isTextStrokeColorEnable())) {
            super.setText(text, type);
        } else {
            super.setText(textColorBuilder.buildTextSpannable(text), type);
        }
    }

    @Override
    public void setTextColor(int color) {
        // The superclass colour is always set first; the builder only receives the colour once it
        // exists, because the TextView constructor can reach this before the field is assigned.
        super.setTextColor(color);
        if (textColorBuilder == null) {
            return;
        }
        textColorBuilder.setTextColor(color);
    }

    @Override
    public void start() {
        engine.start();
    }

    @Override
    public void stop() {
        engine.stop();
    }
}
