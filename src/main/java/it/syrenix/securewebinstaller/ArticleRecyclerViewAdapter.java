/*
 * Shows each Article as a row with its title, description and an image that Glide loads from the
 * article's image URL, and passes the tapped row's article to the listener given by the fragment.
 * The list passed to the constructor is kept by reference, not copied.
 */
package it.syrenix.securewebinstaller;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.syrenix.securewebinstaller.Models.Article;

import java.util.ArrayList;

public class ArticleRecyclerViewAdapter extends RecyclerView.Adapter<ArticleRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<Article> mValues;
    private ArticleListFragment.OnListFragmentInteractionListener mListener;

    public ArticleRecyclerViewAdapter(ArrayList<Article> items,
                                      ArticleListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder remembers its article because holders are reused; the click handler reads
        // mItem at tap time and so reports the article currently bound.
        holder.mItem = mValues.get(position);

        Article obj = mValues.get(position);

        holder.mTitleView.setText(obj.getTitle());
        holder.mDescriptionView.setText(obj.getDescription());
        Glide.with(holder.mView.getContext())
                .load(obj.getImageURL())
                .into(holder.mImageView);


        // A new click handler is set on each bind; while mListener is null, taps are ignored.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public Article mItem;
        public final View mView;
        public final TextView mTitleView;
        public final TextView mDescriptionView;
        public final ImageView mImageView;

        /**
         * Looks up the row's views once so binding does not search the layout again.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitleView =  (TextView) mView.findViewById(R.id.article_title);
            mDescriptionView =  (TextView) mView.findViewById(R.id.article_description);
            mImageView = (ImageView) mView.findViewById(R.id.article_image);
        }
    }
}
