/*
 * Compound circular-progress view that shows a byte amount as a value and a units label next to an
 * animated ring, plus a usage figure and a caption. The constructor inflates the layout into
 * itself and binds the child views, and the setters then write to them. Sizes are multiplied by
 * sizeCoefficient before formatting, so setSizeCoefficient must come first. setTotalSize must
 * precede setCheckedSize, which needs the stored total for its percentage.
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

public class BoostProgress extends RelativeLayout{

    @Bind(R.id.main_progress)
    CircularProgressBar mainProgressBar;
    @Bind(R.id.boost_value_text)
    TextView boostValueText;
    @Bind(R.id.boost_units_text)
    TextView boostUnitsText;
    @Bind(R.id.usage_value_text)
    TextView usageValueText;
    @Bind(R.id.usage_units_text)
    TextView usageUnitsText;
    @Bind(R.id.additional_text)
    TextView additionalText;
    /**
     * Multiplier applied to raw sizes before display; it stays 0 until set, which makes every
     * formatted size zero.
     */
    private int sizeCoefficient;
    private long totalSize;
    private long checkedSize;


    public BoostProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this view, and
        // binding then searches them.
        View v = inflater.inflate(R.layout.view_boost_progress, this);
        ButterKnife.bind(this, v);
    }

    public void setSizeCoefficient(int sizeCoefficient) {
        this.sizeCoefficient = sizeCoefficient;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        String boostSizeString = Formatter.formatShortFileSize(getContext(), totalSize*sizeCoefficient);
        // Only elements 0 and 1 of the result are read: the number and the unit shown side by
        // side.
        String[] strings = Utils.getInstance().getSizeValueAndUnits(boostSizeString);
        boostValueText.setText(strings[0]);
        boostUnitsText.setText(strings[1]);
    }

    public void setCheckedSize(long checkedSize) {
        this.checkedSize = checkedSize;
        // With no total yet, the size is recorded but the ring and texts stay unchanged, which
        // also keeps the division from producing NaN or Infinity.
        if(totalSize!=0) {
            // Example: checked 250 and total 1000 give 250 / 1000.0 * 100 = 25.0, animated over
            // 500 ms.
            float percentage = checkedSize / (float) totalSize * 100;
            mainProgressBar.setProgressWithAnimation(percentage, 500);
            String boostSizeCheckedString = Formatter.formatShortFileSize(getContext(), checkedSize*sizeCoefficient);
            String boostSizeString = Formatter.formatShortFileSize(getContext(), totalSize*sizeCoefficient);
            String[] boostSizeStrings = Utils.getInstance().getSizeValueAndUnits(boostSizeCheckedString);
            boostValueText.setText(boostSizeStrings[0]);
            boostUnitsText.setText(boostSizeStrings[1]);
            // The usage pair is derived from both formatted strings, scaled versions of checked
            // and total alike.
            String[] usageSizeStrings = Utils.getInstance().getUsageSizeAndUnits(boostSizeCheckedString, boostSizeString);
            usageValueText.setText(usageSizeStrings[0]);
            usageUnitsText.setText(usageSizeStrings[1]);
        }
    }

    /**
     * Replaces the size value with text such as 42% and leaves the units text as it was.
     */
    public void setPercentValue(int percentValue) {
        additionalText.setText(R.string.boost_boosted);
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
