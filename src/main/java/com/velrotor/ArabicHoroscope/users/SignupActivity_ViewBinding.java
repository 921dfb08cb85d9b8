/*
 * Connects SignupActivity's ten view fields (the name, email and two password inputs, the sign-up
 * and choose buttons, the login link and the age, country and gender selectors) to the views with
 * matching ids under a root view. unbind sets them back to null. The one-argument constructor uses
 * the activity window's decor view as the root.
 */
package com.velrotor.ArabicHoroscope.users;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotor.ArabicHoroscope.R;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // exception message.
    target._nameText = Utils.findRequiredViewAsType(source, R.id.input_name, "field '_nameText'", EditText.class);
    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    target._passwordagainText = Utils.findRequiredViewAsType(source, R.id.input_password_again, "field '_passwordagainText'", EditText.class);
    target._signupButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field '_signupButton'", Button.class);
    target._loginLink = Utils.findRequiredViewAsType(source, R.id.link_login, "field '_loginLink'", TextView.class);
    // The age, country and gender selectors are bound as TextView even though their ids start with
    // spnr_, so the layout views only need to be TextViews.
    target._spnrage = Utils.findRequiredViewAsType(source, R.id.spnr_age, "field '_spnrage'", TextView.class);
    target._spnrcountry = Utils.findRequiredViewAsType(source, R.id.spnr_country, "field '_spnrcountry'", TextView.class);
    target._spnrgender = Utils.findRequiredViewAsType(source, R.id.spnr_gender, "field '_spnrgender'", TextView.class);
    target._chooseButton = Utils.findRequiredViewAsType(source, R.id.buttonChoose, "field '_chooseButton'", Button.class);
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    // After the first unbind, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so SignupActivity must not read its views after unbind.
    target._nameText = null;
    target._emailText = null;
    target._passwordText = null;
    target._passwordagainText = null;
    target._signupButton = null;
    target._loginLink = null;
    target._spnrage = null;
    target._spnrcountry = null;
    target._spnrgender = null;
    target._chooseButton = null;
  }
}
