// Stand-in for a photo-effects library (thumbnail strip adapter), written for this app.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int i);
    }

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int i);
    }

    private final int[] thumbnails;
    private final RecyclerAdapterIndexChangedListener listener;
    private final int colorNormalRes;
    private final int colorSelectedRes;
    private final int cellSizePx;
    private SelectedIndexChangedListener selectedListener;
    private int selectedIndex = -1;

    public MyRecyclerViewAdapter(int[] thumbnails, RecyclerAdapterIndexChangedListener listener,
                                 int colorNormalRes, int colorSelectedRes, int cellSizePx, boolean isEmptyFirst) {
        this.thumbnails = thumbnails;
        this.listener = listener;
        this.colorNormalRes = colorNormalRes;
        this.colorSelectedRes = colorSelectedRes;
        this.cellSizePx = cellSizePx;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener l) {
        selectedListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(cellSizePx, cellSizePx));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setPadding(4, 4, 4, 4);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageResource(thumbnails[position]);
        image.setSelected(position == selectedIndex);
        // selected cell: its colour at half brightness, so it differs even when both colours are equal
        int color = ContextCompat.getColor(image.getContext(), position == selectedIndex ? colorSelectedRes : colorNormalRes);
        if (position == selectedIndex) color = (color & 0xFF000000) | ((color & 0xFEFEFE) >> 1);
        image.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return thumbnails.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    int old = selectedIndex;
                    selectedIndex = position;
                    if (listener != null) listener.onIndexChanged(position);
                    if (selectedListener != null) selectedListener.selectedIndexChanged(position);
                    if (old >= 0) notifyItemChanged(old);
                    notifyItemChanged(position);
                }
            });
        }
    }
}
