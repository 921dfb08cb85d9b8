/*
 * Connects ProfileArea's ten annotated view fields to the views with matching ids under a root
 * view, and unbind sets them back to null. The one-argument constructor uses the activity window's
 * decor view as that root, which is why binding must follow setContentView. The ids here must
 * match the @BindView annotations on ProfileArea; for example, btn_change_password fills
 * _btn_change_pass.
 */
package com.velrotor.ArabicHoroscope.users;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotor.ArabicHoroscope.R;

public class ProfileArea_ViewBinding implements Unbinder {
  private ProfileArea target;

  public ProfileArea_ViewBinding(ProfileArea target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileArea_ViewBinding(ProfileArea target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails with an exception
    // whose message names the quoted field.
    target._ExitButton = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field '_ExitButton'", Button.class);
    target._btn_change_user = Utils.findRequiredViewAsType(source, R.id.btn_change_user, "field '_btn_change_user'", Button.class);
    target._btn_change_pass = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field '_btn_change_pass'", Button.class);
    target._UserInformation = Utils.findRequiredViewAsType(source, R.id.nameuser, "field '_UserInformation'", TextView.class);
    target._ImageUser = Utils.findRequiredViewAsType(source, R.id.imageuser, "field '_ImageUser'", ImageView.class);
    target._Imagegolden = Utils.findRequiredViewAsType(source, R.id.img_golden, "field '_Imagegolden'", ImageView.class);
    target._btn_finger = Utils.findRequiredViewAsType(source, R.id.btn_finger, "field '_btn_finger'", Button.class);
    target._btn_addspec = Utils.findRequiredViewAsType(source, R.id.btn_admin_addspec, "field '_btn_addspec'", Button.class);
    target._btn_controlcpec = Utils.findRequiredViewAsType(source, R.id.btn_admin_controlspec, "field '_btn_controlcpec'", Button.class);
    target._btn_updatecpec = Utils.findRequiredViewAsType(source, R.id.btn_admin_updatespec, "field '_btn_updatecpec'", Button.class);
  }

  @Override
  public void unbind() {
    ProfileArea target = this.target;
    // unbind works only once. The first call clears target, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding its views after unbind; using a field
    // afterwards throws a NullPointerException.
    target._ExitButton = null;
    target._btn_change_user = null;
    target._btn_change_pass = null;
    target._UserInformation = null;
    target._ImageUser = null;
    target._Imagegolden = null;
    target._btn_finger = null;
    target._btn_addspec = null;
    target._btn_controlcpec = null;
    target._btn_updatecpec = null;
  }
}
