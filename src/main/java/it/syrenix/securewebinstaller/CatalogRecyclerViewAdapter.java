/*
 * Shows each Catalog entry as a row with its file name, a version label such as v. 2.1, a
 * human-readable size and an icon for its download state, and passes the tapped entry to the
 * QuotesFragment listener. The icon comes from comparing the entry's local version with its remote
 * version.
 */
package it.syrenix.securewebinstaller;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.syrenix.securewebinstaller.Models.Catalog;

import java.util.ArrayList;
import java.util.List;

public class CatalogRecyclerViewAdapter extends RecyclerView.Adapter<CatalogRecyclerViewAdapter.ViewHolder> {

    private ArrayList<Catalog> mValues;
    private List<Catalog> mLocalValues;
    private QuotesFragment.OnListFragmentInteractionListener mListener;

    public CatalogRecyclerViewAdapter(ArrayList<Catalog> items,
                                      QuotesFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Stores the given list as is; it is not copied.
     */
    public void setLocalCatalogs(List<Catalog> items) {
        mLocalValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manual_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        Catalog obj = mValues.get(position);

        holder.mTitleView.setText(obj.getFileName());
        holder.mVersionView.setText("v. " + obj.getVersion());
        // The byte count is turned into a long and formatted into a short size string by the
        // platform Formatter.
        holder.mSizeView.setText(Formatter.formatShortFileSize(holder.mView.getContext(), Long.valueOf(obj.getBytes()).longValue()));

        // No local version means not downloaded; an equal version clears the icon; any other, for
        // example local 2.0 against 2.1, shows the update icon. Each branch sets the image, so a
        // reused row keeps no stale icon.
        if (obj.getLocalVersion()==null ) {
            holder.mImageView.setImageResource(R.drawable.manual_to_download);
        } else if (obj.getLocalVersion().equals(obj.getVersion())) {
            holder.mImageView.setImageDrawable(null);
        } else {
            holder.mImageView.setImageResource(R.drawable.manuals_to_update);
        }

        // The handler is replaced on each bind and reads holder.mItem when tapped, so it reports
        // the entry now shown; a null listener ignores taps.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
    }

    /**
     * Upper-cases the first letter of each space-separated word and rejoins them with single
     * spaces, skipping empty pieces. For "  hello  world " the trimmed split gives hello, an empty
     * piece and world, so the result is Hello World.
     */
    private String stringCapitalized(String text) {
        String[] words = text.trim().split(" ");
        StringBuilder buffer = new StringBuilder();

        for (int i=0; i<words.length; i++ ) {
            if (words[i].trim().length() > 0) {
                buffer.append(Character.toUpperCase(words[i].trim().charAt(0)));
                buffer.append(words[i].trim().substring(1) );
                if (i<words.length-1) buffer.append(' ');
            }
        }
        return buffer.toString();
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public Catalog mItem;
        public final View mView;
        public final ImageView mImageView;
        public final TextView mTitleView;
        public final TextView mVersionView;
        public final TextView mSizeView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImageView = (ImageView) mView.findViewById(R.id.manual_image);
            mTitleView = (TextView) mView.findViewById(R.id.manual_title);
            mVersionView = (TextView) mView.findViewById(R.id.manual_version);
            mSizeView = (TextView) mView.findViewById(R.id.manual_size);
        }
    }
}
