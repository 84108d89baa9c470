/*
 * Runs a photo editing screen. A photo whose file path arrives as the intent data is shown under a
 * chosen frame, with stickers, a draggable text label and optional filters on top, and the
 * composed frame_layout can be saved or shared as a JPEG. onCreate wires every control, and the
 * frame, sticker and filter buttons each show their own panel and hide the other two. Filters come
 * from FilterTask, which decodes the photo off the main thread, builds the filtered bitmaps
 * through loadBitmaps and then fills the gallery through setAdapterAndListener. Save and share
 * both capture frame_layout's drawing cache and pass it to bitmapConvertToFile, and share then
 * sends the written file through a chooser.
 */
package com.welrivia.breakingnewsphotoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.mukesh.image_processing.ImageProcessor;
import com.thuytrinh.android.collageviews.MultiTouchListener;
import com.welrivia.breakingnewsphotoframe.Adapter.ImageAdapter;
import com.welrivia.breakingnewsphotoframe.Adapter.RecyclerView_Adapter_Frame;
import com.welrivia.breakingnewsphotoframe.Modle.Data_Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Final_Activity extends Activity {

    /**
     * Full-size frame drawables, 32 of them, kept in the same order as THUMBIMAGE, so tapping
     * thumbnail position n in recycler_frame shows FRAMES[n]. Position 0 is tm1 and shows img1,
     * which is also the frame set in onCreate.
     */
    public static final Integer[] FRAMES = {
            R.mipmap.img1,
            R.mipmap.img2,
            R.mipmap.img3,
            R.mipmap.img4,
            R.mipmap.img5,
            R.mipmap.img6,
            R.mipmap.img7,
            R.mipmap.img8,
            R.mipmap.img9,
            R.mipmap.img10,
            R.mipmap.img11,
            R.mipmap.img12,
            R.mipmap.img13,
            R.mipmap.img14,
            R.mipmap.img15,
            R.mipmap.img16,
            R.mipmap.img17,
            R.mipmap.img18,
            R.mipmap.img19,
            R.mipmap.img20,
            R.mipmap.img21,
            R.mipmap.img22,
            R.mipmap.img23,
            R.mipmap.img24,
            R.mipmap.img25,
            R.mipmap.img26,
            R.mipmap.img27,
            R.mipmap.img28,
            R.mipmap.img29,
            R.mipmap.img30,
            R.mipmap.img31,
            R.mipmap.img32,
    };

    /**
     * Thumbnails listed in recycler_frame. A tapped position here picks the frame from FRAMES, so
     * both arrays must keep the same length and order, or a tap indexes past the end of FRAMES.
     */
    public static final Integer[] THUMBIMAGE = {R.mipmap.tm1,
            R.mipmap.tm2,
            R.mipmap.tm3,
            R.mipmap.tm4,
            R.mipmap.tm5,
            R.mipmap.tm6,
            R.mipmap.tm7,
            R.mipmap.tm8,
            R.mipmap.tm9,
            R.mipmap.tm10,
            R.mipmap.tm11,
            R.mipmap.tm12,
            R.mipmap.tm13,
            R.mipmap.tm14,
            R.mipmap.tm15,
            R.mipmap.tm16,
            R.mipmap.tm17,
            R.mipmap.tm18,
            R.mipmap.tm19,
            R.mipmap.tm20,
            R.mipmap.tm21,
            R.mipmap.tm22,
            R.mipmap.tm23,
            R.mipmap.tm24,
            R.mipmap.tm25,
            R.mipmap.tm26,
            R.mipmap.tm27,
            R.mipmap.tm28,
            R.mipmap.tm29,
            R.mipmap.tm30,
            R.mipmap.tm31,
            R.mipmap.tm32,
    };

    /**
     * Sticker drawables, 30 of them. They serve both as the items of recycler_sticker and as the
     * image of each new sticker, so position 0 adds sticker_1.
     */
    public static final Integer[] STICKERS = {R.mipmap.sticker_1,
            R.mipmap.sticker_2,
            R.mipmap.sticker_3,
            R.mipmap.sticker_4,
            R.mipmap.sticker_5,
            R.mipmap.sticker_6,
            R.mipmap.sticker_7,
            R.mipmap.sticker_8,
            R.mipmap.sticker_9,
            R.mipmap.sticker_10,
            R.mipmap.sticker_11,
            R.mipmap.sticker_12,
            R.mipmap.sticker_13,
            R.mipmap.sticker_14,
            R.mipmap.sticker_15,
            R.mipmap.sticker_16,
            R.mipmap.sticker_17,
            R.mipmap.sticker_18,
            R.mipmap.sticker_19,
            R.mipmap.sticker_20,
            R.mipmap.sticker_21,
            R.mipmap.sticker_22,
            R.mipmap.sticker_23,
            R.mipmap.sticker_24,
            R.mipmap.sticker_25,
            R.mipmap.sticker_26,
            R.mipmap.sticker_27,
            R.mipmap.sticker_28,
            R.mipmap.sticker_29,
            R.mipmap.sticker_30};

    /**
     * Holds the user's photo. It can be dragged and scaled through MultiTouchListener, and it is
     * replaced by a filtered bitmap when a gallery item is tapped.
     */
    ImageView Imageview_set;
    /**
     * Frame drawable shown with the photo. It changes on taps in recycler_frame.
     */
    ImageView frameimage_set;
    ImageView close;
    Gallery gallery_filter;

    Button btn_filter, btn_frame, btn_stickers, btn_save, btn_share, btn_text, btn_edit, btn_clear, btn_color, btn_bakcolor, btn_style;
    /**
     * Captured by save and share, so whatever it draws at that moment, including stickers and any
     * visible sticker controls, goes into the output file.
     */
    FrameLayout frame_layout;
    /**
     * The menu buttons show one of these two at a time: btn_text shows text_menu and hides
     * layout_menu, and the filter, frame and sticker buttons do the reverse.
     */
    LinearLayout layout_menu, text_menu;
    /**
     * Static, so the two lists are held by the class and not by each instance; every onCreate
     * assigns them again from the current layout.
     */
    private static RecyclerView recycler_frame, recycler_sticker;
    /**
     * Photo location from the launching intent. Its string form is used directly as a file path,
     * both in onCreate and in FilterTask.
     */
    Uri uri;
    Bitmap bmp_Image_set;
    /**
     * Label for the user's text, changed by btn_edit, btn_clear, btn_color and btn_bakcolor.
     */
    TextView textView;
    RecyclerView recyclerFont;
    LinearLayout layoutRecycleFont;
    /**
     * Static flag, set to 1 once text has been entered through the edit dialog; clearing the text
     * does not reset it.
     */
    static int nullText;
    /**
     * The most recently added sticker. Each new sticker replaces this reference, so the click,
     * save and share handlers hide or show the controls of this sticker alone.
     */
    StickerImageView iv_sticker;
    /**
     * Counts the stickers added and doubles as the view id of each new sticker, so the first one
     * gets id 1.
     */
    int sticker_inc = 0;
    /**
     * Stays 0 until the first sticker is added and is then 1 for the rest of the activity's life;
     * no code sets it back to 0.
     */
    int stickerAdded = 0;
    final Context context = this;
    /**
     * Shown while FilterTask runs. It is dismissed in onPostExecute and again in onDestroy for a
     * task that has not finished.
     */
    ProgressDialog pd;
    /**
     * Written by save, shareImage and bitmapConvertToFile. The value that ends up in a file name
     * is the one bitmapConvertToFile takes itself.
     */
    long time;

    private ImageProcessor mImageProcessor;
    /**
     * The 17 filtered versions of the photo, in the order loadBitmaps lists them. It is null until
     * FilterTask has run, and gallery positions index into it directly.
     */
    private Bitmap[] mBitmapArray;
    /**
     * The filter task runs only while this is true, once for each instance of this activity.
     */
    boolean filtersPending=true;
    /**
     * Kept so onDestroy can cancel it.
     */
    FilterTask filterTask;

    /**
     * Replaced on each setAd call.
     */
    private InterstitialAd interstitialAd;

    /**
     * Every listener is set here; the filter bitmaps are the only thing built later, on demand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_third);

        uri = getIntent().getData();

        setAd();

        Imageview_set = findViewById(R.id.imageview_set);
        frameimage_set = findViewById(R.id.frameimage_set);
        gallery_filter = findViewById(R.id.filter_gallery);
        btn_filter = findViewById(R.id.btn_filter);
        btn_frame = findViewById(R.id.btn_frame);
        btn_stickers = findViewById(R.id.btn_stickers);
        btn_save = findViewById(R.id.btn_save);
        btn_share = findViewById(R.id.btn_share);
        frame_layout = findViewById(R.id.frame_layout);
        layout_menu = findViewById(R.id.layout_menu);
        layoutRecycleFont = findViewById(R.id.layoutRecycleFont);

        text_menu = findViewById(R.id.text_menu);
        textView = findViewById(R.id.text_view);
        btn_text = findViewById(R.id.btn_text);
        btn_edit = findViewById(R.id.btn_edit);
        btn_clear = findViewById(R.id.btn_clear);
        btn_color = findViewById(R.id.btn_color);
        btn_bakcolor = findViewById(R.id.btn_bakcolor);
        recyclerFont = findViewById(R.id.recycleFont);


        // Starts with the first frame, so the photo is framed before the user picks one.
        frameimage_set.setImageResource(FRAMES[0]);
        // String.valueOf turns the Uri back into its string, which is read as a plain file path.
        // decodeFile returns null when nothing can be decoded there, which leaves the view empty.
        bmp_Image_set = BitmapFactory.decodeFile(String.valueOf(uri));
        Imageview_set.setImageBitmap(bmp_Image_set);
        // Lets the user move and scale the photo inside the frame before it is captured.
        Imageview_set.setOnTouchListener(new MultiTouchListener());

        recycler_frame = findViewById(R.id.recycler_frame);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_frame.setLayoutManager(layoutManager);

        // One Data_Model per thumbnail, so list position n matches both THUMBIMAGE[n] and
        // FRAMES[n].
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int i = 0; i < THUMBIMAGE.length; i++) {
            arrayList.add(new Data_Model(THUMBIMAGE[i]));
        }
        RecyclerView_Adapter_Frame adapter = new RecyclerView_Adapter_Frame(this, arrayList);
        recycler_frame.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recycler_frame.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The position is used directly as the index, so position 4, the fifth
                        // thumbnail, shows FRAMES[4], which is img5.
                        frameimage_set.setImageResource(FRAMES[position]);
                    }
                })
        );

        recycler_sticker = findViewById(R.id.recycler_sticker);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_sticker.setLayoutManager(lm);

        // Built like the frame list, using the same adapter class over STICKERS.
        ArrayList<Data_Model> arrayList1 = new ArrayList<>();
        for (int i = 0; i < STICKERS.length; i++) {
            arrayList1.add(new Data_Model(STICKERS[i]));
        }
        RecyclerView_Adapter_Frame rv = new RecyclerView_Adapter_Frame(this, arrayList1);
        recycler_sticker.setAdapter(rv);
        rv.notifyDataSetChanged();

        recycler_sticker.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each tap adds another StickerImageView to frame_layout. Earlier stickers
                        // stay on screen but are no longer referenced by iv_sticker.
                        stickerAdded=1;
                        sticker_inc++;
                        iv_sticker = new StickerImageView(getApplicationContext());
                        // Ids run 1, 2, 3 as sticker_inc grows, so each sticker in frame_layout
                        // gets its own id.
                        iv_sticker.setId(sticker_inc);
                        iv_sticker.setImageResource(STICKERS[position]);
                        iv_sticker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        frame_layout.addView(iv_sticker);
                        // This listener is set again with every sticker. It flips the controls of
                        // the newest sticker, hiding them while the static StickerView.iv_delete
                        // is visible and showing them otherwise.
                        frame_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StickerView.iv_delete.getVisibility()==View.VISIBLE){
                                    iv_sticker.setControlItemsHidden(true);
                                }
                                else {
                                    iv_sticker.setControlItemsHidden(false);
                                }
                            }
                        });
                    }
                })
        );

        btn_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gallery_filter.setVisibility(View.VISIBLE);
                recycler_frame.setVisibility(View.GONE);
                recycler_sticker.setVisibility(View.GONE);
                text_menu.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);

                // The filters are built only on the first tap. Later taps just show the gallery,
                // which already holds the bitmaps or will once the task finishes.
                if (filtersPending) {
                    filterTask = new FilterTask();
                    filterTask.execute();
                    filtersPending=false;
                }
            }
        });

        btn_frame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recycler_frame.setVisibility(View.VISIBLE);
                gallery_filter.setVisibility(View.GONE);
                recycler_sticker.setVisibility(View.GONE);
                text_menu.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);
            }

        });

        btn_stickers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recycler_sticker.setVisibility(View.VISIBLE);
                gallery_filter.setVisibility(View.GONE);
                recycler_frame.setVisibility(View.GONE);
                text_menu.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // stickerAdded stays 0 until the first sticker is added. After that, sticker
                // controls may be on screen and have to be hidden so they don't end up in the
                // saved image.
                if (stickerAdded == 0) {

                    // With no stickers added yet, a save also loads a fresh interstitial through
                    // setAd, which shows itself once it has loaded.
                    setAd();
                    time = System.currentTimeMillis();
                    // The drawing cache renders frame_layout as it currently looks into a bitmap.
                    // It is destroyed after the file is written, so the next capture builds a new
                    // one.
                    frame_layout.setDrawingCacheEnabled(true);
                    frame_layout.buildDrawingCache();
                    Bitmap bitmap = frame_layout.getDrawingCache();
                    File saved = bitmapConvertToFile(bitmap, "full");
                    frame_layout.destroyDrawingCache();
                    // saved is null when bitmapConvertToFile failed, and that selects the failure
                    // message.
                    Toast.makeText(getApplicationContext(),saved != null ? "Your Image save Sucessfully :"+getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                } else {
                    // The newest sticker's controls are hidden before the capture only when they
                    // are showing, and they stay hidden after the save.
                    if (stickerAdded == 1 && StickerView.iv_delete.getVisibility()==View.VISIBLE) {
                            iv_sticker.setControlItemsHidden(true);

                                time = System.currentTimeMillis();
                                frame_layout.setDrawingCacheEnabled(true);
                                frame_layout.buildDrawingCache();
                                Bitmap bitmap = frame_layout.getDrawingCache();
                                File saved = bitmapConvertToFile(bitmap, "full");
                                frame_layout.destroyDrawingCache();
                                Toast.makeText(getApplicationContext(),saved != null ? "Your Image save Sucessfully :"+getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The controls are already hidden here, so the layout is captured as it
                        // is.
                        time = System.currentTimeMillis();
                        frame_layout.setDrawingCacheEnabled(true);
                        frame_layout.buildDrawingCache();
                        Bitmap bitmap = frame_layout.getDrawingCache();
                        File saved = bitmapConvertToFile(bitmap, "full");
                        frame_layout.destroyDrawingCache();
                        Toast.makeText(getApplicationContext(),saved != null ? "Your Image save Sucessfully :"+getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing follows the same branches as save but never calls setAd.
                if (stickerAdded == 0) {
                    shareImage();
                } else {
                    // Hides the newest sticker's controls before shareImage captures the layout,
                    // just as save does.
                    if (stickerAdded == 1 && StickerView.iv_delete.getVisibility()==View.VISIBLE) {
                            iv_sticker.setControlItemsHidden(true);
                            shareImage();
                    }
                    else {
                        shareImage();
                    }
                }
            }
        });

        btn_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                text_menu.setVisibility(View.VISIBLE);
                recycler_frame.setVisibility(View.GONE);
                recycler_sticker.setVisibility(View.GONE);
                gallery_filter.setVisibility(View.GONE);
                // Opening the text tools hides layout_menu along with all three panels.
                layout_menu.setVisibility(View.GONE);

            }
        });

        // The text label can be dragged and scaled like the photo.
        textView.setOnTouchListener(new MultiTouchListener());


        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name typed in this dialog replaces the label text and makes the label
                // visible; cancelling leaves both unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(Final_Activity.this);
                builder.setTitle("Enter Your Name Here");

                final EditText input = new EditText(context);

                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry is accepted and gives an empty but visible label.
                        String m_Text = input.getEditableText().toString();
                        textView.setText(m_Text);
                        textView.setVisibility(View.VISIBLE);
                        nullText = 1;

                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is emptied; the label stays visible and keeps its colors.
                textView.setText("");
            }
        });

        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen color is applied to the label text when ok is pressed; cancel leaves
                // it unchanged.
                ColorPickerDialogBuilder
                        .with(Final_Activity.this)
                        .setTitle(R.string.color_dialog_title)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                StringBuilder stringBuilder = null;

                                if (allColors != null) {
                                    stringBuilder = new StringBuilder("Color List:");

                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        stringBuilder.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                                textView.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(Final_Activity.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
            }
        });

        btn_bakcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same picker as btn_color, but the chosen color fills the label's background.
                ColorPickerDialogBuilder
                        .with(Final_Activity.this)
                        .setTitle(R.string.color_dialog_title)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                StringBuilder stringBuilder = null;

                                if (allColors != null) {
                                    stringBuilder = new StringBuilder("Color List:");

                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        stringBuilder.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                                textView.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(Final_Activity.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
            }
        });

    }

    /**
     * Runs on FilterTask's background thread and makes one filtered copy of the given bitmap per
     * effect, 17 in all, stored in mBitmapArray in the order listed. That order is the gallery
     * order: position 0 is doInvert, position 2 is doGamma at 0.6 and position 16 is rotate by
     * 340. A new ImageProcessor is created on each call.
     */
    private void loadBitmaps(Bitmap bitmap) {
        mImageProcessor = new ImageProcessor();
        mBitmapArray = new Bitmap[]{
                mImageProcessor.doInvert(bitmap),
                mImageProcessor.doGreyScale(bitmap),
                mImageProcessor.doGamma(bitmap, 0.6, 0.6, 0.6),
                mImageProcessor.doGamma(bitmap, 1.8, 1.8, 1.8),
                mImageProcessor.doColorFilter(bitmap, 1, 0, 0),
                mImageProcessor.doBrightness(bitmap, 20),
                mImageProcessor.doColorFilter(bitmap, 0, 1, 0),
                mImageProcessor.doBrightness(bitmap, 80),
                mImageProcessor.doColorFilter(bitmap, 0, 0, 1),
                mImageProcessor.doBrightness(bitmap, 40),
                mImageProcessor.createSepiaToningEffect(bitmap, 150, 0.70, 0.3, 0.12),
                mImageProcessor.createSepiaToningEffect(bitmap, 150, 0.8, 0.20, 0),
                mImageProcessor.decreaseColorDepth(bitmap, 32),
                mImageProcessor.decreaseColorDepth(bitmap, 64),
                mImageProcessor.decreaseColorDepth(bitmap, 128),
                mImageProcessor.createContrast(bitmap, 100),
                mImageProcessor.rotate(bitmap, 340)
        };
    }

    /**
     * Must run after loadBitmaps has filled mBitmapArray, so only onPostExecute calls it. The
     * ImageAdapter shows the same array that the tap handler reads, so gallery positions line up
     * with the bitmaps.
     */
    private void setAdapterAndListener() {
        gallery_filter.setAdapter(new ImageAdapter(this, mBitmapArray));
        gallery_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap replaces the displayed image with the filtered version at its position,
                // which is sized to the photo as it is shown.
                Imageview_set.setImageBitmap(mBitmapArray[position]);
            }
        });
    }

    /**
     * Captures frame_layout the same way save does and writes it through bitmapConvertToFile with
     * type "share". On success it opens a chooser to send the file; on failure it shows a toast
     * and stops.
     */
    private void shareImage() {
        time = System.currentTimeMillis();
        frame_layout.setDrawingCacheEnabled(true);
        frame_layout.buildDrawingCache();
        Bitmap bitmap = frame_layout.getDrawingCache();

        // A time of 1234 gives the name 1234share.jpg, so each share leaves its own file behind.
        File shared = bitmapConvertToFile(bitmap, "share");

        frame_layout.destroyDrawingCache();
        if (shared == null) {
            Toast.makeText(getApplicationContext(), "Your Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The file goes in EXTRA_STREAM as a file Uri, typed as the JPEG that compress produced.
        Uri screenshotUri = Uri.fromFile(shared);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.setType("image/jpeg");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "send"));
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a public external-storage folder named after
     * app_name, and returns the target File. The type picks the name: "blur" gives IMG2.jpg,
     * "profile" gives profile.jpg, "share" gives time plus "share.jpg", and anything else gives
     * the time wrapped in single quotes, so time 1234 becomes '1234'.jpg. "edit" writes nothing
     * and returns null. Errors are printed and null is returned, so a File comes back only when
     * it was written.
     */
    public File bitmapConvertToFile(Bitmap faceBitmap, String type) {
        // This overwrites the shared time field on every call.
        time = System.currentTimeMillis();
        FileOutputStream fOut = null;
        File file = null;
        try {
            if (type.equals("edit"))
                ;
            else {
                // The folder named app_name sits at the root of public external storage. mkdir
                // creates only that last folder; if it still does not exist, the FileOutputStream
                // below throws and the method returns null.
                File f = new File(Environment.getExternalStoragePublicDirectory(getString(R.string.app_name)), "");
                if (!f.exists()) {
                    f.mkdir();
                }

                // Fixed names such as IMG2.jpg and profile.jpg are overwritten by each later call
                // of that type, while the share and default names include the time.
                if (type.equals("blur"))
                    file = new File(f, "IMG2.jpg");
                else if (type.equals("share"))
                    file = new File(f, time+"share.jpg");
                else if(type.equals("profile"))
                    file = new File(f, "profile.jpg");
                else {
                    Log.d("datetume : ", "" + time);
                    file = new File(f, "'" + time + "'.jpg");
                }
                fOut = new FileOutputStream(file);
                // A false return from compress is turned into an IOException so that the catch
                // below sets file to null.
                if (!faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                    throw new IOException("Could not write " + file);
                // Asks the media scanner to index the new file so it appears in galleries. The
                // scan runs asynchronously and its callbacks do nothing.
                MediaScannerConnection.scanFile(this, new String[]{ file.getAbsolutePath() }, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	file = null;
        } finally {
            // The stream is closed even after a failure. Errors from flush or close are ignored
            // and do not change the returned file.
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (Exception e) {
            }
        }
        return file;
    }

    /**
     * Builds the filter bitmaps off the main thread. onPreExecute shows pd, doInBackground fills
     * mBitmapArray, and onPostExecute dismisses pd and fills the gallery. execute is called with
     * no arguments and doInBackground returns null.
     */
    class FilterTask extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Final_Activity.this);
            pd.setMessage("loading");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This decodes the file again rather than reusing bmp_Image_set. The copy is then
            // scaled to the size Imageview_set shows the photo at, so the 17 filtered bitmaps
            // stay small even for a full-resolution photo.
            Bitmap t_bitmap = BitmapFactory.decodeFile(new File(uri.toString()).getPath());
            // extractThumbnail scales and center-crops to the view's current size, which is read
            // here from the background thread. A 4000x3000 photo in a 1000x750 view becomes a
            // 1000x750 bitmap, and every filter then works on that.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(t_bitmap, Imageview_set.getWidth(), Imageview_set.getHeight());
            loadBitmaps(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(pd!=null)
            {
                pd.dismiss();
            }
            // Runs on the main thread, where the gallery adapter can be set.
            setAdapterAndListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (filterTask != null) {
            // A cancelled AsyncTask does not get onPostExecute, so a task still running does not
            // set up the gallery for a destroyed activity.
            filterTask.cancel(true);
        }
        if (pd != null) {
            // Dismissed here so the dialog does not outlive the activity's window.
            pd.dismiss();
        }
    }

    /**
     * Creates a new interstitial on each call and starts loading it. The listener shows the ad as
     * soon as onAdLoaded fires, so each call can lead to one ad being displayed; the other
     * callbacks do nothing.
     */
    private void setAd(){
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // load the ad
        interstitialAd.loadAd();
    }
}
