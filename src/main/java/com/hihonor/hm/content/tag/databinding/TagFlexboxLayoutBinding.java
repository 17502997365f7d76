/*
 * Wraps the tag view's layout: the title and summary texts, the RecyclerView that shows the tags,
 * and a nested LayoutTagEmptyBinding for the empty prompt. Each setter stores its value for the
 * matching getter and applies it to its view at once. The prompt text and height are forwarded to
 * the nested binding. emptyVisible and listVisible toggle the prompt and the list separately, so
 * showing the prompt in place of the list takes both setters, one true and one false.
 */
package com.hihonor.hm.content.tag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hm.content.tag.R;

/**
 * The binding of tag_flexbox_layout (TagFlexboxLayout): title, summary, the tag list and the empty
 * prompt shown in its place.
 */
public class TagFlexboxLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSummary;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LayoutTagEmptyBinding layoutTagEmpty;

    private String title;
    private String summary;
    private String emptyPrompt;
    /**
     * Pixels, as LayoutParams.height and setMinHeight take them; 0 until setEmptyHeight is called.
     */
    private int emptyHeight;
    /**
     * Both visibility flags start false, but their views keep the layout's own visibility until a
     * setter runs, since nothing is applied at construction.
     */
    private boolean emptyVisible;
    private boolean listVisible;

    public TagFlexboxLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvSummary = root.findViewById(R.id.tv_summary);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        // The nested binding is not inflated; it wraps the included view found by id and shares
        // this binding's component.
        this.layoutTagEmpty = new LayoutTagEmptyBinding(component, root.findViewById(R.id.layout_tag_empty));
        setRootTag(root);
    }

    @NonNull
    public static TagFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached, so the parent's layout params apply; the root is added here
        // only when attachToParent is true and a parent exists.
        View root = inflater.inflate(R.layout.tag_flexbox_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new TagFlexboxLayoutBinding(null, root);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
        tvSummary.setText(summary);
    }

    public String getEmptyPrompt() {
        return emptyPrompt;
    }

    public void setEmptyPrompt(String emptyPrompt) {
        this.emptyPrompt = emptyPrompt;
        layoutTagEmpty.setEmptyPrompt(emptyPrompt);
    }

    public int getEmptyHeight() {
        return emptyHeight;
    }

    public void setEmptyHeight(int emptyHeight) {
        this.emptyHeight = emptyHeight;
        layoutTagEmpty.setEmptyHeight(emptyHeight);
    }

    public boolean getEmptyVisible() {
        return emptyVisible;
    }

    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
        // GONE rather than INVISIBLE, so the hidden prompt takes no space in the layout.
        layoutTagEmpty.getRoot().setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
    }

    public boolean getListVisible() {
        return listVisible;
    }

    public void setListVisible(boolean listVisible) {
        this.listVisible = listVisible;
        // Also GONE when hidden, so whichever of the list and the prompt is visible takes the
        // space.
        recyclerView.setVisibility(listVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
