/*
 * Stand-in for HwSearchView of Honor's UI kit (com.hihonor.uikit): a search bar
 * (R.id.hwsearchview_search_bar) holding the query field (R.id.search_src_text, a
 * HwSearchAutoComplete) and a barcode button (R.id.hwsearchview_barcode_button). It tells its
 * query text listener of each change and of a search from the keyboard.
 */
package com.hihonor.uikit.hwsearchview.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SearchView;
import com.hihonor.hiboard.R;

public class HwSearchView extends LinearLayout {
    private final LinearLayout searchBar;
    private final HwSearchAutoComplete queryText;
    private final ImageView barcodeButton;
    private SearchView.OnQueryTextListener queryTextListener;

    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchBar = new LinearLayout(context);
        searchBar.setId(R.id.hwsearchview_search_bar);
        searchBar.setOrientation(HORIZONTAL);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        queryText = new HwSearchAutoComplete(context);
        queryText.setId(R.id.search_src_text);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.setBackground(null);
        searchBar.addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        barcodeButton = new ImageView(context);
        barcodeButton.setId(R.id.hwsearchview_barcode_button);
        barcodeButton.setVisibility(GONE);
        searchBar.addView(barcodeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submit();
                return true;
            }
            return false;
        });
    }

    private void submit() {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(queryText.getText().toString());
        }
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public CharSequence getQueryHint() {
        return queryText.getHint();
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    public CharSequence getQuery() {
        return queryText.getText();
    }

    public void setQuery(CharSequence query, boolean submit) {
        queryText.setText(query);
        if (query != null) {
            queryText.setSelection(query.length());
        }
        if (submit) {
            submit();
        }
    }

    @Override
    public void clearFocus() {
        queryText.clearFocus();
        super.clearFocus();
    }

    /** The query field of a HwSearchView. */
    public static class HwSearchAutoComplete extends AppCompatAutoCompleteTextView {
        public HwSearchAutoComplete(Context context) {
            super(context);
        }

        public HwSearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean enoughToFilter() {
            return true;
        }
    }
}
