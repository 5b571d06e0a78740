/*
 * Runs a photo editor whose square canvas stacks a background (image or plain color), a paint
 * layer and a sticker layer inside drawLayout. Tab taps reach onClick, which highlights a tab,
 * brings the paint or sticker layer to the front and shows the matching tool strip. Gallery picks
 * go through onActivityResult to a square crop and then into the background image. Static AppState
 * fields carry shared state: hasEdits gates saving, currentTextSticker is the target of font and
 * text-color actions, and pending flags let onResume add stickers. Saving captures drawLayout to a
 * PNG, registers it with the media store and opens ShareActivity.
 */
package com.norsalix.app.photopenamelikhe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.bumptech.glide.Glide;
import com.telneza.drawing.Brush;
import com.telneza.drawing.Brushes;
import com.telneza.drawing.PaintView;
import com.telneza.widget.BrushPreviewLayout;
import com.telneza.widget.ColorPreviewLayout;
import com.telneza.widget.OpacityPopupWindow;
import com.telneza.widget.PopupSeekBar;
import com.telneza.widget.SizePopupWindow;
import com.norsalix.app.photopenamelikhe.SplashExit.activities.ShareActivity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import adapter.BackgroundAdapter;
import base.BaseActivity;
import base.PermissionCallback;
import app.colorpicker.ColorPickerDialog;
import common.AppState;
import common.BackgroundData;
import common.OnItemClickListener;
import model.BackgroundItem;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements View.OnClickListener so onCreate can register the activity itself on the tabs, the
 * add-text button, the text-color button and stickerPanel; onClick tells these apart by view id.
 */
public class SavePhotolatest extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the gallery chooser in openGallery; onActivityResult sends results under it
     * to the crop step. The value 1 is also a case in onRequestPermissionsResult, but activity
     * results and permission results arrive through separate callbacks, so the two do not collide.
     */
    private static int galleryRequestCode = 1;
    /**
     * Results under request code 0 are handled like gallery results, except that a result with no
     * data Uri shows "Try Again" and stops before cropping.
     */
    private static int cameraRequestCode = 0;
    /**
     * Set by notifyMediaScanner to the file Uri of savedFile; being static, it belongs to the
     * class rather than to one activity instance.
     */
    public static Uri savedUri;
    /**
     * Has a slash on both sides so it can be appended straight to the storage root path and still
     * name a directory. onCreate replaces it with the app name between slashes.
     */
    public static String saveFolderPath = "/Photo Pe Name Likhe/";
    /**
     * The PNG written by the latest saveImageToStorage call. Both share methods and
     * notifyMediaScanner read it, so each of them needs a save to have run first.
     */
    public static File savedFile;
    LinearLayout brushTab;
    LinearLayout drawLayout;
    LinearLayout fontTab;
    PaintView paintView;
    LinearLayout paletteLayout;
    StickerView stickerView;
    /**
     * Shared by both color dialogs: each opens on this value and each overwrites it with the color
     * picked, so a background pick becomes the starting color of the next text-color pick.
     */
    int textColor = Color.parseColor("#000000");
    LinearLayout fontItemsLayout;
    TextView addTextButton;
    RelativeLayout stickerPanel;
    RelativeLayout secondaryPanel;
    LinearLayout removeTab;
    LinearLayout shareTab;
    LinearLayout textTab;
    LinearLayout galleryTab;
    String imageSourceLabel;
    ImageView textIcon;
    ImageView brushIcon;
    ImageView colorIcon;
    ImageView framesIcon;
    ImageView imageIcon;
    ImageView colorButton;
    ImageView backgroundImage;
    ImageView backgroundColorImage;
    LinearLayout fontListLayout;
    LinearLayout stickerTab;
    LinearLayout editTextLayout;
    LinearLayout fontStyleLayout;
    LinearLayout fontStyleTab;
    HorizontalScrollView stickerBarScroll;
    RecyclerView stickerRecycler;
    /**
     * Index into Brushes.getAll: onCreate uses it to pick the starting brush, selectBrush updates
     * it, and it is sent to BrushSelectActivity as the current choice.
     */
    public int selectedBrushId = 0;
    private ImageView brushButton;
    Bitmap savedBitmap;
    private PopupSeekBar sizeSeekBar;
    private PopupSeekBar opacitySeekBar;
    /**
     * Mirrors the paint layer's drawing color; setBrushColor keeps the two in step, and the brush
     * color picker opens on this value.
     */
    public int brushColor = -12285748;
    /**
     * Recreated by initAds on every onResume, so each resume builds and loads a new ad object in
     * place of the previous one.
     */
    public Interstitial interstitialAd;
    public ProgressDialog progressDialog;
    ArrayList<View> addedViews = new ArrayList<>();
    /**
     * Twenty color resources; loadColorList turns each into a background swatch in the same order.
     */
    int[] paletteColorIds = {R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6, R.color.c7, R.color.c8, R.color.c9, R.color.c10, R.color.c11, R.color.c12, R.color.c13, R.color.c14, R.color.c15, R.color.c16, R.color.c17, R.color.c18, R.color.c19, R.color.c20};
    /**
     * Thirty font files read from the app's assets by addFontSwatch; the row for entry i is
     * labelled i + 1, so a1.ttf shows as "Name 1" and a30.ttf as "Name 30".
     */
    String[] fontAssetNames = {"a1.ttf", "a2.ttf", "a3.ttf", "a4.ttf", "a5.ttf", "a6.ttf", "a7.ttf", "a8.ttf", "a9.ttf", "a10.ttf", "a11.ttf", "a12.ttf", "a13.ttf", "a14.ttf", "a15.ttf", "a16.ttf", "a17.ttf", "a18.ttf", "a19.ttf", "a20.ttf", "a21.ttf", "a22.ttf", "a23.ttf", "a24.ttf", "a25.ttf", "a26.ttf", "a27.ttf", "a28.ttf", "a29.ttf", "a30.ttf"};

    /**
     * Starts a load only once initAds has created the ad; onResume calls initAds just before this,
     * so the object exists by then.
     */
    private void loadInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd();
        }
    }

    /**
     * Shows the ad only when a load has finished; otherwise the call does nothing, and the ad is
     * not queued to show later.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.showAd();
        }
    }

    /**
     * Builds the interstitial with the unit id from the appnext_inter string. The click and close
     * callbacks are empty, while the error and load callbacks only write to the log.
     */
    private void initAds(Context context) {
        this.interstitialAd = new Interstitial(context, getString(R.string.appnext_inter));
        this.interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            public void adClicked() {
            }
        });
        this.interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            public void onAdClosed() {
            }
        });
        this.interstitialAd.setOnAdErrorCallback(new OnAdError() {
            public void adError(String s) {
                Log.e("Dsityyyy", "adError: " + s);
            }
        });
        this.interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                Log.e("Dsityyyy", "adLoaded: " + s);
            }
        });
    }

    /**
     * Only the read permission is checked. If it is missing, read and write are requested
     * together, so the result arrays have two entries. Returns true only when nothing had to be
     * asked. Otherwise the outcome arrives in onRequestPermissionsResult under requestCode.
     */
    private boolean requestStoragePermissions(int requestCode) {
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        ArrayList<String> arrayList = new ArrayList<>();
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (arrayList.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, arrayList.toArray(new String[arrayList.size()]), requestCode);
        return false;
    }

    /**
     * Ignores any id outside 0 to length - 1 (for example -1, or the array length itself) and does
     * nothing while paintView is null. Otherwise it sets the brush on the paint layer, shows its
     * texture on brushButton and takes on the brush's own color through setBrushColor. The id is
     * recorded last, so a rejected id leaves selectedBrushId unchanged.
     */
    private void selectBrush(int brushId) {
        Brush[] brushes = Brushes.getAll(getApplicationContext());
        if (brushId >= 0 && brushId < brushes.length) {
            if (this.paintView != null) {
                this.paintView.setBrush(brushes[brushId]);
                this.brushButton.setImageResource(brushes[brushId].textureResId);
                setBrushColor(brushes[brushId].color);
                this.selectedBrushId = brushId;
            }
        }
    }

    /**
     * Clears every tab background and resets every icon to its unselected image first, so at most
     * one tab ends up highlighted. Numbers map as 1 text, 2 gallery, 3 sticker, 4 font style and 5
     * brush; any other value leaves all five unselected. The share and remove tabs are not handled
     * here.
     */
    private void highlightTab(int tab) {
        this.textTab.setBackgroundDrawable(null);
        this.galleryTab.setBackgroundDrawable(null);
        this.stickerTab.setBackgroundDrawable(null);
        this.fontStyleTab.setBackgroundDrawable(null);
        this.brushTab.setBackgroundDrawable(null);
        this.textIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        this.imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
        this.framesIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_masking));
        this.colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw));
        this.brushIcon.setImageDrawable(getResources().getDrawable(R.drawable.paintbrush));
        switch (tab) {
            case 1:
                this.textTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.textIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
                return;
            case 2:
                this.galleryTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image_selected));
                return;
            case 3:
                this.stickerTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.framesIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_masking_selected));
                return;
            case 4:
                this.fontStyleTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw_selected));
                return;
            case 5:
                this.brushTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.brushIcon.setImageDrawable(getResources().getDrawable(R.drawable.paintbrush_selected));
                return;
            default:
                return;
        }
    }

    /**
     * Tells the media store about savedFile: one scan broadcast, one broadcast with the
     * media-mounted action (which Android 4.4 and later refuse to apps), then a direct insert of a
     * row for the path. Needs savedFile to be set.
     */
    public void notifyMediaScanner() {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        savedUri = Uri.fromFile(savedFile);
        intent.setData(savedUri);
        sendBroadcast(intent);
        try {
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", savedUri));
        } catch (SecurityException e) {
            // Refused; the scan above and the row below still tell the media store.
        }
        // The row names the file by its absolute path in the _data column, with image/png as its
        // type.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", savedFile.getAbsolutePath());
        contentValues.put("mime_type", "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Crop screen settings: PNG output at quality 90, bars tinted from the app's primary colors,
     * bottom controls hidden and the frame fixed at 1:1, so the cropped picture matches the square
     * canvas built in onCreate.
     */
    public UCrop.Options buildCropOptions() {
        UCrop.Options uCrop = new UCrop.Options();
        uCrop.setCompressionFormat(Bitmap.CompressFormat.PNG);
        uCrop.setCompressionQuality(90);
        uCrop.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        uCrop.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        uCrop.setLogoColor(getResources().getColor(R.color.colorPrimaryDark));
        uCrop.setActiveWidgetColor(getResources().getColor(R.color.colorAccent));
        uCrop.setHideBottomControls(true);
        uCrop.withAspectRatio(1.0f, 1.0f);
        return uCrop;
    }

    /**
     * Writes savedBitmap, which captureDrawing must fill first, to "IMG_" plus a yyyyMMdd_HHmmss
     * stamp plus ".png" inside saveFolderPath under the external storage root. Returns true after
     * writing and notifying, and false on any exception, which is logged. The outer try also
     * covers the stamp and root-path steps.
     */
    public boolean saveImageToStorage() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + saveFolderPath;
            try {
                File file = new File(absolutePath);
                // The result of mkdirs is not checked; if the folder cannot be made, a later step
                // throws and the method returns false.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Names have one-second resolution: two saves within the same second get the same
                // name, createNewFile then returns false, and the stream below overwrites the
                // earlier file.
                savedFile = new File(absolutePath, "IMG_" + timeStamp + ".png");
                savedFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(savedFile);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                this.savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // pickImage(true) calls notifyMediaScanner when its permission check grants, so
                // with permissions in place the file is announced both by that callback and by the
                // direct call below.
                pickImage(true);
                notifyMediaScanner();
                return true;
            } catch (Exception e) {
                Log.e("saveToExternalStorage()", e.getMessage());
                return false;
            }
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            return false;
        }
    }

    /**
     * Clears fontListLayout, then adds one row per entry of fontAssetNames in array order, passing
     * the index so the rows read "Name 1" to "Name 30"; addFontSwatch puts the rows into
     * fontItemsLayout.
     */
    public void loadFontList() {
        this.fontListLayout.removeAllViews();
        for (int i = 0; i < this.fontAssetNames.length; i++) {
            addFontSwatch(this.fontAssetNames[i], i);
        }
    }

    /**
     * i is incremented before the call, so the position runs from 1 to 20. addColorSwatch does not
     * use it.
     */
    public void loadColorList() {
        int i = 0;
        while (i < this.paletteColorIds.length) {
            int colorId = this.paletteColorIds[i];
            i++;
            addColorSwatch(colorId, i);
        }
    }

    /**
     * Captures and saves first so that savedFile holds the current canvas, then offers it through
     * an ATTACH_DATA intent limited to one target package. The result comes back under code 200,
     * which onActivityResult ignores.
     */
    public void shareToWhatsApp() {
        captureDrawing();
        saveImageToStorage();
        Uri fromFile = Uri.fromFile(savedFile);
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(fromFile, "image/png");
        intent.putExtra("mimeType", "image/png");
        intent.setPackage("com.whatsapp");
        startActivityForResult(intent, 200);
    }

    public void shareImage() {
        captureDrawing();
        saveImageToStorage();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + savedFile));
        intent.putExtra("android.intent.extra.TEXT", "Share via: \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(Intent.createChooser(intent, "Share photo"));
        } catch (Exception e) {
        }
    }

    /**
     * Takes opacity as a fraction from 0 to 1 and mirrors it on opacitySeekBar as a percent, so
     * 0.5 gives progress 50. Progress set from code reports fromUser as false, so the bar's
     * listener does not call back into this method.
     */
    public void setDrawingOpacity(float opacity) {
        this.opacitySeekBar.setProgress((int) (100.0f * opacity));
        this.paintView.setDrawingAlpha(opacity);
    }

    /**
     * Each swatch shows colorId. Tapping it hides the background image layer and shows the color
     * layer, so only one background is visible at a time.
     */
    public void addColorSwatch(int colorId, int position) {
        View inflate = getLayoutInflater().inflate(R.layout.row_image, null);
        try {
            inflate.findViewById(R.id.img_show).setBackgroundColor(getResources().getColor(colorId));
            inflate.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    SavePhotolatest.this.backgroundImage.setVisibility(View.GONE);
                    SavePhotolatest.this.backgroundColorImage.setVisibility(View.VISIBLE);
                    SavePhotolatest.this.backgroundColorImage.setBackgroundColor(SavePhotolatest.this.getResources().getColor(colorId));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fontStyleLayout.addView(inflate);
    }

    /**
     * Each row is drawn in its own typeface. A tap builds a fresh typeface from the same asset,
     * sets it on the current text sticker and hands the sticker back to the sticker view through
     * replace(). With no text sticker selected, a toast asks for one. If loading the font throws,
     * the stack trace is printed and the row is still added.
     */
    public void addFontSwatch(String fontAssetName, int index) {
        View inflate = getLayoutInflater().inflate(R.layout.text_raw_item, null);
        try {
            TextView textView = (TextView) inflate.findViewById(R.id.txtFont);
            textView.setText("Name " + (index + 1));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetName));
            inflate.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    if (AppState.currentTextSticker == null) {
                        Toast.makeText(SavePhotolatest.this.getApplication(), "Please select text first", Toast.LENGTH_LONG).show();
                        return;
                    }
                    AppState.currentTextSticker.setTypeface(Typeface.createFromAsset(SavePhotolatest.this.getAssets(), fontAssetName));
                    SavePhotolatest.this.stickerView.replace(AppState.currentTextSticker);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fontItemsLayout.addView(inflate);
    }

    /**
     * afterSave = true: once permission is granted, only the media scan runs. afterSave = false
     * opens the gallery instead. Blocked and denied do nothing.
     */
    public void pickImage(final boolean afterSave) {
        // All three permissions are checked, camera included, on the save path as well as the
        // gallery path.
        checkPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void onBlocked() {
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                if (afterSave) {
                    SavePhotolatest.this.notifyMediaScanner();
                    return;
                }
                SavePhotolatest.this.imageSourceLabel = "Choose from Library";
                SavePhotolatest.this.openGallery();
            }
        });
    }

    /**
     * Takes a size from 0 to 1, shows it on sizeSeekBar as a percent (0.35 gives 35) and passes
     * the fraction to the paint layer unchanged.
     */
    public void setBrushSize(float size) {
        this.sizeSeekBar.setProgress((int) (100.0f * size));
        this.paintView.setDrawingScaledSize(size);
    }

    /**
     * The only place brushColor is written after its initial value, so it matches the paint
     * layer's color as long as the drawing color is changed through this method.
     */
    public void setBrushColor(int color) {
        this.paintView.setDrawingColor(color);
        this.brushColor = color;
    }

    /**
     * Routes results by request code. Gallery and code 0 results go to a square crop; the crop
     * result becomes the background; code 3 applies the brush chosen in BrushSelectActivity; any
     * other code, such as 200 from the single-package share, is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri uri;
        File fileToUri;
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or crop does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                uri = intent.getData();
                // The crop target is the same cache file every time, so each crop replaces the
                // previous one.
                fileToUri = new File(getCacheDir(), "croppedImage.png");
            } else if (requestCode == cameraRequestCode) {
                // Code 0 needs a data Uri; without one a toast says "Try Again" and no crop
                // starts.
                if (intent.getData() == null) {
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    uri = intent.getData();
                    fileToUri = new File(getCacheDir(), "croppedImage.png");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Result of the crop screen
                Uri output = UCrop.getOutput(intent);
                // Only file-scheme outputs are read. A null output or another scheme skips the
                // update, and a failed read is logged with the Uri; in each of these cases the
                // background stays as it was.
                if (output != null && output.getScheme().equals("file")) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), output);
                        this.backgroundImage.setVisibility(View.VISIBLE);
                        this.backgroundColorImage.setVisibility(View.GONE);
                        this.backgroundImage.setImageBitmap(bitmap);
                        // Marks the canvas as edited, so the save menu item no longer refuses.
                        AppState.hasEdits = true;
                    } catch (Exception e) {
                        Log.e("ERROS - uCrop", output.toString(), e);
                    }
                }
                return;
            } else if (requestCode != 3) {
                return;
            } else {
                // Without the extra, brush 0 is used; selectBrush still bounds-checks the id.
                selectBrush(intent.getIntExtra("brushId", 0));
                return;
            }
            // Reached only from the gallery and code 0 branches, which set uri and fileToUri.
            UCrop crop = UCrop.of(uri, Uri.fromFile(fileToUri));
            crop.withOptions(buildCropOptions());
            crop.start(this);
        }
    }

    /**
     * Asks before leaving; with setCancelable(false), neither back nor a tap outside closes the
     * dialog, only a button does. Yes clears every AppState flag and sticker reference this screen
     * reads, so the next editor starts with nothing pending, and then finishes.
     */
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Exit App");
        builder.setMessage("Are you sure?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                AppState.editorClosed = true;
                AppState.stickerPending = false;
                AppState.textPending = false;
                AppState.hasEdits = false;
                AppState.pendingSticker = null;
                AppState.currentTextSticker = null;
                SavePhotolatest.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Dispatches by view id. Tool tabs highlight themselves, hide popup icons, bring the layer
     * they edit to the front and show their own strips. The text-color button needs a selected
     * text sticker, and the add-text button clears editorClosed before it opens AddTextv.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_color:
                if (AppState.currentTextSticker != null) {
                    openColorPicker();
                    break;
                } else {
                    Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.lay_brush:
                highlightTab(5);
                // Bringing the paint layer to the front puts it above the sticker layer, so
                // touches reach the paint layer first.
                this.paintView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.stickerBarScroll.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.fontStyleLayout.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.VISIBLE);
                hideAllPopups();
                break;
            case R.id.lay_font_style:
                highlightTab(4);
                hideAllPopups();
                this.stickerView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.GONE);
                this.fontStyleLayout.setVisibility(View.VISIBLE);
                this.paletteLayout.setVisibility(View.GONE);
                // Opens the background color dialog at once; picking a color there switches the
                // canvas to the plain-color layer.
                openBackgroundColorPicker();
                break;
            case R.id.lay_gallery:
                highlightTab(2);
                this.editTextLayout.setVisibility(View.GONE);
                // Opens the gallery right away when read permission is already granted; otherwise
                // the request goes out under 123, and onRequestPermissionsResult opens the gallery
                // if both entries are granted.
                if (requestStoragePermissions(123)) {
                    openGallery();
                    return;
                }
                return;
            case R.id.lay_remove:
                hideAllPopups();
                // On an empty list, this tab only hides the popup icons.
                if (!this.addedViews.isEmpty()) {
                    this.addedViews.remove(this.addedViews.size() - 1);
                }
                return;
            case R.id.lay_share:
                this.stickerView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.stickerBarScroll.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.VISIBLE);
                this.fontListLayout.setVisibility(View.VISIBLE);
                this.fontStyleLayout.setVisibility(View.VISIBLE);
                this.paletteLayout.setVisibility(View.GONE);
                hideAllPopups();
                // Makes the background list and both list strips visible, then shares at once
                // through shareImage, which captures and saves first.
                shareImage();
                break;
            case R.id.lay_sticker:
                highlightTab(3);
                this.stickerView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.fontStyleLayout.setVisibility(View.GONE);
                this.stickerBarScroll.setVisibility(View.VISIBLE);
                this.stickerRecycler.setVisibility(View.VISIBLE);
                this.fontListLayout.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.GONE);
                hideAllPopups();
                // Re-shows the sticker panel only if it was GONE; other states are left alone.
                if (this.stickerPanel.getVisibility() == View.GONE) {
                    this.stickerPanel.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case R.id.lay_text:
                highlightTab(1);
                this.stickerView.bringToFront();
                hideAllPopups();
                if (this.stickerPanel.getVisibility() == View.GONE) {
                    this.stickerPanel.setVisibility(View.VISIBLE);
                }
                this.stickerRecycler.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.fontStyleLayout.setVisibility(View.GONE);
                this.stickerBarScroll.setVisibility(View.VISIBLE);
                this.editTextLayout.setVisibility(View.VISIBLE);
                this.paletteLayout.setVisibility(View.GONE);
                break;
            // Tapping either panel only hides the popup icons.
            case R.id.photosortr123:
                hideAllPopups();
                return;
            case R.id.photosortr1234:
                hideAllPopups();
                return;
            case R.id.txt_addnewtext:
                // Cleared before AddTextv opens; onBackPressed and the save task are where it is
                // set back to true.
                AppState.editorClosed = false;
                startActivity(new Intent(getApplicationContext(), AddTextv.class));
                return;
            default:
                return;
        }
    }

    /**
     * Looks up views and registers listeners before any layout work, since later steps use
     * stickerView, paintView and both background layers. It then sizes the four canvas layers,
     * fills the background, font and color lists, wires sticker selection into
     * AppState.currentTextSticker, applies the starting brush and seeds both seek bars.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.save_photo_latest);
        this.textIcon = (ImageView) findViewById(R.id.iv_text);
        this.imageIcon = (ImageView) findViewById(R.id.iv_image);
        this.framesIcon = (ImageView) findViewById(R.id.iv_frames);
        this.colorIcon = (ImageView) findViewById(R.id.iv_color);
        this.brushIcon = (ImageView) findViewById(R.id.iv_brush);
        // Saves therefore go to a folder named after the app.
        saveFolderPath = "/" + getString(R.string.app_name) + "/";
        ImageView settingButton = (ImageView) findViewById(R.id.img_stickertext);
        // stickerPanel is both a panel that hideAllPopups scans and a click target that only hides
        // popups; it is made visible further down.
        this.stickerPanel = (RelativeLayout) findViewById(R.id.photosortr123);
        this.secondaryPanel = (RelativeLayout) findViewById(R.id.photosortr1234);
        this.paintView = (PaintView) findViewById(R.id.paint_view);
        this.drawLayout = (LinearLayout) findViewById(R.id.lnr_draw);
        this.addTextButton = (TextView) findViewById(R.id.txt_addnewtext);
        this.addTextButton.setOnClickListener(this);
        this.textTab = (LinearLayout) findViewById(R.id.lay_text);
        this.paletteLayout = (LinearLayout) findViewById(R.id.paletteLayout);
        this.removeTab = (LinearLayout) findViewById(R.id.lay_remove);
        this.brushTab = (LinearLayout) findViewById(R.id.lay_brush);
        this.shareTab = (LinearLayout) findViewById(R.id.lay_share);
        this.stickerTab = (LinearLayout) findViewById(R.id.lay_sticker);
        this.stickerRecycler = (RecyclerView) findViewById(R.id.lay_stiker_bar);
        this.fontListLayout = (LinearLayout) findViewById(R.id.lnr_font_list);
        this.fontTab = (LinearLayout) findViewById(R.id.lay_font);
        this.fontStyleLayout = (LinearLayout) findViewById(R.id.lnr_font_style);
        this.fontStyleTab = (LinearLayout) findViewById(R.id.lay_font_style);
        this.galleryTab = (LinearLayout) findViewById(R.id.lay_gallery);
        this.editTextLayout = (LinearLayout) findViewById(R.id.lnr_edit_text);
        this.fontItemsLayout = (LinearLayout) findViewById(R.id.lnr_fontlist);
        this.colorButton = (ImageView) findViewById(R.id.img_color);
        this.colorButton.setOnClickListener(this);
        this.stickerBarScroll = (HorizontalScrollView) findViewById(R.id.hsv_stickerbar);
        this.textTab.setOnClickListener(this);
        this.removeTab.setOnClickListener(this);
        this.brushTab.setOnClickListener(this);
        this.shareTab.setOnClickListener(this);
        this.stickerTab.setOnClickListener(this);
        this.fontTab.setOnClickListener(this);
        this.fontStyleTab.setOnClickListener(this);
        this.stickerPanel.setOnClickListener(this);
        this.galleryTab.setOnClickListener(this);
        this.stickerPanel.setVisibility(View.VISIBLE);
        this.brushButton = (ImageView) findViewById(R.id.firstBrushButton);
        // selectedBrushId is still 0 here, so the first entry of Brushes.getAll is the starting
        // brush, which needs at least one brush to exist.
        Brush brush = Brushes.getAll(getApplicationContext())[this.selectedBrushId];
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Square canvas: full width, height equal to the screen width
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels);
        // Width fills the parent minus 20 px of margin, while height is the full screen width, so
        // on a 1080 px wide screen each layer is 1080 px tall.
        layoutParams.setMargins(10, 10, 10, 10);
        this.stickerView.setLayoutParams(layoutParams);
        // The same params object goes to all four layers, so the background image, color layer,
        // paint layer and sticker layer cover the same rectangle.
        this.paintView.setLayoutParams(layoutParams);
        this.backgroundImage = (ImageView) findViewById(R.id.img_bg);
        this.backgroundImage.setLayoutParams(layoutParams);
        this.backgroundColorImage = (ImageView) findViewById(R.id.img_bg1);
        this.backgroundColorImage.setLayoutParams(layoutParams);
        // The sticker layer starts on top, so touches reach stickers first until the brush tab
        // brings the paint layer forward.
        this.stickerView.bringToFront();
        loadFontList();
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        BackgroundAdapter adapter = new BackgroundAdapter(this, BackgroundData.getItems());

        this.stickerRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BackgroundItem item) {
                // The tapped background resource is loaded center-cropped, without animation, into
                // the image layer, which then takes the place of the color layer.
                Glide.with(SavePhotolatest.this).load(Integer.valueOf(item.getImageRes())).centerCrop().dontAnimate().into(SavePhotolatest.this.backgroundImage);
                SavePhotolatest.this.backgroundImage.setVisibility(View.VISIBLE);
                SavePhotolatest.this.backgroundColorImage.setVisibility(View.GONE);
            }
        });
        loadColorList();
        // Every selection event first clears currentTextSticker and then sets it only for a
        // TextSticker, so touching an image sticker deselects text and the font and color actions
        // ask for a text selection again. A delete clears the reference whenever the deleted
        // sticker is any TextSticker, even one that was not current. A touch-down changes nothing.
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d("SavePhotolatest", "onDoubleTapped: double tap will be with two click");
                AppState.currentTextSticker = null;
                if (sticker instanceof TextSticker) {
                    AppState.currentTextSticker = (TextSticker) sticker;
                }
            }

            public void onStickerTouchedDown(Sticker sticker) {
            }

            public void onStickerFlipped(Sticker sticker) {
                Log.d("SavePhotolatest", "onStickerFlipped");
                AppState.currentTextSticker = null;
                if (sticker instanceof TextSticker) {
                    AppState.currentTextSticker = (TextSticker) sticker;
                }
            }

            public void onStickerClicked(Sticker sticker) {
                AppState.currentTextSticker = null;
                if (sticker instanceof TextSticker) {
                    AppState.currentTextSticker = (TextSticker) sticker;
                }
                Log.d("SavePhotolatest", "onStickerClicked");
            }

            public void onStickerZoomFinished(Sticker sticker) {
                Log.d("SavePhotolatest", "onStickerZoomFinished");
                AppState.currentTextSticker = null;
                if (sticker instanceof TextSticker) {
                    AppState.currentTextSticker = (TextSticker) sticker;
                }
            }

            public void onStickerDragFinished(Sticker sticker) {
                Log.d("SavePhotolatest", "onStickerDragFinished");
                AppState.currentTextSticker = null;
                if (sticker instanceof TextSticker) {
                    AppState.currentTextSticker = (TextSticker) sticker;
                }
            }

            public void onStickerDeleted(Sticker sticker) {
                Log.d("SavePhotolatest", "onStickerDeleted");
                if (sticker instanceof TextSticker) {
                    AppState.currentTextSticker = null;
                }
            }
        });
        this.paintView.setDrawingCacheEnabled(true);
        this.paintView.setBrush(brush);
        // Keeps brushColor in step with the starting brush's own color.
        setBrushColor(brush.color);
        this.sizeSeekBar = (PopupSeekBar) findViewById(R.id.sizePopupSeekbar);
        // Size applies only when the thumb is released: a release at 35 gives setBrushSize(0.35),
        // and moving the thumb changes nothing until then.
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                SavePhotolatest.this.setBrushSize(seekBar.getProgress() / 100.0f);
            }
        });
        this.opacitySeekBar = (PopupSeekBar) findViewById(R.id.opacityPopupSeekbar);
        // Opacity applies while dragging, but only for moves by the user; setDrawingOpacity sets
        // the progress from code, which arrives with fromUser false, so it does not loop back.
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SavePhotolatest.this.setDrawingOpacity(progress / 100.0f);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The size popup labels progress through BrushSizePopup.mapProgress, which depends on the
        // current brush; opacity uses the stock popup.
        this.sizeSeekBar.setValuePopupWindow(new BrushSizePopup(this));
        this.opacitySeekBar.setValuePopupWindow(new OpacityPopupWindow(this));
        // Seeds the size bar from the paint layer's current size, then sets opacity to half, which
        // puts the opacity bar at 50.
        setBrushSize(this.paintView.getDrawingScaledSize());
        setDrawingOpacity(0.5f);
        findViewById(R.id.rl_brushColorPicker).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The dialog opens on the current brushColor; a null color from the listener is
                // ignored.
                AlertDialog colorPickerDialog = new ColorPickerDialog(SavePhotolatest.this, SavePhotolatest.this.brushColor, new ColorPickerDialog.OnColorChangedListener() {

                    @Override
                    public void onColorChanged(Integer num) {
                        if (num != null) {
                            SavePhotolatest.this.setBrushColor(num.intValue());
                        }
                    }
                });
                colorPickerDialog.setTitle(SavePhotolatest.this.getResources().getString(R.string.dialog_color_title));
                colorPickerDialog.show();
            }
        });
        findViewById(R.id.firstBrushButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Sends the current id and brush type 0 under request 3; onActivityResult reads
                // brushId back and passes it to selectBrush.
                Intent intent = new Intent(SavePhotolatest.this, BrushSelectActivity.class);
                intent.putExtra("brushId", SavePhotolatest.this.selectedBrushId);
                intent.putExtra("brushType", 0);
                SavePhotolatest.this.startActivityForResult(intent, 3);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_image, menu);
        return true;
    }

    /**
     * Handles home (finish), clear, save and share; every path still ends in the superclass call
     * at the bottom.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Clear resets the background to white, the edit flags, the sticker layer and the
            // paint layer. After a clear, save refuses until a new edit is made.
            case R.id.action_clear:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Clear");
                builder.setMessage("Are you sure you want to clear?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SavePhotolatest.this.backgroundImage.setVisibility(View.GONE);
                        SavePhotolatest.this.backgroundColorImage.setVisibility(View.VISIBLE);
                        AppState.hasEdits = false;
                        AppState.stickerPending = false;
                        AppState.textPending = false;
                        SavePhotolatest.this.backgroundColorImage.setBackgroundColor(Color.WHITE);
                        SavePhotolatest.this.stickerView.removeAllStickers();
                        SavePhotolatest.this.paintView.clear();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
                break;
            case R.id.action_save:
                // Locks the sticker layer before the save task captures it; onPostExecute unlocks
                // it once the save is done.
                this.stickerView.setLocked(true);
                // In this class, hasEdits is set only by a crop result and by onResume adding a
                // pending sticker or text, and it is cleared by clear and by confirming exit;
                // without it, nothing is captured.
                if (!AppState.hasEdits) {
                    Toast.makeText(getApplicationContext(), "Sorry!, You are not doing anything.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    new SaveImageTask().execute(new String[0]);
                    break;
                }
            case R.id.action_share:
                // A fixed 1.5 s delay behind a loading dialog comes before shareImage; the dialog
                // is dismissed before the share starts.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        SavePhotolatest.this.shareImage();
                    }
                }, 1500);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Request 123 comes from the gallery tab and opens the gallery when both results are granted.
     * Codes 0, 1 and 2 each wait 1.5 s behind a loading dialog and then save (0), share (1) or
     * share to the single target package (2). Codes 0 and 1 need both entries granted, while 2
     * checks for a connected network instead of the grant results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 123) {
            switch (requestCode) {
                case 0:
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final ProgressDialog progressDialog3 = new ProgressDialog(this);
                    progressDialog3.setMessage("Loading...");
                    progressDialog3.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progressDialog3.dismiss();
                            new SaveImageTask().execute(new String[0]);
                        }
                    }, 1500);
                    return;
                case 1:
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        final ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            // Here the share starts before the dialog is dismissed, the reverse of
                            // the other two delayed paths.
                            public void run() {
                                SavePhotolatest.this.shareImage();
                                progressDialog.dismiss();
                            }
                        }, 1500);
                        return;
                    }
                case 2:
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                    if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                        Toast.makeText(getApplicationContext(), "Data-Connection unavailable..!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        final ProgressDialog progressDialog2 = new ProgressDialog(this);
                        progressDialog2.setMessage("Loading...");
                        progressDialog2.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog2.dismiss();
                                SavePhotolatest.this.shareToWhatsApp();
                            }
                        }, 1500);
                        return;
                    }
                default:
                    return;
            }
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Runs on first show and on every return, for example after AddTextv. A new ad is built and
     * loaded, then any pending sticker and pending text sticker left in AppState are added once.
     * Each pending flag is cleared before its add, so a later resume does not add the same sticker
     * again, and hasEdits is set so that saving is allowed.
     */
    public void onResume() {
        super.onResume();
        initAds(this);
        loadInterstitialAd();
        if (AppState.stickerPending && AppState.pendingSticker != null) {
            AppState.stickerPending = false;
            AppState.hasEdits = true;
            this.stickerView.addSticker(AppState.pendingSticker);
        }
        // The text path adds currentTextSticker itself, so the new text is also the target of font
        // and color actions.
        if (AppState.textPending && AppState.currentTextSticker != null) {
            AppState.textPending = false;
            AppState.hasEdits = true;
            this.stickerView.addSticker(AppState.currentTextSticker);
        }
    }

    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
    }

    /**
     * Renders drawLayout, which holds all the canvas layers, into its drawing cache, takes a
     * bitmap from that cache into savedBitmap before the cache is destroyed, and returns it.
     * saveImageToStorage writes this field, so the capture has to run first.
     */
    public Bitmap captureDrawing() {
        this.drawLayout.setDrawingCacheEnabled(true);
        this.drawLayout.buildDrawingCache();
        this.savedBitmap = Bitmap.createBitmap(this.drawLayout.getDrawingCache(true));
        this.drawLayout.destroyDrawingCache();
        this.drawLayout.setWillNotCacheDrawing(false);
        return this.savedBitmap;
    }

    /**
     * The text color dialog starts at textColor. OK stores the pick in textColor and, when a text
     * sticker is selected, recolors it and hands it back through replace(); Cancel changes
     * nothing.
     */
    public void openColorPicker() {
        new AmbilWarnaDialog(this, this.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                SavePhotolatest.this.textColor = color;
                if (AppState.currentTextSticker != null) {
                    AppState.currentTextSticker.setTextColor(SavePhotolatest.this.textColor);
                    SavePhotolatest.this.stickerView.replace(AppState.currentTextSticker);
                }
            }
        }).show();
    }

    /**
     * The background color dialog also starts from and writes textColor; OK hides the image layer
     * and fills the color layer with the pick.
     */
    public void openBackgroundColorPicker() {
        new AmbilWarnaDialog(this, this.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                SavePhotolatest.this.textColor = color;
                SavePhotolatest.this.backgroundImage.setVisibility(View.GONE);
                SavePhotolatest.this.backgroundColorImage.setVisibility(View.VISIBLE);
                SavePhotolatest.this.backgroundColorImage.setBackgroundColor(color);
            }
        }).show();
    }

    /**
     * Hides the icons of brush and color preview layouts that are direct children of either panel;
     * nested layouts and other child types are left alone.
     */
    public void hideAllPopups() {
        for (int i = 0; i < this.stickerPanel.getChildCount(); i++) {
            if (this.stickerPanel.getChildAt(i) instanceof BrushPreviewLayout) {
                ((BrushPreviewLayout) this.stickerPanel.getChildAt(i)).hideIcons();
            }
            if (this.stickerPanel.getChildAt(i) instanceof ColorPreviewLayout) {
                ((ColorPreviewLayout) this.stickerPanel.getChildAt(i)).hideIcons();
            }
        }
        for (int i2 = 0; i2 < this.secondaryPanel.getChildCount(); i2++) {
            if (this.secondaryPanel.getChildAt(i2) instanceof BrushPreviewLayout) {
                ((BrushPreviewLayout) this.secondaryPanel.getChildAt(i2)).hideIcons();
            }
            if (this.secondaryPanel.getChildAt(i2) instanceof ColorPreviewLayout) {
                ((ColorPreviewLayout) this.secondaryPanel.getChildAt(i2)).hideIcons();
            }
        }
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
    }


    /**
     * Started from the save menu item and from permission result 0. onPostExecute opens
     * ShareActivity, unlocks the sticker layer, marks the editor closed, finishes this activity
     * and only then tries the interstitial, which appears only if a load has finished.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        public SaveImageTask() {
        }

        public void onPostExecute(String str) {
            if (SavePhotolatest.this.progressDialog != null) {
                SavePhotolatest.this.removeDialog(0);
            }
            Intent intent = new Intent(SavePhotolatest.this.getApplicationContext(), ShareActivity.class);
            SavePhotolatest.this.startActivity(intent);
            SavePhotolatest.this.stickerView.setLocked(false);
            AppState.editorClosed = true;
            SavePhotolatest.this.finish();
            SavePhotolatest.this.showInterstitialAd();
        }

        // Capture and save run on the UI thread before the (empty) background step
        public void onPreExecute() {
            SavePhotolatest.this.showDialog(0);
            SavePhotolatest.this.captureDrawing();
            SavePhotolatest.this.saveImageToStorage();
        }

        public String doInBackground(String... strArr) {
            return null;
        }
    }

    /**
     * Maps the size bar's 0 to 100 progress to the value shown in its popup: progress 50 becomes
     * 0.5, and the current brush's interpolateSize turns that into a size specific to that brush.
     */
    private class BrushSizePopup extends SizePopupWindow {
        BrushSizePopup(Context context) {
            super(context);
        }

        @Override
        public float mapProgress(float progress) {
            return SavePhotolatest.this.paintView.getBrush().interpolateSize(progress / 100.0f);
        }
    }
}
