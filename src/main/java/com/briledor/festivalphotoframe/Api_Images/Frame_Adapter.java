package com.briledor.festivalphotoframe.Api_Images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.briledor.festivalphotoframe.Photo_Frame.Frame2_Activity;

import java.util.ArrayList;

/** The horizontal list of stickers; a tap puts the tapped sticker onto the picture. */
public class Frame_Adapter extends RecyclerView.Adapter<Frame_Adapter.Holder> {

    private final Context context;
    private final ArrayList<String> urls;

    public Frame_Adapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    static class Holder extends RecyclerView.ViewHolder {
        String url;

        Holder(ImageView v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ImageView v = new ImageView(parent.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        v.setAdjustViewBounds(true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (v.getDrawable() instanceof BitmapDrawable) {
                    Frame2_Activity.AddImage(context, ((BitmapDrawable) v.getDrawable()).getBitmap());
                }
            }
        });
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ImageView v = (ImageView) holder.itemView;
        final String url = holder.url = urls.get(position);
        v.setImageDrawable(null);
        AppController.getInstance().addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (url.equals(holder.url)) v.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
