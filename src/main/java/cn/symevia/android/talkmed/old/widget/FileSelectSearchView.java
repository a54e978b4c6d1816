/*
 * Binds the generic SelectSearchView to file list entries by supplying a FileSearchAdapter over
 * the given items.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import cn.symevia.android.talkmed.old.adapters.FileSearchAdapter;
import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;

/**
 * Search over the live room's files by name.
 */
public class FileSelectSearchView extends SelectSearchView<GetFileListBean.DataBean, FileSearchAdapter> {

    public FileSelectSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new adapter over the list passed in; nothing is cached here.
     */
    @Override
    protected FileSearchAdapter createAdapter(Context context, List<GetFileListBean.DataBean> items) {
        return new FileSearchAdapter(context, items);
    }
}
