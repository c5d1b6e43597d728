/*
 * An ImageView whose measured width follows its height and the shape of its drawable.
 */
package com.fenrezo.brick.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageViewV extends ImageView {

	public AspectRatioImageViewV(Context context) {
		super(context);
	}

	public AspectRatioImageViewV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageViewV(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // The width spec is ignored and width keeps the drawable's ratio, so a height of 300 with
        // a 200 by 100 drawable gives a width of 600; a drawable must be set first.
        int height = MeasureSpec.getSize(heightMeasureSpec); 
        int width = height * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight(); 
        setMeasuredDimension(width, height); 
    }

}
