/*
 * Binds a list of MediaItems to album cards in a RecyclerView. Each card shows the item's name,
 * cut to fit, and its image, which Glide loads from the item's path with a placeholder colour and
 * a cross-fade. A zoom-in animation then plays on the image. Tapping a card opens an
 * ImageViewerFragment with that item's path and position, handed to the adapter's Context, which
 * must be a MyAlbum. The adapter's Context and its one shared Bundle are copied into each holder
 * on every bind.
 */
package textbook.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.draterel.montessori.englishtextbook.R;
import com.draterel.montessori.englishtextbook.util.MyAlbum;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MediaItem> items;
    Context context;
    Bundle extras = new Bundle();
    /**
     * Overwritten on every bind, so it holds the name of whichever item was bound last.
     */
    String currentName;

    public AlbumAdapter(List<MediaItem> items, Context context, boolean culturalChk, boolean psRef) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View albumCardView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.album_items, parent, false);
        AlbumViewHolder albumViewHolder = new AlbumViewHolder(albumCardView);
        albumCardView.setTag(albumViewHolder);
        return albumViewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem item = getItem(position);
        currentName = item.getDisplayName();
        // Names over 25 characters keep their first 25 plus "..". A 30-character name shows as 27
        // characters.
        if (currentName.length() > 25) {
            ((AlbumViewHolder) holder).nameView.setText(currentName.substring(0, 25) + "..");
        } else {
            ((AlbumViewHolder) holder).nameView.setText(currentName);
        }

        ((AlbumViewHolder) holder).imageView.setImageResource(R.color.cardview_dark_background);
        ((AlbumViewHolder) holder).imagePath = item.getPath();
        ((AlbumViewHolder) holder).context = this.context;
        ((AlbumViewHolder) holder).extras = this.extras;
        ((AlbumViewHolder) holder).position = position;

        Glide.with(context).load(item.getPath()).centerCrop().placeholder(R.color.cardview_dark_background).transition(DrawableTransitionOptions.withCrossFade()).into(((AlbumViewHolder) holder).imageView);

        animateView(((AlbumViewHolder) holder).imageView);

    }

    protected MediaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void animateView(View view) {
        // Scales from 0 to full size on both axes around the view's centre (0.5 of its own width
        // and height), over 1000 ms.
        Animation zoomAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnimation.setDuration(1000);
        view.startAnimation(zoomAnimation);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameView;
        protected ImageView imageView;
        protected String imagePath;
        protected Context context;
        protected Bundle extras;
        protected int position;
        protected TextView detailsView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.media_name);
            this.imageView = itemView.findViewById(R.id.media_img_bck);
            this.detailsView = itemView.findViewById(R.id.media_details);

            // The item is looked up by getAdapterPosition at click time, not by the stored
            // position field, so it follows the holder's current place in the list. The argument
            // keys "ImagePath" and "postion" must match what the viewer fragment reads.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currPath = getItem(getAdapterPosition()).getPath();
                    Fragment fragment = new ImageViewerFragment();
                    Bundle args = new Bundle();
                    args.putString("ImagePath", currPath);
                    args.putInt("postion", getAdapterPosition());
                    fragment.setArguments(args);
                    ((MyAlbum) context).openFragment(fragment);
                }
            });

        }
    }
}
