/*
 * Supplies list rows from the files list, which the owner assigns before use; a null list counts
 * as empty. Each row reuses a recycled view or inflates the row layout. It then shows an up,
 * folder or plain-file icon and the name, clears the size field, and records the row on the entry.
 */
package com.gmail.galbayard.filesender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FileAdapter extends BaseAdapter {
    List<File> files;
    public Context context;

    View rowView = null;

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files == null ? null : files.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final File file = files.get(position);

        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.application_view, null);
        } else {
            rowView = convertView;
        }

        ImageView imageView = rowView.findViewById(R.id.app_icon);
        if (file.isUpFolder) {
            imageView.setImageResource(R.drawable.up);
        } else {
            imageView.setImageResource(file.isFolder ? R.drawable.folder : R.drawable.mime_empty);
        }
        TextView tv = rowView.findViewById(R.id.app_name);
        tv.setText(file.fileName);

        tv = rowView.findViewById(R.id.app_size);
        tv.setText("");

        // This is overwritten on every draw, so it refers to whichever row last displayed the
        // entry.
        file.view = rowView;

        return rowView;
    }

}
