/*
 * Embeds a TopicListLayer in a fragment for a teaching live-stream topic list. A topic id goes in
 * through the arguments and is shown once the view is bound. After binding, onCreateView registers
 * this fragment for the layer's picture-choice events and shows the layer with that id.
 * onDestroyView hides the layer, then clears the binding. Picture events reach whichever
 * OnChoosePicListener was set, and updateTopic forwards a name and id to the layer while its view
 * exists.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.views.popuplayout.TopicListLayer;

//教学直播话题
public class FragmentTeachLiveTopic extends Fragment implements TopicListLayer.OnChoosePicListener {

    public static final String TAG = "FragmentTeachLiveTopic";

    public static final String KEY_TOPIC_ID = "key_topic_id";
    public Unbinder unbinder;
    @BindView(R.id.layout_topiclistlayer)
    public TopicListLayer layoutTopiclistlayer;
    public OnChoosePicListener choosePicListener;

    public String topicId;

    /**
     * Callback for the host, fired when the embedded layer reports that a picture should be
     * chosen.
     */
    public interface OnChoosePicListener {
        void onChoosePic();
    }

    /**
     * Passed to the layer's show call; its hide callback takes no action here.
     */
    public HideLayerListener hideLayerListener = new HideLayerListener() {
        @Override
        public void onHideLayer() {
        }
    };

    /**
     * Stores the id under KEY_TOPIC_ID so onCreate can read it back; a null id is stored as is and
     * reaches the layer unchanged.
     */
    public static FragmentTeachLiveTopic newInstance(String topicId) {
        Bundle args = new Bundle();
        args.putString(KEY_TOPIC_ID, topicId);
        FragmentTeachLiveTopic fg = new FragmentTeachLiveTopic();
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onChoosePic() {
        // With no listener set, the event is dropped.
        if (choosePicListener != null) choosePicListener.onChoosePic();
    }

    public void updateTopic(String topicName, String topicID) {
        // The field is null before onCreateView binds it and after onDestroyView unbinds it, so
        // topic updates outside the view's lifetime are ignored.
        if (layoutTopiclistlayer != null) {
            layoutTopiclistlayer.sendTopic(topicName, topicID);
        }
    }


    public void setOnChoosePicListener(OnChoosePicListener onChoosePicListener) {
        this.choosePicListener = onChoosePicListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment built without them gets null from
        // getArguments() and throws here.
        topicId = getArguments().getString(KEY_TOPIC_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach_live_topic, null, false);
        unbinder = ButterKnife.bind(this, view);
        // Routes the layer's picture events through onChoosePic to choosePicListener.
        layoutTopiclistlayer.setOnChoosePicListener(this);
        layoutTopiclistlayer.show(getString(R.string.topicactivity_title), topicId, hideLayerListener);
        layoutTopiclistlayer.hideTopBar();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hidden before unbind, because unbind sets this field to null.
        if (layoutTopiclistlayer != null) layoutTopiclistlayer.hide();
        unbinder.unbind();
    }
}
