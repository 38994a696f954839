/*
 * Turns a list of Element into grid cells: each cell is a square ImageView showing the element's
 * icon, its item is the Element itself and its id is its position.
 */
package com.jalbeza.app.fingerprintlock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * A grid cell per element, showing the element's icon.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Element> elements;

    /**
     * The list is kept, not copied, so later changes to it reach the grid after
     * notifyDataSetChanged.
     */
    public GridViewAdapter(Context context, List<Element> elements) {
        this.context = context;
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the grid passes one; only a new view gets its size and
        // scale type, so those settings must stay inside this branch.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 64 density-independent pixels turned into screen pixels: at density 2.0 each cell is
            // 128 by 128.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every call, since a recycled view still shows the icon of the element it held
        // before.
        imageView.setImageResource(elements.get(position).getIconResourceId());
        return imageView;
    }
}
