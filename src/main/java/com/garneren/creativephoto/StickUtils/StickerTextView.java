/*
 * Builds a text sticker whose TextView fills the area inside the StickerView controls, starting
 * with 40 px black centred text. Callers set the text, colour and typeface through thin setters.
 * They may then apply either a tiled pattern from StaticData.arr_pattern or one of fourteen preset
 * gradients. Both paths end in setTextShader, which puts the shader on the text's paint.
 */
package com.garneren.creativephoto.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garneren.creativephoto.utils.ColorRandom;
import com.garneren.creativephoto.utils.StaticData;

/**
 * Text sticker. The text fills the sticker area and can get a colour, typeface, pattern shader
 * or colour gradient.
 */
public class StickerTextView extends StickerView {
    TextView textView; // the sticker text

    public StickerTextView(Context context, SeekBar seekOpacity, LinearLayout layoutOpacity, LinearLayout navigationMenu,
                           LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, seekOpacity, layoutOpacity, navigationMenu, layoutShape, layoutFrame, layoutEffect);
        textView = new TextView(context);
        // Raw pixels, so the text has the same pixel size on every screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        // Fills the sticker minus the half-control margins that setContent adds, with the text
        // centred in it.
        setContent(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    // 0 means no colour was picked, so the text stays black
    public void settextcolor(int color) {
        if (color != 0) textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * With enabled false nothing changes, so any earlier shader stays. The pattern bitmap repeats
     * in both directions, covering text of any size.
     */
    public void setshader(int patternPosition, boolean enabled) {
        if (!enabled) return;
        setTextShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                StaticData.arr_pattern.get(patternPosition).getImage()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    // same gradient as AddtextActivity.setAddTextViewTempShader draws in the preview
    public void setColorCombinationShaderAddText(int gradientPosition, boolean enabled) {
        if (!enabled) return;
        int[] colors;
        // Positions 0 to 12 pick a named set; any other value, such as 13 or -1, falls to the cyan
        // and light green set.
        switch (gradientPosition) {
            case 0: colors = ColorRandom.getRainbowColors(); break;
            case 1: colors = ColorRandom.getYellowOrangeCombination(); break;
            case 2: colors = ColorRandom.getRedBlueCombination(); break;
            case 3: colors = ColorRandom.getOrangePinkCombination(); break;
            case 4: colors = ColorRandom.getTealGreyCombination(); break;
            case 5: colors = ColorRandom.getCyanBlueCombination(); break;
            case 6: colors = ColorRandom.getYellowGreenCombination(); break;
            case 7: colors = ColorRandom.getLightBlueGreenCombination(); break;
            case 8: colors = ColorRandom.getDeepOrangeBlueGreyCombination(); break;
            case 9: colors = ColorRandom.getDeepOrangePurpleCombination(); break;
            case 10: colors = ColorRandom.getTealPinkCombination(); break;
            case 11: colors = ColorRandom.getPurpleOrangeCombination(); break;
            case 12: colors = ColorRandom.getTealLightBlueCombination(); break;
            default: colors = ColorRandom.getCyanLightGreenCombination(); break;
        }
        // A vertical gradient over 150 px with evenly spaced colours (null positions). MIRROR runs
        // it back from 150 to 300 px, and so on down the text.
        Shader shader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(180);
        shader.setLocalMatrix(matrix);
        setTextShader(shader);
    }

    private void setTextShader(Shader shader) {
        // Draws the text through a software layer before the shader is set. setShader replaces any
        // earlier shader, so pattern and gradient never combine, and invalidate redraws with the
        // new one.
        textView.setLayerType(LAYER_TYPE_SOFTWARE, textView.getPaint());
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }
}
