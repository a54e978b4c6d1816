/*
 * Combines two parallel control sets from one layout, a small set for portrait and a big set for
 * landscape, and keeps them in step: each setter writes the same progress, times, play icon or
 * enabled state to both. Clicks and seek bar events from either set go to the MediaControlImpl
 * given by setMediaControl. Every such callback uses it without a null check, so it has to be set
 * before the user touches the controls or progress changes. setControllerMode chooses the visible
 * set, and the MainViewType chooses whether its seek row or its file row shows.
 * currentFilePosition holds the index shown as "n/total", and -1 means no file is selected.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;

public class MediaController extends FrameLayout
        implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{

    private MediaControlImpl mMediaControl;
    private ImageView mPlayImg;//小模式下的播放或暂停
    private ImageView mBigPlayImg;//大模式下的播放或暂停
    private ImageView mExpandImg;//最大化
    private ImageView mShrinkImg;//返回到小模式
    private SeekBar mProgressSeekBar;//小模式下的进度条
    private SeekBar mBigProgressSeekbar;//大模式下的进度条
    private TextView mSmallAllTime;//小模式下的总时间
    private TextView mBigAllTime;//大模式下的总时间
    private TextView mSmallPlayTime;//小模式下播放时间
    private TextView mBigPlayTime;//大模式下播放时间
    private View mBtPortraitLayer;//小按钮图层
    private View mBtLandscapeLayer;//大按钮图层
    private LinearLayout mSmallSeek;//小步进层
    private LinearLayout mBigSeek;//大步进层
    private LinearLayout mLlsmallFileContoler;//小按钮文件控件层
    private LinearLayout mLlbigFileContoler;//大按钮文件控件层
    private TextView mTvSmallLast;//小文件上一个
    private TextView mTvSmallCurrent;//小文件当前
    private TextView mTvSmallNext;//小文件下一个
    private TextView mTvBigLast;//大文件上一个
    private TextView mTvBigCurrent;//大文件当前
    private TextView mTvBigNext;//大文件下一个


    /**
     * resetMediaController puts this back to -1, and setCurrentFileNum only stores indexes from 0
     * to length-1.
     */
    private int currentFilePosition = -1;//当前文件位置


    public MediaController(Context context){
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    //多位补0
    public static String NumFormat(long Digital){
        // Adds a leading zero only when the decimal text is one character long: 5 gives "05",
        // while 42 and 125 stay as they are, and -5 is already two characters and stays "-5".
        String Num;
        if (String.valueOf(Digital).length() < 2) {
            Num = "0" + String.valueOf(Digital);
        } else {
            Num = String.valueOf(Digital);
        }
        return Num;
    }
    //秒数转化为分:秒
    public static String generateTime(long time){
        String str;
        // Converts seconds to minutes:seconds with no hour part, so minutes can go past 59: 45
        // gives "00:45" and 3725 gives "62:05".
        if (time < 60) {
            str = NumFormat(0) + ":" + NumFormat(time);
        } else {
            long minute = time / 60;
            long second = time % 60;
            str = NumFormat(minute) + ":" + NumFormat(second);
        }
        return str;
    }
    private String getAllSecond(int second){
        // Zero or negative seconds show as "00:00"; positive values go through generateTime.
        String mStackTimeString = "00:00";
        if (second > 0) {
            mStackTimeString =generateTime(second);
        }
        return mStackTimeString;
    }
    private String getPlaySecond(int second){
        // Uses the same rule as getAllSecond, so both labels format a value identically whichever
        // helper is used.
        String mStackTimeString = "00:00";
        if (second > 0) {
            mStackTimeString = generateTime(second);
        }
        return mStackTimeString;
    }


    /**
     * Has to run after initView has found every child view, because it registers this object as
     * click and seek listener on them and then applies the default paused, portrait, video mode.
     */
    private void initData(){
        //切换播放暂停样式的监听
        mPlayImg.setOnClickListener(this);
        //拖动进度条监听
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        //大文件控制器控件添加点击事件
        mShrinkImg.setOnClickListener(this);
        //切换播放暂停样式的监听
        mBigPlayImg.setOnClickListener(this);
        //拖动进度条监听
        mBigProgressSeekbar.setOnSeekBarChangeListener(this);

        mExpandImg.setOnClickListener(this);

        mTvSmallLast.setOnClickListener(this);
        mTvSmallNext.setOnClickListener(this);
        mTvBigLast.setOnClickListener(this);
        mTvBigNext.setOnClickListener(this);

        //默认设置
        setPlayState(PlayState.PAUSE);
        setControllerMode(PageType.PORTRAIT,MainViewType.VIDEOVIEW);
    }

    private void initView(Context context){
        // Inflates the layout into this FrameLayout itself, so the lookups below search the
        // controller's own subtree.
        View.inflate(context, R.layout.mediacontroller_layout, this);
        mBtPortraitLayer = this.findViewById(R.id.button_portrait_layer);
        mBtLandscapeLayer = this.findViewById(R.id.button_landscape_layer);
        mPlayImg = this.findViewById(R.id.pause);
        mProgressSeekBar = this.findViewById(R.id.media_controller_progress);
        mSmallPlayTime = this.findViewById(R.id.small_play_time);
        mSmallAllTime = this.findViewById(R.id.small_all_time);
        mExpandImg = this.findViewById(R.id.expand);
        mSmallSeek = this.findViewById(R.id.ll_small_seek);
        mBigSeek = this.findViewById(R.id.ll_big_seek);
        mLlsmallFileContoler = this.findViewById(R.id.ll_small_file_contoler);
        mTvSmallLast = this.findViewById(R.id.tv_small_last);
        mTvSmallCurrent = this.findViewById(R.id.tv_small_cuurent);
        mTvSmallNext = this.findViewById(R.id.tv_small_next);

        /*大按钮部分*/
        mBigPlayTime = this.findViewById(R.id.big_play_time);
        mBigAllTime = this.findViewById(R.id.big_all_time);
        mBigProgressSeekbar = this.findViewById(R.id.big_media_controller_progress);
        mBigPlayImg = this.findViewById(R.id.big_pause);
        mShrinkImg = this.findViewById(R.id.shrink);
        mLlbigFileContoler = this.findViewById(R.id.ll_big_file_contoler);
        mTvBigLast = this.findViewById(R.id.tv_big_last);
        mTvBigCurrent = this.findViewById(R.id.tv_big_cuurent);
        mTvBigNext = this.findViewById(R.id.tv_big_next);


        initData();

    }

    /**--------------------------------set获取方法----------------------------------------**/
    public void setPlayProgressTxt(int updateSeconds){
        mSmallPlayTime.setText(getPlaySecond(updateSeconds));
        mBigPlayTime.setText(getAllSecond(updateSeconds));
    }

    public void setAllProgressTxt(int AllSeconds){
        mSmallAllTime.setText(getPlaySecond(AllSeconds));
        mBigAllTime.setText(getAllSecond(AllSeconds));
    }

    public void disableShrinkExpand(){
        if (mShrinkImg != null){
            mShrinkImg.setVisibility(GONE);
        }
        if (mExpandImg != null){
            mExpandImg.setVisibility(GONE);
        }
    }

    public void setPlayState(PlayState state){
        // PLAY shows the pause drawable and any other state shows the play drawable, so the icon
        // shows the action the button would take.
        mPlayImg.setImageResource(state.equals(PlayState.PLAY) ?
            R.drawable.biz_video_pause : R.drawable.biz_video_play);
        mBigPlayImg.setImageResource(state.equals(PlayState.PLAY) ?
            R.drawable.biz_video_pause : R.drawable.biz_video_play);


    }

    public void setCanPlay(boolean can){
        mPlayImg.setEnabled(can);
        mBigPlayImg.setEnabled(can);
        setProgressSeekBarEnabled(can);
    }

    public void setProgressBar(int updateSeconds,int maxSeconds){
        // A negative position is clamped to 0, and both bars receive the same progress and max.
        if (updateSeconds < 0){
            updateSeconds = 0;
        }
        mProgressSeekBar.setProgress(updateSeconds);
        mBigProgressSeekbar.setProgress(updateSeconds);
        mProgressSeekBar.setMax(maxSeconds);
        mBigProgressSeekbar.setMax(maxSeconds);

    }

    public void setProgressSeekBarEnabled(boolean enabled){
        mProgressSeekBar.setEnabled(enabled);
        mBigProgressSeekbar.setEnabled(enabled);
    }

    public void setControllerMode(PageType pageType,MainViewType mainViewType){
        // PORTRAIT selects the small set; any other PageType value selects the big set.
        if (pageType.equals(PageType.PORTRAIT)){
            forcePortraitControllerMode(mainViewType);
        } else {
            forceLandscapeControllerMode(mainViewType);
        }
    }

    public void forcePortraitControllerMode(MainViewType mainViewType){
        mBtLandscapeLayer.setVisibility(View.GONE);
        mBtPortraitLayer.setVisibility(View.VISIBLE);
        // A video shows the seek row and hides the previous/next file row; any other MainViewType,
        // such as FILEVIEW, does the reverse.
        if (mainViewType == MainViewType.VIDEOVIEW){
            mLlsmallFileContoler.setVisibility(View.GONE);
            mSmallSeek.setVisibility(View.VISIBLE);
        } else {
            mLlsmallFileContoler.setVisibility(View.VISIBLE);
            mSmallSeek.setVisibility(View.GONE);
        }
    }

    public void forceLandscapeControllerMode(MainViewType mainViewType){
        mBtLandscapeLayer.setVisibility(VISIBLE);
        mBtPortraitLayer.setVisibility(GONE);
        if (mainViewType == MainViewType.VIDEOVIEW){
            mLlbigFileContoler.setVisibility(GONE);
            mBigSeek.setVisibility(VISIBLE);
        }else {
            mLlbigFileContoler.setVisibility(VISIBLE);
            mBigSeek.setVisibility(GONE);
        }
    }

    /**
     * Hides both sets, so no controls show until setControllerMode or one of the force methods
     * runs again.
     */
    public void forceControllerModeNone(){
        mBtLandscapeLayer.setVisibility(GONE);
        mBtPortraitLayer.setVisibility(GONE);
    }

    public void setSeekbarIsVisible(boolean visiable){
        if (visiable){
            mSmallSeek.setVisibility(View.VISIBLE);
            mBigSeek.setVisibility(View.VISIBLE);
            setProgressSeekBarEnabled(true);
        } else {
            // INVISIBLE keeps the rows' space in the layout, and the bars are also disabled so
            // they can't be dragged while hidden.
            mSmallSeek.setVisibility(View.INVISIBLE);
            mBigSeek.setVisibility(INVISIBLE);
            setProgressSeekBarEnabled(false);
        }
    }

    /**
     * 重置当前文件位置并清空文件序号显示
     */
    public void resetMediaController(){
        currentFilePosition = -1;
        if (mTvSmallCurrent != null){
            mTvSmallCurrent.setText("");
        }
        if (mTvBigCurrent != null){
            mTvBigCurrent.setText("");
        }
    }

    public void setTimeTxt(int playSeconds,int allSeconds){
        setPlayProgressTxt(playSeconds);
        setAllProgressTxt(allSeconds);
    }

    public void playFinish(int duration){
        // Rewinds both bars to 0, shows 0 against the full duration and switches both buttons to
        // the play icon.
        mProgressSeekBar.setProgress(0);
        mBigProgressSeekbar.setProgress(0);
        setTimeTxt(0,duration);
        setPlayState(PlayState.PAUSE);
    }

    public void releaseProgress(){
        // A max of 0 and zero times empty both bars and make every time label read "00:00".
        setProgressBar(0,0);
        setTimeTxt(0,0);
    }

    public int getCurrentFilePosition() {
        return currentFilePosition;
    }

    public void setCurrentFilePosition(int currentFilePosition) {
        this.currentFilePosition = currentFilePosition;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        // Also fires for setProgress calls made in code, with fromUser false, so the
        // implementation learns the source before it receives the value.
        mMediaControl.isUserSeekBar(fromUser);
        mMediaControl.onProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){
        // The start event passes -1 as upTime and the stop event passes the current time in
        // milliseconds, which lets the implementation tell them apart.
        mMediaControl.onTrackingTouch(seekBar,true,-1L);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
        mMediaControl.onTrackingTouch(seekBar,false,System.currentTimeMillis());
    }

    public void setMediaControl(MediaControlImpl mediaControl){
        this.mMediaControl = mediaControl;
    }

    @Override
    public void onClick(View view){
        // Both play buttons lead to the same toggle; expand asks for LANDSCAPE, shrink asks for
        // PORTRAIT, and the file buttons keep their small/big callbacks.
        switch (view.getId()){
            case R.id.pause:
                mMediaControl.onPlayTurn();
                break;
            case R.id.big_pause:
                mMediaControl.onPlayTurn();
                break;
            case R.id.expand:
                mMediaControl.onPageTurn(PageType.LANDSCAPE);
                break;
            case R.id.shrink:
                mMediaControl.onPageTurn(PageType.PORTRAIT);
                break;
            case R.id.tv_small_last:
                mMediaControl.onSmallLastFile();
                break;
            case R.id.tv_small_next:
                mMediaControl.onSmallNextFile();
                break;
            case R.id.tv_big_last:
                mMediaControl.onBigLastFile();
                break;
            case R.id.tv_big_next:
                mMediaControl.onBigNextFile();
                break;
        }
    }

    /**
     * 自定义控制器显示文件当前播放位置方法
     * @param index 表示文件的索引位置
     * @param lenth 表示文件的总数目
     */
    public void setCurrentFileNum(int index,int lenth){
        // With lenth 3, index 0 hides previous, shows next and writes "1/3"; index 2 shows
        // previous, hides next and writes "3/3".
        if (index <= 0){
            mTvSmallLast.setVisibility(View.INVISIBLE);
            mTvBigLast.setVisibility(View.INVISIBLE);
        } else {
            mTvSmallLast.setVisibility(View.VISIBLE);
            mTvBigLast.setVisibility(View.VISIBLE);
        }
        if (index >= lenth - 1){
            mTvSmallNext.setVisibility(View.INVISIBLE);
            mTvBigNext.setVisibility(INVISIBLE);
        } else {
            mTvSmallNext.setVisibility(View.VISIBLE);
            mTvBigNext.setVisibility(View.VISIBLE);
        }
        // An index outside 0 to lenth-1 still sets button visibility but leaves the position and
        // labels unchanged; with lenth 0 both buttons hide and nothing else changes.
        if (index >= 0 && index <= lenth - 1){

            setCurrentFilePosition(index);
            mTvSmallCurrent.setText((index + 1) + "/" + lenth);
            mTvBigCurrent.setText((index + 1) + "/" + lenth);

        }
    }
}
