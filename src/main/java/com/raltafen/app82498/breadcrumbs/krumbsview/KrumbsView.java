/*
 * Holds an ordered list of breadcrumb titles and redraws the whole row from it after every change.
 * Each add, remove or style setter stores its value and calls show. show clears all child views
 * and rebuilds the separators and text views from the list and the current style fields. Clicks
 * are not tied to a position, and every crumb reports to one shared listener.
 */
package com.raltafen.app82498.breadcrumbs.krumbsview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.raltafen.app82498.breadcrumbs.model.Krumb;

import java.util.ArrayList;

/**
 * A breadcrumb trail: the krumbs in a row with a separator (the separator icon, else ">") between
 * them. The earlier krumbs show in the previous-item colour; tapping a krumb tells the
 * previous-item listener (the screens then return to their first list).
 */
public class KrumbsView extends LinearLayout {

    public interface OnPreviousItemClickListener {
        void onPreviousItemClick();
    }

    private final ArrayList<Krumb> items = new ArrayList<>();
    private OnPreviousItemClickListener onPreviousItemClickListener;
    private String typeface;
    private int separatorIcon;
    private int separatorTintColor = Color.GRAY;
    private int previousItemTextColor = Color.GRAY;

    public KrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getSize() { return items.size(); }

    /**
     * Returns the live list; changing it directly does not redraw until the next add, remove or
     * setter call.
     */
    public ArrayList<Krumb> getItems() { return items; }

    public void addItem(Krumb krumb) {
        items.add(krumb);
        show();
    }

    public void removeLastItem() {
        // On an empty trail nothing is removed, yet the row is still rebuilt.
        if (!items.isEmpty()) items.remove(items.size() - 1);
        show();
    }

    public void removeAllItems() {
        items.clear();
        show();
    }

    public void setOnPreviousItemClickListener(OnPreviousItemClickListener listener) { onPreviousItemClickListener = listener; }

    /** The asset path of the krumbs' font, e.g. "fonts/Poppins-Light.ttf". */
    public String getTypeface() { return typeface; }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
        show();
    }

    public void setSeparatorIcon(@DrawableRes int separatorIcon) {
        this.separatorIcon = separatorIcon;
        show();
    }

    public int getSeparatorTintColor() { return separatorTintColor; }

    public void setSeparatorTintColor(int separatorTintColor) {
        this.separatorTintColor = separatorTintColor;
        show();
    }

    public int getPreviousItemTextColor() { return previousItemTextColor; }

    public void setPreviousItemTextColor(int previousItemTextColor) {
        this.previousItemTextColor = previousItemTextColor;
        show();
    }

    private void show() {
        removeAllViews();
        Typeface font = null;
        if (typeface != null) {
            // createFromAsset throws when the asset path cannot be read; the error is logged and
            // the crumbs keep the default typeface.
            try {
                font = Typeface.createFromAsset(getContext().getAssets(), typeface);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // This is 8 dp of padding in pixels, e.g. 16 px at density 2.0. An icon separator is a
        // square of 2 × pad, which is 32 px there.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                // A zero icon id means none was set, so a tinted ">" text stands in for the icon.
                if (separatorIcon != 0) {
                    ImageView separator = new ImageView(getContext());
                    separator.setImageResource(separatorIcon);
                    separator.setColorFilter(separatorTintColor);
                    addView(separator, new LayoutParams(2 * pad, 2 * pad));
                } else {
                    TextView separator = new TextView(getContext());
                    separator.setText(">");
                    separator.setTextColor(separatorTintColor);
                    addView(separator);
                }
            }
            TextView krumb = new TextView(getContext());
            krumb.setText(items.get(i).getTitle());
            krumb.setPadding(pad, pad, pad, pad);
            if (font != null) krumb.setTypeface(font);
            // Only earlier crumbs get the previous-item colour; the last one keeps the TextView
            // default.
            if (i < items.size() - 1) krumb.setTextColor(previousItemTextColor);
            // Every crumb, the last included, fires the same callback without its index, and
            // nothing happens until a listener is set.
            krumb.setOnClickListener(v -> {
                if (onPreviousItemClickListener != null) onPreviousItemClickListener.onPreviousItemClick();
            });
            addView(krumb);
        }
    }
}
