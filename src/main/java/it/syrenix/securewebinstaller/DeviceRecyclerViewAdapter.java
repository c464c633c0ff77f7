/*
 * Shows a list of Device objects in a RecyclerView, one row per device, built from the
 * fragment_device layout. Each row shows the name, the description, the serial number (in the
 * device_mac view) and a status icon picked from the status string. Taps and long presses on a row
 * pass the row's current device to the listener given by the owning fragment.
 */
package it.syrenix.securewebinstaller;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.syrenix.securewebinstaller.Models.Device;

import java.util.List;

public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list is the one shown and its size is the
     * item count.
     */
    private final List<Device> mValues;
    /**
     * Gets row taps and long presses. The tap handler checks it for null before calling it.
     */
    private final DevicesListFragment.OnListFragmentInteractionListener mListener;

    public DeviceRecyclerViewAdapter(List<Device> items, DevicesListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params be resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The device is stored on the holder so the click lambdas read holder.mItem when clicked.
        // A recycled holder that was rebound to another position therefore reports its new device.
        holder.mItem = mValues.get(position);
        Device device = mValues.get(position);
        holder.mNameView.setText(device.getName());
        holder.mDescriptionView.setText(device.getDescription());
        holder.mMacView.setText(device.getSerialNumber());
        // Matching ignores case. OK and READY show device_ok, ALARM shows device_alert, TAMPER,
        // FAULT and USER_REGISTERED show device_anomaly, and OFFLINE or any other text shows
        // device_missing. For example, "ready" gives device_ok.
        if (!TextUtils.isEmpty(device.getStatus())) {
            if (device.getStatus().equalsIgnoreCase("OK")) {
                holder.mStatusView.setImageResource(R.drawable.device_ok);
            } else if (device.getStatus().equalsIgnoreCase("ALARM")) {
                holder.mStatusView.setImageResource(R.drawable.device_alert);
            } else if (device.getStatus().equalsIgnoreCase("TAMPER")) {
                holder.mStatusView.setImageResource(R.drawable.device_anomaly);
            } else if (device.getStatus().equalsIgnoreCase("FAULT")) {
                holder.mStatusView.setImageResource(R.drawable.device_anomaly);
            } else if (device.getStatus().equalsIgnoreCase("READY")) {
                holder.mStatusView.setImageResource(R.drawable.device_ok);
            } else if (device.getStatus().equalsIgnoreCase("USER_REGISTERED")) {
                holder.mStatusView.setImageResource(R.drawable.device_anomaly);
            } else if (device.getStatus().equalsIgnoreCase("OFFLINE")) {
                holder.mStatusView.setImageResource(R.drawable.device_missing);
            } else {
                holder.mStatusView.setImageResource(R.drawable.device_missing);
            }
        }
        holder.mView.setOnClickListener(view -> {
            // Notify the active callbacks interface (the activity, if the fragment is attached to one) that an item has been selected.
            if (null != mListener) {
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
        holder.mView.setOnLongClickListener(view -> {
            mListener.onDeleteDeviceInteraction(holder.mItem);
            // Returning true consumes the long press, so releasing the finger does not also click.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameView;
        public final TextView mDescriptionView;
        public final TextView mMacView;
        public final ImageView mStatusView;

        /**
         * Reassigned on every bind, so it always matches the row's current position.
         */
        public Device mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = (TextView) view.findViewById(R.id.device_name);
            mDescriptionView = (TextView) view.findViewById(R.id.device_description);
            mMacView = (TextView) view.findViewById(R.id.device_mac);
            mStatusView = (ImageView) view.findViewById(R.id.device_image);
        }
    }
}
