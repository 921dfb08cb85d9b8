/*
 * Binds the views of the CreateSpecialist screen to its fields and clears them again. Each
 * constructor looks up eight views by id under a root view and assigns each one to a field of the
 * target. A lookup fails if its view is missing or has the wrong type. unbind() then sets those
 * same fields back to null, and it can do so only once.
 */
package com.velrotor.ArabicHoroscope.specialists;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotor.ArabicHoroscope.R;

public class CreateSpecialist_ViewBinding implements Unbinder {
  private CreateSpecialist target;

  public CreateSpecialist_ViewBinding(CreateSpecialist target) {
    // With no root given, the activity window's decor view is searched, so this form must run
    // after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public CreateSpecialist_ViewBinding(CreateSpecialist target, View source) {
    this.target = target;

    // Each lookup names its field in the error text, so a layout without input_name, or with a
    // view of another type there, fails on this line with that name.
    target._nameText = Utils.findRequiredViewAsType(source, R.id.input_name, "field '_nameText'", EditText.class);
    target._coinsNum = Utils.findRequiredViewAsType(source, R.id.input_coins, "field '_coinsNum'", EditText.class);
    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    target._signupButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field '_signupButton'", Button.class);
    target._aboutuser = Utils.findRequiredViewAsType(source, R.id.input_aboutu, "field '_aboutuser'", TextView.class);
    target._spnspecialist = Utils.findRequiredViewAsType(source, R.id.spnr_specialist, "field '_spnspecialist'", TextView.class);
    target._chooseButton = Utils.findRequiredViewAsType(source, R.id.buttonChoose, "field '_chooseButton'", Button.class);
  }

  @Override
  public void unbind() {
    CreateSpecialist target = this.target;
    // A second unbind() throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._nameText = null;
    target._coinsNum = null;
    target._emailText = null;
    target._passwordText = null;
    target._signupButton = null;
    target._aboutuser = null;
    target._spnspecialist = null;
    target._chooseButton = null;
  }
}
