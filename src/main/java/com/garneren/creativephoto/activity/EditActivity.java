/*
 * Photo editing screen that loads a starting image named by the launching intent's "FINAL_URI"
 * extra on a background task. It wraps that image, and later photos picked from the gallery and
 * cropped, in shape-masked ShapeViews inside relative_edit, and adds text and sticker views to
 * relative_stickerview, all shown with a swappable frame image. Each photo's original, effect and
 * masked bitmaps are kept in the shared StaticData.arrShapeCount list, matched to its view by id.
 * Tapping a photo sets isSelected and selectedShapeID, and the shape and filter pickers need both
 * before they re-mask that photo. Confirming renders the frame and sticker layers into
 * StaticData.SAVE_BITMAP_IMAGE and opens FinalActivity.
 */
package com.garneren.creativephoto.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garneren.creativephoto.DcDataUtils.IMGUtils;
import com.garneren.creativephoto.NativeExpressUtils.ConfirmationNativeDialogUtils;
import com.garneren.creativephoto.NativeExpressUtils.UnlockFrameNativeDialogUtils;
import com.garneren.creativephoto.R;
import com.garneren.creativephoto.ShapeUtils.ShapeGetSet;
import com.garneren.creativephoto.ShapeUtils.ShapeView;
import com.garneren.creativephoto.StickUtils.ClipArt;
import com.garneren.creativephoto.StickUtils.StickerTextView;
import com.garneren.creativephoto.StickUtils.StickerView;
import com.garneren.creativephoto.onthu.MultiTouchListener;
import com.garneren.creativephoto.utils.BitmapImageCompression;
import com.garneren.creativephoto.utils.ConnectionDetector;
import com.garneren.creativephoto.utils.Constant;
import com.garneren.creativephoto.utils.PrefUtils;
import com.garneren.creativephoto.utils.StaticBitmapUtils;
import com.garneren.creativephoto.utils.StaticData;
import com.bumptech.glide.Glide;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.LibUtility;
import com.lyrebirdstudio.lyrebirdlibrary.MyRecyclerViewAdapter;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener, ConfirmationNativeDialogUtils.OnConfirmNativeDialogClick, UnlockFrameNativeDialogUtils.OnUnlockNativeDialogClick {
    /**
     * Set to Constant.strRateUsTitle when a locked frame is tapped; onUnlockOkNativeDialogClick
     * only opens the rating page when this still matches that title.
     */
    String strConfirmDlgTitle = "";

    /**
     * Frame container; it is rendered together with relativeStickerView when the result is saved.
     */
    FrameLayout relative_editFrame;
    /**
     * relativeEdit holds the photo ShapeViews. The shape, effect and filter handlers treat a child
     * count of exactly 1 as too few for editing and show a toast instead.
     */
    RelativeLayout relativeEdit, relativeStickerView;
    /**
     * Most recently created ShapeView; earlier ones are reached only by walking relativeEdit's
     * children or by their ids.
     */
    ShapeView shapeView;

    ImageView imageCurrentFrame;
    ImageView btnBackShape, btnBackFrame, btnBackEffect;
    LinearLayout btnAddPhotoNAVMENU, btnShapeNAVMENU, btnFrameNAVMENU, btnEffectNAVMENU, btnStickerNAVMENU, btnTextNAVMENU, btnConfirmNAVMENU, layoutNavMenu;
    RecyclerView recyclerViewShape, recyclerViewFrame, recyclerViewEffect;
    LinearLayout layoutShape, layoutFrame, layoutEffect, layoutShapeOpacity;
    SeekBar seekBarShapeOpacity;

    GalleryShapeAdapter galleryShapeAdapter;
    GalleryFrameAdapter galleryFrameAdapter;

    /**
     * bitmapSelectedSourceEffect is the unfiltered original of the photo last added or tapped.
     * filterSelectedSourceEffect is a mutable working copy that the filter library draws into.
     */
    Bitmap bitmapSelectedSourceEffect, filterSelectedSourceEffect;
    MyRecyclerViewAdapter filterAdapter;
    /**
     * Last index reported by the filter adapter's selection listener.
     */
    int selectedFilterIndex;
    Bitmap bitmapFilterMaskingResult;


    /**
     * Default frame and shape positions
     */
    int defaultFramePosition = 0, defaultShapePosition = 0;

    /**
     * Uri of the first image, parsed from the intent extra and handed to the loading task.
     */
    Uri strImageMainUri;
    ConnectionDetector connectionDetector;
    ConfirmationNativeDialogUtils confirmationNativeDialogUtils;
    UnlockFrameNativeDialogUtils unlockFrameNativeDialogUtils;


    StickerTextView stickerTextView;
    ClipArt clipArt;

    /**
     * countShapeID is pre-incremented before use, so the first photo gets view id 1. That id is
     * both the ShapeView id and the ShapeGetSet image id, and shapes are found by matching the
     * two. selectedShapeID holds such an id, not a list index, and -1 means no shape is
     * selected.
     */
    int countShapeID = 0, countStickerID = 0, countTextID = 0, selectedShapeID = 0, currentSelectedMaskingPosition = 0;
    /**
     * Once any of isShapeAdded, chkaddText or isSmileyAdded is true, isCheckDisableSelected hides
     * the controls on every photo, text and sticker. isSelected is true only after a photo is
     * tapped; adding or tapping a text or sticker, the add button and taps on empty editor space
     * all reset it.
     */
    boolean isShapeAdded = false, isSmileyAdded = false, chkaddText = false, isSelected = false;
    /**
     * Frame bitmaps, replaced wholesale by setDCUtilsData. GalleryFrameAdapter keeps the list
     * reference it saw at construction, so a new adapter must be built after the list is replaced.
     */
    ArrayList<Bitmap> arrBitmapBgList = new ArrayList<>();
    /**
     * Last frame position tapped, set even when the frame is locked and not applied.
     */
    int currentFrameBgPosition = 0;

    /**
     * The layout and view lookups must come before the loading task starts, because its
     * onPostExecute fills these views. That callback runs on the main thread after onCreate
     * returns, so the layout managers set at the end are already attached when the adapters
     * arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        connectionDetector = new ConnectionDetector(this);
        confirmationNativeDialogUtils = new ConfirmationNativeDialogUtils(this);
        unlockFrameNativeDialogUtils = new UnlockFrameNativeDialogUtils(this);
        initial();
        // Any exception while reading the extra or starting the load is only logged, so the editor
        // opens with no photo and no frame.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                strImageMainUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                new FirstTimeImageLoadingTask(strImageMainUri).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager llmManagerShape = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        LinearLayoutManager llmManagerFrame = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        recyclerViewShape.setLayoutManager(llmManagerShape);
        recyclerViewFrame.setLayoutManager(llmManagerFrame);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewEffect.setLayoutManager(linearLayoutManager);
    }


    /**
     * Binds every view used by the activity and routes their clicks to onClick. Setting a listener
     * makes a view clickable. layoutNavMenu, layoutShape and layoutFrame have no case in onClick,
     * so a tap on them is consumed there and does nothing more.
     */
    private void initial() {
        imageCurrentFrame = findViewById(R.id.imageFrame);
        relativeEdit = findViewById(R.id.relative_edit);
        relative_editFrame = findViewById(R.id.relative_editFrame);
        relativeStickerView = findViewById(R.id.relative_stickerview);


        recyclerViewFrame = findViewById(R.id.recyclerViewFrame);
        recyclerViewShape = findViewById(R.id.recyclerViewShape);
        recyclerViewEffect = findViewById(R.id.recyclerViewEffect);

        layoutNavMenu = findViewById(R.id.layout_navigation_menu);
        layoutShape = findViewById(R.id.layout_shape);
        layoutFrame = findViewById(R.id.layout_frame);
        layoutEffect = findViewById(R.id.layout_effect);
        layoutShapeOpacity = findViewById(R.id.layout_opacity_shape);

        btnAddPhotoNAVMENU = findViewById(R.id.btn_addNAVMENU);
        btnShapeNAVMENU = findViewById(R.id.btn_shapeNAVMENU);
        btnFrameNAVMENU = findViewById(R.id.btn_frameNAVMENU);
        btnEffectNAVMENU = findViewById(R.id.btn_effectNAVMENU);
        btnStickerNAVMENU = findViewById(R.id.btn_stickerNAVMENU);
        btnTextNAVMENU = findViewById(R.id.btn_textNAVMENU);
        btnConfirmNAVMENU = findViewById(R.id.btn_confirmNAVMENU);
        btnBackShape = findViewById(R.id.btn_back_shape);
        btnBackFrame = findViewById(R.id.btn_back_frame);
        btnBackEffect = findViewById(R.id.btn_back_effect);
        seekBarShapeOpacity = findViewById(R.id.seekbar_opacity_shape);

        btnAddPhotoNAVMENU.setOnClickListener(this);
        btnShapeNAVMENU.setOnClickListener(this);
        btnFrameNAVMENU.setOnClickListener(this);
        btnEffectNAVMENU.setOnClickListener(this);
        btnStickerNAVMENU.setOnClickListener(this);
        btnTextNAVMENU.setOnClickListener(this);
        btnConfirmNAVMENU.setOnClickListener(this);
        btnBackShape.setOnClickListener(this);
        btnBackFrame.setOnClickListener(this);
        btnBackEffect.setOnClickListener(this);
        layoutNavMenu.setOnClickListener(this);
        layoutShape.setOnClickListener(this);
        layoutFrame.setOnClickListener(this);
        relativeEdit.setOnClickListener(this);
    }

    /**
     * Request code 200 comes from startGalleryCheck, so the gallery opens only after both storage
     * permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            startGallery();
        }
    }

    /**
     * Nothing is done on denial: the gallery stays closed and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * Dispatches every registered button by view id. Several branches toggle layoutNavMenu against
     * one of the shape, frame or effect panels, so at most one of them is visible after any of
     * these cases.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_stickerview:
                disableallSticker();
                break;
            case R.id.btn_addNAVMENU:
                // Selection is cleared before picking so the new photo is not treated as selected.
                // The cap counts records in StaticData.arrShapeCount; with three photos already
                // added, the gallery is not opened.
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                if (StaticData.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;
            // A tap on empty editor space hides the opacity bar and clears the selection to -1.
            // The nav menu is shown again only when neither the shape nor the frame picker is
            // open.
            case R.id.relative_edit:
                layoutShapeOpacity.setVisibility(View.GONE);
                if (layoutShape.getVisibility() == View.VISIBLE || layoutFrame.getVisibility() == View.VISIBLE) {
                    layoutNavMenu.setVisibility(View.GONE);
                } else {
                    layoutNavMenu.setVisibility(View.VISIBLE);
                }

                isSelected = false;
                isCheckDisableSelected();
                setSelectedShapeID(-1);

                break;
            case R.id.btn_shapeNAVMENU:
                // The shape picker opens only when a photo is selected and relative_edit has more
                // than one child; otherwise a toast explains why.
                if (relativeEdit.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else if (!isSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    layoutNavMenu.setVisibility(View.GONE);
                    layoutShape.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_back_shape:
                // Scrolling back to the start before hiding means the picker reopens at its first
                // item.
                recyclerViewShape.scrollToPosition(0);
                layoutShape.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_frameNAVMENU:
                layoutNavMenu.setVisibility(View.GONE);
                layoutFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                recyclerViewFrame.scrollToPosition(0);
                layoutFrame.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_effectNAVMENU:
                if (relativeEdit.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else if (!isSelected) {
                    // Without a selection, the effect panel only gets a MultiTouchListener
                    // attached and a toast is shown; the panel itself stays hidden.
                    layoutEffect.setOnTouchListener(new MultiTouchListener());
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    layoutNavMenu.setVisibility(View.GONE);
                    layoutEffect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_back_effect:
                recyclerViewEffect.scrollToPosition(0);
                layoutEffect.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_textNAVMENU:
                // Controls on all photos, stickers and texts are hidden before the text editor
                // opens. Its result returns with request code 2 and is handled by setNewText.
                disableall();
                disableallSticker();
                disableallText();
                Intent i = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(i, 2);
                break;
            case R.id.btn_stickerNAVMENU:
                // The sticker picker's result returns with request code 3 and is turned into a
                // drawable by selectSmileyCatagoryChoose.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;
            case R.id.btn_confirmNAVMENU:
                try {
                    // Shows the confirmation dialog; its OK button calls back into
                    // onConfirmOkNativeDialogClick.
                    confirmationNativeDialogUtils.setConfirmNativeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Hides the controls on every photo, text and sticker first, so the bitmap built from the
     * frame and sticker layers captures the views in that state. It then stores that bitmap in
     * StaticData.SAVE_BITMAP_IMAGE and starts FinalActivity. Any failure is only logged and the
     * screen stays open.
     */
    @Override
    public void onConfirmOkNativeDialogClick() {
        try {
            disableall();
            disableallText();
            disableallSticker();
            StaticData.SAVE_BITMAP_IMAGE = StaticData.loadBitmapFromView(relative_editFrame, relativeStickerView);
            startActivity(new Intent(EditActivity.this, FinalActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the loading task's background thread. The list is replaced by
     * IMGUtils.IMGDataFrame's result; if that throws IOException or NoSuchPaddingException, the
     * error is logged and the list stays as the empty one just created.
     */
    private void setDCUtilsData() {
        try {
            arrBitmapBgList = new ArrayList<>();

            if (arrBitmapBgList.size() == 0) {
                arrBitmapBgList = IMGUtils.IMGDataFrame(getApplicationContext());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty frame list leaves the current frame untouched. An index outside the list throws, is
     * caught and becomes an error toast.
     */
    private void setImageFrame(int framePosition) {
        try {
            if (arrBitmapBgList.size() != 0) {
                imageCurrentFrame.setImageBitmap(arrBitmapBgList.get(framePosition));
            }
        } catch (Exception e) {
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }


    /**
     * Scratch bitmaps written by shapeMaskingProcessing. The bitmap it returns is the same object
     * as resultMaskingProcessBitmap, and callers clear both fields once the result is wrapped in a
     * drawable.
     */
    Bitmap maskingProcessBitmap, resultMaskingProcessBitmap;


    /**
     * Wraps a decoded photo in a new ShapeView masked with defaultShapePosition, which is 0, so
     * the whole image is kept. It then records the photo in StaticData.arrShapeCount. The new
     * photo is not selected; the user must tap it before shape or filter changes apply.
     */
    private void addNewShape(final Bitmap selectedSourceBitmap) {
        disableall();
        try {
            if (relativeEdit.getChildCount() != 0) {
                disableall();
            }
            bitmapSelectedSourceEffect = selectedSourceBitmap;
            Bitmap maskedBitmap = shapeMaskingProcessing(defaultShapePosition, selectedSourceBitmap);
            shapeView = new ShapeView(getApplicationContext(), maskedBitmap, seekBarShapeOpacity, layoutShapeOpacity,
                    layoutNavMenu, layoutShape, layoutFrame, layoutEffect);

            relativeEdit.addView(shapeView);
            // The id is assigned after addView and must match the record's image id, because taps
            // and pickers find the record by comparing the two. With two photos already added, the
            // third gets id 3.
            countShapeID++;
            shapeView.setId(countShapeID);

            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(selectedSourceBitmap);
            shapeGetSet.setMaskBitmap(maskedBitmap);
            shapeGetSet.setMaskingShapePosition(defaultShapePosition);
            // The effect bitmap starts as the unfiltered source, so a shape change made before any
            // filter re-masks the plain photo.
            shapeGetSet.setEffectBitmap(bitmapSelectedSourceEffect);

            // This shared list is what the add button's limit of three counts, and onDestroy
            // clears it.
            StaticData.arrShapeCount.add(shapeGetSet);

            isShapeAdded = true;
            isCheckDisableSelected();
            // A tap marks the photo selected and finds its record by view id. The record's
            // original bitmap becomes the filter source and its mask position is remembered, so
            // later filter and shape picks act on this photo.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelected = true;
                    isCheckDisableSelected();
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                        if (StaticData.arrShapeCount.get(i).getImageID() == view.getId()) {
                            setSelectedShapeID(view.getId());
                            ShapeGetSet shapeGetSet = StaticData.arrShapeCount.get(i);
                            bitmapSelectedSourceEffect = shapeGetSet.getOriginalBitmap();
                            currentSelectedMaskingPosition = shapeGetSet.getMaskingShapePosition();
                        }
                    }
                }
            });
            // The shape spans the whole editor, so only its photo takes touches (its tap clicks
            // the shape); elsewhere they reach the photos below and relative_edit.
            shapeView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds filterAdapter only when a source bitmap exists, so it stays null if the first image
     * did not load. Each filter tap re-filters the selected photo from its original and then
     * re-masks it with that photo's current shape.
     */
    public void setImageFilterFragment() {
        try {
            if (bitmapSelectedSourceEffect != null) {
                if (filterSelectedSourceEffect == null) {
                    // Only the first copy is made here, so the null check in the listener passes;
                    // each tap then makes its own fresh copy.
                    filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The filter library's shared paints are created once, on first use.
                if (EffectFragment.sepiaPaint == null) {
                    EffectFragment.initPaints();
                }
                MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener filterIndexChangedListener = new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int position) {
                        // The same guards as the shape picker: enough children in relative_edit, a
                        // tapped photo, and a selected id other than -1.
                        int ID = getSelectedShapeID();
                        if (relativeEdit.getChildCount() == 1) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if (!isSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        } else if (ID != -1) {
                            for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                                if (StaticData.arrShapeCount.get(i).getImageID() == ID) {
                                    ShapeGetSet shapeGetSet = StaticData.arrShapeCount.get(i);
                                    if (filterSelectedSourceEffect != null) {
                                        // A fresh ARGB_8888 mutable copy of the original is made
                                        // on each tap, so filters never stack. Picking filter 5
                                        // and then filter 7 gives filter 7 applied to the plain
                                        // photo.
                                        filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                                    }
                                    // Positions above 33 skip setFilter, so the stored effect
                                    // bitmap is the unfiltered copy.
                                    if (position <= 33) {
                                        EffectFragment.setFilter(position, filterSelectedSourceEffect);
                                    }
                                    StaticData.arrShapeCount.get(i).setEffectBitmap(filterSelectedSourceEffect);
                                    // Re-masking with the record's saved shape position keeps the
                                    // photo's shape after the filter changes.
                                    bitmapFilterMaskingResult = shapeMaskingProcessing(shapeGetSet.getMaskingShapePosition(), shapeGetSet.getEffectBitmap());

                                    BitmapDrawable bitmapDrawableShapeMasking = new BitmapDrawable(getResources(), bitmapFilterMaskingResult);
                                    ImageView imageViewCurrent = shapeGetSet.getImage();
                                    imageViewCurrent.setBackground(null);
                                    imageViewCurrent.setBackground(bitmapDrawableShapeMasking);
                                    // The opacity seek bar's progress is used directly as the
                                    // drawable alpha, which Drawable takes in the range 0 to 255.
                                    imageViewCurrent.getBackground().setAlpha(seekBarShapeOpacity.getProgress());
                                    imageViewCurrent.invalidate();

                                    // Only the field references are cleared; the drawable set
                                    // above still holds the result bitmap.
                                    if (bitmapFilterMaskingResult != null) {
                                        bitmapFilterMaskingResult = null;
                                        resultMaskingProcessBitmap = null;
                                        maskingProcessBitmap = null;
                                    }
                                }
                            }
                        }
                    }
                };
                filterAdapter = new MyRecyclerViewAdapter(LibUtility.filterResThumb, filterIndexChangedListener, R.color.colorWhite, R.color.colorWhite, 100, false);
                // Stores whichever index the adapter reports as selected into selectedFilterIndex.
                filterAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
                    @Override
                    public void selectedIndexChanged(int selectedIndex) {
                        selectedFilterIndex = selectedIndex;
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Shape picker. The item count is the length of the array passed in, while thumbnails are read
     * from Constant.arrShape_thumb at the same position, so that array needs at least as many
     * entries.
     */
    public class GalleryShapeAdapter extends RecyclerView.Adapter<GalleryShapeAdapter.GalleryViewHolder> {
        private Context context;
        private Integer[] imagesGallery;

        public GalleryShapeAdapter(Context context, Integer[] listGalleryImage) {
            this.context = context;
            this.imagesGallery = listGalleryImage;
        }

        /**
         * Inflates one shape thumbnail row; each row holds a single image view.
         */
        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);
            return new GalleryViewHolder(view);
        }

        /**
         * Loads the thumbnail with Glide and attaches a tap handler that re-masks the selected
         * photo with this shape.
         */
        @Override
        public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
            Glide.with(context)
                    .load(Constant.arrShape_thumb[position])
                    .crossFade()
                    .into(holder.imageView);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int ID = getSelectedShapeID();
                        if (relativeEdit.getChildCount() == 1) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if (!isSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        } else if (ID != -1) {
                            for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                                if (StaticData.arrShapeCount.get(i).getImageID() == ID) {
                                    ShapeGetSet shapeGetSet = StaticData.arrShapeCount.get(i);
                                    // getAdapterPosition gives the row's position at tap time
                                    // rather than the one captured when it was bound. It is saved
                                    // into the record before masking, so the record read on the
                                    // next line already carries the new position.
                                    StaticData.arrShapeCount.get(i).setMaskingShapePosition(holder.getAdapterPosition());
                                    // The effect bitmap is masked, not the original, so a chosen
                                    // filter survives a shape change. A photo with a filter
                                    // applied and shape 2 picked becomes the filtered image cut to
                                    // shape 2.
                                    Bitmap bitmapMaskingResult = shapeMaskingProcessing(shapeGetSet.getMaskingShapePosition(), shapeGetSet.getEffectBitmap());

                                    BitmapDrawable bitmapDrawableShapeMasking = new BitmapDrawable(getResources(), bitmapMaskingResult);
                                    ImageView imageViewCurrent = shapeGetSet.getImage();
                                    imageViewCurrent.setBackground(null);
                                    imageViewCurrent.setBackground(bitmapDrawableShapeMasking);
                                    // The new background takes the current opacity from the seek
                                    // bar, as the filter path does.
                                    imageViewCurrent.getBackground().setAlpha(seekBarShapeOpacity.getProgress());

                                    if (resultMaskingProcessBitmap != null) {
                                        resultMaskingProcessBitmap = null;
                                        maskingProcessBitmap = null;
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * One row per entry in the shape array passed to the constructor.
         */
        @Override
        public int getItemCount() {
            return imagesGallery.length;
        }

        /**
         * Holds the row's thumbnail view.
         */
        class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            GalleryViewHolder(final View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    /**
     * Masks the source bitmap with the shape at the given position; position 0 keeps the whole image.
     */
    private Bitmap shapeMaskingProcessing(int maskingPosition, Bitmap sourceBitmap) {
        // With a null source nothing is drawn, and whatever resultMaskingProcessBitmap already
        // holds is returned, which is null before the first call.
        if (sourceBitmap != null) {
            try {
                int width = sourceBitmap.getWidth();
                int height = sourceBitmap.getHeight();
                resultMaskingProcessBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The mask from Constant.arrShape is scaled to exactly the source size, ignoring
                // its own aspect ratio. An 800×600 photo gets an 800×600 mask.
                maskingProcessBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.arrShape[maskingPosition]), width, height, true);
                Canvas canvas = new Canvas(resultMaskingProcessBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The photo is the destination. DST_OVER keeps the photo on top and lets the mask
                // show only where the photo is transparent. DST_IN keeps photo pixels only where
                // the mask has alpha, multiplying each pixel's alpha by the mask's.
                if (maskingPosition == 0) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                } else {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                }
                // The photo must be drawn before the mask, because both modes work on what is
                // already in the destination.
                canvas.drawBitmap(sourceBitmap, 0, 0, null);
                canvas.drawBitmap(maskingProcessBitmap, 0, 0, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return resultMaskingProcessBitmap;
    }

    /**
     * Frame picker over the arrBitmapBgList reference taken at construction. Positions from
     * Constant.intRateUsLIMIT upward are locked until the "rateus_status" preference is true.
     */
    public class GalleryFrameAdapter extends RecyclerView.Adapter<GalleryFrameAdapter.GalleryViewHolder> {
        Context context;
        ArrayList<Bitmap> imagesGallery;

        /**
         * Captures the current list object; replacing arrBitmapBgList later does not affect this
         * adapter.
         */
        public GalleryFrameAdapter(Context context) {
            this.context = context;
            this.imagesGallery = arrBitmapBgList;
        }

        /**
         * Inflates one frame row, which holds the thumbnail and the lock overlay.
         */
        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);
            return new GalleryViewHolder(view);
        }

        /**
         * Reads the rating preference on each bind, so a newly built adapter shows the current
         * lock state.
         */
        @Override
        public void onBindViewHolder(final GalleryViewHolder holder, final int position) {

            final boolean isRateUs = PrefUtils.getPref(getApplicationContext(), "rateus_status", false);
            // A new 250×100 thumbnail is scaled from the full frame bitmap on every bind, without
            // filtering.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(imagesGallery.get(position), 250, 100, false);

            holder.imageView.setImageBitmap(resizedBitmap);

            // The overlay is hidden first because holders are recycled; otherwise a row that once
            // showed a locked frame would keep its overlay.
            holder.layoutRateUs.setVisibility(View.GONE);
            if ((position >= Constant.intRateUsLIMIT) && (isRateUs == false)) {
                holder.layoutRateUs.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With limit L and the preference false, tapping row L opens the unlock dialog
                    // and leaves the frame unchanged. Tapping row L−1, or row L once the
                    // preference is true, applies that frame.
                    currentFrameBgPosition = position;
                    if (position < Constant.intRateUsLIMIT) {
                        setImageFrame(position);
                    } else if (position >= Constant.intRateUsLIMIT) {
                        if (isRateUs) {
                            setImageFrame(position);
                        } else {
                            // Set before the dialog opens so the OK handler can recognise this
                            // request.
                            strConfirmDlgTitle = Constant.strRateUsTitle;
                            unlockFrameNativeDialogUtils.setUnlockNativeDialog();
                        }
                    } else {
                        setImageFrame(position);
                    }
                }
            });
        }

        /**
         * One row per frame bitmap in the captured list.
         */
        @Override
        public int getItemCount() {
            return imagesGallery.size();
        }

        /**
         * Holds the thumbnail and the lock overlay for one frame row.
         */
        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout layoutRateUs;

            public GalleryViewHolder(final View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_frame_imageview);
                layoutRateUs = itemView.findViewById(R.id.layout_rateframe);
            }
        }
    }

    /**
     * Loads the frames and the first photo off the main thread behind a progress dialog that
     * cannot be cancelled, then fills the editor and attaches the pickers on the main thread.
     */
    private class FirstTimeImageLoadingTask extends AsyncTask<Object, Void, Bitmap> {
        private Uri newUri;
        ProgressDialog progressDialog;

        /**
         * Keeps the Uri for doInBackground.
         */
        public FirstTimeImageLoadingTask(Uri newUri) {
            this.newUri = newUri;
        }

        /**
         * The dialog cannot be dismissed by back or outside touches; only onPostExecute closes it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Returns the decoded photo, or null if anything throws.
         */
        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bmp = null;
            try {
                // Frames are loaded before the photo, so arrBitmapBgList is filled by the time
                // onPostExecute checks it.
                setDCUtilsData();

                // The Uri's path is passed to compressImage, whose returned string is parsed back
                // into a Uri and decoded.
                bmp = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(BitmapImageCompression.compressImage(getApplicationContext(), newUri.getPath())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        /**
         * Sets up the editor from the decoded photo, or shows an error when it is null.
         */
        @Override
        protected void onPostExecute(Bitmap bmp) {
            // A null bitmap means any failure in the background step; then no photo, frame or
            // picker adapters are set.
            if (bmp != null) {
                setImageFrame(defaultFramePosition);
                // The photo must be added before setImageFilterFragment runs, because that method
                // needs the bitmapSelectedSourceEffect which addNewShape sets.
                addNewShape(bmp);
                if (arrBitmapBgList.size() != 0) {
                    galleryFrameAdapter = new GalleryFrameAdapter(EditActivity.this);
                    recyclerViewFrame.setAdapter(galleryFrameAdapter);
                }
                if (Constant.arrShape.length > 0) {
                    galleryShapeAdapter = new GalleryShapeAdapter(getApplicationContext(), Constant.arrShape);
                    recyclerViewShape.setAdapter(galleryShapeAdapter);
                }

                setImageFilterFragment();
                recyclerViewEffect.setAdapter(filterAdapter);
            } else {
                Toaster.make(getApplicationContext(), R.string.error_went_wrong);
            }

            // The dialog is closed whichever branch ran above.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Opens the image picker; the chosen item returns with request code 1 and is sent to the crop
     * screen.
     */
    private void startGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Returns the id shared by a photo's ShapeView and its record, or -1 when no photo is
     * selected.
     */
    public int getSelectedShapeID() {
        return selectedShapeID;
    }

    /**
     * Takes an image id, or -1 to clear the selection.
     */
    public void setSelectedShapeID(int selectedShapeID) {
        this.selectedShapeID = selectedShapeID;
    }

    /**
     * Chains the screens together. A gallery pick with code 1 goes to the crop screen, and the
     * crop result becomes a new photo. Code 2 adds text and code 3 adds a sticker. The crop code
     * is checked separately from the chain above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode == 1) {
            Uri cropImageUri;
            if (resultCode == RESULT_OK) {
                try {
                    // If the returned intent is null, calling getData throws; the exception is
                    // logged and no crop screen opens.
                    cropImageUri = imageReturnedIntent.getData();
                    sendImageUri(cropImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Extras missing from the text editor's result fall back to 0 or false.
                setNewText(imageReturnedIntent.getStringExtra("TEXT"), imageReturnedIntent.getIntExtra("TEXT_COLOR", 0), imageReturnedIntent.getIntExtra("TEXT_TYPEFACE_POS", 0), imageReturnedIntent.getIntExtra("TEXT_PATTERN_POS", 0), imageReturnedIntent.getBooleanExtra("TEXT_PATTERN_ENABLED", false), imageReturnedIntent.getIntExtra("TEXT_SHADER_POS", 0), imageReturnedIntent.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                selectSmileyCatagoryChoose(imageReturnedIntent.getStringExtra("CATAGORY_NAME"), imageReturnedIntent.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }
        }

        // Result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked, so it is taken even when the
            // crop was cancelled or failed.
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped file goes through the same compress-then-decode steps as the
                    // first image, then becomes a new photo.
                    Bitmap originalBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(BitmapImageCompression.compressImage(getApplicationContext(), resultUri.getPath())));
                    addNewShape(originalBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Maps category strings "1" to "4" and "6" to "8" to their Constant arrays. Any other category
     * leaves drawable null, and unboxing it throws; the same happens when a position is outside
     * its array. Both errors are caught and logged, so no sticker is added.
     */
    private void selectSmileyCatagoryChoose(String smileyIndex, int smileyPosition) {
        Integer drawable = null;
        try {
            if (smileyIndex.equalsIgnoreCase("1")) {
                drawable = Constant.SMILEY_CATAGORY_1[smileyPosition];
            } else if (smileyIndex.equalsIgnoreCase("2")) {
                drawable = Constant.SMILEY_CATAGORY_2[smileyPosition];
            } else if (smileyIndex.equalsIgnoreCase("3")) {
                drawable = Constant.SMILEY_CATAGORY_3[smileyPosition];
            } else if (smileyIndex.equalsIgnoreCase("4")) {
                drawable = Constant.SMILEY_CATAGORY_4[smileyPosition];
            } else if (smileyIndex.equalsIgnoreCase("6")) {
                drawable = Constant.SMILEY_CATAGORY_6[smileyPosition];
            } else if (smileyIndex.equalsIgnoreCase("7")) {
                drawable = Constant.SMILEY_CATAGORY_7[smileyPosition];
            } else if (smileyIndex.equalsIgnoreCase("8")) {
                drawable = Constant.SMILEY_CATAGORY_8[smileyPosition];
            }
            setNewSmiley(ContextCompat.getDrawable(getApplicationContext(), drawable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls disableAll on each ShapeView in relative_edit and skips children of any other type.
     */
    public void disableall() {
        for (int i = 0; i < relativeEdit.getChildCount(); i++) {
            if (relativeEdit.getChildAt(i) instanceof ShapeView) {
                ShapeView shapeView = (ShapeView) relativeEdit.getChildAt(i);
                shapeView.disableAll();
            }
        }
    }

    /**
     * Calls setControlItemsHidden on each StickerView child of the sticker layer; errors are only
     * logged.
     */
    public void disableallText() {
        try {
            for (int i = 0; i < relativeStickerView.getChildCount(); i++) {
                if (relativeStickerView.getChildAt(i) instanceof StickerView) {
                    StickerView stickerView = (StickerView) relativeStickerView.getChildAt(i);
                    stickerView.setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a 400×250 px text view centred in the sticker layer. The typeface is the asset "style/"
     * followed by StaticData.arrTextTypeface at the given index.
     */
    private void setNewText(String text, int color, int typeface, int patternPos, boolean chkPattern, int position, boolean colorEnabled) {
        try {
            stickerTextView = new StickerTextView(this, seekBarShapeOpacity, layoutShapeOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(color);
            Typeface tf = Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[typeface]);
            stickerTextView.settypeface(tf);
            stickerTextView.setshader(patternPos, chkPattern);
            stickerTextView.setColorCombinationShaderAddText(position, colorEnabled);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(400, 250);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeStickerView.addView(stickerTextView, textParams);
            // The counter is post-incremented, so the first text gets id 0 and the next gets 1.
            stickerTextView.setId(countTextID++);
            chkaddText = true;
            isSelected = false;
            isCheckDisableSelected();
            // Tapping a text clears the photo selection, so the shape and filter pickers refuse
            // until a photo is tapped again.
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelected = false;
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    isCheckDisableSelected();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the crop screen with guidelines and multi-touch enabled. Its result comes back to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void sendImageUri(Uri imageUri) {
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(this);
    }

    /**
     * Requests both storage permissions with code 200; onPermissionsGranted then opens the
     * gallery.
     */
    @Override
    public void startGalleryCheck() {
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    /**
     * The superclass call already finishes the activity by default; finish() is called again
     * afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Tries the store app's Uri first and falls back to a web page when no app handles it. The
     * preference is set in both branches, which unlocks the frames the next time onResume rebuilds
     * the frame adapter.
     */
    private void dlgRateUsProcess() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garneren.creativephoto"));
            startActivity(intent);
            PrefUtils.setPref(getApplicationContext(), "rateus_status", true);
        } catch (ActivityNotFoundException ignored) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garneren.creativephoto"));
            startActivity(intent);
            PrefUtils.setPref(getApplicationContext(), "rateus_status", true);
        }
    }

    /**
     * Acts only when a connection is reported and the dialog was opened for rating; otherwise
     * pressing OK does nothing here.
     */
    @Override
    public void onUnlockOkNativeDialogClick() {
        if (connectionDetector.isConnectingToInternet() && strConfirmDlgTitle.equalsIgnoreCase(Constant.strRateUsTitle)) {
            dlgRateUsProcess();
        }
    }

    /**
     * Builds a fresh frame adapter on every resume, so the lock overlays follow the rating
     * preference after returning from the rating page. When frames are unlocked, the list is
     * scrolled back to the start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            galleryFrameAdapter = new GalleryFrameAdapter(EditActivity.this);
            recyclerViewFrame.setAdapter(galleryFrameAdapter);
            if (PrefUtils.getPref(getApplicationContext(), "rateus_status", false)) {
                recyclerViewFrame.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the sticker to the sticker layer with default layout parameters and clears the photo
     * selection. The id comes from countStickerID, post-incremented from 0.
     */
    private void setNewSmiley(Drawable smiley) {
        try {
            clipArt = new ClipArt(this, smiley, seekBarShapeOpacity, layoutNavMenu, layoutShapeOpacity, layoutShape, layoutFrame, layoutEffect);
            relativeStickerView.addView(clipArt);
            isSelected = false;
            isSmileyAdded = true;
            clipArt.setId(countStickerID++);
            isCheckDisableSelected();
            // As with text, tapping a sticker clears the photo selection and hides the opacity
            // bar.
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelected = false;
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    isCheckDisableSelected();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until at least one photo, text or sticker has been added; after that it hides
     * controls on all three kinds of view.
     */
    private void isCheckDisableSelected() {
        if (chkaddText || isShapeAdded || isSmileyAdded) {
            disableall();
            disableallSticker();
            disableallText();
        }
    }

    /**
     * Calls disableAll on each ClipArt child of the sticker layer and skips other children.
     */
    public void disableallSticker() {
        for (int i = 0; i < relativeStickerView.getChildCount(); i++) {
            if (relativeStickerView.getChildAt(i) instanceof ClipArt) {
                ClipArt clipArt = (ClipArt) relativeStickerView.getChildAt(i);
                clipArt.disableAll();
            }
        }
    }

    /**
     * StaticData.arrShapeCount is shared across activities and is cleared only when it has
     * entries, so the next editor starts at zero photos and a fresh limit of three. The frame list
     * and selection fields are reset only in that same case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (StaticData.arrShapeCount.size() != 0) {
            StaticData.arrShapeCount.clear();
            arrBitmapBgList.clear();
            bitmapSelectedSourceEffect = null;
            filterSelectedSourceEffect = null;
            isSelected = false;
            currentSelectedMaskingPosition = 0;

        }
    }
}
