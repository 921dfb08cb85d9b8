/*
 * Callbacks that receive the touched view and its position, one for a tap and one for a long
 * press.
 */
package com.velrotor.ArabicHoroscope;

import android.view.View;

interface ClickListener {
	void onClick(View view, int position);

	void onLongClick(View view, int position);
}
