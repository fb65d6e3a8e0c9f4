/*
 * List adapter for a dialog that shows one of three kinds of entries: animated addons, fonts or
 * sound names. Each constructor passes its array to ArrayAdapter and records in mType which kind
 * it got. getView switches on that value to bind the shared dialog_item row. One instance holds
 * one kind, so every row of it takes the same branch, and rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.jalbeza.app.facechanger.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.domain.AnimatedAddon;
import com.jalbeza.app.facechanger.domain.Font;

public class ViewAdapter extends ArrayAdapter {
    private static final int RESOURCE = R.layout.dialog_item;

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Every constructor overwrites this, so the default never decides anything by itself.
     */
    private int mType = TYPE_ANIMATED_ADDON;

    private static final int TYPE_ANIMATED_ADDON = 0;
    private static final int TYPE_FONT  = 1;
    private static final int TYPE_SOUND = 2;

    static class ViewHolder {
        TextView textViewItem;
        ImageView imageViewItem;
    }

    public ViewAdapter(Context context, AnimatedAddon[] addons) {
        super(context, RESOURCE, addons);
        this.inflater = LayoutInflater.from(context);
        this.mType = TYPE_ANIMATED_ADDON;
        this.mContext = context;
    }

    public ViewAdapter(Context context, Font fonts[]) {
        super(context, RESOURCE, fonts);
        this.inflater = LayoutInflater.from(context);
        this.mType = TYPE_FONT;
        this.mContext = context;
    }

    public ViewAdapter(Context context, String sounds[]) {
        super(context, RESOURCE, sounds);
        this.inflater = LayoutInflater.from(context);
        this.mType = TYPE_SOUND;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // With a null parent, layout attributes on the row's root element are not applied.
            convertView = inflater.inflate(R.layout.dialog_item, null);
            holder = new ViewHolder();

            holder.textViewItem  = convertView.findViewById(R.id.textViewItem);
            holder.imageViewItem = convertView.findViewById(R.id.imageViewItem);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AnimatedAddon element;
        Font font;
        String name;

        // Each branch casts getItem to the element type its constructor received; a mismatched
        // mType would throw ClassCastException.
        switch (mType) {
            case TYPE_ANIMATED_ADDON:
                element = (AnimatedAddon) getItem(position);

                holder.textViewItem.setText(element.getName());
                // Addons without an icon hide the image view; a recycled row shows it again.
                if (element.getIconId() != null) {
                    holder.imageViewItem.setImageDrawable(mContext.getResources().getDrawable(element.getIconId()));
                    holder.imageViewItem.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewItem.setVisibility(View.GONE);
                }

                break;

            case TYPE_FONT:
                font = (Font) getItem(position);

                // Font rows never show an icon, and the text is a fixed sample set in that font
                // rather than the font's name.
                holder.imageViewItem.setVisibility(View.GONE);

                // font.getPath() is read as a path inside the app assets, and a new Typeface is
                // built every time a row is bound.
                Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), font.getPath());
                holder.textViewItem.setTypeface(fontFace);
                holder.textViewItem.setText("Example text.");
                holder.textViewItem.setGravity(4);
                break;

            case TYPE_SOUND:
                name = (String) getItem(position);
                holder.textViewItem.setText(name);
                // Sound rows use the item string as the label and the same speaker icon for every
                // entry.
                holder.imageViewItem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                break;
        }

        return convertView;
    }
}
