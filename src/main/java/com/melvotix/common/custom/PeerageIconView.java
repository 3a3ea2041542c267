/*
 * Image view that shows the badge drawable PeerageResources picks for a grade string.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melvotix.common.util.PeerageResources;

/**
 * The peerage badge for a grade.
 */
public class PeerageIconView extends AppCompatImageView {

    public PeerageIconView(Context context) {
        super(context);
    }

    public PeerageIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grade "0" or empty shows nothing.
     */
    public void setLevel(String grade) {
        // Sets whatever resource id getIconRes returns for the grade, replacing any earlier image.
        setImageResource(PeerageResources.getIconRes(grade));
    }

    /**
     * Like setLevel, but grade "0" shows the grade 0 badge.
     */
    public void setLevel2(String grade) {
        setImageResource(PeerageResources.getIconResClamped(grade));
    }
}
