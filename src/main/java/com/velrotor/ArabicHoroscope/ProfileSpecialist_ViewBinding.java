package com.velrotor.ArabicHoroscope;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileSpecialist_ViewBinding implements Unbinder {
  private ProfileSpecialist target;

  /**
   * The window's decor view is used as the root for every id lookup.
   */
  public ProfileSpecialist_ViewBinding(ProfileSpecialist target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileSpecialist_ViewBinding(ProfileSpecialist target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted field name appears in that error.
    target._txtabout = Utils.findRequiredViewAsType(source, R.id.txt_about, "field '_txtabout'", TextView.class);
    target._imgspec = Utils.findRequiredViewAsType(source, R.id.toolbarImage, "field '_imgspec'", ImageView.class);
    target._txtwaitcoins = Utils.findRequiredViewAsType(source, R.id.txt_wait_coins, "field '_txtwaitcoins'", TextView.class);
    target._txtmorecomments = Utils.findRequiredViewAsType(source, R.id.txtmorecomments, "field '_txtmorecomments'", TextView.class);
    target._progresspic = Utils.findRequiredViewAsType(source, R.id.progresspic, "field '_progresspic'", ProgressBar.class);
    target._btnchat = Utils.findRequiredViewAsType(source, R.id.btnchat, "field '_btnchat'", Button.class);
    target._btnpaymanet = Utils.findRequiredViewAsType(source, R.id.btnpaymanet, "field '_btnpaymanet'", Button.class);
  }

  @Override
  public void unbind() {
    ProfileSpecialist target = this.target;
    // Unbinding twice throws, since the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._txtabout = null;
    target._imgspec = null;
    target._txtwaitcoins = null;
    target._txtmorecomments = null;
    target._progresspic = null;
    target._btnchat = null;
    target._btnpaymanet = null;
  }
}
