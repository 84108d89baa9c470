/*
 * Fills a RecyclerView from a list of Data_Model entries. Each row is a square ImageView built in
 * code, with no layout file, and given the entry's image resource when bound. The list is kept by
 * reference and getItemCount reads its size on each call.
 */
package com.welrivia.breakingnewsphotoframe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrivia.breakingnewsphotoframe.Modle.Data_Model;

import java.util.ArrayList;

/**
 * Adapter of the frame and sticker strips: one square image per model.
 */
public class RecyclerView_Adapter_Frame extends RecyclerView.Adapter<RecyclerView_Adapter_Frame.ViewHolder> {

    private final Context context;
    private final ArrayList<Data_Model> arrayList;

    public RecyclerView_Adapter_Frame(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows are alike, so viewType is ignored. At density 2.0 the 56 dp side is 112 px.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // Padding is a fourteenth of the side by integer division, which gives 4 dp when the side
        // divides evenly. At density 2.0, 112 / 14 = 8 px, leaving a 96 px image area.
        imageView.setPadding(size / 14, size / 14, size / 14, size / 14);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getImage must be a drawable resource id, since it is loaded with setImageResource.
        holder.imageView.setImageResource(arrayList.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Keeps the row's ImageView so binding needs no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
