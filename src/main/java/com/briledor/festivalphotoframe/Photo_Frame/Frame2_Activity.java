/*
 * Lets the user decorate a finished frame image with downloaded stickers and custom text, then
 * save or share the result as a PNG. onCreate shows the bitmap from Frame_Activity.layoutbitmap
 * and routes the toolbar buttons to onClick, which branches on the view id. Stickers and text
 * become PhotoShort children of the static container photosortr123. They are added through the
 * static AddImage, which takes any bitmap, or through AddText. disableall runs over those children
 * before saving, sharing or adding text. save and fn_share both draw frameLayout into a bitmap
 * with loadBitmapFromView and write it with saveBitmap1, which keeps the written file in f so
 * fn_share can build a content URI from it.
 */
package com.briledor.festivalphotoframe.Photo_Frame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briledor.festivalphotoframe.Api_Images.AppController;
import com.briledor.festivalphotoframe.Api_Images.Frame_Adapter;
import com.briledor.festivalphotoframe.MainActivity;
import com.briledor.festivalphotoframe.Photo_Frame.text.ListAdapter;
import com.briledor.festivalphotoframe.Photo_Frame.text.PhotoShort;
import com.briledor.festivalphotoframe.R;
import com.briledor.festivalphotoframe.utils.AdManager;
import com.briledor.festivalphotoframe.utils.ConnectivityReceiver;
import com.briledor.festivalphotoframe.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Frame2_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView stickers, save, text, share, bcolor;
    File image_file;
    public static ImageView set_frame, user_image;
    /**
     * Static so the static AddImage and disableall can reach it; onCreate reassigns it, so it
     * refers to the most recently created instance's view.
     */
    public static RelativeLayout photosortr123;
    Button done;
    public static int frame_sticker_click;
    /**
     * Static counter shared by AddImage and AddText and pre-incremented before each setId, so
     * added layouts get ids 1, 2, 3 and so on across every instance.
     */
    public static int i;
    int save_click;
    /**
     * The same list object is handed to mAdapter; the sticker response clears and refills it, then
     * notifies the adapter.
     */
    private ArrayList<String> images;
    private Frame_Adapter mAdapter;
    RecyclerView recycler_view;
    EditText editAddText;
    ListAdapter listAdapter;
    int FLIP_HORIZONTAL = 2;
    /**
     * Joined with IMAGE_DIRECTORY1 under the external storage root, these give the save folder,
     * e.g. <root>/FestivalPhotoFrame/Frame.
     */
    String IMAGE_DIRECTORY = "/FestivalPhotoFrame";
    String IMAGE_DIRECTORY1 = "/Frame";
    /**
     * Index into font from the last grid tap. It is not reset between dialogs, so Done without a
     * tap reuses the previous choice, or font[0] at first.
     */
    int pos;
    boolean flag = false;
    /**
     * Asset file names; ListAdapter shows one grid cell per entry and the tapped position indexes
     * back into this array.
     */
    String[] font = {"f.ttf", "d.TTF", "i.TTF", "a.ttf", "b.ttf", "e.TTF", "g.TTF",
            "h.TTF", "c.ttf", "j.TTF", "k.TTF", "n.OTF", "o.TTF",
            "l.TTF", "m.TTF"};
    ImageView frame_image;
    /**
     * Current text colour. It is reset to white whenever the text dialog opens, passed to the
     * picker as its starting colour, and used by AddText's Paint.
     */
    int cl = Color.parseColor("#FFFFFF");
    InterstitialAd interstitialAd;

    private String TAG = MainActivity.class.getSimpleName();
    String endpoint;
    JSONObject stickerObject;
    JSONArray jsonArray;

    /**
     * Holds the file most recently written by saveBitmap1; fn_share reads it right after its own
     * successful save.
     */
    File f;

    /**
     * The view drawn for save and share, so the PNG holds whatever frameLayout and its children
     * currently draw.
     */
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame2_);

        frame_image = findViewById(R.id.frame_image);
        // Reads a static field of another activity, so it must be filled before this screen opens;
        // a null bitmap leaves the view empty.
        frame_image.setImageBitmap(Frame_Activity.layoutbitmap);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        /*ADS*/
        LinearLayout layout = findViewById(R.id.adView);
        // The banner loads only when a connection is reported; otherwise GONE collapses the layout
        // so it takes no space.
        if (ConnectivityReceiver.isConnected()) {
            layout.setVisibility(View.VISIBLE);
            Utils.bannerads_load(this, layout);
        } else {
            layout.setVisibility(View.GONE);
        }
        /*ADS*/

        stickers = findViewById(R.id.stickers);
        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        text = findViewById(R.id.text);
        recycler_view = findViewById(R.id.recycler_view);

        photosortr123 = findViewById(R.id.photosortr123);

        frameLayout = findViewById(R.id.frame_layout);

        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The back button has its own listener; these views share onClick below, which tells them
        // apart by id.
        stickers.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        text.setOnClickListener(this);
        photosortr123.setOnClickListener(this);

        // Takes whatever ad AdManager holds now; it may be null, which both show paths check.
        AdManager.getInstance();
        interstitialAd = AdManager.getAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stickers:
                // Volley delivers the response later on the main thread, so images and mAdapter,
                // created just below, exist by the time onResponse uses them. Each tap builds a
                // fresh list and adapter.
                recycler_view.setVisibility(View.VISIBLE);
                frame_sticker_click = 3;
                makeJsonObjectRequest();
                images = new ArrayList<>();
                mAdapter = new Frame_Adapter(getApplicationContext(), images);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_view.setLayoutManager(linearLayoutManager);
                recycler_view.setAdapter(mAdapter);
                break;

            case R.id.save:
                recycler_view.setVisibility(View.INVISIBLE);
                // Applies disableAll to every PhotoShort before frameLayout is drawn into the
                // saved bitmap.
                disableall();
                boolean saved = save();
                // When saved, Album starts first. Then the interstitial shows, and a new ad is
                // created and fetched so the next show has one ready.
                Intent intent = new Intent(getApplicationContext(), Album.class);
                if (saved) startActivity(intent);
                if (interstitialAd != null) {
                    interstitialAd.show();
                    AdManager.getInstance();
                    AdManager.createAd(this);
                    interstitialAd = AdManager.getAd();
                }
                break;

            case R.id.share:
                recycler_view.setVisibility(View.INVISIBLE);
                disableall();
                fn_share();
                break;

            case R.id.text:
                recycler_view.setVisibility(View.INVISIBLE);
                image_file = null;
                disableall();
                // Makes sure the container is visible so the new text layout shows.
                if (photosortr123.getVisibility() == View.GONE)
                    photosortr123.setVisibility(View.VISIBLE);

                // Each new text starts white, matching the white text colour addtext gives the
                // edit box.
                cl = Color.parseColor("#FFFFFF");
                addtext();
                break;

            case R.id.photosortr123:

                // A tap on the container itself runs disableall over every child.
                image_file = null;
                disableall();
                break;
        }
    }

    public static void AddImage(Context context, Bitmap imageBitmap) {

        try {
            // Resources.getSystem() gives the drawable the system display density rather than this
            // app's resources.
            BitmapDrawable imageDrawable = new BitmapDrawable(Resources.getSystem(), imageBitmap);

            PhotoShort layout = new PhotoShort(context);

            PhotoShort.image.setImageDrawable(imageDrawable);
            photosortr123.addView(layout);
            // Pre-increment makes the first id 1; AddText uses the same counter, so ids never
            // repeat between stickers and text.
            i++;
            layout.setId(i);
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    disableall();


                }
            });
        } catch (Exception e) {
            // Errors are only printed; anything already done, such as addView, stays in place.
            e.printStackTrace();
        }

    }

    private void makeJsonObjectRequest() {

        // GET request whose JSON reply must hold a "data" array of objects, each with an "image"
        // field that names a file.
        endpoint = "http://photoframe-api.example/cms/api/public/category/141";
        JsonObjectRequest StickerRequest = new JsonObjectRequest(
                Request.Method.GET, endpoint, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {

                            jsonArray = response.getJSONArray("data");
                            // Cleared first so a repeated response replaces the list rather than
                            // appending duplicates.
                            images.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                stickerObject = jsonArray.getJSONObject(i);
                                // Each image name is appended to the image base path, so the
                                // adapter receives full URLs in server order.
                                images.add("http://photoframe-api.example/cms/image/".concat(stickerObject.getString("image")));
                            }

                        } catch (JSONException e) {
                            // On a malformed entry the loop stops; items already added stay and
                            // the notify below still runs.
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Shows the error text as a toast; the sticker list stays as it was.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

        // Runs on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(StickerRequest);
    }

    public boolean save() {
        save_click = 1;
        // frameLayout must already be laid out: a width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException. The failure toast comes from saveBitmap1, so only
        // success is announced here.
        boolean saved = saveBitmap1(loadBitmapFromView(frameLayout, frameLayout.getWidth(), frameLayout.getHeight()));
        if (saved) Toast.makeText(getApplicationContext(), "save", Toast.LENGTH_LONG).show();
        return saved;
    }

    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // ARGB_8888 costs 4 bytes per pixel, e.g. 1080×1080 takes 4,665,600 bytes. Content outside
        // width×height is clipped.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public boolean saveBitmap1(Bitmap mBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole PNG is encoded into memory first, then written to disk in one call.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes);

        File frameDirectory = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + IMAGE_DIRECTORY + IMAGE_DIRECTORY1);

        if (!frameDirectory.exists()) {
            frameDirectory.mkdirs();
        }
        try {
            // The name is the current time in milliseconds, e.g. 1234567 gives "1234567.png".
            f = new File(frameDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                // Asks the media scanner to index the new file so galleries can list it.
                MediaScannerConnection.scanFile(
                        this,
                        new String[]{f.getPath()},
                        new String[]{"image/png"},
                        null);
                fo.flush();
            }
            // Reached only after the try-with-resources block has closed the stream; any
            // IOException returns false after a toast.
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public void fn_share() {

        // Saves a fresh copy first and quietly stops if that fails; saveBitmap1 has already shown
        // "not saved".
        if (!saveBitmap1(loadBitmapFromView(frameLayout, frameLayout.getWidth(), frameLayout.getHeight())))
            return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // FileProvider turns f into a content URI under this authority. The authority must match a
        // provider declared for the app, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                Frame2_Activity.this,
                "com.briledor.festivalphotoframe.provider", f.getAbsoluteFile()));
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "Download Festival Photo Frame APP to send Greetings to Your Family, Friends and Relatives.  "
                        + "http://play.google.com/store/apps/details?id="
                        + getPackageName());
        intent.setType("image/png");
        // Lets the app that receives the share read the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share image File"));
    }

    //Add Text
    private void addtext() {

        // Builds and shows the text dialog, then attaches listeners for colour, font and Done. Any
        // exception while setting it up is caught and printed, and no dialog appears.
        try {
            final Dialog dia = new Dialog(this);
            dia.setCancelable(true);
            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dia.setContentView(R.layout.text_tab_text_dialog);
            // A transparent window background lets the dialog layout's own shape show.
            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            editAddText = dia.findViewById(R.id.edtText);
            editAddText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning false lets the default editor action still run after the keyboard
                    // is hidden.
                    return false;
                }
            });


            bcolor = dia.findViewById(R.id.bcolor);
            editAddText.setTextColor(Color.WHITE);

            GridView list = dia.findViewById(R.id.list);
            done = dia.findViewById(R.id.done);

            // The adapter gets the same font array, so grid positions line up with font indices.
            listAdapter = new ListAdapter(this, font);
            list.setAdapter(listAdapter);

            dia.show();


            bcolor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    colorpicker();

                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Empty text only triggers a reminder here; the font choice below is still
                    // applied.
                    if (editAddText.getText().toString().equals(""))
                        Toast.makeText(Frame2_Activity.this, "Add Text",
                                Toast.LENGTH_SHORT).show();

                    pos = position;


                    // Tells ListAdapter which position was chosen and redraws the grid.
                    listAdapter.makeAllUnselect(position);
                    listAdapter.notifyDataSetChanged();

                    // Previews the chosen font in the edit box; the font file is loaded from
                    // assets on every tap.
                    editAddText.setTypeface(Typeface.createFromAsset(
                            getAssets(), font[position]));

                }
            });

            done.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (editAddText.getText().toString().equals(""))
                        Toast.makeText(Frame2_Activity.this, "Add Text",
                                Toast.LENGTH_SHORT).show();

                    // Rendering uses the current cl and pos, so the colour and font chosen in this
                    // dialog carry over.
                    AddText(editAddText.getText().toString(), pos);

                    dia.dismiss();
                    // After the dialog closes, the interstitial is shown and a new one is created
                    // and fetched for the next show.
                    if (interstitialAd != null) {
                        interstitialAd.show();
                        AdManager.getInstance();
                        AdManager.createAd(Frame2_Activity.this);
                        interstitialAd = AdManager.getAd();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void colorpicker() {
        // Opens with cl as the starting colour; Cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, cl, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                editAddText.setTextColor(color);
                // Stored so AddText paints with it and the next picker opens on it.
                cl = color;

            }
        });
        dialog.show();

    }


    /**
     * Renders the text to a bitmap sized to its glyphs, then wraps it in a PhotoShort the same way
     * AddImage does.
     */
    private void AddText(String text, int position) {

        try {
            Typeface type = Typeface
                    .createFromAsset(getAssets(), font[position]);

            Paint paint = new Paint();
            paint.setTextSize(100);
            paint.setTypeface(type);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(cl);
            // ascent() is negative, so -ascent is the distance from the top to the baseline; +0.5
            // followed by the int cast rounds it, e.g. ascent -92.6 gives 93.
            float baseline = (int) (-paint.ascent() + 0.5f);

            // Bitmap sized to the rendered text plus extra bottom padding
            float width = (int) (paint.measureText(text) + 0.5f);
            // With baseline 93 and descent 24.3 this gives (int)(93 + 24.3 + 50) = 167; text
            // measuring 412.4 gives a width of 412.
            float height = (int) (baseline + paint.descent() + 50f);
            // Empty text measures 0 wide, so createBitmap throws IllegalArgumentException; the
            // catch below prints it and no layout is added.
            Bitmap image = Bitmap.createBitmap((int) width, (int) height,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(image);
            // Left-aligned at x 0 with the baseline as y, so the glyph tops meet the top edge and
            // the extra 50 pixels sit below.
            canvas.drawText(text, 0, baseline, paint);
            BitmapDrawable imageDrawable = new BitmapDrawable(getResources(),
                    image);

            PhotoShort layout = new PhotoShort(this);

            PhotoShort.image.setImageDrawable(imageDrawable);
            photosortr123.addView(layout);



            // Same shared counter as AddImage, keeping ids distinct across both kinds of layout.
            i++;
            layout.setId(i);
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    disableall();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls disableAll on each current PhotoShort child of photosortr123 and skips any other child
     * type. Needs onCreate to have run so that photosortr123 is set.
     */
    public static void disableall() {

        for (int x = 0; x < photosortr123.getChildCount(); x++) {

            if (photosortr123.getChildAt(x) instanceof PhotoShort) {

                ((PhotoShort) photosortr123.getChildAt(x)).disableAll();
            }
        }

    }

}
