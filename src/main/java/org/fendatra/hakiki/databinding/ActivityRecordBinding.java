/*
 * Typed access to the views of the activity_record form layout: the save and new-card buttons,
 * nine text inputs, the replacement-reason container, a map view inside its container, and a
 * toolbar. inflate builds the view tree and hands its root to bind, which looks up every view by
 * id in a fixed order and passes all of them to the private constructor. All of these views are
 * required: bind returns a complete binding or throws an exception naming the first missing id.
 * Unlike the main and pending screens, the toolbar here is a plain Toolbar view found directly by
 * id, not a nested binding.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mapbox.maps.MapView;
import org.fendatra.hakiki.R;

/**
 * Binding for R.layout.activity_record.
 */
public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final LinearLayout containerReplacementReason;

  /**
   * This is the root view itself, not a separate child, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText inputContact;

  @NonNull
  public final EditText inputDob;

  @NonNull
  public final EditText inputFarmerId;

  @NonNull
  public final EditText inputFirstName;

  @NonNull
  public final EditText inputGender;

  @NonNull
  public final EditText inputNationalId;

  @NonNull
  public final EditText inputProject;

  @NonNull
  public final EditText inputReplacementReason;

  @NonNull
  public final EditText inputSurname;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final AppCompatButton newCardBtn;

  /**
   * This is a plain androidx Toolbar found directly by id, so no checks on the toolbar's own
   * children run here.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances are only made by bind after every view has been found
   * and checked as non-null.
   */
  private ActivityRecordBinding(@NonNull CoordinatorLayout rootView, @NonNull AppCompatButton btnSave, @NonNull LinearLayout containerReplacementReason, @NonNull CoordinatorLayout coordinator, @NonNull EditText inputContact, @NonNull EditText inputDob, @NonNull EditText inputFarmerId, @NonNull EditText inputFirstName, @NonNull EditText inputGender, @NonNull EditText inputNationalId, @NonNull EditText inputProject, @NonNull EditText inputReplacementReason, @NonNull EditText inputSurname, @NonNull RelativeLayout mapContainer, @NonNull MapView mapView, @NonNull AppCompatButton newCardBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.containerReplacementReason = containerReplacementReason;
    this.coordinator = coordinator;
    this.inputContact = inputContact;
    this.inputDob = inputDob;
    this.inputFarmerId = inputFarmerId;
    this.inputFirstName = inputFirstName;
    this.inputGender = inputGender;
    this.inputNationalId = inputNationalId;
    this.inputProject = inputProject;
    this.inputReplacementReason = inputReplacementReason;
    this.inputSurname = inputSurname;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.newCardBtn = newCardBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can size the layout params, but the view is not attached;
    // attachToParent decides whether addView follows.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written to id before its lookup, so leaving the block early reports exactly the
    // view whose lookup returned null.
    missingId: {
      // The lookups run in the order the constructor takes its arguments; if several views are
      // missing, only the first one in this order is named.
      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.container_replacement_reason;
      LinearLayout containerReplacementReason = ViewBindings.findChildViewById(rootView, id);
      if (containerReplacementReason == null) {
        break missingId;
      }

      // The root itself is the coordinator, taken between two lookups; a root that is not a
      // CoordinatorLayout throws a ClassCastException at this point, even if an earlier lookup
      // succeeded.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.input_contact;
      EditText inputContact = ViewBindings.findChildViewById(rootView, id);
      if (inputContact == null) {
        break missingId;
      }

      id = R.id.input_dob;
      EditText inputDob = ViewBindings.findChildViewById(rootView, id);
      if (inputDob == null) {
        break missingId;
      }

      id = R.id.input_farmer_id;
      EditText inputFarmerId = ViewBindings.findChildViewById(rootView, id);
      if (inputFarmerId == null) {
        break missingId;
      }

      id = R.id.input_first_name;
      EditText inputFirstName = ViewBindings.findChildViewById(rootView, id);
      if (inputFirstName == null) {
        break missingId;
      }

      id = R.id.input_gender;
      EditText inputGender = ViewBindings.findChildViewById(rootView, id);
      if (inputGender == null) {
        break missingId;
      }

      id = R.id.input_national_id;
      EditText inputNationalId = ViewBindings.findChildViewById(rootView, id);
      if (inputNationalId == null) {
        break missingId;
      }

      id = R.id.input_project;
      EditText inputProject = ViewBindings.findChildViewById(rootView, id);
      if (inputProject == null) {
        break missingId;
      }

      // The replacement-reason input and its container are both required, even though a screen may
      // hide them.
      id = R.id.input_replacement_reason;
      EditText inputReplacementReason = ViewBindings.findChildViewById(rootView, id);
      if (inputReplacementReason == null) {
        break missingId;
      }

      id = R.id.input_surname;
      EditText inputSurname = ViewBindings.findChildViewById(rootView, id);
      if (inputSurname == null) {
        break missingId;
      }

      id = R.id.map_container;
      RelativeLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The map view is searched from the root, not from mapContainer, so it is found at any depth
      // under the root.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.new_card_btn;
      AppCompatButton newCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCardBtn == null) {
        break missingId;
      }

      // A plain Toolbar is expected under this id; a view of another type with the same id would
      // fail the cast that follows inside findChildViewById.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast once more for the rootView field; it is the same object as coordinator.
      return new ActivityRecordBinding((CoordinatorLayout) rootView, btnSave, containerReplacementReason, coordinator, inputContact, inputDob, inputFarmerId, inputFirstName, inputGender, inputNationalId, inputProject, inputReplacementReason, inputSurname, mapContainer, mapView, newCardBtn, toolbar);
    }
    // getResourceName turns the numeric id into its resource name, so the error message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
