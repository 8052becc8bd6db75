package com.garneren.creativephoto.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garneren.creativephoto.onthu.MultiTouchListener;

/**
 * Base of the text and clipart stickers: a content view with a delete control at the top-left
 * and an opacity control at the top-right corner. The whole sticker moves, so its controls move
 * with it and a touch finds it where it shows.
 */
public abstract class StickerView extends RelativeLayout {
    SeekBar seekOpacity;                    // shared opacity seek bar, max 255
    LinearLayout layoutOpacity, navigationMenu, layoutShape, layoutFrame, layoutEffect;
    View content;                           // the sticker's text or image view
    TextView btnDelete, btnOpacity;         // corner controls
    int controlSize;                        // control size in px

    public StickerView(Context context, SeekBar seekOpacity, LinearLayout layoutOpacity, LinearLayout navigationMenu,
                       LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context);
        this.seekOpacity = seekOpacity;
        this.layoutOpacity = layoutOpacity;
        this.navigationMenu = navigationMenu;
        this.layoutShape = layoutShape;
        this.layoutFrame = layoutFrame;
        this.layoutEffect = layoutEffect;
        setClipChildren(false);
        controlSize = (int) (28 * getResources().getDisplayMetrics().density);
        setOnTouchListener(new MultiTouchListener());

        btnDelete = makeControl("X", Color.rgb(220, 50, 50), ALIGN_PARENT_LEFT);
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        btnOpacity = makeControl("O", Color.rgb(50, 110, 220), ALIGN_PARENT_RIGHT);
        btnOpacity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpacity();
            }
        });
    }

    private TextView makeControl(String text, int color, int alignRule) {
        TextView control = new TextView(getContext());
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        LayoutParams params = new LayoutParams(controlSize, controlSize);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(alignRule);
        addView(control, params);
        return control;
    }

    /**
     * Subclasses call this once with their content view. It goes below the controls, inset by
     * half a control so the controls sit on its corners.
     */
    protected void setContent(View view, int width, int height) {
        content = view;
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(CENTER_IN_PARENT);
        params.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(view, 0, params);
    }

    // shows the opacity panel and binds the seek bar to the content's alpha
    void showOpacity() {
        layoutOpacity.setVisibility(VISIBLE);
        navigationMenu.setVisibility(GONE);
        layoutShape.setVisibility(GONE);
        layoutFrame.setVisibility(GONE);
        layoutEffect.setVisibility(GONE);
        // bind first, so setProgress does not reach a previous sticker's listener
        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                content.setAlpha(progress / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekOpacity.setProgress(Math.round(content.getAlpha() * 255));
    }

    // a tap selects the sticker: the editor's click listener hides every sticker's controls first
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        btnDelete.setVisibility(VISIBLE);
        btnOpacity.setVisibility(VISIBLE);
        return handled;
    }

    public void setControlItemsHidden() {
        btnDelete.setVisibility(GONE);
        btnOpacity.setVisibility(GONE);
    }
}
