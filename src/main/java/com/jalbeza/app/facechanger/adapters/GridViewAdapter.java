/*
 * Grid adapter that binds a list of ImageItem entries to rows inflated from a layout the caller
 * passes in, and loads each item's icon path into the row's image view through Picasso. Rows are
 * reused through a ViewHolder stored as the view tag. So inflation and view lookup happen only
 * when no recycled row is passed in. getView indexes by position into the list handed to the
 * constructor.
 */
package com.jalbeza.app.facechanger.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.domain.ImageItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GridViewAdapter extends ArrayAdapter implements Const {

	private Context context;
	private int layoutResourceId;
	private List<ImageItem> data = new ArrayList<>();

	/**
	 * Formats only the minutes and seconds of a duration; getStringTime prepends the hour part
	 * itself.
	 */
	SimpleDateFormat outFormat = new SimpleDateFormat("mm:ss");

	/**
	 * Turns a millisecond duration into hh:mm:ss, or returns null for null input. Example:
	 * 3,725,000 ms gives hours 1, padded to 01, and the formatter yields 02:05, so the result is
	 * 01:02:05. Minutes and seconds come from a Date, so they follow the default time zone. Hours
	 * of 10 or more get no padding.
	 */
	private String getStringTime(Long ms) {
		String sret = null;
		if (ms != null) {

			long hours = ms / 3600 / 1000;


			Date df = new Date(ms);

			sret = new StringBuilder().append(((hours < 10)? "0" + hours : hours)).append
					(":").append(outFormat.format(df)).toString();

		}
		return sret;

	}

	public GridViewAdapter(Context context, int layoutResourceId, List data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			// The context must be an Activity; any other Context fails this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();

			// Only the image is looked up, so imageTitle stays null in every holder.
			holder.image = row.findViewById(R.id.image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ImageItem item = data.get(position);

		Log.d("face-changer", "Icon: " + item.getPathIcon());

		// load the icon with Picasso, resized to 600x600
		RequestCreator target = Picasso.get().load(item.getPathIcon());
		// centerCrop needs a target size, so resize must be set before the request runs.
		target.resize(600, 600);
		target.centerCrop();
		target.into(holder.image);

		return row;
	}

	static class ViewHolder {
		TextView imageTitle;
		ImageView image;
	}
}
