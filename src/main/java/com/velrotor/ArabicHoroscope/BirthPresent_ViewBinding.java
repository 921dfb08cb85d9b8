/*
 * Connects a BirthPresent screen to its layout by finding its date texts, result texts, name
 * inputs and action buttons by id and writing them into the screen's fields. unbind later nulls
 * every field so the screen no longer holds its views, and it can be called only once.
 */
package com.velrotor.ArabicHoroscope;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BirthPresent_ViewBinding implements Unbinder {
  private BirthPresent target;

  public BirthPresent_ViewBinding(BirthPresent target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // inflated or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public BirthPresent_ViewBinding(BirthPresent target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type stops construction with an
    // exception that names the field quoted in the description string.
    target._spnrday = Utils.findRequiredViewAsType(source, R.id.spnr_day, "field '_spnrday'", TextView.class);
    target._spnrmonth = Utils.findRequiredViewAsType(source, R.id.spnr_month, "field '_spnrmonth'", TextView.class);
    target._spnryear = Utils.findRequiredViewAsType(source, R.id.spnr_year, "field '_spnryear'", TextView.class);
    target._txt_reasult = Utils.findRequiredViewAsType(source, R.id.txtresult, "field '_txt_reasult'", TextView.class);
    target._txt_reasult_chineses = Utils.findRequiredViewAsType(source, R.id.txtresultchineses, "field '_txt_reasult_chineses'", TextView.class);
    target._nameText = Utils.findRequiredViewAsType(source, R.id.input_name, "field '_nameText'", EditText.class);
    target._friendnameText = Utils.findRequiredViewAsType(source, R.id.input_friend_name, "field '_friendnameText'", EditText.class);
    target._btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field '_btn_check'", Button.class);
    target._btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field '_btn_share'", Button.class);
    target._btn_birthday = Utils.findRequiredViewAsType(source, R.id.btn_birthday, "field '_btn_birthday'", Button.class);
  }

  @Override
  public void unbind() {
    BirthPresent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind call throw rather than run again.
    this.target = null;

    target._spnrday = null;
    target._spnrmonth = null;
    target._spnryear = null;
    target._txt_reasult = null;
    target._txt_reasult_chineses = null;
    target._nameText = null;
    target._friendnameText = null;
    target._btn_check = null;
    target._btn_share = null;
    target._btn_birthday = null;
  }
}
