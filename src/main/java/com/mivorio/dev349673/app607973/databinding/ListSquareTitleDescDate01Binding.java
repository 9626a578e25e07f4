/*
 * Binds one entry row. Callers hand it an EntryListItem through setVariable, and executeBindings
 * copies the item's title, summary, relative date, colour and thumbnail into the four views found
 * in the constructor. The dirty flag records whether a rebind is pending: setVariable and
 * invalidateAll set it, and running the bindings clears it. onFieldChange reports no change for
 * any field, so only those explicit calls bring about a rebind.
 */
package com.mivorio.dev349673.app607973.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivorio.dev349673.app607973.BR;
import com.mivorio.dev349673.app607973.DateParser;
import com.mivorio.dev349673.app607973.EntryListItem;
import com.mivorio.dev349673.app607973.R;

import java.util.Date;

/**
 * Stands for the data-binding compiler's output for R.layout.list_square_title_desc_date_01: binds an
 * EntryListItem's title, summary, date and thumbnail.
 */
public class ListSquareTitleDescDate01Binding extends ViewDataBinding {
    public final TextView title;
    public final TextView summary;
    public final TextView date;
    public final ImageView thumbnail;

    private EntryListItem item;
    /**
     * The flag starts true, so the first executeBindings fills a freshly inflated row.
     */
    private boolean dirty = true;

    public ListSquareTitleDescDate01Binding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.title);
        summary = root.findViewById(R.id.summary);
        date = root.findViewById(R.id.date);
        thumbnail = root.findViewById(R.id.thumbnail);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The feed title (BR.title) is accepted; this layout does not show it.
        if (variableId == BR.item) {
            item = (EntryListItem) value;
        } else if (variableId != BR.title) {
            // Any other variable id is refused, and the dirty flag is left as it was.
            return false;
        }
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared first, so a null item still counts as bound and the views keep what
        // they showed before.
        dirty = false;
        if (item == null) {
            return;
        }
        title.setText(item.title);
        // A summary shows when there is one; the item's showSummary lifts the two-line limit.
        summary.setVisibility(item.summary == null ? View.GONE : View.VISIBLE);
        summary.setText(item.summary);
        summary.setMaxLines(item.showSummary ? Integer.MAX_VALUE : 2);
        // The date is relative to the moment of binding, so a date five minutes before now reads
        // "5 minutes ago"; it changes only on the next rebind.
        date.setText(item.date == null ? "" : DateParser.formatRelative(item.date, new Date()));
        thumbnail.setBackgroundColor(item.color);
        if (item.thumbnailUrl == null || item.thumbnailUrl.equals("")) {
            // Clearing Glide's pending request first stops a recycled row's earlier load from
            // landing over the placeholder.
            Glide.clear(thumbnail);
            thumbnail.setImageResource(item.thumbnailPlaceholder);
        } else {
            // The signature is part of Glide's cache key, so the same URL with a new key is
            // fetched again. The placeholder covers both loading and failure.
            Glide.with(thumbnail.getContext()).load(item.thumbnailUrl).signature(item.thumbnailKey)
                    .placeholder(item.thumbnailPlaceholder).error(item.thumbnailPlaceholder).into(thumbnail);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
