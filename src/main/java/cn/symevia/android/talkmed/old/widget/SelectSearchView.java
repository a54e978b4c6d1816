/*
 * Vertical layout of a one-line search field over a list whose adapter the subclass builds. Each
 * text change runs the adapter's filter and then tells the query listener, and the keyboard's
 * search action hands the whole text to the listener's submit method. setSuggestions swaps in a
 * fresh adapter built from the given items and filters it at once, so suggestions set after the
 * user has typed already match the text.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import cn.symevia.android.talkmed.R;

/**
 * A search box over a list of suggestions that the adapter filters as the text changes (base of
 * the file and speaker pickers' search views).
 */
public abstract class SelectSearchView<T, A extends BaseAdapter & Filterable> extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String queryText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    protected final EditText editText;
    protected final ListView listView;
    private A adapter;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;

    public SelectSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setHint(R.string.label_search);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        listView = new ListView(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Text typed before setSuggestions has no adapter to filter; setSuggestions
                // applies that text once the adapter exists.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }
        });
        // Returns true only when a listener is set and reports the submit as handled; otherwise
        // the editor treats the action as not consumed.
        editText.setOnEditorActionListener((v, actionId, event) ->
                queryListener != null && queryListener.onQueryTextSubmit(editText.getText().toString()));
    }

    /**
     * setSuggestions calls this on every call, so each call gets a new adapter over the given
     * list.
     */
    protected abstract A createAdapter(Context context, List<T> items);

    public void setSuggestions(List<T> items) {
        adapter = createAdapter(getContext(), items);
        listView.setAdapter(adapter);
        adapter.getFilter().filter(editText.getText());
    }

    public A getmAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Shows this view first, then calls the shown callback if one is set.
     */
    public void showSearch() {
        setVisibility(View.VISIBLE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }
}
