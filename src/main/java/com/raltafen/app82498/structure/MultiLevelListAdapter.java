/*
 * Turns a tree of objects into the flat row list a ListView draws. setDataItems wraps the
 * top-level objects in Node records, and refresh walks them depth first, adding each node and,
 * when it is expanded, its children, then tells the row adapter to redraw. Children come from
 * getSubObjects the first time a node is shown open and are then kept. MultiLevelListView links
 * itself through the view field, indexes rows by position and calls toggle on taps.
 */
package com.raltafen.app82498.structure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree behind a MultiLevelListView. Subclasses give an object's children, whether it opens,
 * and its row; the list shows the data items and, under each open group, its children.
 */
public abstract class MultiLevelListAdapter {

    public abstract List<?> getSubObjects(Object object);

    public abstract boolean isExpandable(Object object);

    public abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    private List<Node> roots = new ArrayList<>();
    /**
     * The visible order, rebuilt from roots on every refresh; position n of the ListView is
     * rows.get(n).
     */
    final List<Node> rows = new ArrayList<>();
    /**
     * Set by MultiLevelListView.setAdapter; while it is null, nodes are built closed even if the
     * view is always expanded.
     */
    MultiLevelListView view;

    final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override public int getCount() { return rows.size(); }
        @Override public Object getItem(int position) { return rows.get(position).object; }
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Node node = rows.get(position);
            return getViewForObject(node.object, convertView, node);
        }
    };

    /** Shows these objects as the top level, all closed (open when the view is always expanded). */
    public void setDataItems(List<?> items) {
        roots = nodes(items, 0);
        refresh();
    }

    private List<Node> nodes(List<?> items, int level) {
        List<Node> nodes = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The third item of five gets idxInLevel 2 and levelSize 5; a null list yields no
                // nodes.
                Node node = new Node(items.get(i), level, i, items.size(), isExpandable(items.get(i)));
                node.expanded = node.expandable && view != null && view.isAlwaysExpanded();
                nodes.add(node);
            }
        }
        return nodes;
    }

    void toggle(Node node) {
        node.expanded = !node.expanded;
        refresh();
    }

    private void refresh() {
        rows.clear();
        addRows(roots);
        rowAdapter.notifyDataSetChanged();
    }

    private void addRows(List<Node> nodes) {
        for (Node node : nodes) {
            rows.add(node);
            if (node.expanded) {
                // Built once, one level deeper, and cached, so a node closed and reopened keeps
                // its children and their open state; a changed getSubObjects result shows only
                // after setDataItems builds new roots.
                if (node.children == null) node.children = nodes(getSubObjects(node.object), node.level + 1);
                addRows(node.children);
            }
        }
    }

    /** One object of the tree with its place; it is the ItemInfo handed to rows and listeners. */
    static final class Node implements ItemInfo {
        final Object object;
        final int level;
        final int idxInLevel;
        final int levelSize;
        final boolean expandable;
        boolean expanded;
        List<Node> children;

        Node(Object object, int level, int idxInLevel, int levelSize, boolean expandable) {
            this.object = object;
            this.level = level;
            this.idxInLevel = idxInLevel;
            this.levelSize = levelSize;
            this.expandable = expandable;
        }

        @Override public int getLevel() { return level; }
        @Override public int getIdxInLevel() { return idxInLevel; }
        @Override public int getLevelSize() { return levelSize; }
        @Override public boolean isExpandable() { return expandable; }
        @Override public boolean isExpanded() { return expanded; }
    }
}
