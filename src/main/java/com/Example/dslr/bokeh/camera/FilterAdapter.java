/*
 * Shows one circular thumbnail per filter name and highlights the chosen one. Each thumbnail is
 * read from the asset "filter/filter<position>.jpg", so the names array supplies only the item
 * count. A tap records the position in selectedPosition and rebinds every item, which moves the
 * accent border to it.
 */
package com.Example.dslr.bokeh.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.editephotopro.alqaisi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;

public class FilterAdapter extends RecyclerView.Adapter {
    String[] filterNames;
    Context context;
    /**
     * Position of the highlighted thumbnail; it starts at 0, so the first item is highlighted
     * before any tap.
     */
    int selectedPosition = 0;

    public FilterAdapter(Context context, String[] names) {
        this.context = context;
        this.filterNames = names;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFilterThumbnail((FilterViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }

    public void bindFilterThumbnail(final FilterViewHolder viewHold, final int position) {
          // For position 3 this opens "filter/filter3.jpg", and the stream is closed on exit. Any
          // exception, such as a missing asset, skips the rest, so a recycled holder keeps its old
          // image, border and listener.
          try (InputStream stream = context.getAssets().open("filter/filter" + position + ".jpg")) {
                Drawable thumbnail = Drawable.createFromStream(stream, null);
              viewHold.thumbnail.setImageDrawable(thumbnail);

              // Unselected items get the transparent colour explicitly, so a recycled holder drops
              // an earlier highlight.
              if (selectedPosition == position)
                  viewHold.thumbnail.setBorderColor(context.getResources().getColor(R.color.colorAccent));
              else viewHold.thumbnail.setBorderColor(context.getResources().getColor(R.color.tranparent));
                viewHold.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time; notifyDataSetChanged rebinds all
                        // items, so the old and new borders both update.
                        selectedPosition= position;
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
            }
    }



    public FilterViewHolder inflateViewHolder(ViewGroup group, int itemViewType) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.list_item, group, false);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        return viewHolder;
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = (CircleImageView) view.findViewById(R.id.image);
        }
    }

}
