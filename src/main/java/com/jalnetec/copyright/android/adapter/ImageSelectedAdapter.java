/*
 * Shows picked image Uris as thumbnails followed by one add tile, whose slot is the list's last
 * element, a placeholder rather than an image. The final position is typed as the add tile, and
 * only earlier entries are loaded through GlideHelper. addAll and deleteByPosition edit the list
 * in place and notify the RecyclerView. Taps go to one OnItemClickListener: onAdd for the add
 * tile, onClick for a thumbnail, or onDelete with the row's adapter position.
 */
package com.jalnetec.copyright.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.utils.GlideHelper;

import java.util.List;

/**
 * 图片选择
 */
public class ImageSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_CONTENT = 0;
    private static final int ITEM_ADD = 1;
    /**
     * Every entry but the last must be a Uri, because onBindViewHolder casts it.
     */
    private List items;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Thumbnail width and height passed to Glide; it stays 0 until setImageSize runs.
     */
    private int imageSize;

    public ImageSelectedAdapter(List items) {
        this.items = items;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries, positions 0 and 1 are images and position 2 is the add tile.
        return position == (items.size() - 1) ? ITEM_ADD : ITEM_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Kept for onBindViewHolder, which for any holder runs only after that holder has been
        // created.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_CONTENT) {
            holder = new ImageSelectedAdapter.ViewHolder(inflater
                    .inflate(R.layout.recycler_item_image_selected, parent, false));
        } else {
            holder = new ImageSelectedAdapter.AddViewHolder(inflater
                    .inflate(R.layout.recycler_item_image_selected_add, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add tiles carry no data, so only content rows are bound.
        if (holder.getItemViewType() == ITEM_CONTENT) {
            Uri uri = (Uri) items.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            GlideHelper.loadImage(context, imageSize, imageSize, viewHolder.ivImage, uri);
        }
    }

    public List<Uri> getItem() {
        // Removes the trailing placeholder from the adapter's own list without notifying, so each
        // call drops one more entry.
        items.remove(items.size() - 1);
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addAll(List<Uri> list) {
        // Inserting at size - 1 keeps the placeholder last: [a, b, add] plus [c, d] gives [a, b,
        // c, d, add]. An empty list gives index -1 and throws.
        items.addAll(items.size() - 1, list);
        notifyDataSetChanged();
    }

    public void deleteByPosition(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onAdd();

        void onDelete(int position);

        void onClick();
    }

    class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.iv_add).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onAdd();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivImage;
        private final ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivImage.setOnClickListener(this);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                switch (v.getId()) {
                    case R.id.iv_delete:
                        // The adapter position follows earlier removals, so it matches the index
                        // that deleteByPosition takes.
                        onItemClickListener.onDelete(getAdapterPosition());
                        break;
                    case R.id.iv_image:
                        onItemClickListener.onClick();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
