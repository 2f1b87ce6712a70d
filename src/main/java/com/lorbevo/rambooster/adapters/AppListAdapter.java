/*
 * Shows scanned apps as checkable rows in a RecyclerView, keeping each row's selection in its
 * AppItem rather than in the view, so the state survives row recycling. Binding copies an item's
 * name, icon, scaled memory size and selection into a ViewHolder. A tap on the checkbox writes
 * back into the item and forwards the new state to the optional ItemCheckedChangeListener.
 * setCheckedAll, getCheckedItems and getCheckedSize all walk the same mItems, and each change to
 * the list or to many flags is followed by notifyDataSetChanged so visible rows rebind.
 */
package com.lorbevo.rambooster.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.rambooster.R;
import com.lorbevo.rambooster.listener.ItemCheckedChangeListener;
import com.lorbevo.rambooster.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * Holds one row's views; as an inner class it reads the adapter's mItems, context,
     * sizeCoefficient and listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mUsage;
        private ImageView mIcon;
        private CheckBox mAppCheck;
        private String mPackageName;

        public ViewHolder(View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.image_app);
            mName = (TextView) itemView.findViewById(R.id.text_app_name);
            mUsage = (TextView) itemView.findViewById(R.id.text_app_usage);

            mAppCheck = (CheckBox) itemView.findViewById(R.id.check_app);
            // Uses the holder's current adapter position, so the flag lands on whichever item the
            // row shows at click time, not the one it was created for. While a data change waits
            // for the next layout there is no position, and the tap is left to the rebinding.
            mAppCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppItem appItem = mItems.get(getAdapterPosition());
                    appItem.setSelected(isChecked);
                    if (null != itemCheckedChangeListener) {
                        itemCheckedChangeListener.onCheckedChanged(isChecked);
                    }
                }
            });
        }

        public void setIcon(String packageName) {
            Drawable appIcon = getAppIconFromPackage(packageName);
            mIcon.setImageDrawable(appIcon);
        }

        public void setName(String name) {
            mName.setText(name);
        }

        public void setPackageName(String packageName) {
            this.mPackageName = packageName;
        }

        public void setSize(long size) {
            // Shown size is the stored usage times sizeCoefficient (int times long, so long). For
            // example, coefficient 1024 and usage 2048 format 2,097,152 bytes.
            mUsage.setText(Formatter.formatShortFileSize(mUsage.getContext(), sizeCoefficient * size));
        }

        public void setChecked(boolean isChecked) {
            mAppCheck.setChecked(isChecked);
        }

        /**
         * Falls back to the bundled default launcher drawable when no installed package has this
         * name, so an unknown package still gets an icon.
         */
        private Drawable getAppIconFromPackage(String packageName) {
            PackageManager pm = context.getPackageManager();
            Drawable appIcon;

            try {
                appIcon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                appIcon = context.getResources().getDrawable(R.drawable.ic_default_launcher);
            }

            return appIcon;
        }

    }

    /**
     * Starts as an empty list so the getters work before setItems; after setItems it is the
     * caller's own list object, so clear() also empties that list.
     */
    private List<AppItem> mItems = new ArrayList<>();

    /**
     * Used only by ViewHolder.setSize; getCheckedSize returns unscaled sums.
     */
    private int sizeCoefficient;
    private Context context;
    private ItemCheckedChangeListener itemCheckedChangeListener;

    public AppListAdapter(Context context, int sizeCoefficient) {
        this.context = context;
        this.sizeCoefficient = sizeCoefficient;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_app, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppItem appItem = mItems.get(position);

        holder.setName(appItem.getApplicationName());
        holder.setIcon(appItem.getPackageName());
        holder.setSize(appItem.getMemoryUsage());
        // If the recycled row's box held the other state, this fires the checkbox listener, which
        // stores the same value back into this item and also notifies itemCheckedChangeListener.
        holder.setChecked(appItem.isSelected());
    }

    @Override
    public int getItemCount() {
        // A null list, which setItems can store, counts as zero rows.
        return null == mItems ? 0 : mItems.size();
    }

    /**
     * Keeps the given list by reference rather than copying it, so later changes the caller makes
     * to it show up after the next notify.
     */
    public void setItems(List<AppItem> mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    /**
     * Changes the flags in the models, then rebinds the rows so the boxes follow; rebinding sets
     * each visible box, which can fire the per-row listener as described in onBindViewHolder.
     */
    public void setCheckedAll(boolean isChecked) {
        for (AppItem appItem : mItems) {
            appItem.setSelected(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in adapter order holding the same AppItem objects, so changes to them
     * affect the adapter's rows; the list is empty when nothing is selected.
     */
    public List<AppItem> getCheckedItems() {
        List<AppItem> checkedItems = new ArrayList<>();
        for (AppItem appItem : mItems) {
            if (appItem.isSelected()) {
                checkedItems.add(appItem);
            }
        }
        return checkedItems;
    }

    /**
     * Sum of raw getMemoryUsage values of selected items, without sizeCoefficient. Returns 0 when
     * nothing is selected.
     */
    public long getCheckedSize() {
        long checkedSize = 0;

        for (AppItem appItem : mItems) {
            if (appItem.isSelected()) {
                checkedSize += appItem.getMemoryUsage();
            }
        }

        return checkedSize;
    }

    /**
     * Empties the stored list in place; when it came from setItems, the caller's list is emptied
     * too.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setItemCheckedChangeListener(ItemCheckedChangeListener listener) {
        this.itemCheckedChangeListener = listener;
    }

}
