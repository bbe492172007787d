package com.briledor.festivalphotoframe.Photo_Frame.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The font grid: a sample of each font from the assets; the chosen one is marked. */
public class ListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fonts;
    private int selected = -1;

    public ListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public void makeAllUnselect(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) convertView;
        if (v == null) {
            v = new TextView(context);
            v.setText("Abc");
            v.setTextSize(24);
            v.setGravity(Gravity.CENTER);
            v.setTextColor(Color.WHITE);
        }
        v.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        v.setBackgroundColor(position == selected ? 0xFF1976D2 : 0);
        return v;
    }
}
