/*
 * Smaller circular-progress view with one value-and-units readout and a caption, but no usage
 * figure. The constructor inflates its layout into itself and binds the four child views. Byte
 * counts are scaled by sizeCoefficient and formatted before display. The ring percentage comes
 * from the unscaled total and checked counts passed to each call, so only the coefficient is kept
 * between calls.
 */
package com.lorbevo.rambooster.views;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.lorbevo.rambooster.R;
import com.lorbevo.rambooster.util.Utils;

public class SmallBoostProgress extends RelativeLayout{

    @Bind(R.id.main_progress)
    CircularProgressBar mainProgressBar;
    @Bind(R.id.boost_value_text)
    TextView boostValueText;
    @Bind(R.id.boost_units_text)
    TextView boostUnitsText;
    @Bind(R.id.additional_text)
    TextView additionalText;
    /**
     * Left at 0 until setSizeCoefficient is called; until then every formatted size reads as zero.
     */
    private int sizeCoefficient;

    public SmallBoostProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_small_boost_progress, this);
        ButterKnife.bind(this, v);
    }

    public void setSizeCoefficient(int sizeCoefficient) {
        this.sizeCoefficient = sizeCoefficient;
    }

    public void setSizeText(long checkedSize) {
        String recoveredSizeString = Formatter.formatShortFileSize(getContext(), checkedSize*sizeCoefficient);
        String[] recoveredSizeStrings = Utils.getInstance().getSizeValueAndUnits(recoveredSizeString);
        boostValueText.setText(recoveredSizeStrings[0]);
        boostUnitsText.setText(recoveredSizeStrings[1]);
    }

    public void setSizeProgress(long totalSize, long checkedSize) {
        // totalSize must be nonzero. Nothing guards it, and float division by zero gives NaN or
        // Infinity instead of throwing. Example: 300 of 1200 gives 25.0, animated over 1000 ms.
        float percentage = checkedSize / (float) totalSize * 100;
        mainProgressBar.setProgressWithAnimation(percentage, 1000);
    }

    /**
     * Does the work of setSizeProgress and setSizeText in one call with the same arguments.
     */
    public void setSizeTextWithProgress(long totalSize, long checkedSize) {
        float percentage = checkedSize / (float) totalSize * 100;
        mainProgressBar.setProgressWithAnimation(percentage, 1000);
        String recoveredSizeString = Formatter.formatShortFileSize(getContext(), checkedSize*sizeCoefficient);
        String[] recoveredSizeStrings = Utils.getInstance().getSizeValueAndUnits(recoveredSizeString);
        boostValueText.setText(recoveredSizeStrings[0]);
        boostUnitsText.setText(recoveredSizeStrings[1]);
    }

    public void setPercentValue(int percentValue) {
        additionalText.setText(R.string.boost_boosted);
        // Overwrites the size value with text like 42% after setting the caption to the boosted
        // string; the units text keeps its previous content.
        boostValueText.setText(percentValue+"%");
    }

    public void setAdditionalText(String text) {
        additionalText.setText(text);
    }

    public void setProgress(float progress) {
        mainProgressBar.setProgress(progress);
    }

    public void setProgressWithAnimation(float progress, int duration) {
        mainProgressBar.setProgressWithAnimation(progress, duration);
    }

    public float getProgressValue() {
        return mainProgressBar.getProgress();
    }
}
