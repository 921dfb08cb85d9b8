/*
 * Looks up nine views in the given root by id and assigns each to the matching
 * HowToKnowMyHoroscope field after a type check. unbind sets all nine fields to null so the target
 * no longer holds the views.
 */
package com.velrotor.ArabicHoroscope;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds HowToKnowMyHoroscope's fields by id. The three _spnr fields are typed TextView, so those
 * layout ids must hold a TextView or a subclass.
 */
public class HowToKnowMyHoroscope_ViewBinding implements Unbinder {
  private HowToKnowMyHoroscope target;

  public HowToKnowMyHoroscope_ViewBinding(HowToKnowMyHoroscope target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is of another
    // class; the quoted string names the field in that error.
    target._spnryear = Utils.findRequiredViewAsType(source, R.id.spnr_year, "field '_spnryear'", TextView.class);
    target._spnrmonth = Utils.findRequiredViewAsType(source, R.id.spnr_month, "field '_spnrmonth'", TextView.class);
    target._spnrday = Utils.findRequiredViewAsType(source, R.id.spnr_day, "field '_spnrday'", TextView.class);
    target._txt_reasult = Utils.findRequiredViewAsType(source, R.id.txtresult, "field '_txt_reasult'", TextView.class);
    target._btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field '_btn_check'", Button.class);
    target._txt_reasult_chineses = Utils.findRequiredViewAsType(source, R.id.txtresultchineses, "field '_txt_reasult_chineses'", TextView.class);
    target._btn_special = Utils.findRequiredViewAsType(source, R.id.btn_special, "field '_btn_special'", Button.class);
    target._btn_readhoroscope = Utils.findRequiredViewAsType(source, R.id.btn_readhoroscope, "field '_btn_readhoroscope'", Button.class);
    target._btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field '_btn_share'", Button.class);
  }

  @Override
  public void unbind() {
    HowToKnowMyHoroscope target = this.target;
    // The target field doubles as the bound state: null means unbind has already run, so a second
    // call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binder no longer holds the activity; the local copy
    // is used for the clearing below.
    this.target = null;

    target._spnryear = null;
    target._spnrmonth = null;
    target._spnrday = null;
    target._txt_reasult = null;
    target._btn_check = null;
    target._txt_reasult_chineses = null;
    target._btn_special = null;
    target._btn_readhoroscope = null;
    target._btn_share = null;
  }
}
