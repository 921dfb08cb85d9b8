/*
 * Binds the views of the UpdateSpecialist screen to its fields and clears them again. Each
 * constructor finds eight views by id under a root view: five EditText and TextView inputs, the
 * spinner text, the update button and the specialist image. A view that is missing or of the wrong
 * type makes the lookup fail. unbind() then sets each field back to null, and it can do so only
 * once.
 */
package com.velrotor.ArabicHoroscope.specialists;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotor.ArabicHoroscope.R;

public class UpdateSpecialist_ViewBinding implements Unbinder {
  private UpdateSpecialist target;

  public UpdateSpecialist_ViewBinding(UpdateSpecialist target) {
    // This form searches the activity window's decor view, so it must run after the content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateSpecialist_ViewBinding(UpdateSpecialist target, View source) {
    this.target = target;

    // If any id is absent from the layout, or its view is not the given class, construction fails
    // with an error naming that field.
    target._nameText = Utils.findRequiredViewAsType(source, R.id.input_name, "field '_nameText'", EditText.class);
    target._coinsNum = Utils.findRequiredViewAsType(source, R.id.input_coins, "field '_coinsNum'", EditText.class);
    target._waitNum = Utils.findRequiredViewAsType(source, R.id.input_wait, "field '_waitNum'", EditText.class);
    target._responeNum = Utils.findRequiredViewAsType(source, R.id.input_respone, "field '_responeNum'", EditText.class);
    target._updateButton = Utils.findRequiredViewAsType(source, R.id.btn_update, "field '_updateButton'", Button.class);
    target._aboutuser = Utils.findRequiredViewAsType(source, R.id.input_aboutu, "field '_aboutuser'", TextView.class);
    target._spnspecialist = Utils.findRequiredViewAsType(source, R.id.spnr_specialist, "field '_spnspecialist'", TextView.class);
    target._ImageSpec = Utils.findRequiredViewAsType(source, R.id.imgspec, "field '_ImageSpec'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpdateSpecialist target = this.target;
    // A second unbind() throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._nameText = null;
    target._coinsNum = null;
    target._waitNum = null;
    target._responeNum = null;
    target._updateButton = null;
    target._aboutuser = null;
    target._spnspecialist = null;
    target._ImageSpec = null;
  }
}
