/*
 * Search view whose suggestion list shows contact entries through SpeakSearchAdapter; all
 * filtering and listener handling come from SelectSearchView.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import cn.symevia.android.talkmed.old.adapters.SpeakSearchAdapter;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;

/**
 * Search over the user's contacts when picking speakers.
 */
public class SpeakSelectSearchView extends SelectSearchView<UserrelationsBean.DataBean, SpeakSearchAdapter> {

    public SpeakSelectSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each setSuggestions call builds a new adapter over the given contacts.
     */
    @Override
    protected SpeakSearchAdapter createAdapter(Context context, List<UserrelationsBean.DataBean> items) {
        return new SpeakSearchAdapter(context, items);
    }
}
