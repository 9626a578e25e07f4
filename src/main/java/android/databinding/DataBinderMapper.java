/*
 * Maps a layout resource id to its binding class: only list_square_title_desc_date_01 yields a
 * binding, while any other id, the multi-view form and every tag lookup give nothing, and binding
 * variable ids 1 and 50 convert back to their names.
 */
package android.databinding;

import android.view.View;

import com.mivorio.dev349673.app607973.R;
import com.mivorio.dev349673.app607973.databinding.ListSquareTitleDescDate01Binding;

/** Stands for the data-binding compiler's output: maps the app's one binding layout to its class. */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;

    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.list_square_title_desc_date_01
                ? new ListSquareTitleDescDate01Binding(component, view) : null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return id == 1 ? "item" : id == 50 ? "title" : null;
    }
}
