/*
 * Lets the user build a text label and previews it live on one TextView: the entered string, a
 * typeface, and a fill that is a solid color, a gradient or a tiled pattern. The choices go back
 * to the caller as Intent extras. onCreate binds the views, builds the typeface, swatch and
 * pattern rows into their horizontal scroll views, and fills the shared pattern list before the
 * pattern row reads it. Click handlers write the chosen indexes and flags into fields, and the
 * Done menu item later packs those fields into the result. The two fill flags decide whether a
 * later color pick must first strip the paint shader.
 */
package com.garneren.creativephoto.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.creativephoto.R;
import com.garneren.creativephoto.ShapeUtils.SmileyGetSet;
import com.garneren.creativephoto.utils.ColorRandom;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.StaticData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Single-screen editor. Every fixed button in the layout goes to onClick below through the
 * OnClickListener this class implements. The generated style, swatch and pattern views get their
 * own anonymous listeners instead.
 */
public class AddtextActivity extends AppCompatActivity implements OnClickListener {

    Toolbar addTextToolBar;

    /**
     * Toolbar action buttons plus the palette navigation controls. The back and multi-color
     * buttons switch between the single-color and multi-color palettes.
     */
    ImageView btnAddNewText, btnStyleText, btnColorText, btnPatternText, btnBackColorPlatteAddText, btnBackMultiColorPlatterAddText, btnMultiColorSelect;
    /**
     * Gradient buttons. onClick maps each one to a fixed index from 0 to 13, and that index must
     * match the branch order in setAddTextViewTempShader.
     */
    ImageView btnRainbow, btnYellowOrange, btnRedBlue, btnOrangePink, btnTealGrey,
            btnCyanBlue, btnYellowGreen, btnLtBlueGreen,
            btnDpOrangeBlueGrey, btnDpOrangePurple, btnTealPink, btnPurpleOrange,
            btnTealLightBlue, btnCyanLightGreen;

    LinearLayout layoutColorPlatteAddText, layoutMultiColorPlatterAddText;

    /**
     * Each of these scroll views receives exactly one row, built once in onCreate.
     */
    HorizontalScrollView hScrollViewColorPlatte, hScrollViewStyle, hscrollviewPattern;

    TextView txtPreviewtext;
    /**
     * Last text confirmed in the dialog. A pattern click writes it back into the preview, so the
     * initial value appears even if the dialog was never opened.
     */
    String strEdtText = "hello";
    EditText edtAddtext;

    /**
     * True while a gradient fill is on the preview. It must be set before setAddTextViewTempShader
     * runs, because that method does nothing while it is false.
     */
    boolean isEnableShader = false;
    /**
     * True while a tiled bitmap fill is on the preview. A pattern click sets it and a solid color
     * pick clears it.
     */
    boolean isEnablePatternShader = false;
    /**
     * Index of the last gradient button tapped, returned as TEXT_SHADER_POS.
     */
    int INTSHADERPOSITION = 0;
    /**
     * Index into StaticData.arrTextTypeface. It stays 0 until a style sample is tapped.
     */
    int INTTYPEFACEPOSITION;
    int INTPATTERNPOSITION;
    /**
     * Last solid color picked. It is still 0 when no swatch was tapped, and the result carries
     * that 0 in that case.
     */
    int INTSELECTEDCOLOR;

    //ads
    ConnectionDetector cd;
    NativeExpressAdView native_adsview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);

        // init must run first, because every builder below writes into views it looks up.
        // addListImages fills StaticData.arr_pattern before addPattern iterates it. If those two
        // were swapped, a first launch with an empty list would get an empty pattern row.
        init();
        setAdsMobData();
        addTextStyle();
        setColorPlatte();
        addListImages();
        addPattern();

        // Set Actionbar
        setSupportActionBar(addTextToolBar);
        // Without an action bar, the title, the back icon and its listener are all skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            // The custom back icon and listener replace the default up behaviour. finish without
            // setResult gives the caller RESULT_CANCELED.
            addTextToolBar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            addTextToolBar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        //set default TypeFace
        txtPreviewtext.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[0]));

    }

    /**
     * Looks up every fixed view and registers this activity as its click listener. If an id were
     * missing from activity_addtext, findViewById would return null and the following
     * setOnClickListener would throw.
     */
    private void init() {
        // Set toolbar
        addTextToolBar = findViewById(R.id.addtext_toolbar);

        // Initialize View
        layoutColorPlatteAddText = findViewById(R.id.layout_colorplatteADDTEXT);
        layoutMultiColorPlatterAddText = findViewById(R.id.layout_multicolorplatteADDTEXT);
        btnBackColorPlatteAddText = findViewById(R.id.btn_backcolorplatterADDTEXT);
        btnBackMultiColorPlatterAddText = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        btnMultiColorSelect = findViewById(R.id.btn_multicolorcolorselectADDTEXT);

        btnRainbow = findViewById(R.id.btn_rainbowcolorADDTEXT);
        btnYellowOrange = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        btnRedBlue = findViewById(R.id.btn_redbluecolorADDTEXT);
        btnOrangePink = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        btnTealGrey = findViewById(R.id.btn_tealgreycolorADDTEXT);
        btnCyanBlue = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        btnYellowGreen = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        btnLtBlueGreen = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        btnDpOrangeBlueGrey = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        btnDpOrangePurple = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        btnTealPink = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        btnPurpleOrange = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        btnTealLightBlue = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        btnCyanLightGreen = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        btnRainbow.setOnClickListener(this);
        btnYellowOrange.setOnClickListener(this);
        btnRedBlue.setOnClickListener(this);
        btnOrangePink.setOnClickListener(this);
        btnTealGrey.setOnClickListener(this);
        btnCyanBlue.setOnClickListener(this);
        btnYellowGreen.setOnClickListener(this);
        btnLtBlueGreen.setOnClickListener(this);
        btnDpOrangeBlueGrey.setOnClickListener(this);
        btnDpOrangePurple.setOnClickListener(this);
        btnTealPink.setOnClickListener(this);
        btnPurpleOrange.setOnClickListener(this);
        btnTealLightBlue.setOnClickListener(this);
        btnCyanLightGreen.setOnClickListener(this);

        btnAddNewText = findViewById(R.id.btn_addnewtext);
        btnStyleText = findViewById(R.id.btn_setstyletext);
        btnColorText = findViewById(R.id.btn_setcolortext);
        btnPatternText = findViewById(R.id.btn_setpatterntext);

        txtPreviewtext = findViewById(R.id.txt_previewtext);

        hscrollviewPattern = findViewById(R.id.hscrollview_pattern);
        hScrollViewColorPlatte = findViewById(R.id.hscrollview_color);
        hScrollViewStyle = findViewById(R.id.hscrollview_style);

        // Set Click Listener
        btnAddNewText.setOnClickListener(this);
        btnStyleText.setOnClickListener(this);
        btnColorText.setOnClickListener(this);
        btnPatternText.setOnClickListener(this);
        btnBackColorPlatteAddText.setOnClickListener(this);
        btnBackMultiColorPlatterAddText.setOnClickListener(this);
        btnMultiColorSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The style and pattern buttons show their own panel and hide the
        // other three. When their panel is already open, they hide everything.
        switch (v.getId()) {
            case R.id.btn_addnewtext:
                addTextDialogBox();
                break;
            case R.id.btn_setstyletext:
                if (hScrollViewStyle.getVisibility() == View.GONE) {
                    hscrollviewPattern.setVisibility(View.GONE);
                    layoutColorPlatteAddText.setVisibility(View.GONE);
                    layoutMultiColorPlatterAddText.setVisibility(View.GONE);
                    hScrollViewStyle.setVisibility(View.VISIBLE);
                } else {
                    hScrollViewStyle.setVisibility(View.GONE);
                    layoutColorPlatteAddText.setVisibility(View.GONE);
                    layoutMultiColorPlatterAddText.setVisibility(View.GONE);
                    hscrollviewPattern.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setcolortext:
                // Opening the single-color palette hides the style and pattern rows, but leaves
                // the multi-color layout as it was.
                if (layoutColorPlatteAddText.getVisibility() == View.GONE) {
                    layoutColorPlatteAddText.setVisibility(View.VISIBLE);
                    hscrollviewPattern.setVisibility(View.GONE);
                    hScrollViewStyle.setVisibility(View.GONE);
                } else {
                    layoutColorPlatteAddText.setVisibility(View.GONE);
                    hscrollviewPattern.setVisibility(View.GONE);
                    hScrollViewStyle.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setpatterntext:
                if (hscrollviewPattern.getVisibility() == View.GONE) {
                    hscrollviewPattern.setVisibility(View.VISIBLE);
                    layoutColorPlatteAddText.setVisibility(View.GONE);
                    layoutMultiColorPlatterAddText.setVisibility(View.GONE);
                    hScrollViewStyle.setVisibility(View.GONE);
                } else {
                    hscrollviewPattern.setVisibility(View.GONE);
                    layoutColorPlatteAddText.setVisibility(View.GONE);
                    layoutMultiColorPlatterAddText.setVisibility(View.GONE);
                    hScrollViewStyle.setVisibility(View.GONE);
                }
                break;
            // Hides only the single-color palette; the other panels keep their state.
            case R.id.btn_backcolorplatterADDTEXT:
                layoutColorPlatteAddText.setVisibility(View.GONE);
                break;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Returns from the multi-color palette to the single-color one. The guard makes
                // this a no-op when the multi-color layout is not showing.
                if (layoutMultiColorPlatterAddText.getVisibility() == View.VISIBLE) {
                    layoutMultiColorPlatterAddText.setVisibility(View.GONE);
                    layoutColorPlatteAddText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Switches from the single-color palette to the multi-color one, but only when the
                // single-color palette is the one showing.
                if (layoutColorPlatteAddText.getVisibility() == View.VISIBLE) {
                    layoutColorPlatteAddText.setVisibility(View.GONE);
                    layoutMultiColorPlatterAddText.setVisibility(View.VISIBLE);
                }
                break;
            // Each gradient case sets the flag first, because setAddTextViewTempShader checks it.
            // It then stores the index for the result and passes the same index on. For example,
            // the red-blue button stores 2 and reaches the getRedBlueCombination branch.
            case R.id.btn_rainbowcolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 0;
                setAddTextViewTempShader(0);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 1;
                setAddTextViewTempShader(1);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 2;
                setAddTextViewTempShader(2);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 3;
                setAddTextViewTempShader(3);
                break;
            case R.id.btn_tealgreycolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 4;
                setAddTextViewTempShader(4);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 5;
                setAddTextViewTempShader(5);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 6;
                setAddTextViewTempShader(6);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 7;
                setAddTextViewTempShader(7);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 8;
                setAddTextViewTempShader(8);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 9;
                setAddTextViewTempShader(9);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 10;
                setAddTextViewTempShader(10);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 11;
                setAddTextViewTempShader(11);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 12;
                setAddTextViewTempShader(12);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                isEnableShader = true;
                INTSHADERPOSITION = 13;
                setAddTextViewTempShader(13);
                break;
        }
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Loads the native ad only when the device is online and the isNativeAdVisible resource flag
     * is true. Offline, the view is hidden. Online with the flag false, the view keeps whatever
     * visibility the layout gave it.
     */
    private void setAdsMobData() {
        cd = new ConnectionDetector(AddtextActivity.this);
        native_adsview = findViewById(R.id.native_adsview);
        if (cd.isConnectingToInternet()) {
            if (this.getResources().getBoolean(R.bool.isNativeAdVisible)) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getAndroidId()).build();
                native_adsview.loadAd(adRequest);
                native_adsview.setVisibility(View.VISIBLE);
            }
        } else {
            native_adsview.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one "Style" sample per entry in StaticData.arrTextTypeface, each drawn in that
     * typeface loaded from the assets style folder. The row is attached to the scroll view only
     * after the loop. If any font fails to load, the exception is caught and no style row appears
     * at all.
     */
    private void addTextStyle() {
        try {
            LinearLayout layout = new LinearLayout(AddtextActivity.this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            for (int i = 0; i < StaticData.arrTextTypeface.length; i++) {
                TextView txt_style = new TextView(AddtextActivity.this);
                // The sample is added before its params are set, so setLayoutParams replaces the
                // default params the LinearLayout assigned on addView.
                layout.addView(txt_style);
                txt_style.setText("Style");
                txt_style.setTextColor(Color.BLACK);
                txt_style.setTextSize(24);
                txt_style.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[i]));
                txt_style.setPadding(20, 8, 20, 8);
                // Sets the same background on every pass; the value does not depend on i.
                layout.setBackgroundColor(Color.parseColor("#bcbcbc"));
                txt_style.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Copied into a final local because an anonymous class can only capture
                // effectively final variables, and the loop counter changes on every pass.
                final int finalPos = i;
                txt_style.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        INTTYPEFACEPOSITION = finalPos;
                        txtPreviewtext.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[finalPos]));
                    }
                });
            }

            // A HorizontalScrollView accepts only one direct child. A second call of this builder
            // on the same instance would throw IllegalStateException, which the catch would
            // swallow.
            hScrollViewStyle.addView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the solid-color swatch row from ColorRandom.getRandomColor(). Each swatch is the
     * img_color drawable tinted with its color. The same color is stored as the view tag, so the
     * click reads back the exact value the swatch was drawn with. An empty list adds no row.
     */
    private void setColorPlatte() {
        try {
            if (!ColorRandom.getRandomColor().isEmpty()) {
                LinearLayout layout = new LinearLayout(AddtextActivity.this);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < ColorRandom.getRandomColor().size(); i++) {
                    ImageView imgByte = new ImageView(AddtextActivity.this);
                    imgByte.setId(i);
                    imgByte.setTag(ColorRandom.getRandomColor().get(i));
                    imgByte.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgByte.setImageResource(R.drawable.img_color);
                    // MULTIPLY keeps the drawable's shading while tinting it. A white pixel
                    // becomes exactly the swatch color, and a black pixel stays black.
                    imgByte.setColorFilter(new PorterDuffColorFilter(ColorRandom.getRandomColor().get(i), PorterDuff.Mode.MULTIPLY));

                    layout.addView(imgByte);
                    imgByte.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imgByte.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag holds the Integer stored at build time, and unboxing gives
                            // the int color.
                            setPickupColor((Integer) view.getTag());
                        }
                    });
                }

                hScrollViewColorPlatte.addView(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a solid color. A paint shader takes precedence over the text color, so an active
     * gradient or pattern shader is removed first, or the new color would not show. Both flags are
     * then cleared, so the result reports a plain color.
     */
    private void setPickupColor(int color) {
        try {
            if (isEnableShader || isEnablePatternShader) {
                txtPreviewtext.getPaint().setShader(null);
                txtPreviewtext.setTextColor(color);
                INTSELECTEDCOLOR = color;
                isEnableShader = false;
                isEnablePatternShader = false;
            } else {
                txtPreviewtext.setTextColor(color);
                INTSELECTEDCOLOR = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pattern thumbnail row from StaticData.arr_pattern, which addListImages must
     * already have filled. Thumbnails come from StaticData.decodeBitmapFromResource with 90 and 90
     * as its size arguments, and each sits in a 100 by 100 pixel slot.
     */
    private void addPattern() {
        try {
            LinearLayout layout = new LinearLayout(AddtextActivity.this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            // One thumbnail per list entry, in list order, so thumbnail i and INTPATTERNPOSITION i
            // refer to the same drawable.
            for (int i = 0; i < StaticData.arr_pattern.size(); i++) {
                ImageView imgByte = new ImageView(AddtextActivity.this);
                imgByte.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgByte.setImageBitmap(StaticData.decodeBitmapFromResource(getResources(), StaticData.arr_pattern.get(i).getImage(), 90, 90));
                layout.addView(imgByte);
                imgByte.setLayoutParams(new LinearLayout.LayoutParams(100, 100));

                final int finalI = i;
                imgByte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-applies the current text and then overwrites it with strEdtText.
                        // Either way the preview ends up showing the last dialog text, or the
                        // initial value if the dialog was never confirmed.
                        setPreviewText(txtPreviewtext.getText().toString());
                        txtPreviewtext.setText(strEdtText);
                        // The full-size drawable is decoded again on each click, on the UI thread.
                        // REPEAT in both directions tiles it across the glyphs.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), StaticData.arr_pattern.get(finalI).getImage());
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        txtPreviewtext.getPaint().setShader(shader);
                        // Choosing a pattern clears the gradient flag, so a later color pick or
                        // the result sees the pattern as the active fill.
                        INTPATTERNPOSITION = finalI;
                        isEnablePatternShader = true;
                        isEnableShader = false;
                    }
                });
            }
            hscrollviewPattern.addView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Add Menu Option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates addtext_menu, which holds the addtext_done item handled below.
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Add Menu Item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // button save text
            case R.id.addtext_done:
                // Packs every choice into extras for the caller: the preview's current text, the
                // solid color, the typeface index, and an index plus an enabled flag for both
                // pattern and gradient. Indexes are sent even when their flag is false, so the
                // caller must check the flags to know which fill applies.
                Intent iDone = new Intent();
                iDone.putExtra("TEXT", txtPreviewtext.getText().toString());
                iDone.putExtra("TEXT_COLOR", INTSELECTEDCOLOR);
                iDone.putExtra("TEXT_TYPEFACE_POS", INTTYPEFACEPOSITION);
                iDone.putExtra("TEXT_PATTERN_POS", INTPATTERNPOSITION);
                iDone.putExtra("TEXT_PATTERN_ENABLED", isEnablePatternShader);
                iDone.putExtra("TEXT_SHADER_POS", INTSHADERPOSITION);
                iDone.putExtra("TEXT_SHADER_ENABLED", isEnableShader);
                // RESULT_OK is set before finish so the caller receives these extras.
                setResult(RESULT_OK, iDone);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Back press
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity without setting a result, so the caller gets
        // RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        // The ad view follows the activity's lifecycle: it is paused before super.onPause, resumed
        // after super.onResume and destroyed before super.onDestroy. The null checks cover a
        // layout with no native_adsview.
        if (native_adsview != null) {
            native_adsview.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (native_adsview != null) {
            native_adsview.resume();
        }
    }

    /*
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (native_adsview != null) {
            native_adsview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fills the process-wide StaticData.arr_pattern with the 52 pattern drawables, but only when
     * it is empty, so reopening this screen does not append duplicates. The list outlives this
     * activity and keeps this order, and TEXT_PATTERN_POS is an index into it.
     */
    private void addListImages() {
        try {
            if (StaticData.arr_pattern.isEmpty()) {
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern1));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern2));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern3));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern4));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern5));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern6));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern7));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern8));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern9));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern10));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern11));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern12));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern13));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern14));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern15));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern16));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern17));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern18));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern19));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern20));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern21));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern22));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern23));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern24));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern25));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern26));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern27));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern28));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern29));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern30));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern31));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern32));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern33));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern34));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern35));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern36));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern37));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern38));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern39));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern40));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern41));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern42));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern43));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern44));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern45));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern46));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern47));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern48));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern49));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern50));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern51));
                StaticData.arr_pattern.add(new SmileyGetSet(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Add text system dialog box popup
    private void addTextDialogBox() {
        // Shows a dialog holding an EditText. OK with empty input opens a fresh dialog by calling
        // this method again. That call reassigns edtAddtext to the new dialog's field before
        // returning, so setError marks the visible input. Non-empty text goes both to the preview
        // and to strEdtText.
        try {
            // Inflated with a null parent because the dialog, not a view group, hosts it.
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            alertDialogBuilderUserInput.setTitle("Add New Text");
            alertDialogBuilderUserInput.setView(view);

            edtAddtext = view.findViewById(R.id.edt_addtext);
            edtAddtext.requestFocus();
            edtAddtext.setHint("Enter Text");
            edtAddtext.setTextColor(Color.parseColor("#4d6571"));

            alertDialogBuilderUserInput
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    final String strEnterText = edtAddtext.getText().toString();

                                    if (strEnterText.equals("")) {
                                        // The button press has already dismissed the first dialog,
                                        // so the user sees only the new one.
                                        addTextDialogBox();
                                        edtAddtext.setError("* Text Required");
                                    } else {
                                        txtPreviewtext.setText(strEnterText);
                                        strEdtText = strEnterText;
                                    }
                                }
                            });

            alertDialogBuilderUserInput
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel leaves both the preview and strEdtText unchanged.
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts gradient number position, in the order used by onClick, on the preview paint, but only
     * while isEnableShader is true. A position outside 0 to 13 leaves tempColor empty.
     * LinearGradient needs at least two colors, so its constructor throws and the catch prints the
     * error with the preview unchanged.
     */
    public void setAddTextViewTempShader(int position) {
        Shader mShader;
        int[] tempColor = new int[0];

        try {
            if (isEnableShader) {
                if (position == 0) {
                    tempColor = ColorRandom.getRainbowColors();
                } else if (position == 1) {
                    tempColor = ColorRandom.getYellowOrangeCombination();
                } else if (position == 2) {
                    tempColor = ColorRandom.getRedBlueCombination();
                } else if (position == 3) {
                    tempColor = ColorRandom.getOrangePinkCombination();
                } else if (position == 4) {
                    tempColor = ColorRandom.getTealGreyCombination();
                } else if (position == 5) {
                    tempColor = ColorRandom.getCyanBlueCombination();
                } else if (position == 6) {
                    tempColor = ColorRandom.getYellowGreenCombination();
                } else if (position == 7) {
                    tempColor = ColorRandom.getLightBlueGreenCombination();
                } else if (position == 8) {
                    tempColor = ColorRandom.getDeepOrangeBlueGreyCombination();
                } else if (position == 9) {
                    tempColor = ColorRandom.getDeepOrangePurpleCombination();
                } else if (position == 10) {
                    tempColor = ColorRandom.getTealPinkCombination();
                } else if (position == 11) {
                    tempColor = ColorRandom.getPurpleOrangeCombination();
                } else if (position == 12) {
                    tempColor = ColorRandom.getTealLightBlueCombination();
                } else if (position == 13) {
                    tempColor = ColorRandom.getCyanLightGreenCombination();
                }

                // The gradient runs top to bottom over the first 150 pixels. MIRROR reflects it
                // beyond that, so at y = 150 the text shows the last color and by y = 300 it is
                // back to the first. The matrix then rotates the shader 180 degrees about its
                // origin.
                mShader = new LinearGradient(0, 0, 0, 150, tempColor, null, Shader.TileMode.MIRROR);
                Matrix mMatrix = new Matrix();
                mMatrix.setRotate(180);
                mShader.setLocalMatrix(mMatrix);
                // Moves the preview to a software layer drawn with its own paint before the shader
                // is attached.
                txtPreviewtext.setLayerType(View.LAYER_TYPE_SOFTWARE, txtPreviewtext.getPaint());
                // Re-setting the current text makes the TextView invalidate, so the shader set on
                // the next line is used on the following draw.
                setPreviewText(txtPreviewtext.getText().toString());
                txtPreviewtext.getPaint().setShader(mShader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // set preview text
    private void setPreviewText(String strPreviewText) {
        try {
            if (!strPreviewText.equals("")) {
                txtPreviewtext.setText(strPreviewText);
            } else {
                String strSetText = txtPreviewtext.getText().toString();
                txtPreviewtext.setText(strSetText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
