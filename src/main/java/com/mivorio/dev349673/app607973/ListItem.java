package com.mivorio.dev349673.app607973;

/** A list row's data: the layout it is shown in and where its clicks go. */
public abstract class ListItem {
    /**
     * Also used as the adapter's view type and as the layout id to inflate.
     */
    int layout;
    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;
}
