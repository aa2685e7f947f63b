/*
 * Binds a list of ScheduledCall rows to list rows showing the date, time, am/pm marker, sound name
 * and an on/off switch. Switch changes go to the ToggleListener given at construction. getView
 * reuses row views through a ViewHolder kept as the view's tag and rebinds every field for the
 * current position. The list is stored as passed, so changes the caller makes to it show up on the
 * next bind.
 */
package com.km.pranks.catcall.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.pranks.catcall.R;
import com.km.pranks.catcall.sounds.SoundCatalog;
import com.km.pranks.catcall.database.ScheduledCall;
import com.km.pranks.catcall.util.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    private List<ScheduledCall> items;
    private LayoutInflater inflater;
    private Context context;
    private ToggleListener listener;

    public ScheduleAdapter(Context context, List<ScheduledCall> items, ToggleListener listener) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the list index, so it shifts when items are added or removed; the
        // toggle callback takes the database id from the item instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_scheduled_list_items, null);
            holder = new ViewHolder();

            holder.dateView = (TextView) convertView.findViewById(R.id.txtViewScheduledDate);
            holder.timeView = (TextView) convertView.findViewById(R.id.textViewScheduledtime);
            holder.amPmView = (TextView) convertView.findViewById(R.id.text_view_am_pm);
            holder.soundIndicator = (ImageView) convertView.findViewById(R.id.textViewSoundIndicator);
            holder.soundView = (TextView) convertView.findViewById(R.id.txtViewScheduledSound);
            holder.notificationSwitch = (SwitchCompat) convertView.findViewById(R.id.switch_compat_notification);

            // Keeping the holder as the tag lets later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String date = items.get(position).getDate();
        // Stored dates must match yyyy-MMM-dd, e.g. "2017-Apr-05", which displays as "Apr 05". A
        // string that fails to parse is only logged, and the date text keeps whatever the view
        // held before.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        try {
            Date parsedDate = simpleDateFormat.parse(date);
            String sMonth = (String) DateFormat.format("MMM", parsedDate);//Month as short text e.g Apr
            String sDay = (String) DateFormat.format("dd", parsedDate);
            holder.dateView.setText(sMonth + " " + sDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.timeView.setText(TimeFormatter.formatTime(items.get(position).getHours(), items.get(position).getMinutes(), false, true));
        holder.amPmView.setText(TimeFormatter.formatAmPm(items.get(position).getHours(), items.get(position).getMinutes(), true));

        // Position -1 means a recorded custom greeting
        if (items.get(position).getPosition() == -1)
            holder.soundView.setText(SoundCatalog.messageNames[4]);
        else
            holder.soundView.setText(SoundCatalog.messageNames[items.get(position).getPosition()]);
        // The recycled switch still holds the previous item's listener; drop it before setChecked.
        holder.notificationSwitch.setOnCheckedChangeListener(null);
        // A flag of 1 shows the switch on; any other value shows it off.
        if (items.get(position).getFlag() == 1)
            holder.notificationSwitch.setChecked(true);
        else
            holder.notificationSwitch.setChecked(false);

        // The tag records the position this bind shows, so the listener reads the row the switch
        // currently belongs to.
        holder.notificationSwitch.setTag(position);

        // A new listener is attached on every bind.
        holder.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row object comes from the switch tag and the id from the captured position.
                // Both name the same index because the tag and the listener are set together on
                // each bind. Since the listener is attached after setChecked, it fires only for
                // user changes.
                ScheduledCall call = items.get(((Integer) buttonView.getTag()));
                listener.onScheduleToggled(items.get(position).getId(), isChecked, call);

            }
        });


        return convertView;
    }


    /**
     * Caches the row's child views so rebinding a recycled row does not search its hierarchy
     * again.
     */
    private class ViewHolder {

        TextView dateView;
        TextView timeView;
        TextView amPmView;
        public ImageView soundIndicator;
        TextView soundView;
        SwitchCompat notificationSwitch;

    }

    /**
     * Receives the row's database id, the new checked state and the row object each time its
     * switch changes after binding.
     */
    public interface ToggleListener {
        void onScheduleToggled(int id, boolean isChecked, ScheduledCall call);
    }


}
