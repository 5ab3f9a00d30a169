/*
 * Holds typed references to the views of the item_farmer layout: a RelativeLayout root, four
 * GoogleSansTextView fields and a LinearLayout. Both inflate overloads inflate the layout without
 * attaching it, add it to the parent only when asked, and pass the root to bind. bind looks up
 * each child by id and builds the instance through the private constructor. If a layout edit drops
 * or renames one of these ids, bind throws a NullPointerException naming the first id it cannot
 * find.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.fendatra.hakiki.R;
import org.fendatra.hakiki.util.GoogleSansTextView;

public final class ItemFarmerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set from the same cast of rootView in bind, so it and getRoot return one object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final GoogleSansTextView dob;

  @NonNull
  public final GoogleSansTextView farmerId;

  @NonNull
  public final GoogleSansTextView name;

  @NonNull
  public final GoogleSansTextView nationalId;

  @NonNull
  public final LinearLayout nationalIdContainer;

  private ItemFarmerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull GoogleSansTextView dob, @NonNull GoogleSansTextView farmerId,
      @NonNull GoogleSansTextView name, @NonNull GoogleSansTextView nationalId,
      @NonNull LinearLayout nationalIdContainer) {
    this.rootView = rootView;
    this.container = container;
    this.dob = dob;
    this.farmerId = farmerId;
    this.name = name;
    this.nationalId = nationalId;
    this.nationalIdContainer = nationalIdContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFarmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFarmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced false and adds the view afterwards, so the returned root
    // is the item view itself and not the parent; a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_farmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFarmerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The labelled block lets each failed lookup jump to the shared error path while id still
    // holds the lookup that failed; the cast throws ClassCastException if rootView is not a
    // RelativeLayout.
    missingId: {
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dob;
      GoogleSansTextView dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.farmer_id;
      GoogleSansTextView farmerId = ViewBindings.findChildViewById(rootView, id);
      if (farmerId == null) {
        break missingId;
      }

      id = R.id.name;
      GoogleSansTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.national_id;
      GoogleSansTextView nationalId = ViewBindings.findChildViewById(rootView, id);
      if (nationalId == null) {
        break missingId;
      }

      id = R.id.national_id_container;
      LinearLayout nationalIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdContainer == null) {
        break missingId;
      }

      return new ItemFarmerBinding((RelativeLayout) rootView, container, dob, farmerId, name,
          nationalId, nationalIdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
