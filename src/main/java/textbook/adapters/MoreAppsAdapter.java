/*
 * Binds a list of MoreAppItem entries to RecyclerView rows built from more_app_item, each row
 * showing the item's icon resource and name.
 */
package textbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.montessori.englishtextbook.R;

import java.util.List;

import textbook.media.MoreAppItem;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {

    private final Context context;
    private final List<MoreAppItem> items;

    public MoreAppsAdapter(Context context, List<MoreAppItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated with the parent's layout params but not attached; RecyclerView adds
        // it itself.
        return new MoreAppViewHolder(LayoutInflater.from(context).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        // getIcon must return a drawable resource id, since it goes straight to setImageResource.
        holder.iconView.setImageResource(items.get(position).getIcon());
        holder.nameView.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the icon and name views once per row, so binding a recycled row only sets their
     * contents.
     */
    static class MoreAppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        MoreAppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.more_app_icon);
            nameView = itemView.findViewById(R.id.more_app_name);
        }
    }
}
