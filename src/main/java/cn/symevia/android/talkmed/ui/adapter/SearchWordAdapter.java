/*
 * Shows UserSearchWordApi.Bean words, one per row, with a divider under every row except the last.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.UserSearchWordApi;

import com.hjq.base.BaseAdapter;

public class SearchWordAdapter extends AppAdapter<UserSearchWordApi.Bean> {

    public SearchWordAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchWordAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final TextView infoView;
        public final View lineView;

        public ViewHolder() {
            super(R.layout.search_word_item);
            infoView = findViewById(R.id.tv_info);
            lineView = findViewById(R.id.line);
        }

        @Override
        public void onBindView(int position) {
            UserSearchWordApi.Bean bean = getItem(position);
            infoView.setText(bean.getWord());
            // The divider hides only on the final row: with 3 words, positions 0 and 1 show it and
            // position 2 hides it. The check runs at bind time, so rows already bound keep their
            // divider state until they are rebound.
            lineView.setVisibility(position<getItemCount()-1?View.VISIBLE:View.GONE);
        }
    }
}
