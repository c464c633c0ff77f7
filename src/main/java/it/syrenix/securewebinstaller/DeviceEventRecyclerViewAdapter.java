/*
 * Lists one Device as a header row followed by one row per event, in the order of its events list.
 * Position 0 is the header, showing a status icon, name, description and serial number; position n
 * shows event n-1 with its formatted time, description and an icon tinted by event type.
 * getItemViewType, getItemCount and onBindViewHolder all rely on that one-row offset, so they must
 * change together.
 */
package it.syrenix.securewebinstaller;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.syrenix.securewebinstaller.Models.Device;
import it.syrenix.securewebinstaller.Models.DeviceEvent;

import java.text.SimpleDateFormat;

public class DeviceEventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Read on each bind and count rather than copied into the adapter.
     */
    private final Device mDevice;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    public DeviceEventRecyclerViewAdapter(Device device)
    {
        mDevice = device;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        // The view type from getItemViewType picks the layout: TYPE_HEADER inflates the device
        // header, anything else an event row.
        if (viewType == TYPE_HEADER)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_device_detail, parent, false);
            holder = new HeaderViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_device_detail, parent, false);
            holder = new RowViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The holder's class, not the position, picks the branch; it matches because
        // getItemViewType gives position 0 the header type.
        if (holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder holderHeader = (HeaderViewHolder) holder;
            holderHeader.mItem = mDevice;
            // Set the icon image
            if (!TextUtils.isEmpty(mDevice.getStatus()))
            {
                if (mDevice.getStatus().equalsIgnoreCase("OK"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_ok);
                }
                else if (mDevice.getStatus().equalsIgnoreCase("ALARM"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_alert);
                }
                else if (mDevice.getStatus().equalsIgnoreCase("TAMPER"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_anomaly);
                }
                else if (mDevice.getStatus().equalsIgnoreCase("FAULT"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_anomaly);
                }
                else if (mDevice.getStatus().equalsIgnoreCase("READY"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_ok);
                }
                else if (mDevice.getStatus().equalsIgnoreCase("USER_REGISTERED"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_anomaly);
                }
                else if (mDevice.getStatus().equalsIgnoreCase("OFFLINE"))
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_missing);
                }
                else
                {
                    holderHeader.mImageView.setImageResource(R.drawable.device_missing);
                }
            }
            holderHeader.mNameView.setText(mDevice.getName());
            holderHeader.mDescriptionView.setText(mDevice.getDescription());
            holderHeader.mSerialNumberView.setText(mDevice.getSerialNumber());
        }
        else if (holder instanceof RowViewHolder)
        {
            RowViewHolder holderRow = (RowViewHolder) holder;

            // Subtract one for the header: position 3 shows events.get(2).
            DeviceEvent obj = mDevice.getEvents().get(position - 1);

            holderRow.mItem = obj;
            // The pattern is day-month-year with 24-hour time, formatted in the default locale.
            holderRow.mDateView.setText(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(obj.getTimestamp()));
            holderRow.mDescriptionView.setText(obj.getDescription());

            // Set the icon image
            if (obj.getType() != null)
            {
                String type = obj.getType();
                Log.d("type", type);
                // Types are matched ignoring case in groups: the three tamper codes share one
                // tint, the three alarm codes another, FAULT and SCENARIO each have their own, and
                // any other type gets a fallback tint.
                if (type.equalsIgnoreCase("TAMPER") || type.equalsIgnoreCase("PTAMP") || type.equalsIgnoreCase("ZTAMP"))
                {
                    holderRow.mImageView.setColorFilter(Color.parseColor("#ffff00"));
                }
                else if (type.equalsIgnoreCase("ALARM") || type.equalsIgnoreCase("ZALARM") || type.equalsIgnoreCase("PALARM"))
                {
                    holderRow.mImageView.setColorFilter(Color.parseColor("#ff0000"));
                }
                else if (type.equalsIgnoreCase("FAULT"))
                {
                    holderRow.mImageView.setColorFilter(Color.parseColor("#ff8000"));
                }
                else if (type.equalsIgnoreCase("SCENARIO"))
                {
                    holderRow.mImageView.setColorFilter(Color.parseColor("#00ff00"));
                }
                else
                {
                    holderRow.mImageView.setColorFilter(Color.parseColor("#888888"));
                }
            }
            else
            {
                // Clearing the filter matters because row holders are reused; without it an event
                // with no type would keep the tint of a previous row.
                holderRow.mImageView.clearColorFilter();
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Counts the events plus one for the header: null events give 1, so only the header shows,
        // and 4 events give 5.
        int len = 0;
        if (mDevice.getEvents() != null)
        {
            len = mDevice.getEvents().size();
        }
        // Count also the header
        return ++len;
    }

    @Override public int getItemViewType(int position)
    {
        // Only position 0 is the header; every other position is an event row.
        return position == 0 ? TYPE_HEADER : TYPE_ROW;
    }

    /**
     * Holds the header's views, looked up once when the holder is made.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {

        public Device mItem;
        public final View mView;
        public final TextView mNameView;
        public final TextView mDescriptionView;
        public final TextView mSerialNumberView;
        public final ImageView mImageView;

        public HeaderViewHolder(View view)
        {
            super(view);
            mView = view;
            mImageView = (ImageView) mView.findViewById(R.id.icon);
            mNameView = (TextView) mView.findViewById(R.id.name);
            mDescriptionView = (TextView) mView.findViewById(R.id.description);
            mSerialNumberView = (TextView) mView.findViewById(R.id.serial);
        }
    }

    /**
     * Holds one event row's views; mItem keeps the event currently bound.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder
    {

        public DeviceEvent mItem;
        public final View mView;
        public final TextView mDateView;
        public final TextView mDescriptionView;
        public final ImageView mImageView;

        public RowViewHolder(View view)
        {
            super(view);
            mView = view;
            mDateView = (TextView) mView.findViewById(R.id.date);
            mDescriptionView = (TextView) mView.findViewById(R.id.description);
            mImageView = (ImageView) mView.findViewById(R.id.icon);
        }
    }
}
