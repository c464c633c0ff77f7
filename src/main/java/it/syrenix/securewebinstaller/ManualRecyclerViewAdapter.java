/*
 * Shows one row per manual, with its file name, version, size and a status icon, and passes a
 * tapped manual to the listener. The icon compares the manual's local version with the back-end
 * version: a missing download, a current copy and an outdated copy each get a different picture.
 */
package it.syrenix.securewebinstaller;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.syrenix.securewebinstaller.Models.Manual;

import java.util.ArrayList;
import java.util.List;

public class ManualRecyclerViewAdapter extends RecyclerView.Adapter<ManualRecyclerViewAdapter.ViewHolder> {

    /**
     * Backs every position; getItemCount and onBindViewHolder read only this list.
     */
    private ArrayList<Manual> mValues;
    private List<Manual> mLocalValues;
    private ManualsFragment.OnListFragmentInteractionListener mListener;

    public ManualRecyclerViewAdapter(ArrayList<Manual> items,
                                      ManualsFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void setLocalManuals(List<Manual> items) {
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
        // The holder keeps the bound manual, so a recycled row reports the manual it shows now,
        // not the one from an earlier position.
        holder.mItem = mValues.get(position);

        Manual obj = mValues.get(position);

        holder.mTitleView.setText(obj.getFileName());
        holder.mVersionView.setText("v. " + obj.getVersion());
        // bytes is a decimal string: "10" parses to 10L before formatting, and a non-numeric value
        // throws NumberFormatException.
        holder.mSizeView.setText(Formatter.formatShortFileSize(holder.mView.getContext(), Long.valueOf(obj.getBytes()).longValue()));

        // Worked example with version "2": a local version of null shows the download icon, "2"
        // shows none, and "1" shows the update icon.
        if (obj.getLocalVersion()==null ) {
            holder.mImageView.setImageResource(R.drawable.manual_to_download);
        } else if (obj.getLocalVersion().equals(obj.getVersion())) {
            holder.mImageView.setImageDrawable(null);
        } else {
            holder.mImageView.setImageResource(R.drawable.manuals_to_update);
        }

        holder.mView.setOnClickListener(v -> {
            // With a null listener, as in DocumentsTest, taps are ignored.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public Manual mItem;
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
