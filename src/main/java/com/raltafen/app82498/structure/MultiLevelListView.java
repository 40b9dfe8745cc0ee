/*
 * Wraps one full-size ListView and turns its row taps into tree actions on a
 * MultiLevelListAdapter. setAdapter links both ways: the adapter gets this view, so it can read
 * isAlwaysExpanded while building nodes, and the ListView gets the adapter's row adapter. A tap on
 * an expandable node toggles it unless always expanded and then reports a group click; any other
 * tap reports an item click.
 */
package com.raltafen.app82498.structure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * An expandable list over a MultiLevelListAdapter's tree. Tapping a group opens or closes it
 * (it stays open when always expanded) and then tells onGroupItemClicked; tapping a leaf tells
 * onItemClicked. With NestType.MULTIPLE any number of groups stay open.
 */
public class MultiLevelListView extends FrameLayout {

    private final ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean alwaysExpanded;
    private NestType nestType = NestType.MULTIPLE;

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, row, position, id) -> onRowClicked(row, position));
    }

    private void onRowClicked(View row, int position) {
        // Needs setAdapter first; position indexes the same rows list the ListView shows.
        MultiLevelListAdapter.Node node = adapter.rows.get(position);
        if (node.expandable) {
            if (!alwaysExpanded) adapter.toggle(node);
            if (onItemClickListener != null) onItemClickListener.onGroupItemClicked(this, row, node.object, node);
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(this, row, node.object, node);
        }
    }

    public MultiLevelListAdapter getAdapter() { return adapter; }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        listView.setAdapter(adapter.rowAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    public boolean isAlwaysExpanded() { return alwaysExpanded; }

    /**
     * Counts for nodes built after it is set and after setAdapter, so set it before setDataItems
     * for top-level groups to start open; taps read it directly.
     */
    public void setAlwaysExpanded(boolean alwaysExpanded) { this.alwaysExpanded = alwaysExpanded; }

    public NestType getNestType() { return nestType; }

    public void setNestType(NestType nestType) { this.nestType = nestType; }
}
