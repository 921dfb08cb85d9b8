/*
 * Connects an AddComment screen to its layout: the constructor looks up the rating bar, comment
 * box, send button, name text and profile image by id and writes them into the screen's fields,
 * and unbind sets them back to null. The one-argument constructor searches the activity window's
 * decor view, so it must run after the content view is set, and unbind may be called only once.
 */
package com.velrotor.ArabicHoroscope;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddComment_ViewBinding implements Unbinder {
  private AddComment target;

  public AddComment_ViewBinding(AddComment target) {
    // The decor view is the root of the whole window, so every id in the activity's inflated
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public AddComment_ViewBinding(AddComment target, View source) {
    this.target = target;

    target.MyRate = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'MyRate'", RatingBar.class);
    target.TxtComment = Utils.findRequiredViewAsType(source, R.id.comment1, "field 'TxtComment'", EditText.class);
    target.BtnSnd = Utils.findRequiredViewAsType(source, R.id.btnsend, "field 'BtnSnd'", ImageButton.class);
    target.txtname = Utils.findRequiredViewAsType(source, R.id.txtname, "field 'txtname'", TextView.class);
    target.photo_user = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'photo_user'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddComment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means a second unbind call hits the exception above instead
    // of clearing twice.
    this.target = null;

    target.MyRate = null;
    target.TxtComment = null;
    target.BtnSnd = null;
    target.txtname = null;
    target.photo_user = null;
  }
}
