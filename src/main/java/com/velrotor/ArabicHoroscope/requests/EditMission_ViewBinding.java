/*
 * Each binding is a checked lookup in source, so the layout must contain all ten ids with matching
 * view types. unbind works only once, and the target reference doubles as the bound state.
 */
package com.velrotor.ArabicHoroscope.requests;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotor.ArabicHoroscope.R;

/**
 * Binds ten views of EditMission by ID into its fields, and clears them again in unbind.
 */
public class EditMission_ViewBinding implements Unbinder {
  private EditMission target;

  public EditMission_ViewBinding(EditMission target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when an id is
    // missing or the view is of another class.
    target._btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field '_btn_save'", Button.class);
    target._btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field '_btn_add'", Button.class);
    target._input_news = Utils.findRequiredViewAsType(source, R.id.input_news, "field '_input_news'", EditText.class);
    target._input_title = Utils.findRequiredViewAsType(source, R.id.input_title, "field '_input_title'", EditText.class);
    target._Image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field '_Image1'", ImageView.class);
    target._Image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field '_Image2'", ImageView.class);
    target._Image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field '_Image3'", ImageView.class);
    // The remove icons are bound in the order 3, 2, 1; the order has no effect because each lookup
    // is independent.
    target._img_remove3 = Utils.findRequiredViewAsType(source, R.id.img_remove3, "field '_img_remove3'", ImageView.class);
    target._img_remove2 = Utils.findRequiredViewAsType(source, R.id.img_remove2, "field '_img_remove2'", ImageView.class);
    target._img_remove1 = Utils.findRequiredViewAsType(source, R.id.img_remove1, "field '_img_remove1'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditMission target = this.target;
    // A null target means unbind has already run, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binder no longer holds EditMission; the local copy is
    // used for the clearing below.
    this.target = null;

    target._btn_save = null;
    target._btn_add = null;
    target._input_news = null;
    target._input_title = null;
    target._Image1 = null;
    target._Image2 = null;
    target._Image3 = null;
    target._img_remove3 = null;
    target._img_remove2 = null;
    target._img_remove1 = null;
  }
}
